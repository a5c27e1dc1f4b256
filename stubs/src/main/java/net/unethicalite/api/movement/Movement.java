package net.unethicalite.api.movement;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

/**
 * Stand-in for the API's movement (not the real one): a walk is recorded as a request and nobody moves;
 * the player walks while a destination other than the player's tile is set.
 */
public class Movement
{
	public static int getRunEnergy()
	{
		return Static.getClient().runEnergy;
	}

	public static boolean isRunEnabled()
	{
		return Static.getClient().runEnabled;
	}

	public static void toggleRun()
	{
		Client client = Static.getClient();
		client.runEnabled = !client.runEnabled;
		client.request("toggle run " + (client.runEnabled ? "on" : "off"));
	}

	public static boolean isStaminaBoosted()
	{
		return Static.getClient().staminaBoosted;
	}

	public static boolean isWalking()
	{
		Client client = Static.getClient();
		return client.destination != null && !client.destination.equals(client.localPlayer.getWorldLocation());
	}

	public static WorldPoint getDestination()
	{
		return Static.getClient().destination;
	}

	public static void setDestination(WorldPoint destination)
	{
		Static.getClient().destination = destination;
		Static.getClient().request("walk to " + destination);
	}
}
