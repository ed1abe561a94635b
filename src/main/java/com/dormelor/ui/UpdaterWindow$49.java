/*
 * Shows the unregistered message in both the heading and messageLabel, whose font is fitted at 18.
 * It empties the status text and repaints the check-mark.
 */
package com.dormelor.ui;

final class UpdaterWindow$49
  implements Runnable
{
  private UpdaterWindow panel;
  
  UpdaterWindow$49(UpdaterWindow panel)
  {
    this.panel = panel;
  }
  
  public final void run()
  {
    this.panel.clearMessage();
    String s = this.panel.messages.getString("auth_unregistered");
    this.panel.statusHeadingArea.setText(s);
    this.panel.messageLabel.setText(s);
    this.panel.statusTextArea.setText("");
    this.panel.fitLabelFont(this.panel.messageLabel, 18);
    this.panel.resetArea(this.panel.statusHeadingArea, s);
    this.panel.repaintLabel(this.panel.checkMarkLabel);
  }
}
