package gg.normetro.client.plugins.fw;

/** Stand-in for the client's task (not the real one): run() says whether it acted this loop. */
public abstract class Task
{
	public abstract boolean run();

	/** Waits between actions in the real client; the stand-in does not wait. */
	protected void sleep(int ticks)
	{
	}
}
