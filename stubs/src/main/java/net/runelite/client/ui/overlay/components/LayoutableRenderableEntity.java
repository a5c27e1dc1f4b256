package net.runelite.client.ui.overlay.components;

import java.awt.Graphics2D;

/** Stand-in for a panel's line (not the real one): painted at the top of the graphics, as wide as given. */
public interface LayoutableRenderableEntity
{
	/** Paints the line and returns the text painted. */
	String render(Graphics2D graphics, int width);
}
