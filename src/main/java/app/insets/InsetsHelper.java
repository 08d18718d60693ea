/*
 * Static pass-throughs to platform window-insets APIs for building insets animations and bounds,
 * setting insets on a WindowInsets.Builder, and switching the light look of status and navigation
 * bars through a WindowInsetsController. No method keeps state; each forwards its arguments
 * directly.
 */
package app.insets;

import android.graphics.Insets;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.WindowInsetsController;
import android.view.animation.Interpolator;

public abstract class InsetsHelper {

  public static WindowInsetsAnimation.Bounds createBounds(Insets lowerBound, Insets upperBound) {
    return new WindowInsetsAnimation.Bounds(lowerBound, upperBound);
  }

  public static WindowInsetsAnimation createAnimation(
      int types, Interpolator interpolator, long durationMillis) {
    return new WindowInsetsAnimation(types, interpolator, durationMillis);
  }

  public static void noop() {
  }

  public static void setInsets(WindowInsets.Builder builder, int typeMask, Insets insets) {
    builder.setInsets(typeMask, insets);
  }

  /**
   * setSystemBarsAppearance takes new flags and a mask, so passing the flag as both turns just
   * that appearance bit on and leaves every other bit as it was.
   */
  public static void setLightStatusBars(android.view.WindowInsetsController controller) {
      controller.setSystemBarsAppearance(
          WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
          WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
  }

  /**
   * A value of 0 with the flag as mask clears only that bit, so a light navigation bar set
   * elsewhere stays as it is.
   */
  public static void clearLightStatusBars(android.view.WindowInsetsController controller) {
      controller.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
  }

  public static void setLightNavigationBars(android.view.WindowInsetsController controller) {
      controller.setSystemBarsAppearance(
          WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
          WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
  }

  public static void clearLightNavigationBars(android.view.WindowInsetsController controller) {
      controller.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
  }

}
