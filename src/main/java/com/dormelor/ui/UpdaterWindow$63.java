/*
 * Shows the waiting-for-device message in the update-needed text, not the heading, and updates the
 * update-needed icon.
 */
package com.dormelor.ui;

final class UpdaterWindow$63
  implements Runnable
{
  private UpdaterWindow panel;
  
  UpdaterWindow$63(UpdaterWindow panel)
  {
    this.panel = panel;
  }
  
  public final void run()
  {
    String s = this.panel.messages.getString("waiting_for_device");
    this.panel.updateNeededText.setText(s);
    this.panel.resetArea(this.panel.updateNeededText, s);
    this.panel.updateLabelIcon(this.panel.updateNeededIcon);
  }
}
