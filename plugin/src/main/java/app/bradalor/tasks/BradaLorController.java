/*
 * Tracks the player's place in a patch rotation chosen by config, and which players have claimed
 * which patches, updating both from game events. onAnimationChanged records a claim when any actor
 * plays the plant animation next to a patch, and advances rotationIndex when the local player
 * waters or harvests. onGameTick drops claims on patches that show as empty, and resets everything
 * outside an instanced region, as leaving the logged-in state does. rotationIndex points one
 * before the current patch, so getCurrentPatch, getNextIndex and findNearest all read index + 1
 * modulo the rotation length.
 */
package app.bradalor.tasks;

import gg.normetro.bradalor.SquireTitheConfig;
import gg.normetro.bradalor.SquireBradaLor;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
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

@Singleton
public class BradaLorController {
	/**
	 * Maps each patch to the player seen planting on it; entries are added in onAnimationChanged,
	 * removed in onGameTick once the patch shows empty, and cleared by reset.
	 */
	private final Map<FarmPatch, Player> patchPlayers = new HashMap<>();

	private static final int HARVESTING_ANIMATION;

	/**
	 * Starts at -1 so that index + 1 selects patch 0; reset later stores the equivalent value
	 * length - 1.
	 */
	private int rotationIndex = constants[0];

	private static final int WATERING_ANIMATION;

	private static final int PLANT_ANIMATION;

	private final SquireBradaLor farm;

	/**
	 * Filled once in the static block; slot 0 holds the item-name prefix that getWaterCharges
	 * matches against.
	 */
	private static String[] decodedStrings;

	private static int[] constants;

	private final SquireTitheConfig config;

	static {
		// initConstants must run first, because initStrings and the three animation ids below all
		// read from constants.
		initConstants();
		initStrings();

		PLANT_ANIMATION = constants[4];
		HARVESTING_ANIMATION = constants[6];
		WATERING_ANIMATION = constants[5];
	}

	public FarmRotation rotation() {
		return config.rotation();
	}

	// Base64-decodes the input and XORs it with the repeating key
	private static String decodeString(String encoded, String key) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
				StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		char[] keyChars = key.toCharArray();

		int keyIndex = constants[2];

		for (char c : encoded.toCharArray()) {
			sb.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}

