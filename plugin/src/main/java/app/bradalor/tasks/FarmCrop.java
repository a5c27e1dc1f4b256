package app.bradalor.tasks;

import net.runelite.api.Item;

/**
 * The crops of the farm: what grows on the patch, its seed, its fruit and its option at the seed table.
 */
public enum FarmCrop {
	/**
	 * matchesSeed compares the seed id, and matches compares the produce id, with the item's id.
	 */
	GOLOVANOVA(PatchState.GOLOVANOVA, 13423, Produce.GOLOVANOVA_FRUIT, SeedOption.GOLOVANOVA),
	BOLOGANO(PatchState.BOLOGANO, 13424, Produce.BOLOGANO_FRUIT, SeedOption.BOLOGANO),
	LOGAVANO(PatchState.LOGAVANO, 13425, Produce.LOGAVANO_FRUIT, SeedOption.LOGAVANO);

	/** The fruit items, as they are named in the inventory. */
	public enum Produce {
		GOLOVANOVA_FRUIT(13426, "Golovanova fruit"),
		BOLOGANO_FRUIT(13427, "Bologano fruit"),
		LOGAVANO_FRUIT(13428, "Logavano fruit");

		private final int id;
		private final String name;

		Produce(int id, String name) {
			this.id = id;
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	/** The seed table's dialog offers the crops as options 1 to 3: the ordinal is the option. */
	public enum SeedOption {
		/**
		 * NONE fills ordinal 0 so that each crop's ordinal equals its option number. Keep this
		 * order.
		 */
		NONE,
		GOLOVANOVA,
		BOLOGANO,
		LOGAVANO
	}

	private final PatchState patchState;
	private final int seedId;
	private final Produce produce;
	private final SeedOption seedOption;

	FarmCrop(PatchState patchState, int seedId, Produce produce, SeedOption seedOption) {
		this.patchState = patchState;
		this.seedId = seedId;
		this.produce = produce;
		this.seedOption = seedOption;
	}

	/**
	 * BradaLorController compares this PatchState by identity with PatchState.fromId.
	 */
	public PatchState getObjectId() {
		return patchState;
	}

	public Produce getProduce() {
		return produce;
	}

	public SeedOption getSeedOption() {
		return seedOption;
	}

	/** Whether the item is this crop's fruit (false for no item). */
	public boolean matches(Item item) {
		return item != null && item.getId() == produce.id;
	}

	/** Whether the item is this crop's seed. */
	public boolean matchesSeed(Item item) {
		// This dereferences item, so a null item throws NullPointerException, unlike matches.
		return item.getId() == seedId;
	}
}
