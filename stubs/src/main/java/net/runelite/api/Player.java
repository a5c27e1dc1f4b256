package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

/** Stand-in for the client's player (not the real one). */
public class Player extends Actor
{
	public Player(String name, WorldPoint location)
	{
		super(name, location);
	}
}
