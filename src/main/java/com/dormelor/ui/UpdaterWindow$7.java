/*
 * Sets the check-mark image, loaded from the classpath root, as the icon of the given label. The
 * window argument is not kept.
 */
package com.dormelor.ui;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

final class UpdaterWindow$7
  implements Runnable
{
  private JLabel label;
  
  UpdaterWindow$7(UpdaterWindow panel, JLabel label)
  {
    this.label = label;
  }
  
  public final void run()
  {
    this.label.setIcon(new ImageIcon(getClass().getResource("/com/globalstar/SPOT3FirmwareTool/UI/assets/check_mark.png")));
  }
}
