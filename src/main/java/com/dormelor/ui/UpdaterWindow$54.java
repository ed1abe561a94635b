/*
 * Empties the update-needed text, repaints the window and shows the update-needed icon.
 */
package com.dormelor.ui;

final class UpdaterWindow$54
  implements Runnable
{
  private UpdaterWindow panel;
  
  UpdaterWindow$54(UpdaterWindow panel)
  {
    this.panel = panel;
  }
  
  public final void run()
  {
    this.panel.updateNeededText.setText("");
    this.panel.repaint();
    this.panel.showLabel(this.panel.updateNeededIcon);
  }
}
