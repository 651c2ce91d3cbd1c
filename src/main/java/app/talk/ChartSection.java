/*
 * Composable wrapper that passes the camera, marks, dim and frame values, and four callbacks
 * straight to LongSparseCleaner.markOverlay on each call, together with the composer.
 */
package app.talk;

import app.files3.LongSparseCleaner;
import java.util.List;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ChartSection implements Function2 {
    public final CameraController camera;
    public final List items;
    /**
     * Dim level and frame size are forwarded unchanged; their meaning is decided inside
     * markOverlay.
     */
    public final float dimAlpha;
    public final float frameWidth;
    public final float frameHeight;
    public final Function0 action;
    public final Function1 function;
    public final Function0 action2;
    public final Function0 action3;

    /**
     * Only stores the arguments; nothing is computed until invoke runs.
     */
    public ChartSection(CameraController cameraController, List inputList, float dimAlpha, float frameWidth, float frameHeight, Function0 action, Function1 function, Function0 action2, Function0 action3, int input4) {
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
        // The first argument must be a Composer, otherwise the cast throws ClassCastException.
        Composer composer = (Composer) p1;
        int changed = RecomposeScopeImplKt.updateChangedFlags(1);
        // Fields pass through unchanged, so the overlay sees the values captured at construction.
        // The changed flag is recomputed from RecomposeScopeImplKt.updateChangedFlags(1) on every call.
        LongSparseCleaner.markOverlay(this.camera, items, dimAlpha, frameWidth, frameHeight, action, this.function, action2, action3, composer, changed);
        // Returns Unit whatever markOverlay does, so callers get no result from it.
        return Unit.INSTANCE;
    }
}
