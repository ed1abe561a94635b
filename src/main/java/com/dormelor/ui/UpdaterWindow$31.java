/*
 * Clears all three progress dots and shows the currently_on_your_device message in the
 * currently-on label, with color code 0 applied before the text.
 */
package com.dormelor.ui;

final class UpdaterWindow$31 implements Runnable {
	private UpdaterWindow frame;

	UpdaterWindow$31(UpdaterWindow frame) {
		this.frame = frame;
	}

	public final void run() {
		this.frame.progressDot1.setText("");
		this.frame.progressDot2.setText("");
		this.frame.progressDot3.setText("");
		String currentlyOnYourDevice = this.frame.messages.getString("currently_on_your_device");
		this.frame.colorLabel(this.frame.currentlyOnLabel, 0);
		this.frame.currentlyOnLabel.setText(currentlyOnYourDevice);
	}
}
