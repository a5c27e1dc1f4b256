package net.runelite.api;

import java.util.List;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

/** Stand-in for the client's NPC (not the real one): interacting with it is recorded as a request. */
public class NPC extends Actor
{
	private final List<String> actions;

	public NPC(String name, WorldPoint location, List<String> actions)
	{
		super(name, location);
		this.actions = actions;
	}

	public List<String> getActions()
	{
		return actions;
	}

	public void interact(String action)
	{
		Static.getClient().request("interact npc " + getName() + " at " + getWorldLocation() + ": " + Item.quote(action));
	}
}
