package app.agent;

import android.view.View;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import app.paint.UiEvent;
import s1.n2_2;

/**
 * Builds a modifier that scales and fades while pressed. It also runs a haptic-aware click action.
 * Remembered values are rebuilt only when their inputs change.
 */
public final class RippleCompositor implements e9.q_2 {
   public final boolean enabled;
   public final float pressedScale;
   public final float pressedAlpha;
   public final m3.i_2 role;
   public final UiEvent hapticType;
   public final e9.a_2 onClick;

   public RippleCompositor(boolean enabled, float pressedScale, float pressedAlpha, m3.i_2 role, UiEvent hapticType, e9.a_2 onClick) {
      this.enabled = enabled;
      this.pressedScale = pressedScale;
      this.pressedAlpha = pressedAlpha;
      this.role = role;
      this.hapticType = hapticType;
      this.onClick = onClick;
   }

   @Override
   public final Object d(Object receiver, Object composerArg, Object changedArg) {
      g2.p_2 modifier = (g2.p_2) receiver;
      s1.p_2 composer = (s1.p_2) composerArg;
      composer.b0(-465152775);
      View view = (View) composer.k(AndroidCompositionLocals_androidKt.f);
      Object remembered = composer.Q();
      s1.e_2 empty = s1.l_2.a;
      x0.g_2 interactionSource = (x0.g_2) (remembered == empty ? b.d_2.w(composer) : remembered);
      s1.u0_2 pressed = com.google.android.gms.internal.auth.p0_2.E(interactionSource, composer);
      boolean isPressed = (Boolean) pressed.getValue();
      boolean enabled = this.enabled;
      // The target is pressedScale only while both pressed and enabled. Otherwise it is 1.0, so a
      // disabled control never shrinks.
      n2_2 scale = s0.e_2.b(isPressed && enabled ? this.pressedScale : 1.0F, new s0.l0_2(0.9F, 900.0F, null), "monoPressScale", composer);
      // The layer block is rebuilt if scale, enabled, the pressed state or pressedAlpha changes,
      // or if nothing is stored yet. Otherwise the stored block is reused.
      boolean changed = composer.g(scale) | composer.h(enabled) | composer.g(pressed);
      float pressedAlpha = this.pressedAlpha;
      boolean layerChanged = changed | composer.d(pressedAlpha);
      Object layerBlock = composer.Q();
      if (layerChanged || layerBlock == empty) {
         layerBlock = new AlphaStateUpdater(enabled, pressedAlpha, scale, pressed);
         composer.k0(layerBlock);
      }
      g2.p_2 layered = n2.x_2.m(modifier, (e9.l_2) layerBlock);
      AuthState indication = AuthState.DEFAULT;
      UiEvent hapticType = this.hapticType;
      // A null haptic type is keyed as -1. Ordinals are never negative, so switching to or from
      // null still counts as a change.
      boolean clickChanged = composer.e(hapticType == null ? -1 : hapticType.ordinal()) | composer.i(view);
      e9.a_2 onClick = this.onClick;
      boolean actionChanged = clickChanged | composer.g(onClick);
      Object clickAction = composer.Q();
      if (actionChanged || clickAction == empty) {
         // Rebuilt when the haptic type, view or onClick changes. A stale action would keep the
         // old callback.
         clickAction = new HapticClickAction(hapticType, view, onClick, 1);
         composer.k0(clickAction);
      }
      e9.a_2 action = (e9.a_2) clickAction;
      // The layered modifier is wrapped, so the scale and alpha stay applied under the click
      // handling.
      g2.p_2 result = u0.m_2.j(layered, interactionSource, indication, enabled, this.role, action, 8);
      composer.q(false);
      return result;
   }
}
