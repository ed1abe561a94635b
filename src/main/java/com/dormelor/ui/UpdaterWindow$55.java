/*
 * Makes the customer-care button, the auth-code field and the prefix label visible. It labels the
 * button "Set ESN" and repaints the window.
 */
package com.dormelor.ui;

final class UpdaterWindow$55
  implements Runnable
{
  private UpdaterWindow panel;
  
  UpdaterWindow$55(UpdaterWindow panel)
  {
    this.panel = panel;
  }
  
  public final void run()
  {
    this.panel.customerCareButton.setVisible(true);
    this.panel.authCodeField.setVisible(true);
    this.panel.trackingPrefixLabel.setVisible(true);
    this.panel.customerCareButton.setText("Set ESN");
    this.panel.repaint();
  }
}
