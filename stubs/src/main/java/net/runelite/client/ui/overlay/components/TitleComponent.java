package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import java.awt.Graphics2D;

/** Stand-in for the client's panel title (not the real one): a centred text; no text paints nothing. */
public class TitleComponent implements LayoutableRenderableEntity
{
	private final String text;
	private final Color color;

	private TitleComponent(String text, Color color)
	{
		this.text = text == null ? "" : text;
		this.color = color;
	}

	public static Builder builder()
	{
		return new Builder();
	}

	@Override
	public String render(Graphics2D graphics, int width)
	{
		graphics.setColor(color);
		// This draws the text plainly in one colour, while the client's TitleComponent paints
		// through a text component that adds a shadow.
		graphics.drawString(text, (width - graphics.getFontMetrics().stringWidth(text)) / 2, PanelComponent.LINE_HEIGHT - 4);
		return text;
	}

	/** Builds a title. */
	public static class Builder
	{
		private String text;
		private Color color = Color.WHITE;

		public Builder text(String text)
		{
			this.text = text;
			return this;
		}

		public Builder color(Color color)
		{
			this.color = color;
			return this;
		}

		public TitleComponent build()
		{
			return new TitleComponent(text, color);
		}
	}
}
