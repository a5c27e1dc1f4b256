package net.unethicalite.api.game;

import net.unethicalite.client.Static;

/** Stand-in for the API's game variables (not the real one): a varbit not set in the scenario is 0. */
public class Vars
{
	public static int getBit(int id)
	{
		return Static.getClient().varbits.getOrDefault(id, 0);
	}
}
