package net.runelite.client.ui.overlay;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the client's overlay list (not the real one). */
public class OverlayManager
{
	private final List<Overlay> overlays = new ArrayList<>();

	public void add(Overlay overlay)
	{
		overlays.add(overlay);
	}

	public void remove(Overlay overlay)
	{
		overlays.remove(overlay);
	}

	public List<Overlay> getOverlays()
	{
		return new ArrayList<>(overlays);
	}
}
