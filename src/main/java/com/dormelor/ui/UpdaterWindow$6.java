/*
 * Works like UpdaterWindow$5, but puts the gen3/gen4 front image on the label passed in and the
 * back image on the window's right image label. Both are loaded from the classpath root on every
 * run.
 */
package com.dormelor.ui;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

final class UpdaterWindow$6
  implements Runnable
{
  private JLabel image;
  private UpdaterWindow panel;
  
  UpdaterWindow$6(UpdaterWindow panel, JLabel image)
  {
    this.panel = panel;
    this.image = image;
  }
  
  public final void run()
  {
    this.image.setIcon(new ImageIcon(getClass().getResource("/com/globalstar/SPOT3FirmwareTool/UI/assets/refresh2020/gen3gen4front.png")));
    this.panel.rightImageLabel.setIcon(new ImageIcon(getClass().getResource("/com/globalstar/SPOT3FirmwareTool/UI/assets/refresh2020/gen3gen4back.png")));
  }
}
