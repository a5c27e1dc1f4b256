package net.unethicalite.client;

import net.runelite.api.Client;

/** Stand-in for the client's static access (not the real one): the client the stand-in runs. */
public class Static
{
	private static Client client;

	public static Client getClient()
	{
		return client;
	}

	public static void setClient(Client client)
	{
		Static.client = client;
	}
}
