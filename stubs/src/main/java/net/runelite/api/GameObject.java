package net.runelite.api;

import java.util.Arrays;
import java.util.List;

import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

/**
 * Stand-in for the client's game object (not the real one): an id, a name, actions and a square of
 * tiles whose south-west tile is its location. Interacting with it is recorded as a request.
 */
public class GameObject implements TileObject
{
	private final int id;
	private final String name;
	private final WorldArea area;
	private final List<String> actions;

	public GameObject(int id, String name, WorldArea area, List<String> actions)
	{
		this.id = id;
		this.name = name;
		this.area = area;
		this.actions = actions;
	}

	@Override
	public int getId()
	{
		return id;
	}

	@Override
	public String getName()
	{
		return name;
	}

	@Override
	public boolean hasAction(String... wanted)
	{
		return actions.stream().anyMatch(Arrays.asList(wanted)::contains);
	}

	@Override
	public void interact(String action)
	{
		Static.getClient().request("interact " + this + ": " + Item.quote(action));
	}

	@Override
	public WorldPoint getWorldLocation()
	{
		return area.toWorldPoint();
	}

	/**
	 * Never null here, while the client gives null for an object it cannot project onto the
	 * canvas.
	 */
	@Override
	public Point getCanvasLocation()
	{
		return Static.getClient().toCanvas(area.getX() + (area.getWidth() - 1) / 2.0, area.getY() + (area.getHeight() - 1) / 2.0);
	}

	public WorldArea getWorldArea()
	{
		return area;
	}

	@Override
	public String toString()
	{
		return name + " (" + id + ") at " + getWorldLocation();
	}
}
