/*
 * Runnable that removes the captured label's icon by setting it to null; the window argument is
 * not kept.
 */
package com.dormelor.ui;

import javax.swing.JLabel;

final class UpdaterWindow$13 implements Runnable {
	private JLabel iconLabel;

	UpdaterWindow$13(UpdaterWindow updaterWindow, JLabel iconLabel) {
		this.iconLabel = iconLabel;
	}

	public final void run() {
		this.iconLabel.setIcon(null);
	}
}
