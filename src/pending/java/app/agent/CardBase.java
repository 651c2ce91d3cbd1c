package app.agent;

import android.view.View;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import app.paint.HapticEvent;

import s1.n2_2;

/**
 * Wraps the given modifier with an animated alpha and a click that carries an optional haptic
 * event.
 */
public final class CardBase implements e9.q_2 {
    public final boolean dimmed;
    public final HapticEvent event;
    public final e9.a_2 onClick;

    public CardBase(boolean dimmed, HapticEvent event, e9.a_2 onClick) {
        this.dimmed = dimmed;
        this.event = event;
        this.onClick = onClick;
    }

    @Override
    public final Object d(Object obj, Object obj2, Object obj3) {
        g2.p_2 modifier = (g2.p_2) obj;
        s1.p_2 $composer = (s1.p_2) obj2;
        $composer.b0(-1757495561);
        // The view is read from the composition. A different view rebuilds the click action
        // through the check below.
        View view = (View) $composer.k(AndroidCompositionLocals_androidKt.f);
        Object it = $composer.Q();
        s1.e_2 empty = s1.l_2.a;
        x0.g_2 interactionSource = (x0.g_2) (it == empty ? b.d_2.w($composer) : it);
        n2_2 pressedState = com.google.android.gms.internal.auth.p0_2.E(interactionSource, $composer);
        // The flag is tested first. False gives a target of 0.45 regardless of press state. True
        // gives 0.58 while pressed and 1.0 otherwise.
        boolean dimmed = this.dimmed;
        // Faded while inactive, slightly faded while pressed
        n2_2 animatedAlpha = s0.e_2.b(!dimmed ? 0.45F : ((Boolean) pressedState.getValue()).booleanValue() ? 0.58F : 1.0F,
                new s0.l0_2(0.9F, 900.0F, null), "monoRowAlpha", $composer);
        boolean alphaChanged = $composer.g(animatedAlpha);
        Object alphaLayer = $composer.Q();
        if (alphaChanged || alphaLayer == empty) {
            alphaLayer = new InstantTask(animatedAlpha, 2);
            $composer.k0(alphaLayer);
        }
        g2.p_2 alphaFlightLayer = n2.x_2.m(modifier, (e9.l_2) alphaLayer);
        RowIndication indication = RowIndication.b;
        m3.i_2 role = new m3.i_2(0);
        HapticEvent event = this.event;
        // A null event is mapped to -1 so it never matches ordinal 0 of a real event.
        boolean clickChanged = $composer.e(event == null ? -1 : event.ordinal()) | $composer.i(view);
        e9.a_2 onClick = this.onClick;
        boolean clickChanged2 = clickChanged | $composer.g(onClick);
        Object clickAction = $composer.Q();
        if (clickChanged2 || clickAction == empty) {
            clickAction = new ActionTask(event, view, onClick, 0);
            $composer.k0(clickAction);
        }
        // The same flag that picks the alpha target is also passed into the click modifier.
        g2.p_2 componentMarketplaceModifier = u0.m_2.j(alphaFlightLayer, interactionSource, indication, dimmed, role, (e9.a_2) clickAction, 8);
        $composer.q(false);
        return componentMarketplaceModifier;
    }
}
