package app.bradalor.tasks;

import java.awt.Color;

/**
 * The growth state of a plant, read from the plant object's id: each crop has the same eleven steps
 * (seedling, plant, plant 2, each dry, watered or blighted, then grown and grown blighted).
 */
public enum FarmPlot {
	/**
	 * DRY, WATERED and BLIGHTED must stay first and in this order, because of() indexes values()
	 * by step % 3.
	 */
	DRY(Color.ORANGE),
	WATERED(Color.CYAN),
	BLIGHTED(Color.RED),
	GROWN(Color.GREEN);

	private final Color color;

	FarmPlot(Color color) {
		this.color = color;
	}

	public Color getColor() {
		return color;
	}

	/** The state of a plant object of the given kind. */
	static FarmPlot of(PatchState state, int id) {
		// Example: step 4 gives 4 % 3 = 1, which is WATERED. Steps 9 and 10 are handled first. A
		// negative step makes the index negative and throws.
		int step = id - state.getFirstId();
		if (step == 9) {
			return GROWN;
		}
		if (step == 10) {
			return BLIGHTED;
		}
		return values()[step % 3];
	}
}
