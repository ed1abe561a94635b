/*
 * Logs the needs-auth step, blanks the three progress dots and repaints. It then refits the
 * existing customer-care text at size 12, shows the right image and updates the check-mark icon.
 */
package com.dormelor.ui;

import com.app.AppLog;

final class UpdaterWindow$43
  implements Runnable
{
  private UpdaterWindow panel;
  
  UpdaterWindow$43(UpdaterWindow panel)
  {
    this.panel = panel;
  }
  
  public final void run()
  {
    this.panel.clearMessage();
    AppLog.log("auth_device", "settingsStatusNeedsAuth()", UpdaterWindow.log);
    this.panel.progressDot1.setText("");
    this.panel.progressDot2.setText("");
    this.panel.progressDot3.setText("");
    this.panel.repaint();
    
    // Only the font is refitted here; the customer-care text itself is left as it was.
    this.panel.fitAreaFont(this.panel.customerCareText, 12);
    this.panel.rightImageLabel.setVisible(true);
    this.panel.updateLabelIcon(this.panel.checkMarkLabel);
    this.panel.repaint();
  }
}
