package app.bradalor.tasks;

import static app.bradalor.tasks.FarmPatch.*;

/**
 * Orders in which the patches are farmed, each patch next to the one before it.
 */
public enum FarmRotation {
	WEST(PATCH_1, PATCH_2, PATCH_4, PATCH_3, PATCH_5, PATCH_6, PATCH_8, PATCH_7),
	EAST(PATCH_10, PATCH_9, PATCH_11, PATCH_12, PATCH_14, PATCH_13_NORTH, PATCH_13_SOUTH);

	private final FarmPatch[] patches;

	FarmRotation(FarmPatch... patches) {
		this.patches = patches;
	}

	/**
	 * Returns the enum's own array, so a caller's write changes the rotation everywhere.
	 */
	public FarmPatch[] getPatches() {
		return patches;
	}
}
