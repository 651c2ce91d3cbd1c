package app.paint;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.graphics.GraphicsLayerScope;

/**
 * kind is ignored, because every value takes the default branch.
 */
public final class PressScaleAction implements Function1 {
    public final int kind;
    public final State scale;
    public final MutableState pressed;

    public PressScaleAction(State scale, MutableState pressed, int kind) {
        this.kind = kind;
        this.scale = scale;
        this.pressed = pressed;
    }

    @Override
    public final Object invoke(Object p) {
        switch (this.kind) {
            default:
                GraphicsLayerScope scope = (GraphicsLayerScope) p;
                scope.getClass();
                // The same scale value is given to both scaleX and scaleY, read from state once per call.
                scope.setScaleX(((Number) this.scale.getValue()).floatValue());
                scope.setScaleY(((Number) this.scale.getValue()).floatValue());
                float target;
                // alpha gets 0.84 while pressed and 1.0 otherwise, read fresh on each invoke.
                if (((Boolean) this.pressed.getValue()).booleanValue()) {
                    target = 0.84f;
                } else {
                    target = 1.0f;
                }
                scope.setAlpha(target);
                return Unit.INSTANCE;
        }
    }
}
