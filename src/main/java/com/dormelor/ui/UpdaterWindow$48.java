package com.dormelor.ui;

final class UpdaterWindow$48
  implements Runnable
{
  private UpdaterWindow panel;
  
  UpdaterWindow$48(UpdaterWindow panel)
  {
    this.panel = panel;
  }
  
  /**
   * Shows the message that registration is mandatory.
   */
  public final void run()
  {
    UpdaterWindow.access$8500(this.panel);
    String s = this.panel.messages.getString("auth_unreg_mandatory");
    this.panel.statusHeadingArea.setText(s);
    UpdaterWindow.access$8800(this.panel, this.panel.statusHeadingArea, s);
    UpdaterWindow.access$9300(this.panel, this.panel.checkMarkLabel);
  }
}
