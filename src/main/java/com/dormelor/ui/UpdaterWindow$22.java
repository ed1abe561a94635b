/*
 * Action that queues the opening of the settings window on the event thread. It does so only when
 * a device is set, no held settings frame has forceEnabled true, and isRev1 or isRev2 returns
 * true.
 */
package com.dormelor.ui;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class UpdaterWindow$22 extends AbstractAction {
	final UpdaterWindow frame;

	UpdaterWindow$22(UpdaterWindow updaterWindow) {
		this.frame = updaterWindow;
	}

	public final void actionPerformed(ActionEvent actionEvent) {
		if (this.frame.device != null && (this.frame.settingsFrame == null || !this.frame.settingsFrame.forceEnabled)) {
			if (this.frame.device.isRev1() || this.frame.device.isRev2()) {
				EventQueue.invokeLater(new UpdaterWindow$22$1(this));
			}
		}
	}
}
