/*
 * Chooses the device images: rev1 and rev2 devices get the trace pair and all others get the gen3
 * pair. Both start from the left image label.
 */
package com.dormelor.ui;

final class UpdaterWindow$64
  implements Runnable
{
  private UpdaterWindow panel;
  
  UpdaterWindow$64(UpdaterWindow panel)
  {
    this.panel = panel;
  }
  
  public final void run()
  {
    if ((this.panel.device.isRev1()) || (this.panel.device.isRev2())) {
      this.panel.showTraceImages(this.panel.leftImageLabel);
    } else {
      this.panel.showGen3Images(this.panel.leftImageLabel);
    }
  }
}
