package net.runelite.api;

import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

/** Stand-in for the client's actor (not the real one): a name, a tile and the current animation. */
public abstract class Actor
{
	private final String name;
	private WorldPoint location;
	private int animation = -1;

	protected Actor(String name, WorldPoint location)
	{
		this.name = name;
		this.location = location;
	}

	public String getName()
	{
		return name;
	}

	public int getAnimation()
	{
		return animation;
	}

	public void setAnimation(int animation)
	{
		this.animation = animation;
	}

	public WorldPoint getWorldLocation()
	{
		return location;
	}

	public void setWorldLocation(WorldPoint location)
	{
		this.location = location;
	}

	/**
	 * Always one tile here; the client sizes an NPC's area by the NPC's size.
	 */
	public WorldArea getWorldArea()
	{
		return new WorldArea(location, 1, 1);
	}
}
