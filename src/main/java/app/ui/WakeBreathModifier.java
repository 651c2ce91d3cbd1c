/*
 * Builds a modifier inside composition from a Modifier and a Composer. When active is true and the
 * Springs.mediumSpring local reads false, it adds a graphicsLayer driven by a float animating
 * between 0 and 1. Otherwise it returns the modifier unchanged. The enabled flag selects the cycle
 * length and the intensity and scale values passed to SliderLayout.
 */
package app.ui;

import androidx.compose.animation.core.AnimationSpecKt;
import androidx.compose.animation.core.EasingKt;
import app.interop.ComposeAnimation;
import androidx.compose.animation.core.InfiniteTransition;
import androidx.compose.animation.core.InfiniteTransitionKt;
import androidx.compose.animation.core.RepeatMode;
import androidx.compose.runtime.State;
import androidx.compose.ui.graphics.GraphicsLayerModifierKt;

import app.paint.Springs;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function3;

public final class WakeBreathModifier implements Function3 {
    public final boolean active;
    public final boolean enabled;

    public WakeBreathModifier(boolean active, boolean enabled) {
        this.active = active;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object arg, Object arg2, Object arg3) {
        final Modifier modifier2 = (Modifier) arg;
        final Composer composer = (Composer) arg2;
        ((Integer) arg3).intValue();

        modifier2.getClass();
        // Every return path ends with composer.endReplaceGroup(). Any new exit must keep that pairing with
        // this b0 call.
        composer.startReplaceGroup(-1234776900);
        // Reads the Springs.mediumSpring composition local. When it is true, the animated layer is
        // skipped.
        boolean isPressed = composer.consume(Springs.mediumSpring);
        if (active && !isPressed) {
            InfiniteTransition animation = InfiniteTransitionKt.rememberInfiniteTransition("wakeBreath", composer, 6, 0);
            boolean enabled = this.enabled;
            // Each half-cycle lasts 4000 ms when enabled and 3000 ms otherwise. RepeatMode.Reverse
            // makes the phase run from 0 to 1 and back again indefinitely.
            State phase = InfiniteTransitionKt.animateFloat(animation, 0.0F, 1.0F,
                    ComposeAnimation.infiniteRepeatable(AnimationSpecKt.tween(enabled ? 4000 : 3000, 0, EasingKt.getFastOutSlowInEasing()), RepeatMode.Reverse),
                    "wakeBreathPhase", composer, 29112, 0);
            // When enabled, the values are intensity 0.62 with scale 0.97 to 1.02. When disabled,
            // they are 0.42 with 0.95 to 1.03.
            float intensity = enabled ? 0.62F : 0.42F;
            float minScale = enabled ? 0.97F : 0.95F;
            float maxScale = enabled ? 1.02F : 1.03F;
            // recreate the layer block only when one of its inputs changed
            boolean changed = composer.changed(intensity) | composer.changed(phase) | composer.changed(minScale) | composer.changed(maxScale);
            Object block = composer.rememberedValue();
            // getEmpty() marks the first composition, when nothing has been remembered yet.
            if (changed || block == Composer.Companion.getEmpty()) {
                block = new SliderLayout(intensity, minScale, maxScale, phase);
                composer.updateRememberedValue(block);
            }
            Modifier result = GraphicsLayerModifierKt.graphicsLayer(modifier2, (Function1) block);
            composer.endReplaceGroup();
            return result;
        }
        composer.endReplaceGroup();
        return modifier2;
    }
}
