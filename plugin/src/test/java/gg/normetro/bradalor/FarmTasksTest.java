package gg.normetro.bradalor;

import static gg.normetro.bradalor.StandIn.FARM;
import static gg.normetro.bradalor.StandIn.assertContains;
import static gg.normetro.bradalor.StandIn.assertLacks;
import static gg.normetro.bradalor.StandIn.run;
import static gg.normetro.bradalor.StandIn.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

import gg.normetro.bradalor.task.GetNewSeeds;

/**
 * Each task in the plug-in's loop. The plug-in's names and actions are hidden in its code (they stay so):
 * a task whose step needs one is followed up to where the shipped code gets with it.
 */
class FarmTasksTest
{
	private static final String NOTHING = "no task acted";

	@Test
	void plantingStopsAtTheSeedItLooksForByItsHiddenName()
	{
		String out = run(FARM + "start\ntick\nitem 13423 100 Golovanova seed\nitem 5340 1 Watering can(8)\ntick\n");

		assertLacks(tick(out, 1), "Planting Seed");
		assertContains(tick(out, 2), "task failed: Planting Seed: java.lang.NullPointerException");
		assertLacks(out, "use item");
	}

	@Test
	void wateringTakesTheConfiguredFruitsPlantOnTheCurrentPatchWhileACanHoldsWater()
	{
		String out = run(FARM + "object 27384 6435 3560 3 Golovanova seedling | ,Inspect\nitem 5340 1 Watering can(8)\n"
			+ "start\ntick\nconfig fruit BOLOGANO\ntick\nconfig fruit GOLOVANOVA\nitem 5340 0\nitem 5331 1 Watering can\ntick\n");

		assertEquals("tick 1: Watering Plant\n  task failed: Depositing fruit: java.lang.NullPointerException: "
			+ "Cannot invoke \"String.length()\" because \"suffix\" is null\n"
			+ "  interact Golovanova seedling (27384) at 6435,3560: null", tick(out, 1));
		assertLacks(tick(out, 2), "Watering Plant", "interact");
		assertLacks(tick(out, 3), "Watering Plant", "interact");
	}

	@Test
	void harvestingFindsNoPlantByItsHiddenAction()
	{
		String out = run(FARM + "object 27393 6435 3560 3 Golovanova plant | Harvest\nstart\ntick\n");

		assertEquals("tick 1: " + NOTHING, tick(out, 1));
	}

	@Test
	void walkingGoesBesideTheCurrentPatchOnTheSideOfTheNextOne()
	{
		String out = run(FARM + "start\ntick\nplayer 6430 3561\ntick 2\nitem 13420 1 Gricoller's fertiliser\ntick\n"
			+ "item 13420 0\nitem 13423 10 Golovanova seed\ntick\n");

		assertEquals("tick 1: " + NOTHING, tick(out, 1));
		assertEquals("tick 2: Walking towards the next patch\n  toggle run on\n  walk to 6438,3560", tick(out, 2));
		assertEquals("tick 3: Walking towards the next patch\n  walk to 6438,3560", tick(out, 3));
		assertContains(tick(out, 4), "tick 4: Walking towards the next patch\n",
			"  interact item Gricoller's fertiliser (13420): null");
		assertContains(tick(out, 5), "task failed: Walking towards the next patch: java.lang.NullPointerException");
	}

	@Test
	void walkingApproachesPatch13SouthFromTheNorth()
	{
		String out = run("instanced true\nplayer 6440 3540\nconfig rotation EAST\n"
			+ "object 27383 6449 3560 3 Tithe patch\nobject 27383 6445 3560 3 Tithe patch\n"
			+ "object 27383 6445 3557 3 Tithe patch\nobject 27383 6449 3557 3 Tithe patch\n"
			+ "object 27383 6449 3554 3 Tithe patch\nobject 27383 6445 3554 3 Tithe patch\n"
			+ "object 27383 6445 3550 3 Tithe patch\nstart\n"
			+ "animation 2293\n".repeat(6) + "tick\n");

		assertEquals("tick 1: Walking towards the next patch\n  toggle run on\n  walk to 6446,3553", tick(out, 1));
	}

	@Test
	void refillingCastsHumidifyOnceEveryPatchIsEmptyAndNoFullCanIsAwaited()
	{
		String out = run(FARM + "item 5331 1 Watering can\nstart\ntick\nspell HUMIDIFY\ntick\n"
			+ "item 5331 0\nitem 13353 1 Gricoller's can\ntick\n"
			+ "object 27384 6435 3560 3 Golovanova seedling\ntick\nobject 27383 6435 3560 3 Tithe patch\ntick\n");

		// tick 1: no spell, and the trough's name is hidden; tick 3: Gricoller's can awaits the refill
		// cast at tick 2, until a tick with a planted patch (4)
		assertLacks(tick(out, 1) + tick(out, 3) + tick(out, 4), "Refilling", "cast");
		assertContains(tick(out, 2), "tick 2: Refilling Watering Cans\n", "  cast HUMIDIFY");
		assertContains(tick(out, 5), "tick 5: Refilling Watering Cans\n", "  cast HUMIDIFY");
	}

