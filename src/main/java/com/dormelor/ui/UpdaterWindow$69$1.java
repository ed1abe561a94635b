/*
 * Queued by UpdaterWindow$69 before its upload. It disables updating and shows the
 * firmware-updating text as the heading and, sized by its length, in the status area. It clears
 * the customer-care text, and resets the progress bar to 0 and shows it.
 */
package com.dormelor.ui;

final class UpdaterWindow$69$1
  implements Runnable
{
  private UpdaterWindow$69 task;
  
  UpdaterWindow$69$1(UpdaterWindow$69 task)
  {
    this.task = task;
  }
  
  public final void run()
  {
    this.task.panel.setUpdateEnabled(false);
    
    String s = this.task.panel.messages.getString("firmware_updating");
    this.task.panel.statusHeadingArea.setText(s);
    this.task.panel.resetArea(this.task.panel.statusHeadingArea, s);
    this.task.panel.showAreaMessage(this.task.panel.statusTextArea, s.length(), s);
    
    this.task.panel.customerCareText.setText("");
    
    this.task.panel.progressBar.setValue(0);
    this.task.panel.progressBar.setVisible(true);
  }
}
