/*
 * Clears messages, shows the auth-not-found error heading sized through resetArea, and repaints
 * the check-mark label.
 */
package com.dormelor.ui;

final class UpdaterWindow$50
  implements Runnable
{
  private UpdaterWindow panel;
  
  UpdaterWindow$50(UpdaterWindow panel)
  {
    this.panel = panel;
  }
  
  public final void run()
  {
    this.panel.clearMessage();
    String s = this.panel.messages.getString("auth_unfound_error");
    this.panel.statusHeadingArea.setText(s);
    this.panel.resetArea(this.panel.statusHeadingArea, s);
    this.panel.repaintLabel(this.panel.checkMarkLabel);
  }
}
