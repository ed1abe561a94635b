/*
 * Clears the message, status and info areas, then shows the basic message in the message label and
 * passes that label to fitLabel.
 */
package com.dormelor.ui;

final class UpdaterWindow$35 implements Runnable {
	private UpdaterWindow frame;

	UpdaterWindow$35(UpdaterWindow frame) {
		this.frame = frame;
	}

	public final void run() {
		this.frame.clearMessage();
		this.frame.statusTextArea.setText("");
		this.frame.deviceInfoArea.setText("");
		String basicMode = this.frame.messages.getString("basic");
		this.frame.messageLabel.setText(basicMode);
		this.frame.fitLabel(this.frame.messageLabel);
	}
}
