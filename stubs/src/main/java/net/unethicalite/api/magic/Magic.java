package net.unethicalite.api.magic;

import net.unethicalite.client.Static;

/** Stand-in for the API's magic (not the real one): the scenario says what can be cast; a cast is recorded. */
public class Magic
{
	public static boolean canCast(SpellBook.Lunar spell)
	{
		return Static.getClient().spells.contains(spell.name());
	}

	public static void cast(SpellBook.Lunar spell, int identifier, boolean queued)
	{
		Static.getClient().request("cast " + spell.name());
	}
}
