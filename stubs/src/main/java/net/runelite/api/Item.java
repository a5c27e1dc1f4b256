package net.runelite.api;

import net.unethicalite.client.Static;

/** Stand-in for an inventory item (not the real one): using it is recorded as a request. */
public class Item
{
	private final int id;
	private final int quantity;
	private final String name;

	public Item(int id, int quantity, String name)
	{
		this.id = id;
		this.quantity = quantity;
		this.name = name;
	}

	public int getId()
	{
		return id;
	}

	public int getQuantity()
	{
		return quantity;
	}

	public String getName()
	{
		return name;
	}

	public void interact(String action)
	{
		Static.getClient().request("interact item " + this + ": " + quote(action));
	}

	public void useOn(TileObject object)
	{
		Static.getClient().request("use item " + this + " on " + object);
	}

	@Override
	public String toString()
	{
		return name + " (" + id + ")";
	}

	/** An action as the stand-in prints it: quoted, or null when the plug-in passed none. */
	public static String quote(String action)
	{
		return action == null ? "null" : '"' + action + '"';
	}
}
