/*
 * Holds shared cubic-Bezier easing curves and helpers that wrap them in a TweenSpec of a given
 * duration.
 */
package app.paint;

import androidx.compose.animation.core.CubicBezierEasing;
import androidx.compose.animation.core.TweenSpec;

public final class Easings {
    public static final CubicBezierEasing easeCurve;
    public static final CubicBezierEasing easeOutCurve;

    public static TweenSpec easeOutTween(int durationMillis) {
        // A delay of 0 means the tween starts at once and runs for durationMillis.
        return new TweenSpec(durationMillis, 0, easeOutCurve);
    }

    static {
        // With control points (0,0) and (0.58,1), motion starts at full speed and slows toward the
        // end.
        easeOutCurve = new CubicBezierEasing(0.0f, 0.0f, 0.58f, 1.0f);
        // With control points (0.25,0.1) and (0.25,1), the curve rises quickly and then eases into
        // the end.
        easeCurve = new CubicBezierEasing(0.25f, 0.1f, 0.25f, 1.0f);
        new CubicBezierEasing(0.42f, 0.0f, 0.58f, 1.0f);
    }

    public static TweenSpec easeTween(int durationMillis) {
        return new TweenSpec(durationMillis, 0, easeCurve);
    }
}
