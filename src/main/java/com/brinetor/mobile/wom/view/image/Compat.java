/*
 * Runs a runnable on a view after 16 ms, one frame at 60 fps (1000 / 60, truncated by integer
 * division).
 */
package com.brinetor.mobile.wom.view.image;

import android.view.View;

public class Compat {

  private static final int SIXTY_FPS_INTERVAL = 1000 / 60;

  public static void postOnAnimation(View view, Runnable runnable) {
    view.postDelayed(runnable, SIXTY_FPS_INTERVAL);
  }
}
