/*
 * Resets the progress bar, reached through the outer task's owner, to 0 and makes it visible.
 */
package com.dormelor.ui;

final class UpdaterWindow$71$1
  implements Runnable
{
  private UpdaterWindow$71 task;
  
  UpdaterWindow$71$1(UpdaterWindow$71 task)
  {
    this.task = task;
  }
  
  public final void run()
  {
    this.task.owner.progressBar.setValue(0);
    this.task.owner.progressBar.setVisible(true);
  }
}
