/*
 * Uploads firmware to the connected device and then runs follow-up steps. disconnectPending stays
 * true for the whole run, and firmwareLoadPending is set only on a successful upload. A
 * ProgressTracker drives the progress bar, which is reset, shown and hidden at the end. On
 * success, rev1 and rev2 devices get feature, on/off and voltage calls, and features are refetched
 * when settings need updating.
 */
package com.dormelor.ui;

import com.app.AppLog;
import com.alletec.UploadResult;
import com.ui.button.ProgressTracker;

import java.io.IOException;

final class UpdaterWindow$68
  implements Runnable
{
  private UpdaterWindow panel;
  
  UpdaterWindow$68(UpdaterWindow panel)
  {
    this.panel = panel;
  }
  
  public final void run()
  {
    this.panel.firmwareLoadPending = false;
    this.panel.disconnectPending = true;
    
    this.panel.showUploadProgress();
    
    this.panel.progressBar.setValue(0);
    this.panel.progressBar.setVisible(true);
    try
    {
      String firmwareContents = this.panel.readFirmwareContents();
      
      ProgressTracker progress = new ProgressTracker(this.panel.progressBar);
      this.panel.firmwareStatus = this.panel.device.uploadFirmware(firmwareContents, progress);
    }
    catch (IOException e)
    {
      // An IOException from reading or uploading is recorded as UPLOAD_FAILED, so the checks below
      // see a failure instead of an unassigned result.
      this.panel.firmwareStatus = UploadResult.UPLOAD_FAILED;
      AppLog.logError(e);
    }
    AppLog.log("Updater", "_updateCurrentDeviceFirmware", UpdaterWindow.log);
    if (this.panel.firmwareStatus == UploadResult.UPLOAD_COMPLETED_SUCCESSFULLY)
    {
      this.panel.firmwareLoadPending = true;
      AppLog.log("Updater", "_updateCurrentDeviceFirmware complete", UpdaterWindow.log);
      
      // Checked before notInApplication is cleared, so the result reflects the state as it was
      // before that.
      boolean updateSettings = this.panel.needsSettingsUpdate();
      
      this.panel.notInApplication = false;
	  if ((this.panel.device.isRev1()) || (this.panel.device.isRev2())) {
		try
		{
		  AppLog.log("Updater", "4037", UpdaterWindow.log);
		  this.panel.device.setPivotelFeatures(0, 0, 0);
		  this.panel.device.readOnOffState();
		  this.panel.device.restoreDefaultVoltage();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	  }
      if (updateSettings)
      {
        AppLog.log("Updater", "4031", UpdaterWindow.log);
        this.panel.refetchDeviceFeatures();
      }
    }
    // Upload results are handled whenever a device remains, whether the upload succeeded or not.
    if (this.panel.device != null) {
      this.panel.handleFirmwareUploadResults();
    }
    this.panel.progressBar.setVisible(false);
    this.panel.disconnectPending = false;
  }
}
