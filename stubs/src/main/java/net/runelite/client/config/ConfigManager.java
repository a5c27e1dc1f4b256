package net.runelite.client.config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the client's settings (not the real one): a settings interface is served by a proxy that
 * answers the value set for an item's key, else the interface's default.
 */
public class ConfigManager
{
	private final Map<String, String> values = new HashMap<>();

	/**
	 * Values are keyed by item key name alone, with no config group, unlike the client's
	 * ConfigManager, whose setConfiguration also takes a group name.
	 */
	public void setConfiguration(String key, String value)
	{
		values.put(key, value);
	}

	@SuppressWarnings("unchecked")
	public <T extends Config> T getConfig(Class<T> type)
	{
		InvocationHandler handler = (proxy, method, args) ->
		{
			ConfigItem item = method.getAnnotation(ConfigItem.class);
			if (item != null && values.containsKey(item.keyName()))
			{
				return convert(method, values.get(item.keyName()));
			}
			if (method.isDefault())
			{
				return InvocationHandler.invokeDefault(proxy, method, args);
			}
			if (method.getName().equals("equals"))
			{
				return proxy == args[0];
			}
			return method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getSimpleName();
		};
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static Object convert(Method method, String value)
	{
		Class<?> type = method.getReturnType();
		if (type == int.class)
		{
			return Integer.parseInt(value);
		}
		if (type == boolean.class)
		{
			return Boolean.parseBoolean(value);
		}
		if (type.isEnum())
		{
			return Enum.valueOf((Class<? extends Enum>) type, value);
		}
		return value;
	}
}
