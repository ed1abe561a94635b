package com.dormelor.ui;

final class UpdaterWindow$46
  implements Runnable
{
  private UpdaterWindow panel;
  
  UpdaterWindow$46(UpdaterWindow panel)
  {
    this.panel = panel;
  }
  
  /**
   * Shows authorization failure, clears the progress dots and shows the rear image.
   */
  public final void run()
  {
    UpdaterWindow.access$8500(this.panel);
    this.panel.progressDot1.setText("");
    this.panel.progressDot2.setText("");
    this.panel.progressDot3.setText("");
    String s = this.panel.messages.getString("auth_failed");
    this.panel.statusHeadingArea.setText(s);
    UpdaterWindow.access$5300(this.panel, this.panel.statusHeadingArea);
    UpdaterWindow.access$9300(this.panel, this.panel.checkMarkLabel);
    this.panel.rightImageLabel.setVisible(true);
  }
}
