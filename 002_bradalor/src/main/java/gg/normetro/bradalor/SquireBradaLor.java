package gg.normetro.bradalor;

import com.google.inject.Inject;
import com.google.inject.Provides;

import gg.normetro.client.plugins.SquirePlugin;
import gg.normetro.bradalor.manager.PatchManager;
import gg.normetro.bradalor.overlay.TitheInfoBox;
import gg.normetro.bradalor.overlay.TitheOverlay;
import gg.normetro.bradalor.task.ClearBlighted;
import gg.normetro.bradalor.task.DepositTask;
import gg.normetro.bradalor.task.DrinkEnergyBoost;
import gg.normetro.bradalor.task.GetNewSeeds;
import gg.normetro.bradalor.task.Harvest;
import gg.normetro.bradalor.task.PlantSeed;
import gg.normetro.bradalor.task.RefillCans;
import gg.normetro.bradalor.task.WalkNextPatch;
import gg.normetro.bradalor.task.Water;

import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.overlay.OverlayManager;
import net.unethicalite.api.events.InventoryChanged;

@PluginDescriptor(
        name = "Squire Tithe Farm",
        description = "Automatically harvests and collects from Tithe Farm",
        enabledByDefault = false
)
public class SquireBradaLor extends SquirePlugin {
    @Inject
    private EventBus eventBus;
    /**
     * Starts at 1000, and onStart sets it back to 1000. Change both together or a restart will
     * report a different value from a fresh load.
     */
    private int gricollers = 1000;
    @Inject
    private TitheInfoBox titheInfoBox;
    @Inject
    private OverlayManager overlayManager;
    /**
     * This is public and also set through setHarvested, so other code may change it between
     * inventory events.
     */
    public int harvested = 0;

    @Inject
    private TitheOverlay titheOverlay;

    @Provides
    SquireTitheConfig getConfig(ConfigManager configManager) {
        return configManager.getConfig(SquireTitheConfig.class);
    }

    @Inject
    private PatchManager patchManager;

    public int getGricollers() {
        return gricollers;
    }

    /**
     * Resets both counters and the patch state on every start, so nothing from an earlier run
     * carries over. The listeners registered here must match the ones onStop unregisters.
     */
    protected void onStart() {
        eventBus.register(patchManager);
        eventBus.register(titheOverlay);
        overlayManager.add(titheInfoBox);
        overlayManager.add(titheOverlay);
        harvested = 0;
        gricollers = 1000;
        patchManager.reset();
    }

    public void setGricollers(int gricollers) {
        this.gricollers = gricollers;
    }

    /**
     * Undoes exactly what onStart registered and added. The counters are left untouched, so their
     * last values stay readable until the next start.
     */
    protected void onStop() {
        eventBus.unregister(patchManager);
        eventBus.unregister(titheOverlay);
        overlayManager.remove(titheInfoBox);
        overlayManager.remove(titheOverlay);
    }

    public int getHarvested() {
        return harvested;
    }

    protected Class<?>[] tasks() {
        return new Class<?>[]{
                PlantSeed.class,
                Water.class,
                Harvest.class,
                WalkNextPatch.class,
                RefillCans.class,
                DepositTask.class,
                GetNewSeeds.class,
                DrinkEnergyBoost.class,
                ClearBlighted.class,
        };
    }

    @Subscribe
    public void onInventoryChange(InventoryChanged event) {
        // counts a harvest whenever one of the three harvested item ids changes in the inventory
        if (
                event.getItemId() == 13426
                || event.getItemId() == 13427
                || event.getItemId() == 13428
        ) {
            harvested++;
        }
    }

    public void setHarvested(int harvested) {
        this.harvested = harvested;
    }
}
