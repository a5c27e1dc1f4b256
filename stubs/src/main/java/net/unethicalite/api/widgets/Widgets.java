package net.unethicalite.api.widgets;

import net.runelite.api.widgets.Widget;

/** Stand-in for the API's widgets (not the real one): a widget that exists is visible. */
public class Widgets
{
	public static boolean isVisible(Widget widget)
	{
		// Hidden widgets still count as visible here, unlike the real API.
		return widget != null;
	}
}
