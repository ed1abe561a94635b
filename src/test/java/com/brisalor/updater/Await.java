package com.brisalor.updater;

import static org.junit.jupiter.api.Assertions.fail;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

/**
 * Waits in tests for a condition, read on the event thread.
 */
public final class Await
{
	public static void until(String what, int seconds, Callable<Boolean> condition) throws Exception
	{
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!onEventThread(condition))
		{
			if (System.currentTimeMillis() > end)
			{
				fail("Timed out waiting for " + what);
			}
			Thread.sleep(100);
		}
	}

	public static <T> T onEventThread(Callable<T> read) throws Exception
	{
		AtomicReference<T> value = new AtomicReference<>();
		AtomicReference<Exception> error = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			try
			{
				value.set(read.call());
			}
			catch (Exception e)
			{
				error.set(e);
			}
		});
		if (error.get() != null)
		{
			throw error.get();
		}
		return value.get();
	}
}
