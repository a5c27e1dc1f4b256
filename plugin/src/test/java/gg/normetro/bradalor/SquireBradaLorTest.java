package gg.normetro.bradalor;

import static gg.normetro.bradalor.StandIn.FARM;
import static gg.normetro.bradalor.StandIn.assertContains;
import static gg.normetro.bradalor.StandIn.assertLacks;
import static gg.normetro.bradalor.StandIn.panel;
import static gg.normetro.bradalor.StandIn.run;
import static gg.normetro.bradalor.StandIn.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The plug-in as a whole: its start and stop, its task loop, its counters, its info panel and settings. */
class SquireBradaLorTest
{
	// the info panel's values, in the order it paints them
	static final int TIME = 1;
	static final int TASK = 3;
	static final int HARVESTED = 4;
	static final int PER_HOUR = 5;
	static final int NEXT_PATCH = 6;
	static final int WATER = 7;

	@Test
	void startAndStopRegisterAndRemoveEverythingAndStartAgainFromScratch()
	{
		String out = run(FARM + "item 13353 1 Gricoller's can\nstart\ninventory-changed 13426\nanimation 2293\n"
			+ "render target/lifecycle.png\nstop\nstart\nrender target/lifecycle.png\n");

		assertContains(out, "started Squire Tithe Farm\n",
			"  listeners: RefillWateringCansTask, BradaLorController, FarmHelper, SquireBradaLor\n"
				+ "  overlays: TitheInfoBox, FarmHelper\n",
			"stopped\n  listeners: \n  overlays: \n");
		String[] before = panel(out, 0);
		assertEquals(1, Integer.parseInt(before[HARVESTED]));
		assertEquals("1", before[NEXT_PATCH]);
		assertEquals("999", before[WATER]);
		String[] after = panel(out, 1);
		assertEquals("0", after[HARVESTED]);
		assertEquals("0", after[NEXT_PATCH]);
		assertEquals("1000", after[WATER]);
	}

	@Test
	void theLoopRunsHighestPriorityFirstGoesOnPastAFailureAndEndsAtABlockingTask()
	{
		String out = run(FARM + "item 5331 1 Watering can\nspell HUMIDIFY\nstart\ntick\n"
			+ "instanced false\nitem 5331 0\nvarbit 4893 30\nconfig buyHerbBoxes true\nwidget 15466503\ndialog options\ntick\n");

		assertContains(out, "  tasks: Buying Herb Boxes (BuyHerbBoxesTask), Leaving Tithe Instance (LeaveTitheInstanceTask), "
			+ "Depositing fruit (DepositFruitTask), Getting new seeds (GetNewSeeds), Refilling Watering Cans "
			+ "(RefillWateringCansTask), Walking towards the next patch (WalkToNextPatchTask), Watering Plant "
			+ "(WateringPlantTask), Drinking energy boost (DrinkEnergyBoostTask), Planting Seed (PlantSeedTask), "
			+ "Harvesting Plant (HarvestPlant), Clearing blighted plants (ClearBlightTask)\n");
		String first = tick(out, 1);
		assertTrue(first.startsWith("tick 1: Refilling Watering Cans\n"
			+ "  task failed: Depositing fruit: java.lang.NullPointerException"), first);
		assertTrue(first.endsWith("\n  cast HUMIDIFY"), first);
		assertEquals("tick 2: Buying Herb Boxes\n  click widget 15466503: 4, 57, 4, 15466503", tick(out, 2));
	}

	@Test
	void countsEachFruitThatComesIntoTheInventory()
	{
		String out = run(FARM + "start\ninventory-changed 13426\ninventory-changed 13427\ninventory-changed 13428\n"
			+ "inventory-changed 13423\ninventory-changed 5340\nrender target/count.png\n");

		assertEquals("3", panel(out, 0)[HARVESTED]);
	}

	@Test
	void theInfoPanelShowsTheRunAndItsHourlyRate()
	{
		String out = run(250, FARM + "item 5334 1 Watering can(2)\nitem 5340 1 Watering can(8)\nstart\ntick 4\n"
			+ "inventory-changed 13426\nanimation 2293\nrender target/panel.png\nitem 13353 1 Gricoller's can\n"
			+ "render target/panel.png\n");

		String[] values = panel(out, 0);
		assertEquals("00:00:01", values[TIME]);
		assertEquals("1", values[HARVESTED]);
		int perHour = Integer.parseInt(values[PER_HOUR]);
		assertTrue(perHour > 1000 && perHour <= 3600, "one fruit in a second or a little more: " + perHour);
		assertEquals("1", values[NEXT_PATCH]);
		assertEquals("10", values[WATER], "the cans' waterings");
		assertEquals("999", panel(out, 1)[WATER], "Gricoller's can counts its own charges");
	}

	@Test
	void theSettingsHaveDefaultsAndTakeTheValuesSetForTheirKeys()
	{
		String outside = "varbit 4893 30\nwidget 15466503\ndialog options\n";
		String out = run(outside + "start\ntick\nconfig fruit LOGAVANO\ntick\nconfig buyHerbBoxes true\ntick\n");

		assertEquals("tick 1: Getting new seeds\n  dialog option 1", tick(out, 1));
		assertEquals("tick 2: Getting new seeds\n  dialog option 3", tick(out, 2));
		assertEquals("tick 3: Buying Herb Boxes\n  click widget 15466503: 4, 57, 4, 15466503", tick(out, 3));
		assertLacks(out, "failed");
	}
}
