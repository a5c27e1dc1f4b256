package net.runelite.api.events;

import net.runelite.api.GameObject;

/** Stand-in for the client's event (not the real one): a game object appeared on its tile. */
public class GameObjectSpawned
{
	private final GameObject gameObject;

	public GameObjectSpawned(GameObject gameObject)
	{
		this.gameObject = gameObject;
	}

	public GameObject getGameObject()
	{
		return gameObject;
	}
}
