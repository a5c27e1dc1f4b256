package gg.normetro.bradalor;

import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;

import app.bradalor.tasks.FarmCrop;
import app.bradalor.tasks.FarmRotation;

@ConfigGroup("squiretithe")
public interface SquireTitheConfig extends Config
{
	/**
	 * PatchManager reads this on every call, so changing it mid-round changes which patch the
	 * current index points at.
	 */
	@ConfigItem(keyName = "rotation", name = "Rotation", description = "The order in which the patches are farmed")
	default FarmRotation rotation()
	{
		return FarmRotation.WEST;
	}

	/**
	 * PatchManager matches patch objects against this crop's object id, and GetNewSeeds picks the
	 * seed dialog option from it.
	 */
	@ConfigItem(keyName = "fruit", name = "Fruit", description = "The crop to plant")
	default FarmCrop fruit()
	{
		return FarmCrop.GOLOVANOVA;
	}

	@ConfigItem(keyName = "waitForEnergy", name = "Wait for energy", description = "Wait for full run energy before a new round")
	default boolean waitForEnergy()
	{
		return false;
	}

	@ConfigItem(keyName = "energyBoostAt", name = "Energy boost at", description = "Drink an energy boost below this run energy")
	default int energyBoostAt()
	{
		return 55;
	}

	/**
	 * Strictly more than: at the default of 100, a deposit is due once 101 are held.
	 */
	@ConfigItem(keyName = "depositFruitAt", name = "Deposit fruit at", description = "Deposit the fruit once more than this many are held")
	default int depositFruitAt()
	{
		return 100;
	}

	@ConfigItem(keyName = "buyHerbBoxes", name = "Buy herb boxes", description = "Spend the farm's points on herb boxes outside the instance")
	default boolean buyHerbBoxes()
	{
		return false;
	}
}
