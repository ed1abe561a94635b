/*
 * Shows the wrong-firmware-version message through showArea without sizing it by text, and
 * repaints the update-needed icon.
 */
package com.dormelor.ui;

final class UpdaterWindow$62
  implements Runnable
{
  private UpdaterWindow panel;
  
  UpdaterWindow$62(UpdaterWindow panel)
  {
    this.panel = panel;
  }
  
  public final void run()
  {
    String s = this.panel.messages.getString("firmware_wrong_version");
    this.panel.updateNeededText.setText(s);
    this.panel.showArea(this.panel.updateNeededText);
    this.panel.repaintLabel(this.panel.updateNeededIcon);
  }
}
