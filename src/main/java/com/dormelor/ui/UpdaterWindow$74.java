/*
 * Reports unmatched credentials in the window: it disables updating and keeps the update button
 * shown. It then puts the localized error in a positioned popup and in the alert text area, and
 * repaints.
 */
package com.dormelor.ui;

final class UpdaterWindow$74 implements Runnable {
	private UpdaterWindow owner;

	UpdaterWindow$74(final UpdaterWindow owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		this.owner.setUpdateEnabled(false);
		this.owner.showUpdateButton();
		final String message = this.owner.messages.getString("credentials_unmatched");
		final String title = this.owner.messages.getString("error");
		this.owner.positionPopup(title, message, 0);
		this.owner.setAreaState(this.owner.alertTextArea, message, 0);
		this.owner.repaint();
	}
}
