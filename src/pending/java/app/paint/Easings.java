package app.paint;

import app.compose.c1_2;
import app.compose.p_2;

public final class Easings {
    public static final p_2 easeCurve;
    public static final p_2 easeOutCurve;

    /**
     * durationMillis is passed straight through, paired with easeOutCurve.
     */
    public static c1_2 easeOutTween(int durationMillis) {
        return new c1_2(durationMillis, easeOutCurve);
    }

    static {
        easeOutCurve = new p_2(0.0f, 0.0f, 0.58f);
        easeCurve = new p_2(0.25f, 0.1f, 0.25f);
        new p_2(0.42f, 0.0f, 0.58f);
    }

    /**
     * Same as easeOutTween, but with easeCurve.
     */
    public static c1_2 easeTween(int durationMillis) {
        return new c1_2(durationMillis, easeCurve);
    }
}
