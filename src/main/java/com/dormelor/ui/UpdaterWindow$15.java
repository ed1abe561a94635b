/*
 * Puts the captured window into its communication-error state. The first two progress dots are
 * starred and the third is cleared, and the ESN label shows disconnect_device in color code 2. The
 * device details are emptied, and the status area shows device_communication_error_alert.
 */
package com.dormelor.ui;

final class UpdaterWindow$15 implements Runnable {
	private UpdaterWindow frame;

	UpdaterWindow$15(UpdaterWindow frame) {
		this.frame = frame;
	}

	public final void run() {
		this.frame.progressDot1.setText("*");
		this.frame.progressDot2.setText("*");
		this.frame.progressDot3.setText("");
		String disconnectDevice = this.frame.messages.getString("disconnect_device");
		this.frame.colorLabel(this.frame.esnLabel, 2);
		this.frame.esnLabel.setText(disconnectDevice);
		this.frame.fitLabelFont(this.frame.esnLabel, 28);
		this.frame.currentlyOnLabel.setText("");
		this.frame.deviceInfoArea.setText("");
		String deviceErrorText = this.frame.messages.getString("device_communication_error_alert");
		this.frame.statusTextArea.setText(deviceErrorText);
		this.frame.showArea(this.frame.statusTextArea);
		this.frame.enableArea(this.frame.statusTextArea);
	}
}
