package com.dormelor.ui;

import java.awt.Font;

/**
 * Resets the device info view, shows the ESN with a "0-" prefix, then shows the auth error.
 */
final class UpdaterWindow$80 implements Runnable {
	private UpdaterWindow owner;

	UpdaterWindow$80(final UpdaterWindow owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		this.owner.currentlyOnLabel.setText("");
		this.owner.deviceInfoArea.setText("");
		this.owner.colorLabel(this.owner.esnLabel, 0);
		// Needs a connected device; a null device throws here.
		this.owner.esnLabel.setText(new StringBuilder("ESN:  0-").append(this.owner.device.esn).toString());
		this.owner.esnLabel.setFont(new Font("Arial", 1, 35));
		final String string = this.owner.messages.getString("unfound_auth_error_alert");
		// This result is discarded.
		this.owner.messages.getString("try_again_contact_cx_care");
		final String string2 = this.owner.messages.getString("error");
		this.owner.showPopup(string, string2, 0);
		this.owner.setAreaState(this.owner.alertTextArea, string, 2);
		this.owner.repaint();
	}
}
