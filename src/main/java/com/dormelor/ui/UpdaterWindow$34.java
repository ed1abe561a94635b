/*
 * Shows three device fields: the names, each followed by a colon on its own line, go to the status
 * area and the value goes to the info area.
 */
package com.dormelor.ui;

final class UpdaterWindow$34 implements Runnable {
	private String line1;
	private String line2;
	private String line3;
	private String value;
	private UpdaterWindow frame;

	UpdaterWindow$34(UpdaterWindow frame, String line1, String line2, String line3, String value) {
		this.frame = frame;
		this.line1 = line1;
		this.line2 = line2;
		this.line3 = line3;
		this.value = value;
	}

	public final void run() {
		String header = this.line1 + ":\n" + this.line2 + ":\n" + this.line3 + ":";
		this.frame.statusTextArea.setText(header);
		// Both areas are highlighted using the first name's length, so the value area uses that
		// same count.
		this.frame.highlightArea(this.frame.statusTextArea, this.line1.length());
		this.frame.deviceInfoArea.setText(this.value);
		this.frame.highlightArea(this.frame.deviceInfoArea, this.line1.length());
	}
}
