/*
 * Runs a firmware upload for the owning window. It marks a disconnect as pending, shows upload
 * progress, reads the firmware contents and hands them to the device with a tracker on the owner's
 * progress bar. The upload result goes into the owner's firmwareStatus. Only a successful result
 * sets firmwareLoadPending, after which the owner handles the result and the disconnect flag is
 * cleared.
 */
package com.dormelor.ui;

import com.app.AppLog;
import com.alletec.UploadResult;
import com.ui.button.ProgressTracker;

import java.io.IOException;

import javax.swing.SwingUtilities;

final class UpdaterWindow$71 implements Runnable {
	final UpdaterWindow owner;

	UpdaterWindow$71(final UpdaterWindow owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// Cleared first, so an upload that fails or throws leaves it false.
		this.owner.firmwareLoadPending = false;
		this.owner.disconnectPending = true;
		this.owner.showUploadProgress();
		SwingUtilities.invokeLater(new UpdaterWindow$71$1(this));
		try {
			final String firmwareContents = this.owner.readFirmwareContents();
			final ProgressTracker tracker = new ProgressTracker(this.owner.progressBar);
			this.owner.firmwareStatus = this.owner.device.uploadFirmware(firmwareContents, tracker);
		} catch (IOException e) {
			// Only an IOException is turned into UPLOAD_FAILED. Any other exception ends run here
			// and leaves disconnectPending true.
			this.owner.firmwareStatus = UploadResult.UPLOAD_FAILED;
			AppLog.logError(e);
		}
		if (this.owner.firmwareStatus == UploadResult.UPLOAD_COMPLETED_SUCCESSFULLY) {
			this.owner.firmwareLoadPending = true;
		}
		if (this.owner.device != null) {
			this.owner.handleFirmwareUploadResults();
		}
		// On the event thread, after the queued reset above.
		SwingUtilities.invokeLater(() -> this.owner.progressBar.setVisible(false));
		this.owner.disconnectPending = false;
	}
}
