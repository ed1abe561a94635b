package com.dormelor.ui;

import com.dormelor.AppLog;

final class UpdaterWindow$43
  implements Runnable
{
  private UpdaterWindow panel;
  
  UpdaterWindow$43(UpdaterWindow panel)
  {
    this.panel = panel;
  }
  
  /**
   * Shows the authorization-required state, clearing the progress dots and showing the rear image.
   */
  public final void run()
  {
    UpdaterWindow.access$8500(this.panel);
    AppLog.a("auth_device", "settingsStatusNeedsAuth()", UpdaterWindow.log);
    this.panel.progressDot1.setText("");
    this.panel.progressDot2.setText("");
    this.panel.progressDot3.setText("");
    this.panel.repaint();
    
    UpdaterWindow.access$8900(this.panel, this.panel.customerCareText, 12);
    this.panel.rightImageLabel.setVisible(true);
    UpdaterWindow.access$9200(this.panel, this.panel.checkMarkLabel);
    this.panel.repaint();
  }
}
