package net.unethicalite.api.entities;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.runelite.api.GameObject;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

/** Stand-in for the API's object look-ups (not the real one): over the stand-in's world, names whole. */
public class TileObjects
{
	public static List<TileObject> getAll(Predicate<TileObject> filter)
	{
		return Static.getClient().objects.stream().filter(filter).collect(Collectors.toList());
	}

	public static TileObject getNearest(Predicate<TileObject> filter)
	{
		WorldPoint player = Players.getLocal().getWorldLocation();
		return Static.getClient().objects.stream()
			.filter(filter)
			.min(Comparator.comparingInt((GameObject o) -> o.getWorldArea().toWorldPointList().stream()
				.mapToInt(player::distanceTo).min().orElse(0)))
			.orElse(null);
	}

	public static TileObject getNearest(String... names)
	{
		return getNearest(o -> Arrays.asList(names).contains(o.getName()));
	}
}
