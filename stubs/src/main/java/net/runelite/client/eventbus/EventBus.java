package net.runelite.client.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Stand-in for the client's event bus (not the real one): delivers an event to every @Subscribe method
 * of the registered listeners that takes its type. A listener that throws is reported and the others
 * still get the event.
 */
public class EventBus
{
	private final Map<Object, List<Method>> listeners = new LinkedHashMap<>();
	private final Consumer<String> failures;

	public EventBus(Consumer<String> failures)
	{
		this.failures = failures;
	}

	public void register(Object listener)
	{
		List<Method> methods = new ArrayList<>();
		for (Class<?> type = listener.getClass(); type != null; type = type.getSuperclass())
		{
			for (Method method : type.getDeclaredMethods())
			{
				if (method.isAnnotationPresent(Subscribe.class) && method.getParameterCount() == 1)
				{
					method.setAccessible(true);
					methods.add(method);
				}
			}
		}
		listeners.putIfAbsent(listener, methods);
	}

	public void unregister(Object listener)
	{
		listeners.remove(listener);
	}

	public List<Object> getListeners()
	{
		return new ArrayList<>(listeners.keySet());
	}

	public void post(Object event)
	{
		for (Map.Entry<Object, List<Method>> listener : new ArrayList<>(listeners.entrySet()))
		{
			for (Method method : listener.getValue())
			{
				if (!method.getParameterTypes()[0].isInstance(event))
				{
					continue;
				}
				try
				{
					method.invoke(listener.getKey(), event);
				}
				catch (InvocationTargetException e)
				{
					failures.accept(listener.getKey().getClass().getSimpleName() + "." + method.getName() + ": " + e.getCause());
				}
				catch (IllegalAccessException e)
				{
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
