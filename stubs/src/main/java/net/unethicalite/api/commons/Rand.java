package net.unethicalite.api.commons;

import java.util.concurrent.ThreadLocalRandom;

/** Stand-in for the API's random helper (not the real one). */
public class Rand
{
	public static int nextInt(int min, int max)
	{
		return ThreadLocalRandom.current().nextInt(min, max);
	}
}
