/*
 * Builds the modifier for a tappable row. A remembered interaction source feeds both the click
 * handler and a pressed flag. That flag and the constructor's boolean choose a target alpha, which
 * a spring animates into a graphics layer. Invocation takes the incoming modifier and composer and
 * returns the decorated modifier.
 */
package app.agent;

import android.view.View;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import app.paint.UiEvent;
import androidx.compose.animation.core.AnimateAsStateKt;
import androidx.compose.animation.core.SpringSpec;
import androidx.compose.foundation.interaction.InteractionSourceKt;
import androidx.compose.foundation.interaction.PressInteractionKt;
import androidx.compose.ui.graphics.GraphicsLayerModifierKt;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;
import app.interop.ComposeFoundation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import androidx.compose.foundation.interaction.MutableInteractionSource;

public final class CardBase implements Function3 {
    /**
     * When false, the row targets alpha 0.45 and the clickable below is disabled. When true, it is
     * enabled and fully opaque except while pressed.
     */
    public final boolean dimmed;
    public final UiEvent event;
    public final Function0 onClick;

    public CardBase(boolean dimmed, UiEvent event, Function0 onClick) {
        this.dimmed = dimmed;
        this.event = event;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        Modifier modifier = (Modifier) obj;
        Composer $composer = (Composer) obj2;
        // Remember calls inside this group read their slots in call order, so adding or reordering
        // one changes which cached object each call gets back.
        $composer.startReplaceGroup(-1757495561);
        View view = (View) $composer.consume(AndroidCompositionLocals_androidKt.getLocalView());
        // This is remembered with no key, so the same source survives recompositions. The
        // clickable emits its presses into it, and collectIsPressedAsState observes them.
        Object it = $composer.rememberedValue();
        Object empty = Composer.Companion.getEmpty();
        if (it == empty) {
            it = InteractionSourceKt.MutableInteractionSource();
            $composer.updateRememberedValue(it);
        }
        MutableInteractionSource interactionSource = (MutableInteractionSource) it;
        State pressedState = PressInteractionKt.collectIsPressedAsState(interactionSource, $composer, 0);
        // Target alpha is 0.45 when the flag is false, 0.58 when the flag is true and the row is
        // pressed, and 1.0 otherwise.
        boolean dimmed = this.dimmed;
        // Faded while inactive, slightly faded while pressed
        State animatedAlpha = AnimateAsStateKt.animateFloatAsState(!dimmed ? 0.45F : ((Boolean) pressedState.getValue()).booleanValue() ? 0.58F : 1.0F,
                new SpringSpec(0.9F, 900.0F, null), 0.01F, "monoRowAlpha", null, $composer, 0, 20);
        boolean alphaChanged = $composer.changed(animatedAlpha);
        Object alphaLayer = $composer.rememberedValue();
        if (alphaChanged || alphaLayer == empty) {
            alphaLayer = new ScaleLambda2(animatedAlpha, 2);
            $composer.updateRememberedValue(alphaLayer);
        }
        Modifier alphaFlightLayer = GraphicsLayerModifierKt.graphicsLayer(modifier, (Function1) alphaLayer);
        ModeFactory indication = ModeFactory.SECONDARY;
        Object role = ComposeFoundation.role(0);
        UiEvent event = this.event;
        // A null event is keyed as ordinal -1, so a null event and a present event never share a
        // cached action.
        boolean clickChanged = $composer.changed(event == null ? -1 : event.ordinal()) | $composer.changedInstance(view);
        Function0 onClick = this.onClick;
        boolean clickChanged2 = clickChanged | $composer.changed(onClick);
        Object clickAction = $composer.rememberedValue();
        if (clickChanged2 || clickAction == empty) {
            clickAction = new HapticClickAction(event, view, onClick, 0);
            $composer.updateRememberedValue(clickAction);
        }
        // The flag is passed as the enabled argument, so a false flag both fades and disables the
        // row.
        Modifier componentMarketplaceModifier = ComposeFoundation.clickable(alphaFlightLayer, interactionSource, indication, dimmed, null, role, (Function0) clickAction);
        $composer.endReplaceGroup();
        return componentMarketplaceModifier;
    }
}
