/*
 * Builds UpdaterWindow and SplashFrame on the event thread through invokeAndWait and checks the
 * title of one and the icon of the other. Each window is disposed on the event thread in a finally
 * block, even when an assertion fails.
 */
package com.dormelor.ui;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.app.util.system.AppVersion;

import java.awt.Window;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The windows construct on the event thread with every bundle key and image they load present.
 */
class WindowsConstructTest
{
	/**
	 * A Supplier cannot throw checked exceptions. A runtime exception from the constructor reaches
	 * the caller wrapped by invokeAndWait.
	 */
	static <T extends Window> T construct(java.util.function.Supplier<T> constructor) throws Exception
	{
		AtomicReference<T> window = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> window.set(constructor.get()));
		return window.get();
	}

	static void dispose(Window window) throws Exception
	{
		SwingUtilities.invokeAndWait(window::dispose);
	}

	@Test
	void updaterWindowIsTitledWithApplicationTitleAndVersion() throws Exception
	{
		UpdaterWindow window = construct(UpdaterWindow::new);
		try
		{
			String title = window.getTitle();
			assertTrue(title.startsWith(window.messages.getString("application_title")), title);
			assertTrue(title.endsWith(AppVersion.version), title);
		}
		finally
		{
			dispose(window);
		}
	}

	@Test
	void splashFrameHasItsIcon() throws Exception
	{
		SplashFrame splash = construct(SplashFrame::new);
		try
		{
			assertNotNull(splash.getIconImage());
		}
		finally
		{
			dispose(splash);
		}
	}
}
