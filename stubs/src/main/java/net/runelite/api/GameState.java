package net.runelite.api;

/** Stand-in for the client's game states (not the real one). */
public enum GameState
{
	/**
	 * Only two of the client's game states; it has others, such as LOADING.
	 */
	LOGIN_SCREEN,
	LOGGED_IN
}
