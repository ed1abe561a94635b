/*
 * Shows the settings sync error heading and the customer-care contact text, whose font is fitted
 * at 12. It also updates the check-mark icon and hides the right image.
 */
package com.dormelor.ui;

final class UpdaterWindow$40
  implements Runnable
{
  private UpdaterWindow panel;
  
  UpdaterWindow$40(UpdaterWindow panel)
  {
    this.panel = panel;
  }
  
  public final void run()
  {
    this.panel.clearMessage();
    
    String s = this.panel.messages.getString("sync_error_settings");
    this.panel.statusHeadingArea.setText(s);
    this.panel.resetArea(this.panel.statusHeadingArea, s);
    
    // The contact text is set only here, beside the error heading.
    String customerCare = this.panel.messages.getString("contact_cx_care");
    this.panel.customerCareText.setText(customerCare);
    this.panel.fitAreaFont(this.panel.customerCareText, 12);
    
    this.panel.updateLabelIcon(this.panel.checkMarkLabel);
    this.panel.rightImageLabel.setVisible(false);
  }
}
