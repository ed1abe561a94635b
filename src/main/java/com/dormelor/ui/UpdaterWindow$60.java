/*
 * Shows the firmware-updating message in the update-needed text, sized through resetArea, and
 * updates the update-needed icon.
 */
package com.dormelor.ui;

final class UpdaterWindow$60
  implements Runnable
{
  private UpdaterWindow panel;
  
  UpdaterWindow$60(UpdaterWindow panel)
  {
    this.panel = panel;
  }
  
  public final void run()
  {
    String s = this.panel.messages.getString("firmware_updating");
    this.panel.updateNeededText.setText(s);
    this.panel.resetArea(this.panel.updateNeededText, s);
    this.panel.updateLabelIcon(this.panel.updateNeededIcon);
  }
}
