/*
 * Shows the settings-refresh heading. Unlike its neighbours, it updates the check-mark icon before
 * setting the text.
 */
package com.dormelor.ui;

final class UpdaterWindow$42
  implements Runnable
{
  private UpdaterWindow panel;
  
  UpdaterWindow$42(UpdaterWindow panel)
  {
    this.panel = panel;
  }
  
  public final void run()
  {
    this.panel.clearMessage();
    this.panel.updateLabelIcon(this.panel.checkMarkLabel);
    String s = this.panel.messages.getString("settings_refresh");
    this.panel.statusHeadingArea.setText(s);
    this.panel.resetArea(this.panel.statusHeadingArea, s);
  }
}
