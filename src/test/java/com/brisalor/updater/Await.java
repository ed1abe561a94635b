/*
 * Test helpers that run reads on the Swing event thread from a test thread and poll them until a
 * deadline, plus a way to find and close the first showing option-pane dialog. until polls through
 * onEventThread, and closeMessageDialog uses both. Every caller must therefore run off the event
 * thread, where invokeAndWait throws an Error.
 */
package com.brisalor.updater;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Window;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Waits in tests for a condition, read on the event thread.
 */
public final class Await
{
	public static void until(String what, int seconds, Callable<Boolean> condition) throws Exception
	{
		// The long multiplier keeps large second counts from overflowing int arithmetic.
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!onEventThread(condition))
		{
			if (System.currentTimeMillis() > end)
			{
				fail("Timed out waiting for " + what);
			}
			// fail throws, so the loop ends only when the condition holds or the time is up.
			// Between reads the event thread is left free for 100 ms.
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
		// An exception from the read is carried out through the reference and rethrown as is on
		// the calling thread, instead of arriving wrapped by invokeAndWait.
		if (error.get() != null)
		{
			throw error.get();
		}
		return value.get();
	}

	/**
	 * Waits for a message dialog (JOptionPane), closes it and answers its message.
	 */
	public static String closeMessageDialog() throws Exception
	{
		until("a message dialog", 30, () -> messagePane() != null);
		return onEventThread(() -> {
			JOptionPane pane = messagePane();
			// Disposing the window ends the modal show call that is blocked on it, so the code
			// that opened the dialog goes on.
			SwingUtilities.getWindowAncestor(pane).dispose();
			return String.valueOf(pane.getMessage());
		});
	}

	private static JOptionPane messagePane()
	{
		// A dialog counts only while showing and only when the first child of its content pane is
		// the option pane. The first match in window order is returned, or null when none is
		// showing.
		return Arrays.stream(Window.getWindows())
				.filter(window -> window instanceof JDialog && window.isShowing()
						&& ((JDialog) window).getContentPane().getComponentCount() > 0
						&& ((JDialog) window).getContentPane().getComponent(0) instanceof JOptionPane)
				.map(window -> (JOptionPane) ((JDialog) window).getContentPane().getComponent(0))
				.findFirst().orElse(null);
	}
}
