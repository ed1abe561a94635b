/*
 * Puts the window into its welcome state. The ESN label shows welcome in color code 1 with fit
 * size 46, the device details are cleared, and only the first progress dot is set. The status area
 * prompts to connect the device.
 */
package com.dormelor.ui;

final class UpdaterWindow$18 implements Runnable {
	private UpdaterWindow frame;

	UpdaterWindow$18(UpdaterWindow frame) {
		this.frame = frame;
	}

	public final void run() {
		String welcome = this.frame.messages.getString("welcome");
		this.frame.esnLabel.setText(welcome);
		this.frame.colorLabel(this.frame.esnLabel, 1);
		this.frame.fitLabelFont(this.frame.esnLabel, 46);
		this.frame.currentlyOnLabel.setText("");
		this.frame.deviceInfoArea.setText("");
		this.frame.progressDot1.setText("*");
		String connectDevice = this.frame.messages.getString("connect_your_device");
		this.frame.statusTextArea.setText(connectDevice);
		this.frame.showArea(this.frame.statusTextArea);
		this.frame.enableArea(this.frame.statusTextArea);
		// Both side image labels are shown again in this state.
		this.frame.showLabel(this.frame.leftImageLabel);
		this.frame.showLabel(this.frame.rightImageLabel);
	}
}
