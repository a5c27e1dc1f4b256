package net.runelite.client.plugins;

import com.google.inject.Binder;
import com.google.inject.Injector;
import com.google.inject.Module;

/**
 * Stand-in for the client's plug-in base (not the real one): a Guice module (its @Provides methods serve
 * the plug-in's injector) that the client starts and stops.
 */
public abstract class Plugin implements Module
{
	protected Injector injector;

	@Override
	public void configure(Binder binder)
	{
	}

	public final void setInjector(Injector injector)
	{
		this.injector = injector;
	}

	protected void startUp() throws Exception
	{
	}

	protected void shutDown() throws Exception
	{
	}

	/** Called by the stand-in client, as the client's plug-in manager starts a plug-in. */
	public final void start() throws Exception
	{
		startUp();
	}

	/** Called by the stand-in client, as the client's plug-in manager stops a plug-in. */
	public final void stop() throws Exception
	{
		shutDown();
	}
}
