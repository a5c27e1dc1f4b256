/*
 * Holds a planted patch's plot, state and game object, and takes the object's world location when
 * it is built. It reports growth progress as the time since startTime over a fixed one-minute
 * growth duration. startTime defaults to the moment of creation and can be replaced with
 * setStartTime.
 */
package app.bradalor.tasks;

import java.time.Duration;
import java.time.Instant;

import net.runelite.api.GameObject;
import net.runelite.api.coords.WorldPoint;

public class PlantedPatch {
	private final WorldPoint location;

	private final GameObject object;

	private final PatchState state;

	private Instant startTime = Instant.now();

	private static final Duration GROWTH_DURATION = Duration.ofMinutes(1);

	private final FarmPlot plot;

	private static boolean isNegative(int i) {
		return i < 0;
	}

	public WorldPoint getLocation() {
		return location;
	}

	PlantedPatch(FarmPlot plot, PatchState state, GameObject object) {
		this.plot = plot;
		this.state = state;
		this.object = object;

		location = object.getWorldLocation();
	}

	public FarmPlot getPlot() {
		return plot;
	}

	public GameObject getObject() {
		return object;
	}

	// Share of the growth duration elapsed since the start time, capped at 1
	public double getGrowthFraction() {
		Duration duration = Duration.between(startTime, Instant.now());

		// Example: 30 seconds elapsed gives 30000 / 60000 = 0.5; at 60 seconds or more compareTo
		// is not negative, so 1.0 is returned.
		if (isNegative(duration.compareTo(GROWTH_DURATION))) {
			return ((double) duration.toMillis()) / GROWTH_DURATION.toMillis();
		}

		return 1.0;
	}

	public void setStartTime(Instant startTime) {
		this.startTime = startTime;
	}

	public Instant getStartTime() {
		return startTime;
	}

	public PatchState getState() {
		return state;
	}
}
