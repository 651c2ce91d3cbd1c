/*
 * Sets a graphics layer's scale and alpha each time it is invoked. Both axes take the current
 * float in progress, so the layer scales uniformly. The alpha has three cases: activeAlpha when
 * animated is true and enabledState holds true, 1.0 when animated is true but enabledState is
 * false, and a fixed 0.42 when animated is false.
 */
package app.agent;

import androidx.compose.runtime.State;
import androidx.compose.ui.graphics.GraphicsLayerScope;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AlphaStateUpdater implements Function1 {
    public final boolean animated;
    public final float activeAlpha;
    public final State progress;
    public final State enabledState;

    public AlphaStateUpdater(boolean animated, float activeAlpha, State progress, State enabledState) {
        this.animated = animated;
        this.activeAlpha = activeAlpha;
        this.progress = progress;
        this.enabledState = enabledState;
    }

    @Override // Function1
    public final Object invoke(Object obj) {
        float alpha;
        GraphicsLayerScope animationScope = (GraphicsLayerScope) obj;
        animationScope.getClass();
        State stateHolder = this.progress;
        // The same State value is read for X and Y, so the two axes cannot drift apart; e.g.
        // progress 0.8 gives scaleX = scaleY = 0.8.
        animationScope.setScaleX(((Number) stateHolder.getValue()).floatValue());
        animationScope.setScaleY(((Number) stateHolder.getValue()).floatValue());
        // Only this flag decides whether enabledState is read at all; when it is false the enabled
        // state has no effect on alpha.
        if (this.animated) {
            alpha = ((Boolean) this.enabledState.getValue()).booleanValue() ? this.activeAlpha : 1.0f;
        } else {
            alpha = 0.42f;
        }
        animationScope.setAlpha(alpha);
        return Unit.INSTANCE;
    }
}
