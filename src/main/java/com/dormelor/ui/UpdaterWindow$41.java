/*
 * Shows the settings-updating heading, empties the customer-care text, updates the check-mark icon
 * and repaints the window.
 */
package com.dormelor.ui;

final class UpdaterWindow$41
  implements Runnable
{
  private UpdaterWindow panel;
  
  UpdaterWindow$41(UpdaterWindow panel)
  {
    this.panel = panel;
  }
  
  public final void run()
  {
    this.panel.clearMessage();
    
    String s = this.panel.messages.getString("settings_updating");
    this.panel.statusHeadingArea.setText(s);
    this.panel.customerCareText.setText("");
    this.panel.resetArea(this.panel.statusHeadingArea, s);
    this.panel.updateLabelIcon(this.panel.checkMarkLabel);
    
    this.panel.repaint();
  }
}
