package net.runelite.api;

/** Stand-in for the client's chat message types (not the real one). */
public enum ChatMessageType
{
	GAMEMESSAGE
}
