/*
 * Updates the icon of the update-needed label; nothing else changes.
 */
package com.dormelor.ui;

final class UpdaterWindow$58
  implements Runnable
{
  private UpdaterWindow panel;
  
  UpdaterWindow$58(UpdaterWindow panel)
  {
    this.panel = panel;
  }
  
  public final void run()
  {
    this.panel.updateLabelIcon(this.panel.updateNeededIcon);
  }
}
