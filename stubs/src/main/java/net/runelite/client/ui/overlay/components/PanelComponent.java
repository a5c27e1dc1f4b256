package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the client's panel (not the real one): its lines one under the other on a dark box. It
 * keeps the text it painted last, for the stand-in client to print.
 */
public class PanelComponent
{
	static final int LINE_HEIGHT = 16;

	private final List<LayoutableRenderableEntity> children = new ArrayList<>();
	private final List<String> painted = new ArrayList<>();
	private Dimension preferredSize = new Dimension(129, 0);

	public List<LayoutableRenderableEntity> getChildren()
	{
		return children;
	}

	public void setPreferredSize(Dimension preferredSize)
	{
		this.preferredSize = preferredSize;
	}

	public List<String> getPainted()
	{
		return new ArrayList<>(painted);
	}

	public Dimension render(Graphics2D graphics)
	{
		Dimension size = new Dimension(preferredSize.width, children.size() * LINE_HEIGHT + 8);
		graphics.setColor(new Color(40, 40, 40, 220));
		graphics.fillRect(0, 0, size.width, size.height);
		painted.clear();
		for (int i = 0; i < children.size(); i++)
		{
			Graphics2D line = (Graphics2D) graphics.create(4, 4 + i * LINE_HEIGHT, size.width - 8, LINE_HEIGHT);
			painted.add(children.get(i).render(line, size.width - 8));
			line.dispose();
		}
		return size;
	}
}
