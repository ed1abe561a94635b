/*
 * Clears messages, shows the heading telling that registration is mandatory, sized through
 * resetArea, and repaints the check-mark label.
 */
package com.dormelor.ui;

final class UpdaterWindow$48
  implements Runnable
{
  private UpdaterWindow panel;
  
  UpdaterWindow$48(UpdaterWindow panel)
  {
    this.panel = panel;
  }
  
  public final void run()
  {
    this.panel.clearMessage();
    String s = this.panel.messages.getString("auth_unreg_mandatory");
    this.panel.statusHeadingArea.setText(s);
    this.panel.resetArea(this.panel.statusHeadingArea, s);
    this.panel.repaintLabel(this.panel.checkMarkLabel);
  }
}
