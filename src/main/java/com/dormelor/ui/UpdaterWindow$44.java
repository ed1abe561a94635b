/*
 * Repaints the window, then enables or disables updating according to the flag captured when the
 * task was built.
 */
package com.dormelor.ui;

final class UpdaterWindow$44
  implements Runnable
{
  private boolean updateAvailable;
  private UpdaterWindow panel;
  
  UpdaterWindow$44(UpdaterWindow panel, boolean updateAvailable)
  {
    this.panel = panel;
    this.updateAvailable = updateAvailable;
  }
  
  public final void run()
  {
    this.panel.repaint();
    this.panel.setUpdateEnabled(this.updateAvailable);
  }
}
