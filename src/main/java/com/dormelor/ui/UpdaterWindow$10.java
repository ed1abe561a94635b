/*
 * Runnable that sets the captured label's icon to the error_symbol.png image, loaded from the
 * classpath each time it runs.
 */
package com.dormelor.ui;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

final class UpdaterWindow$10 implements Runnable {
	private JLabel iconLabel;

	UpdaterWindow$10(UpdaterWindow updaterWindow, JLabel iconLabel) {
		this.iconLabel = iconLabel;
	}

	public final void run() {
		this.iconLabel.setIcon(new ImageIcon(
				getClass().getResource("/com/globalstar/SPOT3FirmwareTool/UI/assets/error_symbol.png")));
	}
}
