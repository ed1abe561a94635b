package com.dormelor.ui;

import com.dormelor.AppLog;
import com.dormelor.ByteUtils;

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
    UpdaterWindow.access$8500(this.panel);
    this.panel.customerCareText.setText("");
    // ByteUtils.a() chooses the alternate waiting text; only that branch logs and sizes the
    // heading by text length.
    if (ByteUtils.a())
    {
      String s = this.panel.messages.getString("waiting_for_device_windows");
      this.panel.statusHeadingArea.setText(s);
      UpdaterWindow.access$9400(this.panel, this.panel.statusHeadingArea, s.length());
      
      AppLog.a("Updater", "Waiting for device", UpdaterWindow.log);
    }
    else
    {
      String s = this.panel.messages.getString("waiting_for_device");
      this.panel.statusHeadingArea.setText(s);
      UpdaterWindow.access$8800(this.panel, this.panel.statusHeadingArea, s);
    }
    
    UpdaterWindow.access$9200(this.panel, this.panel.checkMarkLabel);
    
    this.panel.repaint();
  }
}
