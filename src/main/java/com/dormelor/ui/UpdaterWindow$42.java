package com.dormelor.ui;

final class UpdaterWindow$42
  implements Runnable
{
  private UpdaterWindow panel;
  
  UpdaterWindow$42(UpdaterWindow panel)
  {
    this.panel = panel;
  }
  
  /**
   * Shows the settings refresh message in the status heading.
   */
  public final void run()
  {
    UpdaterWindow.access$8500(this.panel);
    UpdaterWindow.access$9200(this.panel, this.panel.checkMarkLabel);
    String s = this.panel.messages.getString("settings_refresh");
    this.panel.statusHeadingArea.setText(s);
    UpdaterWindow.access$8800(this.panel, this.panel.statusHeadingArea, s);
  }
}
