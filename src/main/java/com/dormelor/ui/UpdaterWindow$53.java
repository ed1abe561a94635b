/*
 * Shows the waiting-for-device heading, choosing between two message keys by operating system. It
 * clears messages and the customer-care text, updates the check-mark icon and repaints the window.
 */
package com.dormelor.ui;

import com.app.AppLog;
import com.app.util.system.SystemInfo;

final class UpdaterWindow$53
  implements Runnable
{
  private UpdaterWindow panel;
  
  UpdaterWindow$53(UpdaterWindow panel)
  {
    this.panel = panel;
  }
  
  public final void run()
  {
    this.panel.clearMessage();
    this.panel.customerCareText.setText("");
    // SystemInfo.isWindows() chooses the alternate waiting text; only that branch logs and sizes the
    // heading by text length.
    if (SystemInfo.isWindows())
    {
      String s = this.panel.messages.getString("waiting_for_device_windows");
      this.panel.statusHeadingArea.setText(s);
      // The Windows text is sized later from its length; for example, a 40-character message
      // passes 40. The other branch calls resetArea with the text itself instead.
      this.panel.setAreaFontLater(this.panel.statusHeadingArea, s.length());
      
      AppLog.log("Updater", "Waiting for device", UpdaterWindow.log);
    }
    else
    {
      String s = this.panel.messages.getString("waiting_for_device");
      this.panel.statusHeadingArea.setText(s);
      this.panel.resetArea(this.panel.statusHeadingArea, s);
    }
    
    this.panel.updateLabelIcon(this.panel.checkMarkLabel);
    
    this.panel.repaint();
  }
}
