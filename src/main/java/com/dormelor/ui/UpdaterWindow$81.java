/*
 * Shows the localized device up-to-date message as a type 1 popup, the same type the success popup
 * uses, then repaints the window.
 */
package com.dormelor.ui;

final class UpdaterWindow$81 implements Runnable {
	private UpdaterWindow owner;

	UpdaterWindow$81(final UpdaterWindow owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		final String message = this.owner.messages.getString("device_up_to_date_alert");
		final String title = this.owner.messages.getString("device_up_to_date_title");
		this.owner.showPopup(message, title, 1);
		this.owner.repaint();
	}
}
