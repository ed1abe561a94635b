package com.dormelor.ui;

final class UpdaterWindow$52
  implements Runnable
{
  private UpdaterWindow panel;
  
  UpdaterWindow$52(UpdaterWindow panel)
  {
    this.panel = panel;
  }
  
  /**
   * Shows the incorrect-settings message in the status heading.
   */
  public final void run()
  {
    UpdaterWindow.access$8500(this.panel);
    
    String s = this.panel.messages.getString("settings_incorrect");
    this.panel.statusHeadingArea.setText(s);
    UpdaterWindow.access$5300(this.panel, this.panel.statusHeadingArea);
    UpdaterWindow.access$9300(this.panel, this.panel.checkMarkLabel);
  }
}
