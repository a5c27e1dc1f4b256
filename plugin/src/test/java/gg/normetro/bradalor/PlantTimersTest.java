package gg.normetro.bradalor;

import static gg.normetro.bradalor.StandIn.FARM;
import static gg.normetro.bradalor.StandIn.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

/** FarmHelper's plant timers, read off the image the stand-in client renders. */
class PlantTimersTest
{
	@Test
	void eachPlantHasATimerThatEachStepStartsAgain() throws IOException
	{
		run(300, FARM + "start\nspawn 27384 6435 3560 3 Golovanova seedling\nspawn 27384 6439 3560 3 Golovanova seedling\n"
			+ "spawn 27384 6439 3557 3 Golovanova seedling\nspawn 27383 6439 3557 3 Tithe patch\ntick 10\n"
			+ "spawn 27385 6439 3560 3 Golovanova seedling\nrender target/timers.png\n");
		BufferedImage image = ImageIO.read(new File("target/timers.png"));

		// the player's tile is the canvas' centre; a 3x3 plant's timer is drawn over its centre tile
		int grown = count(image, 351, 252, Color.ORANGE);
		int restarted = count(image, 415, 252, Color.CYAN);
		assertTrue(restarted > 0, "the watered plant has a timer");
		assertTrue(grown > restarted + 10, "the plant started 3 s earlier shows more growth: " + grown + " vs " + restarted);
		assertEquals(0, count(image, 415, 300, Color.ORANGE), "the emptied patch has no timer");
	}

	private static int count(BufferedImage image, int x, int y, Color color)
	{
		int found = 0;
		for (int dx = -16; dx <= 16; dx++)
		{
			for (int dy = -16; dy <= 16; dy++)
			{
				found += image.getRGB(x + dx, y + dy) == color.getRGB() ? 1 : 0;
			}
		}
		return found;
	}
}
