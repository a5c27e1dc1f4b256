package net.unethicalite.api.magic;

/** Stand-in for the API's spell books (not the real one): the spells the plug-in casts. */
public class SpellBook
{
	/** The lunar spells. */
	public enum Lunar
	{
		HUMIDIFY
	}
}
