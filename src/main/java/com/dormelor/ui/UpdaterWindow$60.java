package com.dormelor.ui;

final class UpdaterWindow$60
  implements Runnable
{
  private UpdaterWindow panel;
  
  UpdaterWindow$60(UpdaterWindow panel)
  {
    this.panel = panel;
  }
  
  /**
   * Shows that firmware is updating.
   */
  public final void run()
  {
    String s = this.panel.messages.getString("firmware_updating");
    this.panel.updateNeededText.setText(s);
    UpdaterWindow.access$8800(this.panel, this.panel.updateNeededText, s);
    UpdaterWindow.access$9200(this.panel, this.panel.updateNeededIcon);
  }
}
