package net.runelite.api.coords;

import java.util.Objects;

import net.runelite.api.Client;

/** Stand-in for the client's world tile (not the real one). Path distance is plain tile distance. */
public class WorldPoint
{
	private final int x;
	private final int y;
	private final int plane;

	public WorldPoint(int x, int y, int plane)
	{
		this.x = x;
		this.y = y;
		this.plane = plane;
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	public int getPlane()
	{
		return plane;
	}

	/** The x inside the 64x64 region. */
	public int getRegionX()
	{
		return x & 63;
	}

	/** The y inside the 64x64 region. */
	public int getRegionY()
	{
		return y & 63;
	}

	public WorldPoint dx(int dx)
	{
		return new WorldPoint(x + dx, y, plane);
	}

	public WorldPoint dy(int dy)
	{
		return new WorldPoint(x, y + dy, plane);
	}

	/** Tile distance: the larger of the two axis distances. */
	public int distanceTo(WorldPoint other)
	{
		return Math.max(Math.abs(x - other.x), Math.abs(y - other.y));
	}

	public int distanceToPath(Client client, WorldPoint other)
	{
		return distanceTo(other);
	}

	public float distanceTo2DHypotenuse(WorldPoint other)
	{
		return (float) Math.hypot(x - other.x, y - other.y);
	}

	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof WorldPoint))
		{
			return false;
		}
		WorldPoint other = (WorldPoint) o;
		return x == other.x && y == other.y && plane == other.plane;
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(x, y, plane);
	}

	/**
	 * Just x,y, unlike the client's WorldPoint, which shows the plane too.
	 */
	@Override
	public String toString()
	{
		return x + "," + y;
	}
}
