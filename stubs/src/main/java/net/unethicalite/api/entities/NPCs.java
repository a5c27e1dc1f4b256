package net.unethicalite.api.entities;

import java.util.Arrays;
import java.util.Comparator;

import net.runelite.api.NPC;
import net.unethicalite.client.Static;

/** Stand-in for the API's NPC look-ups (not the real one): names compared whole. */
public class NPCs
{
	public static NPC getNearest(String... names)
	{
		return Static.getClient().npcs.stream()
			.filter(npc -> Arrays.asList(names).contains(npc.getName()))
			.min(Comparator.comparingInt(npc -> npc.getWorldLocation().distanceTo(Players.getLocal().getWorldLocation())))
			.orElse(null);
	}
}
