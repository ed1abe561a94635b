/*
 * Enables the update-device button directly and repaints, without going through setUpdateEnabled.
 */
package com.dormelor.ui;

final class UpdaterWindow$65
  implements Runnable
{
  private UpdaterWindow panel;
  
  UpdaterWindow$65(UpdaterWindow panel)
  {
    this.panel = panel;
  }
  
  public final void run()
  {
    this.panel.updateDeviceButton.setEnabled(true);
    this.panel.repaint();
  }
}
