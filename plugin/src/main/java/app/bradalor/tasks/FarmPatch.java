package app.bradalor.tasks;

import net.runelite.api.GameObject;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;

/**
 * The farm's patches, each known by the region x/y of its south-west tile (the farm is an instance:
 * the absolute coordinates change from visit to visit, the place in the region does not). The patches
 * stand in columns of 3x3 with a one-tile path between the two columns of a pair; the coordinates are a
 * plain layout of that shape, not measured in the game.
 */
public enum FarmPatch {
	PATCH_1(35, 40),
	PATCH_2(39, 40),
	PATCH_3(35, 37),
	PATCH_4(39, 37),
	PATCH_5(35, 34),
	PATCH_6(39, 34),
	PATCH_7(35, 31),
	PATCH_8(39, 31),
	PATCH_9(45, 40),
	PATCH_10(49, 40),
	PATCH_11(45, 37),
	PATCH_12(49, 37),
	PATCH_13_NORTH(45, 34),
	PATCH_14(49, 34),
	PATCH_13_SOUTH(45, 30);

	private final int regionX;
	private final int regionY;

	FarmPatch(int regionX, int regionY) {
		this.regionX = regionX;
		this.regionY = regionY;
	}

	/** Whether the object stands on this patch. */
	public boolean matches(TileObject object) {
		// A GameObject is placed by its area's south-west corner and other objects by their own
		// location. Only region x and y are compared, not region id or plane.
		WorldPoint point = object instanceof GameObject
				? ((GameObject) object).getWorldArea().toWorldPoint()
				: object.getWorldLocation();
		return point.getRegionX() == regionX && point.getRegionY() == regionY;
	}
}
