/*
 * Clears messages, shows the settings-update error heading through showArea without resizing it by
 * text, and repaints the check-mark label.
 */
package com.dormelor.ui;

final class UpdaterWindow$51
  implements Runnable
{
  private UpdaterWindow panel;
  
  UpdaterWindow$51(UpdaterWindow panel)
  {
    this.panel = panel;
  }
  
  public final void run()
  {
    this.panel.clearMessage();
    
    String s = this.panel.messages.getString("settings_update_error");
    this.panel.statusHeadingArea.setText(s);
    this.panel.showArea(this.panel.statusHeadingArea);
    this.panel.repaintLabel(this.panel.checkMarkLabel);
  }
}
