/*
 * Shows that the firmware file could not be loaded, with the device model name passed in as
 * MessageFormat argument 0. It then repaints the update-needed icon.
 */
package com.dormelor.ui;

import java.text.MessageFormat;

final class UpdaterWindow$61
  implements Runnable
{
  private UpdaterWindow panel;
  
  UpdaterWindow$61(UpdaterWindow panel)
  {
    this.panel = panel;
  }
  
  public final void run()
  {
    String s = this.panel.device.getModelName();
    s = MessageFormat.format(this.panel.messages.getString("firmware_file_could_not_load"), s);
    this.panel.updateNeededText.setText(s);
    this.panel.showArea(this.panel.updateNeededText);
    this.panel.repaintLabel(this.panel.updateNeededIcon);
  }
}
