/*
 * Runs the Tithe Farm automation as a SquirePlugin: the base class receives the task classes
 * listed in tasks(), while onStart and onStop attach and detach the shared BradaLorController and
 * FarmHelper from the event bus and the overlays from the overlay manager. The plugin also counts
 * harvested items from inventory events, and TitheInfoBox reads that count through getHarvested().
 */
package gg.normetro.bradalor;

import com.google.inject.Inject;
import com.google.inject.Provides;

import gg.normetro.client.plugins.SquirePlugin;
import gg.normetro.bradalor.overlay.TitheInfoBox;

import java.util.ArrayList;
import java.util.List;

import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.overlay.OverlayManager;
import net.unethicalite.api.events.InventoryChanged;

import app.bradalor.tasks.BradaLorController;
import app.bradalor.tasks.FarmHelper;
import app.bradalor.tasks.BuyHerbBoxesTask;
import app.bradalor.tasks.ClearBlightTask;
import app.bradalor.tasks.DepositFruitTask;
import app.bradalor.tasks.DrinkEnergyBoostTask;
import app.bradalor.tasks.GetNewSeeds;
import app.bradalor.tasks.HarvestPlant;
import app.bradalor.tasks.LeaveTitheInstanceTask;
import app.bradalor.tasks.PlantSeedTask;
import app.bradalor.tasks.RefillWateringCansTask;
import app.bradalor.tasks.WalkToNextPatchTask;
import app.bradalor.tasks.WateringPlantTask;

@PluginDescriptor
		(
				name = "Squire Tithe Farm",
				description = "Automatically harvests and collects from Tithe Farm",
				enabledByDefault = false
		)
public class SquireBradaLor extends SquirePlugin
{


	private static final int ZERO = 0;
	private static final int ONE = 1;

	@Inject
	private FarmHelper plantTimers;

	@Inject
	private TitheInfoBox infoBox;

	@Inject
	private OverlayManager overlayManager;

	@Inject
	private BradaLorController state;

	@Inject
	private EventBus eventBus;

	// Set to zero in onStart, raised by onInventoryChanged and read by the info box for its total
	// and per-hour lines.
	public int harvested = 0;

	@Provides
	SquireTitheConfig provideConfig(ConfigManager configManager) { return configManager.getConfig(SquireTitheConfig.class); }

	public void setHarvested(int harvested)
	{
		this.harvested = harvested;
	}

	public int getHarvested()
	{
		return harvested;
	}

	// Starts at 1000 and onStart sets it back to 1000; in the code shown it changes only through
	// the setter.
	private int gricollersCharges = 1000;
	public int getGricollersCharges() { return gricollersCharges; }
	public void setGricollersCharges(int gricollersCharges) { this.gricollersCharges = gricollersCharges; }

	@Override
	protected Class<?>[] tasks() {
		// Passed back as an array so the base class can take the task classes in the order they
		// are added here.
		List<Class<?>> tasks = new ArrayList<>();

		tasks.add(PlantSeedTask.class);
		tasks.add(WateringPlantTask.class);
		tasks.add(HarvestPlant.class);
		tasks.add(WalkToNextPatchTask.class);
		tasks.add(RefillWateringCansTask.class);
		tasks.add(DepositFruitTask.class);
		tasks.add(GetNewSeeds.class);
		tasks.add(DrinkEnergyBoostTask.class);
		tasks.add(ClearBlightTask.class);
		tasks.add(BuyHerbBoxesTask.class);
		tasks.add(LeaveTitheInstanceTask.class);

		return tasks.toArray(new Class<?>[0]);
	}

	@Override
	protected void onStop() {
		// Undoes onStart. FarmHelper is removed both as a subscriber and as an overlay because
		// onStart added it in both roles.
		eventBus.unregister(state);
		eventBus.unregister(plantTimers);

		overlayManager.remove(infoBox);
		overlayManager.remove(plantTimers);
	}

	@Override
	protected void onStart() {
		eventBus.register(state);
		eventBus.register(plantTimers);
		overlayManager.add(infoBox);
		overlayManager.add(plantTimers);

		// Clearing the counters and the controller state makes each restart count from zero, not
		// from the previous run's totals.
		this.harvested = ZERO;
		this.gricollersCharges = 1000;
		state.reset();
	}

	@Subscribe
	public void onInventoryChanged(InventoryChanged inventoryChanged)
	{
		int id = inventoryChanged.getItemId();
		// Each matching event adds exactly one, whatever quantity changed; events for any other
		// item id leave the count unchanged.
		if (id == 13426 || id == 13427 || id == 13428)
		{
			harvested = harvested + ONE;
		}
	}

}
