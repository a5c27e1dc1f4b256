package app.bradalor.tasks;

/**
 * What grows on a patch, read from the patch object's id.
 */
public enum PatchState {
	EMPTY(27383, 27383),
	GOLOVANOVA(27384, 27394),
	BOLOGANO(27395, 27405),
	LOGAVANO(27406, 27416);

	private final int firstId;
	private final int lastId;

	PatchState(int firstId, int lastId) {
		this.firstId = firstId;
		this.lastId = lastId;
	}

	int getFirstId() {
		return firstId;
	}

	/** The kind for an object id of the farm, null for any other id. */
	public static PatchState fromId(int id) {
		for (PatchState state : values()) {
			if (id >= state.firstId && id <= state.lastId) {
				return state;
			}
		}
		return null;
	}
}
