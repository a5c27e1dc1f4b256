package net.runelite.client.ui.overlay;

/** Stand-in for the client's overlay places (not the real one): over the world, or a corner panel. */
public enum OverlayPosition
{
	/**
	 * Only two of the client's overlay positions.
	 */
	DYNAMIC,
	BOTTOM_LEFT
}
