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
   * Shows the invalid-authorization message; unlike similar tasks it does not call access$8500
   * first.
   */
  public final void run()
  {
    String s = this.panel.messages.getString("auth_invalid");
    this.panel.statusHeadingArea.setText(s);
    UpdaterWindow.access$8800(this.panel, this.panel.statusHeadingArea, s);
    UpdaterWindow.access$9300(this.panel, this.panel.checkMarkLabel);
  }
}
