/*
 * Puts the trace front image on the label passed in and the trace back image on the window's right
 * image label. Both paths start with "/", so getResource resolves them from the classpath root.
 * New icons are built on every run.
 */
package com.dormelor.ui;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

final class UpdaterWindow$5
  implements Runnable
{
  private JLabel image;
  private UpdaterWindow panel;
  
  UpdaterWindow$5(UpdaterWindow panel, JLabel image)
  {
    this.panel = panel;
    this.image = image;
  }
  
  public final void run()
  {
    this.image.setIcon(new ImageIcon(getClass().getResource("/com/globalstar/SPOT3FirmwareTool/UI/assets/refresh2020/tracefront.png")));
    this.panel.rightImageLabel.setIcon(new ImageIcon(getClass().getResource("/com/globalstar/SPOT3FirmwareTool/UI/assets/refresh2020/traceback.png")));
  }
}
