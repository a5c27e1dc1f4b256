package net.runelite.client.config;

/** Stand-in for the client's settings interface marker (not the real one). */
public interface Config
{
}
