package com.dormelor.ui;

final class UpdaterWindow$47
  implements Runnable
{
  private UpdaterWindow panel;
  
  UpdaterWindow$47(UpdaterWindow panel)
  {
    this.panel = panel;
  }
  
  /**
   * Shows the invalid-authorization message; unlike similar tasks it does not call clearMessage
   * first.
   */
  public final void run()
  {
    String s = this.panel.messages.getString("auth_invalid");
    this.panel.statusHeadingArea.setText(s);
    this.panel.resetArea(this.panel.statusHeadingArea, s);
    this.panel.repaintLabel(this.panel.checkMarkLabel);
  }
}
