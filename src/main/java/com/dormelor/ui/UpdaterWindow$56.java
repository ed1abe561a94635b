/*
 * Shows the up-to-date message with the device version appended, and hides the update-needed icon.
 * For example, major 1, minor 2 and build 3 give " (v1.2.3)".
 */
package com.dormelor.ui;

final class UpdaterWindow$56
  implements Runnable
{
  private UpdaterWindow panel;
  
  UpdaterWindow$56(UpdaterWindow panel)
  {
    this.panel = panel;
  }
  
  public final void run()
  {
    String s = this.panel.messages.getString("firmware_up_to_date");
    this.panel.updateNeededText.setText(s + " (v" + this.panel.device.firmwareMajor + "." + this.panel.device.firmwareMinor + "." + this.panel.device.firmwareBuild + ")");
    // resetArea gets the bare message, without the version suffix set as the text.
    this.panel.resetArea(this.panel.updateNeededText, s);
    this.panel.hideLabel(this.panel.updateNeededIcon);
  }
}