		return String.valueOf(sb);
	}

	private static boolean isLessThan(int i, int i1) {
		return i < i1;
	}

	// Moves to the next patch, skipping on while the following patch is unclaimed and has no empty patch nearby,
	// as long as some patch of the rotation is empty or claimed to stop at
	public void advanceRotation() {
		// Example: with 4 patches and rotationIndex 3, the index becomes 0, and the check below
		// then examines patch 1, which is the new current patch.
		rotationIndex = (rotationIndex + constants[1]) % rotation().getPatches().length;

		FarmPatch[] patches = rotation().getPatches();
		int i = (rotationIndex + constants[1]) % patches.length;
		final FarmPatch patch = patches[i];

		// The recursive call repeats the step only while the next patch is unclaimed, shows no
		// empty patch object nearby, and the rotation still has an empty or claimed patch
		// somewhere.
		if (!patchPlayers.containsKey(patch) &&
				isNull(TileObjects.getNearest(object -> patches[i].matches(object) &&
						isSame(PatchState.fromId(object.getId()), PatchState.EMPTY))) &&
				(isNonZero(countEmptyPatches()) || Stream.of(patches).anyMatch(patchPlayers::containsKey))) {
			advanceRotation();
		}
	}

	@Inject
	public BradaLorController(SquireBradaLor farm, SquireTitheConfig config) {
		this.farm = farm;
		this.config = config;
	}

	@Subscribe
	public void onGameStateChanged(GameStateChanged changed) {
		if (isNotSame(changed.getGameState(), GameState.LOGGED_IN)) {
			reset();
		}
	}

	private static void initStrings() {
		decodedStrings = new String[constants[1]];
		decodedStrings[constants[2]] = decodeString("", "");
	}

	private static boolean isNonZero(int i) {
		return i != 0;
	}

	public int getRotationLength() {
		return rotation().getPatches().length;
	}

	public void reset() {
		// With 5 patches the index becomes 4, so getCurrentPatch returns patches[(4 + 1) % 5],
		// which is patches[0].
		rotationIndex = config.rotation().getPatches().length - constants[1];
		patchPlayers.clear();
	}

	private static boolean isSame(Object o, Object o1) {
		return o == o1;
	}

	public int getWaterCharges() {
		// When item id constants[3] is held, the count comes from farm, which onAnimationChanged
		// lowers by one per watering.
		if (Inventory.contains(new int[]{
						constants[3]})) {
			return farm.getGricollersCharges();
		}

		// Otherwise each inventory item whose name starts with the stored prefix counts its id
		// minus constants[7] minus 1, floored at 0; for example id 5335 adds 3 and id 5331 adds 0.
		return Inventory.getAll(item -> item.getName()
				.startsWith(decodedStrings[constants[2]])).stream()
				.mapToInt(item -> Math
						.max(constants[2],
								item.getId() - constants[7] -
										constants[1]))
				.sum();
	}

	private static boolean isNotSame(Object o, Object o1) {
		return o != o1;
	}

	public TileObject findNearestWithAction(final String action) {
		// Searches only around the current patch, because findNearest passes offset 1, and keeps
		// objects that pass both the fruit comparison and the action check.
		return findNearest(object -> isSame(PatchState.fromId(object.getId()),
				this.config.fruit().getObjectId()) &&
				isNonZero(
						object.hasAction(new String[]{
								action})
								? constants[1]
								:
								constants[2]));
	}

	public int getNextIndex() {
		FarmPatch[] patches = rotation().getPatches();
		return (rotationIndex + constants[1]) % patches.length;
	}

	@Subscribe
	public void onGameTick(GameTick tick) {
		// Outside an instanced region nothing is tracked, so state is reset on every tick until
		// the player is inside one.
		if (isZero(Static.getClient().isInInstancedRegion() ?
						constants[1] :
						constants[2])) {
			reset();
			return;
		}

		// Releases the claim on each patch whose empty patch object is found nearby, so that a
		// patch abandoned by its planter can be used again.
		for (FarmPatch patch : FarmPatch.values()) {
			if (isNull(TileObjects.getNearest(o -> isNonZero(
							patch.matches(o) ?
									constants[1] :
									constants[2]) &&
							isSame(PatchState.EMPTY,
									PatchState.fromId(o.getId()))))) {
				continue;
			}

			patchPlayers.remove(patch);
		}
	}

	@Subscribe
	public void onChatMessage(ChatMessage message) {
		if (isNotSame(message.getType(), ChatMessageType.GAMEMESSAGE)) {
			return;
		}

		message.getMessage();
	}

	public TileObject findNearestInRotation(Predicate<TileObject> predicate,
			int offset) {
		FarmPatch[] patches = rotation().getPatches();
		// Offset 1 gives the current patch and 2 the one after it; the sum wraps modulo the
		// rotation length.
		int index = (rotationIndex + offset) % patches.length;
		return TileObjects.getNearest(o -> isNonZero(
				patches[index].matches(o) ? constants[1] :
						constants[2]) &&
				isNonZero(
						predicate.test(o) ?
								constants[1] :
								constants[2]));
	}

	private static boolean isEqual(int i, int i1) {
		return i == i1;
	}

	private static boolean isNotEqual(int i, int i1) {
		return i != i1;
	}

	public Map<FarmPatch, Player> getPatchPlayers() {
		return patchPlayers;
	}

	private static boolean isZero(int i) {
		return i == 0;
	}

	private static boolean isNull(Object o) {
		return o == null;
	}

	public TileObject findNearest(Predicate<TileObject> predicate) {
		return findNearestInRotation(predicate, constants[1]);
	}

	public FarmPatch getCurrentPatch() {
		FarmPatch[] patches = rotation().getPatches();
		return patches[(rotationIndex + constants[1]) % patches.length];
	}

	private static void initConstants() {
		constants = new int[8];
		constants[0] = -" ".length();
		constants[1] = " ".length();
		constants[2] = 0;
		constants[3] = 13353;
		constants[4] = 2291;
		constants[5] = 2293;
		constants[6] = 830;
		constants[7] = 5331;
	}

	public int countEmptyPatches() {
		// Counts every loaded object that matches any patch of the rotation and is in the EMPTY
		// state.
		return TileObjects.getAll(object -> isNonZero(
				Stream.of(rotation().getPatches())
						.anyMatch(f -> f.matches(object)) ?
								constants[1] :
								constants[2]) &&
				isSame(PatchState.fromId(object.getId()),
						PatchState.EMPTY)).size();
	}

	@Subscribe
	public void onAnimationChanged(AnimationChanged changed) {
		final Actor actor = changed.getActor();

		// Runs for every actor, including the local player, so other players' plantings are
		// recorded as claims too.
		if (isEqual(actor.getAnimation(), PLANT_ANIMATION)) {
			for (FarmPatch patch : FarmPatch.values()) {
				if (isNull(TileObjects.getNearest(o -> isNonZero(
								patch.matches(o) ?
										constants[1] :
										constants[2]) &&
								isNonZero(
										o instanceof GameObject ?
												constants[1] : constants[2]) &&
								isNonZero(((GameObject)
										o)
												.getWorldArea()
												.isInMeleeDistance(actor.getWorldLocation()) ?
																constants[1] :
																constants[2])))) {
					continue;
				}

				// Only the first patch in enum order that lies next to the actor is claimed, then
				// the loop stops.
				patchPlayers.put(patch, (Player) actor);
				break;
			}
		}

		if (isNotSame(actor, Players.getLocal())) {
			return;
		}

		// Advances when the local player either waters or harvests.
		if (!isNotEqual(actor.getAnimation(), WATERING_ANIMATION)
				|| isEqual(actor.getAnimation(), HARVESTING_ANIMATION)) {
			advanceRotation();
			if (isEqual(actor.getAnimation(), WATERING_ANIMATION)) {
				farm.setGricollersCharges(farm.getGricollersCharges() - constants[1]);
			}
		}
	}
}
