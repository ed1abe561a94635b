package com.dormelor.ui;

final class UpdaterWindow$35 implements Runnable {
	private UpdaterWindow frame;

	UpdaterWindow$35(UpdaterWindow frame2) {
		this.frame = frame2;
	}

	/**
	 * Clears the status and device info areas and shows the basic mode message.
	 */
	public final void run() {
		UpdaterWindow.access$8500(this.frame);
		this.frame.statusTextArea.setText("");
		this.frame.deviceInfoArea.setText("");
		String basicMode = this.frame.messages.getString("basic");
		this.frame.messageLabel.setText(basicMode);
		UpdaterWindow.access$9100(this.frame, this.frame.messageLabel);
	}
}