	@Test
	void refillEventsFillGricollersCanAgain()
	{
		String out = run(FARM + "item 13353 1 Gricoller's can\nstart\nanimation 2293\nanimation 830\n"
			+ "render target/refill.png\nchat You fill the watering can.\nrender target/refill.png\n"
			+ "animation 2293\nanimation 832\nrender target/refill.png\n");

		assertEquals("999", StandIn.panel(out, 0)[SquireBradaLorTest.WATER], "harvesting uses no water");
		assertEquals("1000", StandIn.panel(out, 1)[SquireBradaLorTest.WATER]);
		assertEquals("1000", StandIn.panel(out, 2)[SquireBradaLorTest.WATER]);
	}

	@Test
	void depositingStartsAboveItsThresholdAndStopsBelowAHundred()
	{
		String fruit = "item 13426 0\nitem 13426 %d Golovanova fruit\ntick\n";
		String out = run(FARM + "object 27384 6435 3560 3 Golovanova seedling\nconfig depositFruitAt 150\nstart\n"
			+ String.format(fruit, 151) + String.format(fruit, 120) + String.format(fruit, 99) + String.format(fruit, 120));

		// depositing waits for the empty patches; not depositing, it looks for an item by a hidden name
		String deposit = "task failed: Depositing fruit: java.lang.NullPointerException";
		assertLacks(tick(out, 1) + tick(out, 2), "Depositing fruit");
		assertContains(tick(out, 3), deposit);
		assertContains(tick(out, 4), deposit);
	}

	@Test
	void fetchingSeedsAnswersTheSeedTableOutsideTheInstanceBelowNinehundredPoints()
	{
		String out = run("varbit 4893 901\ndialog options\nstart\ntick\nvarbit 4893 900\ntick\ndialog amount\ntick\n"
			+ "dialog none\ntick\nitem 13423 10 Golovanova seed\ntick\n");

		assertEquals("tick 1: " + NOTHING, tick(out, 1));
		assertEquals("tick 2: Getting new seeds\n  dialog option 1", tick(out, 2));
		assertEquals("tick 3: Getting new seeds\n  dialog amount 10000", tick(out, 3));
		// no seed table is near (its name is hidden); then the seed's name is hidden
		assertEquals("tick 4: " + NOTHING, tick(out, 4));
		assertContains(tick(out, 5), "task failed: Getting new seeds: java.lang.NullPointerException");
		// 002's twin, with no seed table near either
		run("player 1800 3500\n");
		assertFalse(StandIn.part(GetNewSeeds.class).run());
	}

	@Test
	void drinkingAnEnergyBoostLooksForItsHiddenNameInTheInstanceOnly()
	{
		String out = run("item 11453 1 Energy potion(4)\nenergy 10\nstart\ntick\ninstanced true\ntick\n");

		assertLacks(tick(out, 1), "Drinking energy boost");
		assertContains(tick(out, 2), "task failed: Drinking energy boost: java.lang.NullPointerException");
	}

	@Test
	void clearingBlightFindsNoPlantByItsHiddenAction()
	{
		String out = run(FARM + "object 27386 6435 3560 3 Blighted Golovanova seedling | Clear\nstart\ntick\n");

		assertEquals("tick 1: " + NOTHING, tick(out, 1));
	}

	@Test
	void buyingHerbBoxesPausesBelowThirtyPointsUntilTheInstanceIsEnteredAgain()
	{
		String out = run("config buyHerbBoxes true\nwidget 15466503\nvarbit 4893 29\nstart\ntick\nvarbit 4893 30\ntick\n"
			+ "instanced true\ntick\ninstanced false\ntick\n");

		String click = "tick 4: Buying Herb Boxes\n  click widget 15466503: 4, 57, 4, 15466503";
		assertLacks(tick(out, 1) + tick(out, 2) + tick(out, 3), "Buying Herb Boxes", "click");
		assertEquals(click, tick(out, 4));
	}

	@Test
	void leavingTheInstanceGoesOnAtNinehundredPointsOrWithTheFruitFirst()
	{
		String out = run("instanced true\nitem 13423 5 Golovanova seed\nvarbit 4893 899\nstart\ntick\nvarbit 4893 900\ntick\n"
			+ "varbit 4893 899\nitem 13423 0\nitem 13426 3 Golovanova fruit\ntick\ninstanced false\ntick\n");

		String goesOn = "task failed: Leaving Tithe Instance: java.lang.NullPointerException";
		assertLacks(tick(out, 1), "Leaving");
		assertContains(tick(out, 2), goesOn);
		assertContains(tick(out, 3), goesOn);
		assertLacks(tick(out, 4), "Leaving");
		assertLacks(out, "ArrayIndexOutOfBounds");
	}
}
