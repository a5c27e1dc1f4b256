package net.runelite.api.widgets;

import net.unethicalite.client.Static;

/** Stand-in for an interface widget (not the real one): one that exists is visible; a click is recorded. */
public class Widget
{
	private final int id;

	public Widget(int id)
	{
		this.id = id;
	}

	public void interact(int identifier, int opcode, int param0, int param1)
	{
		Static.getClient().request("click widget " + id + ": " + identifier + ", " + opcode + ", " + param0 + ", " + param1);
	}
}
