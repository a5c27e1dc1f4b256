package gg.normetro.client.plugins.fw;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import com.google.inject.Injector;

import net.runelite.client.eventbus.EventBus;

/**
 * Stand-in for the client's task manager (not the real one): builds each task with the plug-in's injector,
 * registers those that ask for it on the event bus, and runs the loop, highest priority first. A task
 * that throws is reported and the loop goes on with the next.
 */
public class TaskManager
{
	private final List<Task> tasks = new ArrayList<>();
	private EventBus eventBus;
	private String currentTask;

	public void start(Injector injector, Class<?>[] classes)
	{
		eventBus = injector.getInstance(EventBus.class);
		for (Class<?> type : classes)
		{
			Task task = (Task) injector.getInstance(type);
			tasks.add(task);
			if (describe(task).register())
			{
				eventBus.register(task);
			}
		}
		tasks.sort(Comparator.comparingInt((Task task) -> describe(task).priority()).reversed());
	}

	public void stop()
	{
		tasks.forEach(eventBus::unregister);
		tasks.clear();
		currentTask = null;
	}

	/** The tasks in the order the loop runs them. */
	public List<Task> getTasks()
	{
		return new ArrayList<>(tasks);
	}

	/** The name of the task that acted in the last loop, null when none did. */
	public String getCurrentTask()
	{
		return currentTask;
	}

	/** One run of the loop; each failure goes to the consumer as the task's name and the exception. */
	public void loop(Consumer<String> failures)
	{
		currentTask = null;
		for (Task task : tasks)
		{
			TaskDesc desc = describe(task);
			try
			{
				if (task.run())
				{
					currentTask = desc.name();
					if (desc.blocking())
					{
						return;
					}
				}
			}
			catch (RuntimeException e)
			{
				failures.accept(desc.name() + ": " + e);
			}
		}
	}

	public static TaskDesc describe(Task task)
	{
		return task.getClass().getAnnotation(TaskDesc.class);
	}
}
