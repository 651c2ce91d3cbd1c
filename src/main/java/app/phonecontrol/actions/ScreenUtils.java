/*
 * Reads screen facts for the phone-control code and reaches the service's static instance.
 * getScreenInfo sizes the screen and decides its orientation, and scaleIndex maps a 0..999 input
 * onto a position within a count.
 */
package app.phonecontrol.actions;

import ai.pellaro.mono.phonecontrol.MonoPhoneControlAccessibilityService;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.WindowMetrics;
import kotlin.ranges.RangesKt;

public class ScreenUtils {
  public static ScreenMetrics getScreenInfo(Context context) {
    DisplayMetrics dm = context.getResources().getDisplayMetrics();
    int width = dm.widthPixels;
    int height = dm.heightPixels;
    // On API 30 and later, the current window bounds replace the display metrics, but only when
    // both sides are positive. Any exception keeps the metrics values.
    if (Build.VERSION.SDK_INT >= 30) {
      try {
        Object systemService = context.getSystemService("window");
        WindowMetrics metrics = ((WindowManager) systemService).getCurrentWindowMetrics();
        Rect bounds = metrics.getBounds();
        if (bounds.width() > 0 && bounds.height() > 0) {
          width = bounds.width();
          height = bounds.height();
        }
      } catch (Throwable ignored) {
      }
    }
    Configuration config = context.getResources().getConfiguration();
    // Landscape wins if either the configuration says landscape or the width exceeds the height.
    // For example, 2400x1080 reports landscape even under a portrait configuration, while
    // 1080x2400 reports portrait.
    String orientation = config.orientation != Configuration.ORIENTATION_LANDSCAPE && width <= height
        ? "portrait" : "landscape";
    return new ScreenMetrics(width, height, dm.densityDpi, orientation);
  }

  public static MonoPhoneControlAccessibilityService getService() {
    return MonoPhoneControlAccessibilityService.instance;
  }

  public static float scaleIndex(int second, int first) {
    if (first <= 1) return 0f;
    // maps a value in 0..999 onto the range 0..first - 1
    float ratio = RangesKt.coerceIn(second, 0, 999) / 999.0F;
    // For example, second 500 and first 11 give 500/999 ≈ 0.5005 × 10 ≈ 5.005. Second 2000 clamps
    // to 999 and gives 10.
    float scaled = ratio * (first - 1);
    return RangesKt.coerceIn(scaled, 0f, (float) (first - 1));
  }
}
