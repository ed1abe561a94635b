/*
 * Empties the device label, hides the progress bar and repaints the window.
 */
package com.dormelor.ui;

final class UpdaterWindow$70
  implements Runnable
{
  private UpdaterWindow panel;
  
  UpdaterWindow$70(UpdaterWindow panel)
  {
    this.panel = panel;
  }
  
  public final void run()
  {
    this.panel.deviceLabel.setText("");
    this.panel.progressBar.setVisible(false);
    this.panel.repaint();
  }
}
