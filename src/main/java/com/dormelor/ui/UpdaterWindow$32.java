/*
 * Shows four device fields as two columns: the status area lists the four names and the info area
 * gets the value text.
 */
package com.dormelor.ui;

final class UpdaterWindow$32 implements Runnable {
	private String line1;
	private String line2;
	private String line3;
	private String line4;
	private String value;
	private UpdaterWindow frame;

	UpdaterWindow$32(UpdaterWindow frame, String line1, String line2, String line3, String line4, String value) {
		this.frame = frame;
		this.line1 = line1;
		this.line2 = line2;
		this.line3 = line3;
		this.line4 = line4;
		this.value = value;
	}

	public final void run() {
		// Each name is followed by a colon, and newlines sit only between names, so A, B, C and D
		// become four lines, A: through D:, with no trailing newline.
		String header = this.line1 + ":\n" + this.line2 + ":\n" + this.line3 + ":\n" + this.line4 + ":";
		this.frame.statusTextArea.setText(header);
		this.frame.showArea(this.frame.statusTextArea);
		this.frame.deviceInfoArea.setText(this.value);
		this.frame.showArea(this.frame.deviceInfoArea);
	}
}
