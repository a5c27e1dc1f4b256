package gg.normetro.bradalor;

import static gg.normetro.bradalor.SquireBradaLorTest.NEXT_PATCH;
import static gg.normetro.bradalor.StandIn.FARM;
import static gg.normetro.bradalor.StandIn.assertLacks;
import static gg.normetro.bradalor.StandIn.panel;
import static gg.normetro.bradalor.StandIn.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import gg.normetro.bradalor.manager.PatchManager;

/** The patch rotation that BradaLorController walks, as the info panel shows its next patch. */
class FarmRotationTest
{
	@Test
	void advancesAfterWateringOrHarvestingSkipsPatchesNobodyPlantedAndResets()
	{
		String out = run(FARM + "start\nrender target/rotation.png\nanimation 2293\nrender target/rotation.png\n"
			// the rotation's third patch is planted, unclaimed; another player plants the fourth, beside it
			+ "object 27395 6439 3557 3 Bologano seedling\nanimation 2291 6438 3558\n"
			+ "spawn 27395 6435 3557 3 Bologano seedling\ntick\n"
			+ "animation 2293\nrender target/rotation.png\nanimation 830\nrender target/rotation.png\n"
			+ "logout\nrender target/rotation.png\nanimation 2293\ninstanced false\ntick\nrender target/rotation.png\n");

		int[] next = new int[6];
		for (int i = 0; i < next.length; i++)
		{
			next[i] = Integer.parseInt(panel(out, i)[NEXT_PATCH]);
		}
		assertEquals(0, next[0], "a run starts on the rotation's first patch");
		assertEquals(1, next[1], "watering moves on");
		assertEquals(3, next[2], "the third patch is skipped, the claimed fourth is not");
		assertEquals(4, next[3], "harvesting moves on");
		assertEquals(0, next[4], "logging out resets");
		assertEquals(0, next[5], "a tick outside the instance resets");
	}

	@Test
	void withEveryPatchPlantedAndNoneClaimedItMovesOnOnePatch()
	{
		String out = run(FARM.replace("object 27383", "object 27384") + "start\nanimation 2293\nrender target/rotation.png\n");

		assertLacks(out, "failed");
		assertEquals("1", panel(out, 0)[NEXT_PATCH]);
		// and 002's twin of the rotation, over the same world
		PatchManager manager = StandIn.part(PatchManager.class);
		manager.reset();
		manager.increasePatch();
		assertEquals(1, manager.getPatchIndex());
	}
}
