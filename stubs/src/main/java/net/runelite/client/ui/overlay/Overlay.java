package net.runelite.client.ui.overlay;

import java.awt.Dimension;
import java.awt.Graphics2D;

/** Stand-in for the client's overlay (not the real one): painted by the client over the game's canvas. */
public abstract class Overlay
{
	private OverlayPosition position = OverlayPosition.DYNAMIC;

	public abstract Dimension render(Graphics2D graphics);

	public OverlayPosition getPosition()
	{
		return position;
	}

	public void setPosition(OverlayPosition position)
	{
		this.position = position;
	}
}
