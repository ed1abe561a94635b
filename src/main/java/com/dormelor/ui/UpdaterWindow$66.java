/*
 * Hides the right image label and repaints the window.
 */
package com.dormelor.ui;

final class UpdaterWindow$66
  implements Runnable
{
  private UpdaterWindow panel;
  
  UpdaterWindow$66(UpdaterWindow panel)
  {
    this.panel = panel;
  }
  
  public final void run()
  {
    this.panel.rightImageLabel.setVisible(false);
    this.panel.repaint();
  }
}
