package com.dormelor.ui;

import com.dormelor.AppLog;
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
  
  /**
   * Runs the firmware upload; disconnectPending stays true for the whole upload and is cleared at
   * the end.
   */
  public final void run()
  {
    this.panel.firmwareLoadPending = false;
    this.panel.disconnectPending = true;
    
    UpdaterWindow.access$10200(this.panel);
    
    this.panel.progressBar.setValue(0);
    this.panel.progressBar.setVisible(true);
    try
    {
      String firstFirmware = this.panel.readFirmwareContents();
      
      ProgressTracker progress = new ProgressTracker(this.panel.progressBar);
      this.panel.firmwareStatus = this.panel.device.uploadFirmware(firstFirmware, progress);
    }
    catch (IOException e)
    {
      // A read or upload IOException is reported as UPLOAD_FAILED so the status checks below still
      // run.
      this.panel.firmwareStatus = UploadResult.UPLOAD_FAILED;
      AppLog.a(e);
    }
    AppLog.a("Updater", "_updateCurrentDeviceFirmware", UpdaterWindow.log);
    if (this.panel.firmwareStatus == UploadResult.UPLOAD_COMPLETED_SUCCESSFULLY)
    {
      this.panel.firmwareLoadPending = true;
      AppLog.a("Updater", "_updateCurrentDeviceFirmware complete", UpdaterWindow.log);
      
      // Checked before access$10600 runs, so the result reflects the state as it was before that
      // call.
      boolean updateSettings = this.panel.needsSettingsUpdate();
      
      UpdaterWindow.access$10600(this.panel, false);
	  if ((this.panel.device.isRev1()) || (this.panel.device.isRev2())) {
		try
		{
		  AppLog.a("Updater", "4037", UpdaterWindow.log);
		  // After a successful Rev1/Rev2 flash, tracking features are zeroed and voltage restored;
		  // failures are printed only.
		  this.panel.device.setTrackingFeatures(0, 0, 0);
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
        AppLog.a("Updater", "4031", UpdaterWindow.log);
        UpdaterWindow.access$9900(this.panel);
      }
    }
    // Runs on both success and failure, whenever a device is still present.
    if (this.panel.device != null) {
      UpdaterWindow.access$10700(this.panel);
    }
    this.panel.progressBar.setVisible(false);
    this.panel.disconnectPending = false;
  }
}
