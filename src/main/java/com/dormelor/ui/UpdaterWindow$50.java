package com.dormelor.ui;

final class UpdaterWindow$50
  implements Runnable
{
  private UpdaterWindow panel;
  
  UpdaterWindow$50(UpdaterWindow panel)
  {
    this.panel = panel;
  }
  
  /**
   * Shows the message that authorization found nothing.
   */
  public final void run()
  {
    UpdaterWindow.access$8500(this.panel);
    String s = this.panel.messages.getString("auth_unfound_error");
    this.panel.statusHeadingArea.setText(s);
    UpdaterWindow.access$8800(this.panel, this.panel.statusHeadingArea, s);
    UpdaterWindow.access$9300(this.panel, this.panel.checkMarkLabel);
  }
}
