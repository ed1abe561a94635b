package com.dormelor.ui;

final class UpdaterWindow$41
  implements Runnable
{
  private UpdaterWindow panel;
  
  UpdaterWindow$41(UpdaterWindow panel)
  {
    this.panel = panel;
  }
  
  /**
   * Shows that settings are updating and clears any customer-care text left from an earlier error.
   */
  public final void run()
  {
    UpdaterWindow.access$8500(this.panel);
    
    String s = this.panel.messages.getString("settings_updating");
    this.panel.statusHeadingArea.setText(s);
    this.panel.customerCareText.setText("");
    UpdaterWindow.access$8800(this.panel, this.panel.statusHeadingArea, s);
    UpdaterWindow.access$9200(this.panel, this.panel.checkMarkLabel);
    
    this.panel.repaint();
  }
}
