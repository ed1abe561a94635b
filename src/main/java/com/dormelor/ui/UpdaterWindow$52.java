/*
 * Clears messages, shows the settings-incorrect heading through showArea without resizing it by
 * text, and repaints the check-mark label.
 */
package com.dormelor.ui;

final class UpdaterWindow$52
  implements Runnable
{
  private UpdaterWindow panel;
  
  UpdaterWindow$52(UpdaterWindow panel)
  {
    this.panel = panel;
  }
  
  public final void run()
  {
    this.panel.clearMessage();
    
    String s = this.panel.messages.getString("settings_incorrect");
    this.panel.statusHeadingArea.setText(s);
    this.panel.showArea(this.panel.statusHeadingArea);
    this.panel.repaintLabel(this.panel.checkMarkLabel);
  }
}
