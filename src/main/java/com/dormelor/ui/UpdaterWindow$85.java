/*
 * Adapts the owner's updateDeviceButtonActionPerformed to the ActionListener interface, passing
 * each event through unchanged. It keeps no state besides the owner.
 */
package com.dormelor.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UpdaterWindow$85 implements ActionListener {
	private UpdaterWindow owner;

	UpdaterWindow$85(final UpdaterWindow owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(final ActionEvent actionEvent) {
		this.owner.updateDeviceButtonActionPerformed(actionEvent);
	}
}
