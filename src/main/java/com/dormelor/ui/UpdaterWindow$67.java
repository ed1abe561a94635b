/*
 * Logs a fixed marker and then asks the window to refetch the device features.
 */
package com.dormelor.ui;

import com.app.AppLog;

final class UpdaterWindow$67
  implements Runnable
{
  private UpdaterWindow panel;
  
  UpdaterWindow$67(UpdaterWindow panel)
  {
    this.panel = panel;
  }
  
  public final void run()
  {
    // Logs a fixed marker before refetchDeviceFeatures runs.
    AppLog.log("Updater", "3974", UpdaterWindow.log);
    this.panel.refetchDeviceFeatures();
  }
}
