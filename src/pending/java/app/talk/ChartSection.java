package app.talk;

import app.files3.LongSparseCleaner;
import java.util.List;

/**
 * Holds arguments and forwards them to LongSparseCleaner.markOverlay on each call.
 */
public final class ChartSection implements e9.p_2 {
    public final CameraController camera;
    public final List items;
    public final float dimAlpha;
    public final float frameWidth;
    public final float frameHeight;
    public final e9.a_2 action;
    public final e9.l_2 function;
    public final e9.a_2 action2;
    public final e9.a_2 action3;

    public ChartSection(CameraController cameraController, List inputList, float dimAlpha, float frameWidth, float frameHeight, e9.a_2 action, e9.l_2 function, e9.a_2 action2, e9.a_2 action3, int input4) {
        this.camera = cameraController;
        this.items = inputList;
        this.dimAlpha = dimAlpha;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.action = action;
        this.function = function;
        this.action2 = action2;
        this.action3 = action3;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        s1.p_2 composer = (s1.p_2) p1;
        int changed = s1.q_2.I(1);
        // Fields pass through unchanged, so the overlay sees the values captured at construction.
        // The changed flag is recomputed from s1.q_2.I(1) on every call.
        LongSparseCleaner.markOverlay(this.camera, items, dimAlpha, frameWidth, frameHeight, action, this.function, action2, action3, composer, changed);
        return q8.w_2.a;
    }
}
