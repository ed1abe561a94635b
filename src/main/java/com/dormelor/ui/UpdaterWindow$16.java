/*
 * Sets the device label to the on or off message, chosen by the state passed in.
 */
package com.dormelor.ui;

final class UpdaterWindow$16 implements Runnable {
	private int state;
	private UpdaterWindow frame;

	UpdaterWindow$16(UpdaterWindow frame, int state) {
		this.frame = frame;
		this.state = state;
	}

	public final void run() {
		// Only 1 selects the on message with color code 1; any other value, such as 0 or 2, gets
		// the off message with color code 0.
		if (this.state == 1) {
			String yourDeviceOn = this.frame.messages.getString("your_device_on");
			this.frame.deviceLabel.setText(yourDeviceOn);
			this.frame.colorLabel(this.frame.deviceLabel, 1);
			return;
		}
		String yourDeviceOff = this.frame.messages.getString("your_device_off");
		this.frame.deviceLabel.setText(yourDeviceOff);
		this.frame.colorLabel(this.frame.deviceLabel, 0);
	}
}
