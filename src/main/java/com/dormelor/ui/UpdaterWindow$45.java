/*
 * Does nothing when run; the window argument is not kept.
 */
package com.dormelor.ui;

final class UpdaterWindow$45
  implements Runnable
{
  UpdaterWindow$45(UpdaterWindow panel) {}
  
  public final void run() {}
}
