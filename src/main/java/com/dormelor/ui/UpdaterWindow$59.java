/*
 * Shows the needs-update message sized through resetArea and updates the update-needed icon. It
 * labels the update button from the update_device key and enables updating.
 */
package com.dormelor.ui;

final class UpdaterWindow$59
  implements Runnable
{
  private UpdaterWindow panel;
  
  UpdaterWindow$59(UpdaterWindow panel)
  {
    this.panel = panel;
  }
  
  public final void run()
  {
    String s = this.panel.messages.getString("firmware_needs_update");
    this.panel.updateNeededText.setText(s);
    this.panel.resetArea(this.panel.updateNeededText, s);
    this.panel.updateLabelIcon(this.panel.updateNeededIcon);
    
    String updateDevice = this.panel.messages.getString("update_device");
    this.panel.updateDeviceLabel.setText(updateDevice);
    this.panel.setUpdateEnabled(true);
  }
}
