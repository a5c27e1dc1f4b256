package net.unethicalite.api.entities;

import net.runelite.api.Player;
import net.unethicalite.client.Static;

/** Stand-in for the API's player look-ups (not the real one). */
public class Players
{
	public static Player getLocal()
	{
		return Static.getClient().localPlayer;
	}
}
