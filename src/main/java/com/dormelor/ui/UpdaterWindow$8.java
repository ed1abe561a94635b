/*
 * Sets the given label's icon to the update-needed image loaded from the classpath. The window
 * passed to the constructor is not stored.
 */
package com.dormelor.ui;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

final class UpdaterWindow$8 implements Runnable {
	private JLabel label;

	UpdaterWindow$8(final UpdaterWindow updaterWindow, final JLabel label) {
		this.label = label;
	}

	@Override
	public final void run() {
		this.label.setIcon(new ImageIcon(
				getClass().getResource("/com/globalstar/SPOT3FirmwareTool/UI/assets/update_needed.png")));
	}
}
