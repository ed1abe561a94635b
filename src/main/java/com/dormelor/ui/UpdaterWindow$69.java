package com.dormelor.ui;

import com.dormelor.AppLog;
import com.dormelor.ByteUtils;
import com.alletec.UploadResult;
import com.ui.button.ProgressTracker;

import java.io.IOException;

import javax.swing.SwingUtilities;

final class UpdaterWindow$69
  implements Runnable
{
  final UpdaterWindow panel;
  
  UpdaterWindow$69(UpdaterWindow panel)
  {
    this.panel = panel;
  }
  
  /**
   * Bootloader-mode upload; the UI setup runs on the event thread while the upload runs on this
   * thread.
   */
  public final void run()
  {
    this.panel.firmwareLoadPending = false;
    this.panel.disconnectPending = true;
    
    UpdaterWindow.access$10200(this.panel);
  
    SwingUtilities.invokeLater(new UpdaterWindow$69$1(this));
    try
    {
      String firstFirmware = this.panel.readFirmwareContents();
      
      ProgressTracker progress = new ProgressTracker(this.panel.progressBar);
      this.panel.firmwareStatus = this.panel.device.uploadFirmware(firstFirmware, progress);
    }
    catch (IOException e)
    {
      this.panel.firmwareStatus = UploadResult.UPLOAD_FAILED;
      
      AppLog.a(e);
    }
    AppLog.a("Updater", "_updateFirmwareBSLMode", UpdaterWindow.log);
    
    if (this.panel.firmwareStatus == UploadResult.UPLOAD_COMPLETED_SUCCESSFULLY)
    {
      this.panel.firmwareLoadPending = true;
      
	      AppLog.a("Updater", "_updateFirmwareBSL complete", UpdaterWindow.log);
	      UpdaterWindow.access$10900(this.panel, false);
	      
	      // After a successful flash the device is authorized again and the firmware load is
	      // shown.
	      this.panel.authorizeDevice();
	      this.panel.showFirmwareLoad();
	        
	      // Waits 1000 before releasing the device.
	      ByteUtils.b(1000);
    }
    if (this.panel.device != null) {
      UpdaterWindow.access$10700(this.panel);
    }
    this.panel.progressBar.setVisible(false);
    this.panel.disconnectPending = false;
  }
}
