/*
 * Runs the firmware upload on a SwingWorker background thread so the window stays responsive.
 * doInBackground finds the firmware in the frame's working directory and uploads it, publishing
 * the current count from each progress callback. process shows the newest count on the event
 * thread. done either reports the failure or reconnects the frame, enables its controls and hides
 * the bar.
 */
package com.dormelor.ui;

import com.app.ByteUtils;
import com.alletec.ProgressListener;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/** Creates a worker thread that performs the
 * upload, allowing the UI to update */
final class UpdateWorker extends SwingWorker {
	
	final FirmwareFrame frame;
	
	UpdateWorker(FirmwareFrame frame) {
		this.frame = frame;
	}
	
	@Override
	protected final void process(List chunks) {
        // Published values can arrive in batches, so only the last, newest one is shown.
        frame.progressBar.setValue((Integer)chunks.get(chunks.size() - 1));
        System.out.println("-----------------");
    }

    @Override
    protected final void done() {
        // get rethrows a background IOException wrapped in an ExecutionException.
        try {
            get();
        } catch (InterruptedException | ExecutionException e) {
            // The upload failed with an error: reported as a communications error.
            frame.reportError(e);
            return;
        }
        // Uses frame.device directly, which must still be connected after the upload.
        int firmwareGen = frame.device.getFirmwareGeneration();
        frame.setAllEnabled(true, firmwareGen);
        frame.onConnected(frame.device);
        frame.progressBar.setVisible(false);
        frame.progressBar.setValue(0);
    }

	@Override
	protected final Object doInBackground() throws IOException {
		
		final UpdateWorker worker = this;
		final String firmwareText = ByteUtils.findFirmware(frame.workingDir);
		
		frame.device.uploadFirmware(firmwareText, new ProgressListener() {
            @Override
            public final void onStarted() {
                System.out.println("DEVICE ENTERED LOADER");
            }

            @Override
            public final void onProgress(int current, int end) {
                // The maximum is set on the event thread because this callback runs on the worker
                // thread.
                SwingUtilities.invokeLater(() -> frame.progressBar.setMaximum(end));
                // The percentage treats end 0 as 100. For example, current 50 of end 200 gives 25.
                worker.setProgress(end == 0 ? 100 : current * 100 / end);
                worker.publish(current);
            }

            @Override
            public final void onTotal(int total) {

            }

            @Override
            public final void onFinished() {
                System.out.println("");
            }
        });
        return null;
		
	}
	
}
