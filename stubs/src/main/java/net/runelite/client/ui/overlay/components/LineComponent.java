package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import java.awt.Graphics2D;

/** Stand-in for the client's panel line (not the real one): a text on the left, one on the right. */
public class LineComponent implements LayoutableRenderableEntity
{
	private final String left;
	private final String right;

	private LineComponent(String left, String right)
	{
		this.left = left == null ? "" : left;
		this.right = right == null ? "" : right;
	}

	public static Builder builder()
	{
		return new Builder();
	}

	/**
	 * Returns the painted text, not the Dimension that the client's component returns.
	 */
	@Override
	public String render(Graphics2D graphics, int width)
	{
		graphics.setColor(Color.WHITE);
		graphics.drawString(left, 0, PanelComponent.LINE_HEIGHT - 4);
		graphics.drawString(right, width - graphics.getFontMetrics().stringWidth(right), PanelComponent.LINE_HEIGHT - 4);
		return (left + " " + right).trim();
	}

	/** Builds a line. */
	public static class Builder
	{
		private String left;
		private String right;

		public Builder left(String left)
		{
			this.left = left;
			return this;
		}

		public Builder right(String right)
		{
			this.right = right;
			return this;
		}

		public LineComponent build()
		{
			return new LineComponent(left, right);
		}
	}
}
