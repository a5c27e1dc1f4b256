package net.runelite.api.coords;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the client's area of tiles (not the real one): a rectangle from its south-west tile. */
public class WorldArea
{
	private final int x;
	private final int y;
	private final int width;
	private final int height;
	private final int plane;

	public WorldArea(WorldPoint southWest, int width, int height)
	{
		this.x = southWest.getX();
		this.y = southWest.getY();
		this.plane = southWest.getPlane();
		this.width = width;
		this.height = height;
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}

	public boolean contains(WorldPoint point)
	{
		return point.getPlane() == plane && point.getX() >= x && point.getX() < x + width
			&& point.getY() >= y && point.getY() < y + height;
	}

	/** Whether the tile lies outside the area and shares an edge with it. */
	public boolean isInMeleeDistance(WorldPoint point)
	{
		if (point.getPlane() != plane || contains(point))
		{
			return false;
		}
		boolean besideX = point.getX() >= x && point.getX() < x + width;
		boolean besideY = point.getY() >= y && point.getY() < y + height;
		return (besideX && (point.getY() == y - 1 || point.getY() == y + height))
			|| (besideY && (point.getX() == x - 1 || point.getX() == x + width));
	}

	public boolean isInMeleeDistance(WorldArea other)
	{
		return other.toWorldPointList().stream().anyMatch(this::isInMeleeDistance);
	}

	public List<WorldPoint> toWorldPointList()
	{
		List<WorldPoint> points = new ArrayList<>();
		for (int dx = 0; dx < width; dx++)
		{
			for (int dy = 0; dy < height; dy++)
			{
				points.add(new WorldPoint(x + dx, y + dy, plane));
			}
		}
		return points;
	}

	public WorldPoint getCenter()
	{
		return new WorldPoint(x + width / 2, y + height / 2, plane);
	}

	public WorldPoint toWorldPoint()
	{
		return new WorldPoint(x, y, plane);
	}
}
