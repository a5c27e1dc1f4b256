package gg.normetro.bradalor;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import com.google.inject.Guice;
import com.google.inject.Provider;

import gg.normetro.client.standin.StandInClient;
import net.runelite.api.Client;
import net.runelite.client.config.ConfigManager;
import net.unethicalite.client.Static;

/** Runs a scenario through the plug-in in the stand-in client, as the README's start command does. */
final class StandIn
{
	/** The player in the instance, on the path between the default rotation's first two patches, all empty. */
	static final String FARM = String.join("\n",
		"instanced true",
		"player 6438 3561",
		"object 27383 6435 3560 3 Tithe patch",
		"object 27383 6439 3560 3 Tithe patch",
		"object 27383 6439 3557 3 Tithe patch",
		"object 27383 6435 3557 3 Tithe patch",
		"object 27383 6435 3554 3 Tithe patch",
		"object 27383 6439 3554 3 Tithe patch",
		"object 27383 6439 3551 3 Tithe patch",
		"object 27383 6435 3551 3 Tithe patch",
		"");

	private StandIn()
	{
	}

	static String run(String scenario)
	{
		return run(0, scenario);
	}

	static String run(long tickMillis, String scenario)
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (PrintStream out = new PrintStream(bytes, true, StandardCharsets.UTF_8))
		{
			new StandInClient(SquireBradaLor.class, out, tickMillis).run(List.of(scenario.split("\n")));
		}
		catch (Exception e)
		{
			throw new AssertionError(bytes.toString(StandardCharsets.UTF_8), e);
		}
		return bytes.toString(StandardCharsets.UTF_8);
	}

	/** A class the plug-in does not load (a task of gg.normetro.bradalor.task, or PatchManager), built with Guice over the world the last run left. */
	static <T> T part(Class<T> type)
	{
		return Guice.createInjector(binder ->
		{
			binder.bind(Client.class).toInstance(Static.getClient());
			binder.bind(SquireTitheConfig.class).toInstance(new ConfigManager().getConfig(SquireTitheConfig.class));
			binder.bind(SquireBradaLor.class).toProvider((Provider<SquireBradaLor>) SquireBradaLor::new);
		}).getInstance(type);
	}

	/** The output of one tick: its heading line and the requests and failures under it. */
	static String tick(String output, int tick)
	{
		String start = "\ntick " + tick + ":";
		int from = output.indexOf(start);
		assertTrue(from >= 0, output);
		int to = output.indexOf("\n", from + 1);
		while (to >= 0 && output.startsWith("  ", to + 1))
		{
			to = output.indexOf("\n", to + 1);
		}
		return output.substring(from + 1, to < 0 ? output.length() : to);
	}

	/** The values the info panel painted at the n-th render (from 0). */
	static String[] panel(String output, int render)
	{
		String[] parts = output.split("TitheInfoBox \\[");
		assertTrue(parts.length > render + 1, output);
		return parts[render + 1].substring(0, parts[render + 1].indexOf(']')).split(" \\| ", -1);
	}

	static void assertContains(String output, String... expected)
	{
		for (String text : expected)
		{
			assertTrue(output.contains(text), "expected «" + text + "» in:\n" + output);
		}
	}

	static void assertLacks(String output, String... unexpected)
	{
		for (String text : unexpected)
		{
			assertTrue(!output.contains(text), "did not expect «" + text + "» in:\n" + output);
		}
	}
}
