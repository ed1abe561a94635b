package com.dormelor.ui;

final class UpdaterWindow$51
  implements Runnable
{
  private UpdaterWindow panel;
  
  UpdaterWindow$51(UpdaterWindow panel)
  {
    this.panel = panel;
  }
  
  /**
   * Shows the settings update error in the status heading.
   */
  public final void run()
  {
    UpdaterWindow.access$8500(this.panel);
    
    String s = this.panel.messages.getString("settings_update_error");
    this.panel.statusHeadingArea.setText(s);
    UpdaterWindow.access$5300(this.panel, this.panel.statusHeadingArea);
    UpdaterWindow.access$9300(this.panel, this.panel.checkMarkLabel);
  }
}
