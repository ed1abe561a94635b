package com.dormelor.ui;

import com.dormelor.AppLog;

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
    // Logs a fixed marker before access$9900 runs.
    AppLog.a("Updater", "3974", UpdaterWindow.log);
    UpdaterWindow.access$9900(this.panel);
  }
}
