/*
 * Shows a transient on-screen message that closes itself after the given number of milliseconds.
 */
package com.app.ui.resources.notification;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * A small undecorated window with an icon and a text that closes itself.
 */
public final class Toast
{
	public static void showToast(String text, String iconPath, int millis)
	{
		// The window is built on the event dispatch thread, so showToast can be called from any
		// thread.
		SwingUtilities.invokeLater(() -> {
			JWindow window = new JWindow();
			JLabel label = new JLabel(text, new ImageIcon(Toast.class.getResource(iconPath)), JLabel.LEFT);
			label.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
			window.add(label);
			window.pack();
			// A null argument centers the window on the screen.
			window.setLocationRelativeTo(null);
			window.setAlwaysOnTop(true);
			window.setVisible(true);
			// A one-shot Swing timer disposes the window on the event thread once millis have
			// passed.
			Timer timer = new Timer(millis, event -> window.dispose());
			timer.setRepeats(false);
			timer.start();
		});
	}
}
