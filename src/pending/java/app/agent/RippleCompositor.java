package app.agent;

import android.view.View;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import app.paint.UiEvent;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;
import app.interop.ComposeFoundation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import androidx.compose.foundation.interaction.MutableInteractionSource;

/**
 * Builds a modifier that scales and fades while pressed. It also runs a haptic-aware click action.
 * Remembered values are rebuilt only when their inputs change.
 */
public final class RippleCompositor implements Function3 {
   public final boolean enabled;
   public final float pressedScale;
   public final float pressedAlpha;
   public final m3.i_2 role;
   public final UiEvent hapticType;
   public final Function0 onClick;

   public RippleCompositor(boolean enabled, float pressedScale, float pressedAlpha, m3.i_2 role, UiEvent hapticType, Function0 onClick) {
      this.enabled = enabled;
      this.pressedScale = pressedScale;
      this.pressedAlpha = pressedAlpha;
      this.role = role;
      this.hapticType = hapticType;
      this.onClick = onClick;
   }

   @Override
   public final Object invoke(Object receiver, Object composerArg, Object changedArg) {
      Modifier modifier = (Modifier) receiver;
      Composer composer = (Composer) composerArg;
      composer.startReplaceGroup(-465152775);
      View view = (View) composer.consume(AndroidCompositionLocals_androidKt.f);
      Object remembered = composer.rememberedValue();
      Object empty = Composer.Companion.getEmpty();
      MutableInteractionSource interactionSource = (MutableInteractionSource) (remembered == empty ? b.d_2.w(composer) : remembered);
      MutableState pressed = com.google.android.gms.internal.auth.p0_2.E(interactionSource, composer);
      boolean isPressed = (Boolean) pressed.getValue();
      boolean enabled = this.enabled;
      // The target is pressedScale only while both pressed and enabled. Otherwise it is 1.0, so a
      // disabled control never shrinks.
      State scale = s0.e_2.b(isPressed && enabled ? this.pressedScale : 1.0F, new s0.l0_2(0.9F, 900.0F, null), "monoPressScale", composer);
      // The layer block is rebuilt if scale, enabled, the pressed state or pressedAlpha changes,
      // or if nothing is stored yet. Otherwise the stored block is reused.
      boolean changed = composer.changed(scale) | composer.changed(enabled) | composer.changed(pressed);
      float pressedAlpha = this.pressedAlpha;
      boolean layerChanged = changed | composer.changed(pressedAlpha);
      Object layerBlock = composer.rememberedValue();
      if (layerChanged || layerBlock == empty) {
         layerBlock = new AlphaStateUpdater(enabled, pressedAlpha, scale, pressed);
         composer.updateRememberedValue(layerBlock);
      }
      Modifier layered = n2.x_2.m(modifier, (Function1) layerBlock);
      AuthState indication = AuthState.DEFAULT;
      UiEvent hapticType = this.hapticType;
      // A null haptic type is keyed as -1. Ordinals are never negative, so switching to or from
      // null still counts as a change.
      boolean clickChanged = composer.changed(hapticType == null ? -1 : hapticType.ordinal()) | composer.changedInstance(view);
      Function0 onClick = this.onClick;
      boolean actionChanged = clickChanged | composer.changed(onClick);
      Object clickAction = composer.rememberedValue();
      if (actionChanged || clickAction == empty) {
         // Rebuilt when the haptic type, view or onClick changes. A stale action would keep the
         // old callback.
         clickAction = new HapticClickAction(hapticType, view, onClick, 1);
         composer.updateRememberedValue(clickAction);
      }
      Function0 action = (Function0) clickAction;
      // The layered modifier is wrapped, so the scale and alpha stay applied under the click
      // handling.
      Modifier result = ComposeFoundation.clickable(layered, interactionSource, indication, enabled, null, this.role, action);
      composer.endReplaceGroup();
      return result;
   }
}
