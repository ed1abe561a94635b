/*
 * Bootloader variant of the firmware upload. It queues the UI setup in UpdaterWindow$69$1 on the
 * Swing event thread, then uploads with a ProgressTracker. On success it clears inBootloader,
 * authorizes the device, shows the firmware load and pauses. Results are handled whenever a device
 * remains.
 */
package com.dormelor.ui;

import com.app.AppLog;
import com.app.ByteUtils;
import com.alletec.UploadResult;
import com.ui.button.ProgressTracker;

import java.io.IOException;

import javax.swing.SwingUtilities;

final class UpdaterWindow$69
  implements Runnable
{
  /**
   * Package-visible, because UpdaterWindow$69$1 reads it through task.panel.
   */
  final UpdaterWindow panel;
  
  UpdaterWindow$69(UpdaterWindow panel)
  {
    this.panel = panel;
  }
  
  public final void run()
  {
    this.panel.firmwareLoadPending = false;
    this.panel.disconnectPending = true;
    
    this.panel.showUploadProgress();
  
    SwingUtilities.invokeLater(new UpdaterWindow$69$1(this));
    try
    {
      String firmwareContents = this.panel.readFirmwareContents();
      
      ProgressTracker progress = new ProgressTracker(this.panel.progressBar);
      this.panel.firmwareStatus = this.panel.device.uploadFirmware(firmwareContents, progress);
    }
    catch (IOException e)
    {
      // An IOException from reading or uploading counts as UPLOAD_FAILED.
      this.panel.firmwareStatus = UploadResult.UPLOAD_FAILED;
      
      AppLog.logError(e);
    }
    AppLog.log("Updater", "_updateFirmwareBSLMode", UpdaterWindow.log);
    
    if (this.panel.firmwareStatus == UploadResult.UPLOAD_COMPLETED_SUCCESSFULLY)
    {
      this.panel.firmwareLoadPending = true;
      
	      AppLog.log("Updater", "_updateFirmwareBSL complete", UpdaterWindow.log);
	      // inBootloader is cleared before authorizeDevice, so later runs of the window's check
	      // take the normal path, not the bootloader one.
	      this.panel.inBootloader = false;
	      
	      this.panel.authorizeDevice();
	      this.panel.showFirmwareLoad();
	        
	      // ByteUtils.sleep(1000) pauses this thread after the success steps, before the results
	      // are handled.
	      ByteUtils.sleep(1000);
    }
    if (this.panel.device != null) {
      this.panel.handleFirmwareUploadResults();
    }
    // Queued after the UI setup above, so the bar is hidden even when the upload ended first.
    SwingUtilities.invokeLater(() -> this.panel.progressBar.setVisible(false));
    this.panel.disconnectPending = false;
  }
}
