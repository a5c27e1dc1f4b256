package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

/** Stand-in for the client's tile object (not the real one). */
public interface TileObject
{
	int getId();

	String getName();

	/** Whether the object offers one of the actions, compared whole. */
	boolean hasAction(String... actions);

	void interact(String action);

	WorldPoint getWorldLocation();

	Point getCanvasLocation();
}
