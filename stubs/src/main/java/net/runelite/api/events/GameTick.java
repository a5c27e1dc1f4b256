package net.runelite.api.events;

/** Stand-in for the client's event (not the real one): a game tick passed. */
public class GameTick
{
}
