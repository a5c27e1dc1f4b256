package net.runelite.api.events;

import net.runelite.api.GameState;

/** Stand-in for the client's event (not the real one): the game state changed. */
public class GameStateChanged
{
	private final GameState gameState;

	public GameStateChanged(GameState gameState)
	{
		this.gameState = gameState;
	}

	public GameState getGameState()
	{
		return gameState;
	}
}
