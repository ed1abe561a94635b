/*
 * Shows the connected device's identifier. It clears the currently-on label, the info area and all
 * three progress dots, and writes "ESN:  0-" followed by device.esn in bold 35-point Arial.
 */
package com.dormelor.ui;

import java.awt.Font;

final class UpdaterWindow$17 implements Runnable {
	private UpdaterWindow frame;

	UpdaterWindow$17(UpdaterWindow frame) {
		this.frame = frame;
	}

	public final void run() {
		this.frame.currentlyOnLabel.setText("");
		this.frame.deviceInfoArea.setText("");
		this.frame.colorLabel(this.frame.esnLabel, 0);
		// device must be non-null when this runs, or reading esn throws.
		this.frame.esnLabel.setText("ESN:  0-" + this.frame.device.esn);
		this.frame.esnLabel.setFont(new Font("Arial", Font.BOLD, 35));
		this.frame.progressDot1.setText("");
		this.frame.progressDot2.setText("");
		this.frame.progressDot3.setText("");
		this.frame.repaint();
	}
}
