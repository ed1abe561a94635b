/*
 * Shows the firmware-updated message and hides the update-needed icon. The message has the device
 * version joined as major.minor.build, e.g. "1.4.0", passed in as MessageFormat argument 0.
 */
package com.dormelor.ui;

import java.text.MessageFormat;

final class UpdaterWindow$57
  implements Runnable
{
  private UpdaterWindow panel;
  
  UpdaterWindow$57(UpdaterWindow panel)
  {
    this.panel = panel;
  }
  
  public final void run()
  {
    String s = this.panel.device.firmwareMajor + "." + this.panel.device.firmwareMinor + "." + this.panel.device.firmwareBuild;
    s = MessageFormat.format(this.panel.messages.getString("firmware_updated"), s);
    this.panel.updateNeededText.setText(s);
    this.panel.showArea(this.panel.updateNeededText);
    this.panel.hideLabel(this.panel.updateNeededIcon);
  }
}
