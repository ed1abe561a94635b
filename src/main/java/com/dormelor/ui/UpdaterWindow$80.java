/*
 * Resets the device display after an authorization was not found. It clears the current-version
 * and info text, colours the ESN label with state 0 and shows the device's ESN in large bold type.
 * It then shows the localized auth error popup and sets the alert area to state 2.
 */
package com.dormelor.ui;

import java.awt.Font;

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
		// The ESN follows a fixed "0-" prefix, so esn 12345 shows as "ESN:  0-12345".
		this.owner.esnLabel.setText("ESN:  0-" + this.owner.device.esn);
		this.owner.esnLabel.setFont(new Font("Arial", Font.BOLD, 35));
		final String message = this.owner.messages.getString("unfound_auth_error_alert");
		final String title = this.owner.messages.getString("error");
		this.owner.showPopup(message, title, 0);
		this.owner.setAreaState(this.owner.alertTextArea, message, 2);
		this.owner.repaint();
	}
}
