package net.runelite.api.events;

import net.runelite.api.Actor;

/** Stand-in for the client's event (not the real one): an actor's animation changed. */
public class AnimationChanged
{
	private final Actor actor;

	public AnimationChanged(Actor actor)
	{
		this.actor = actor;
	}

	public Actor getActor()
	{
		return actor;
	}
}
