/*
 * Shows the authorization-failed heading after clearing messages and blanking the three progress
 * dots. It repaints the check-mark and makes the right image visible.
 */
package com.dormelor.ui;

final class UpdaterWindow$46
  implements Runnable
{
  private UpdaterWindow panel;
  
  UpdaterWindow$46(UpdaterWindow panel)
  {
    this.panel = panel;
  }
  
  public final void run()
  {
    this.panel.clearMessage();
    this.panel.progressDot1.setText("");
    this.panel.progressDot2.setText("");
    this.panel.progressDot3.setText("");
    String s = this.panel.messages.getString("auth_failed");
    this.panel.statusHeadingArea.setText(s);
    // Uses showArea rather than resetArea, so the heading text is not passed along for sizing.
    this.panel.showArea(this.panel.statusHeadingArea);
    this.panel.repaintLabel(this.panel.checkMarkLabel);
    this.panel.rightImageLabel.setVisible(true);
  }
}
