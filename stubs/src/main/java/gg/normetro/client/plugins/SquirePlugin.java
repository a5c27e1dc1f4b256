package gg.normetro.client.plugins;

import java.time.Instant;

import gg.normetro.client.plugins.fw.TaskManager;
import net.runelite.client.plugins.Plugin;

/**
 * Stand-in for the client's task plug-in base (not the real one): on start it records the start time,
 * builds the plug-in's tasks into its task manager and calls onStart(); on stop, onStop() and the tasks go.
 */
public abstract class SquirePlugin extends Plugin
{
	private final TaskManager manager = new TaskManager();
	private Instant started;

	protected abstract Class<?>[] tasks();

	protected abstract void onStart();

	protected abstract void onStop();

	@Override
	protected void startUp()
	{
		started = Instant.now();
		manager.start(injector, tasks());
		onStart();
	}

	@Override
	protected void shutDown()
	{
		onStop();
		manager.stop();
	}

	public TaskManager getManager()
	{
		return manager;
	}

	public boolean isPaintDisabled()
	{
		return false;
	}

	public Instant getStarted()
	{
		return started;
	}
}
