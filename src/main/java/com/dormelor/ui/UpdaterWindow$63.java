package com.dormelor.ui;

final class UpdaterWindow$63
  implements Runnable
{
  private UpdaterWindow panel;
  
  UpdaterWindow$63(UpdaterWindow panel)
  {
    this.panel = panel;
  }
  
  /**
   * Shows the waiting-for-device text in the update-needed area.
   */
  public final void run()
  {
    String s = this.panel.messages.getString("waiting_for_device");
    this.panel.updateNeededText.setText(s);
    UpdaterWindow.access$8800(this.panel, this.panel.updateNeededText, s);
    UpdaterWindow.access$9200(this.panel, this.panel.updateNeededIcon);
  }
}
