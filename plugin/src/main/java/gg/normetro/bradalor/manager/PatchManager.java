/*
 * Tracks which patch of the configured rotation the local player should work next, and which
 * patches other actors have claimed by planting. The cursor lastPatch always points at the last
 * patch handled, so the target is the following index, wrapping around the rotation. Animation
 * events drive both pieces of state: the local player's watering or harvesting advances the
 * cursor, and any actor's planting records a claim. Each tick inside an instance drops claims on
 * patches that show empty again. Leaving the instance or the logged-in state resets everything.
 */
package gg.normetro.bradalor.manager;

import gg.normetro.bradalor.SquireTitheConfig;
import gg.normetro.bradalor.SquireBradaLor;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.runelite.api.Actor;
import net.runelite.api.ChatMessageType;
import net.runelite.api.GameObject;
import net.runelite.api.GameState;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

import app.bradalor.tasks.FarmPatch;
import app.bradalor.tasks.FarmRotation;

import static app.bradalor.tasks.PatchState.EMPTY;
import static app.bradalor.tasks.PatchState.fromId;

@Singleton
public class PatchManager {

    private final SquireBradaLor plugin;
    private final SquireTitheConfig config;

    /**
     * Index of the last handled patch; -1 makes the first target index 0.
     */
    private int lastPatch = -1;

    /**
     * Patch to the actor last seen planting beside it; entries are overwritten by a later planter
     * and removed once the patch shows empty.
     */
    private final Map<FarmPatch, Player> patchPlayerMap = new HashMap<>();

    private static final int WATERING_ANIMATION = 2293;
    private static final int HARVESTING_ANIMATION = 830;
    private static final int PLANTING_ANIMATION = 2291;

    @Inject
    public PatchManager(SquireBradaLor plugin, SquireTitheConfig config) {
        this.plugin = plugin;
        this.config = config;
    }

    /**
     * Advances one step, then keeps recursing while the new target is unclaimed, has no empty
     * object nearby, and either some rotation patch is empty or some is claimed. With 4 patches
     * and lastPatch 0, the cursor becomes 1 and the target patches[2]; if that patch qualifies for
     * skipping, the cursor moves again.
     */
    public void increasePatch() {
        lastPatch = (lastPatch + 1) % rotation().getPatches().length;
        var patches = rotation().getPatches();
        var patch = patches[(lastPatch + 1) % patches.length];
        if (!patchPlayerMap.containsKey(patch)) {
            if (TileObjects.getNearest(o ->
                    patches[(lastPatch + 1) % patches.length].matches(o)
                            && fromId(o.getId()) == EMPTY) == null
                    && (getEmptyPatches() > 0 || Stream.of(patches).anyMatch(patchPlayerMap::containsKey))) {
                increasePatch();
            }
        }
    }

    public void reset() {
        // Setting the cursor to the last index makes the next target index 0; with 4 patches,
        // lastPatch becomes 3 and getPatch() returns patches[0].
        lastPatch = config.rotation().getPatches().length - 1;
        patchPlayerMap.clear();
    }

    public int getTotalPatches() {
        return rotation().getPatches().length;
    }

    public FarmRotation rotation() {
        return config.rotation();
    }

    public int getEmptyPatches() {
        // Counts loaded objects that match any patch of the rotation and are in the EMPTY state.
        return TileObjects.getAll(o -> Stream.of(rotation().getPatches())
                        .anyMatch(p -> p.matches(o))
                        && fromId(o.getId()) == EMPTY)
                .size();
    }

    public FarmPatch getPatch() {
        var patches = rotation().getPatches();
        return patches[(lastPatch + 1) % patches.length];
    }

    public int getPatchIndex() {
        var patches = rotation().getPatches();
        return (lastPatch + 1) % patches.length;
    }

    public TileObject getPatch(Predicate<TileObject> filter) {
        // Offset 1 targets the same patch as getPatch().
        return getPatch(filter, 1);
    }

    public TileObject getPatch(String action) {
        // Keeps only objects in the configured fruit's state that offer the named action.
        return getPatch(o -> fromId(o.getId()) == config.fruit().getObjectId()
                && o.hasAction(action));
    }

    public TileObject getPatch(Predicate<TileObject> filter, int offset) {
        final FarmPatch[] patches = rotation().getPatches();
        // The offset is relative to the last handled patch: 1 is the current target and 0 the last
        // one. With lastPatch 2, 4 patches and offset 2, the index is 0.
        final int index = (lastPatch + offset) % patches.length;

        return TileObjects.getNearest(o ->
                patches[index].matches(o) && filter.test(o));
    }

    public int getWaterCharges() {
        final var gricollersCan = new int[]{13353};

        // When an item with the listed id is held, the plugin's counter is used; watering
        // animations decrement that counter.
        if (Inventory.contains(gricollersCan)) {
            return plugin.getGricollersCharges();
        }

        return Inventory.getAll(item -> item.getName().startsWith(""))
                .stream()
                .mapToInt(value -> Math.max(0, value.getId() - 5331 - 1))
                .sum();
    }

    @Subscribe
    public void onAnimationChanged(AnimationChanged animationChanged) {
        final Actor actor = animationChanged.getActor();

        // Runs for every actor, before the local-player filter. The claim goes to the first patch
        // in enum order, across all patches and not just the rotation, whose object is in melee
        // distance.
        if (actor.getAnimation() == PLANTING_ANIMATION) {
            for (FarmPatch patch : FarmPatch.values()) {
                var object = TileObjects.getNearest(o ->
                        patch.matches(o) && o instanceof GameObject
                                && ((GameObject) o).getWorldArea().isInMeleeDistance(actor.getWorldLocation()));

                if (object == null) {
                    continue;
                }

                patchPlayerMap.put(patch, (Player) actor);
                break;
            }
        }

        // Only the local player's own animations move the cursor.
        if (actor != Players.getLocal()) {
            return;
        }

        if (actor.getAnimation() == WATERING_ANIMATION || actor.getAnimation() == HARVESTING_ANIMATION) {
            increasePatch();

            if (actor.getAnimation() == WATERING_ANIMATION) {
                plugin.setGricollersCharges(plugin.getGricollersCharges() - 1);
            }
        }
    }

    @Subscribe
    public void onChatMessage(ChatMessage chatMessage) {
        if (chatMessage.getType() != ChatMessageType.GAMEMESSAGE) {
            return;
        }

        var message = chatMessage.getMessage();

    }

    @Subscribe
    public void onGameTick(GameTick gameTick) {
        if (!Static.getClient().isInInstancedRegion()) {
            // Outside an instanced region the state is reset on every tick.
            reset();
            return;
        }

        for (FarmPatch patch : FarmPatch.values()) {
            var object = TileObjects.getNearest(o -> patch.matches(o)
                    && fromId(o.getId()) == EMPTY);

            if (object == null) {
                continue;
            }

            // A patch back in the EMPTY state is no longer claimed.
            patchPlayerMap.remove(patch);
        }
    }

    @Subscribe
    public void onGameStateChanged(GameStateChanged gameStateChanged) {
        if (gameStateChanged.getGameState() != GameState.LOGGED_IN) {
            // Any state other than LOGGED_IN clears the cursor and the claims.
            reset();
        }
    }

    public Map<FarmPatch, Player> getPatchPlayerMap() {
        // Returns the live map, so callers see later updates and any change they make.
        return patchPlayerMap;
    }
}
