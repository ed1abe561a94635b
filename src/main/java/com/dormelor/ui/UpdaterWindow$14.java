/*
 * Puts the device readout into its reading state by emptying the currently-on label and the info
 * area, then showing the read_device message in the ESN label with color code 0 and fit size 28.
 */
package com.dormelor.ui;

final class UpdaterWindow$14 implements Runnable {
	private UpdaterWindow frame;

	UpdaterWindow$14(UpdaterWindow frame) {
		this.frame = frame;
	}

	public final void run() {
		this.frame.currentlyOnLabel.setText("");
		this.frame.deviceInfoArea.setText("");
		String readDevice = this.frame.messages.getString("read_device");
		this.frame.colorLabel(this.frame.esnLabel, 0);
		this.frame.esnLabel.setText(readDevice);
		this.frame.fitLabelFont(this.frame.esnLabel, 28);
	}
}
