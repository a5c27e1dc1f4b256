package net.runelite.api;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

/** Stand-in for the client's NPC (not the real one): interacting with it is recorded as a request. */
public class NPC extends Actor
{
	public NPC(String name, WorldPoint location)
	{
		super(name, location);
	}

	public void interact(String action)
	{
		Static.getClient().request("interact npc " + getName() + " at " + getWorldLocation() + ": " + Item.quote(action));
	}
}
