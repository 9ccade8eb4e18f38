package com.telronia.android;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.io.IOException;

import stub.server.StandIn;

/**
 * Robolectric with the stand-in server started first, outside the sandbox: one server for the whole run, and its
 * setting is in place before the app's Application builds its HTTP client.
 */
public class AppRunner extends RobolectricTestRunner
{
	public AppRunner(Class<?> testClass) throws InitializationError
	{
		super(testClass);
		try
		{
			StandIn.start();
		}
		catch (IOException e)
		{
			throw new InitializationError(e);
		}
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method)
	{
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquirePackage("stub.server")
				.doNotAcquirePackage("com.google.gson").build();
	}
}
