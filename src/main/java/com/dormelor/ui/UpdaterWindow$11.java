/*
 * Runnable that sets the captured label's icon to the caution image, loaded from the classpath
 * each time it runs; the window argument is not kept.
 */
package com.dormelor.ui;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

final class UpdaterWindow$11 implements Runnable {
	private JLabel iconLabel;

	UpdaterWindow$11(UpdaterWindow updaterWindow, JLabel iconLabel) {
		this.iconLabel = iconLabel;
	}

	public final void run() {
		this.iconLabel.setIcon(new ImageIcon(
				getClass().getResource("/com/globalstar/SPOT3FirmwareTool/UI/assets/SPOT_Caution_icon_50.png")));
	}
}
