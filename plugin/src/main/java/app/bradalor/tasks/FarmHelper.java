package app.bradalor.tasks;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Singleton;

import net.runelite.api.GameObject;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayPosition;

/**
 * The plant timers: a PlantedPatch for each plant on the farm, started afresh each time the plant's
 * object changes (each growth or watering step), drawn as a pie of its growth over the plant.
 */
@Singleton
public class FarmHelper extends Overlay {
	private static final int SIZE = 30;

	/**
	 * Entries are keyed by world location, so a new spawn on the same tile replaces the old entry.
	 */
	private final Map<WorldPoint, PlantedPatch> plants = new HashMap<>();

	FarmHelper() {
		setPosition(OverlayPosition.DYNAMIC);
	}

	@Subscribe
	public void onGameObjectSpawned(GameObjectSpawned spawned) {
		GameObject object = spawned.getGameObject();
		PatchState state = PatchState.fromId(object.getId());
		// An empty patch ends its timer. Ids unknown to PatchState give null and are ignored.
		if (state == PatchState.EMPTY) {
			plants.remove(object.getWorldLocation());
		} else if (state != null) {
			plants.put(object.getWorldLocation(), new PlantedPatch(FarmPlot.of(state, object.getId()), state, object));
		}
	}

	@Override
	public Dimension render(Graphics2D graphics) {
		for (PlantedPatch plant : plants.values()) {
			Point center = plant.getObject().getCanvasLocation();
			// An object with no canvas point is not drawn.
			if (center == null) {
				continue;
			}
			int x = center.getX() - SIZE / 2;
			int y = center.getY() - SIZE / 2;
			graphics.setColor(plant.getPlot().getColor());
			graphics.drawOval(x, y, SIZE, SIZE);
			// The arc starts at 12 o'clock, and a negative extent runs clockwise. Example: a
			// fraction of 0.25 gives -90, a quarter circle round to 3 o'clock.
			graphics.fillArc(x, y, SIZE, SIZE, 90, (int) Math.round(-360 * plant.getGrowthFraction()));
		}
		return null;
	}
}
