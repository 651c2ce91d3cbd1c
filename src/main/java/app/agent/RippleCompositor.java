/*
 * Builds a clickable Modifier with a press effect during composition. It remembers one interaction
 * source, tracks whether that source is pressed, animates a scale toward pressedScale while
 * pressed and enabled, and applies scale and alpha through a graphics layer. The layer block and
 * the click action are remembered objects rebuilt only when their inputs change. It must run
 * inside composition, because it reads composition locals and remembered slots in a fixed order.
 */
package app.agent;

import android.view.View;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import app.paint.UiEvent;
import androidx.compose.runtime.Composer;
import androidx.compose.animation.core.AnimateAsStateKt;
import androidx.compose.animation.core.SpringSpec;
import androidx.compose.foundation.Indication;
import androidx.compose.foundation.IndicationKt;
import androidx.compose.foundation.interaction.InteractionSourceKt;
import androidx.compose.foundation.interaction.PressInteractionKt;
import androidx.compose.ui.graphics.GraphicsLayerModifierKt;
import androidx.compose.ui.semantics.Role;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;
import app.interop.ComposeFoundation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import androidx.compose.foundation.interaction.MutableInteractionSource;

public final class RippleCompositor implements Function3 {
   public final boolean enabled;
   public final float pressedScale;
   public final float pressedAlpha;
   public final Role role;
   public final UiEvent hapticType;
   public final Function0 onClick;

   public RippleCompositor(boolean enabled, float pressedScale, float pressedAlpha, Role role, UiEvent hapticType, Function0 onClick) {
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
      // The group brackets the remembered slots below. Their read order must stay the same on
      // every recomposition, or stored values would be matched to the wrong slot.
      composer.startReplaceGroup(-465152775);
      View view = composer.consume(AndroidCompositionLocals_androidKt.getLocalView());
      Object remembered = composer.rememberedValue();
      Object empty = Composer.Companion.getEmpty();
      // The interaction source is created only when the slot is still empty, on first composition,
      // and is reused afterwards so the pressed state survives recomposition.
      MutableInteractionSource interactionSource = remembered == empty ? null : (MutableInteractionSource) remembered;
      if (remembered == empty) {
         interactionSource = InteractionSourceKt.MutableInteractionSource();
         composer.updateRememberedValue(interactionSource);
      }
      State pressed = PressInteractionKt.collectIsPressedAsState(interactionSource, composer, 0);
      boolean isPressed = (Boolean) pressed.getValue();
      boolean enabled = this.enabled;
      // The target is 1 unless the element is both pressed and enabled. The spring uses damping
      // ratio 0.9 and stiffness 900, and 0.01 is the visibility threshold.
      State scale = AnimateAsStateKt.animateFloatAsState(isPressed && enabled ? this.pressedScale : 1.0F, new SpringSpec(0.9F, 900.0F, null), 0.01F, "monoPressScale", null, composer, 0, 20);
      boolean changed = composer.changed(scale) | composer.changed(enabled) | composer.changed(pressed);
      float pressedAlpha = this.pressedAlpha;
      // A change in scale, enabled, pressed or pressedAlpha creates a new AlphaStateUpdater, so
      // the layer block never keeps stale captured values.
      boolean layerChanged = changed | composer.changed(pressedAlpha);
      Object layerBlock = composer.rememberedValue();
      if (layerChanged || layerBlock == empty) {
         layerBlock = new AlphaStateUpdater(enabled, pressedAlpha, scale, pressed);
         composer.updateRememberedValue(layerBlock);
      }
      Modifier layered = GraphicsLayerModifierKt.graphicsLayer(modifier, (Function1) layerBlock);
      Indication indication = composer.consume(IndicationKt.getLocalIndication());
      UiEvent hapticType = this.hapticType;
      // A null hapticType is keyed as -1 so it can still be compared. A different View or onClick
      // also rebuilds the click action.
      boolean clickChanged = composer.changed(hapticType == null ? -1 : hapticType.ordinal()) | composer.changedInstance(view);
      Function0 onClick = this.onClick;
      boolean actionChanged = clickChanged | composer.changed(onClick);
      Object clickAction = composer.rememberedValue();
      if (actionChanged || clickAction == empty) {
         clickAction = new HapticClickAction(hapticType, view, onClick, 1);
         composer.updateRememberedValue(clickAction);
      }
      Function0 action = (Function0) clickAction;
      // Passing the remembered interactionSource here ties the pressed state read above to the
      // same source this clickable receives.
      Modifier result = ComposeFoundation.clickable(layered, interactionSource, indication, enabled, null, this.role, action);
      composer.endReplaceGroup();
      return result;
   }
}
