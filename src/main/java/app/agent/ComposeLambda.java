/*
 * Stores the arguments for one of three composable calls and replays them into that call whenever
 * it is invoked with a Composer, returning Unit. Each constructor fixes kind and fills the untyped
 * slots first through fourth in its own layout, and invoke casts them back according to kind. The
 * slot types therefore depend entirely on which constructor built the object, and the second
 * invoke argument is never read.
 */
package app.agent;

import app.files3.AttachmentPicker;
import app.paint.PaperType;
import app.ui.MarkdownRenderer;
import layout.LayoutKt;
import layout.LayoutPlaceholder;
import layout.LayoutSlot;
import layout.LayoutSpec;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.TextStyle;

public final class ComposeLambda implements Function2 {
   public final int kind;
   public final Modifier modifier;
   /**
    * The meaning depends on kind, in the order first, second, third, fourth: kind 0 holds text,
    * onClick, paperType and alignment; kind 1 holds text, onClick, style and callback; kind 2
    * holds slot, spec, placeholder and content.
    */
   public final Object first;
   public final Object second;
   /**
    * For kinds 0 and 1 this is the changed mask, which gets its lowest bit set before
    * updateChangedFlags; for kind 2 it is the plain value argument handed to slotLayout.
    */
   public final int firstInt;
   public final Object third;
   public final Object fourth;
   /**
    * For kinds 0 and 1 this is passed unchanged as the final argument; for kind 2 it is the
    * changed mask that goes through updateChangedFlags.
    */
   public final int secondInt;

   /**
    * Builds the kind 2 variant. Here value goes into firstInt and changed into secondInt, the
    * reverse of how the other two constructors fill these fields.
    */
   public ComposeLambda(Modifier modifier, LayoutSlot slot, LayoutSpec spec, int value, LayoutPlaceholder placeholder, ComposableLambda content, int changed) {
      this.kind = 2;
      this.modifier = modifier;
      this.first = slot;
      this.second = spec;
      this.firstInt = value;
      this.third = placeholder;
      this.fourth = content;
      this.secondInt = changed;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      switch (this.kind) {
         case 0: {
            String text = (String) this.first;
            Function0 onClick = (Function0) this.second;
            PaperType paperType = (PaperType) this.third;
            Alignment alignment = (Alignment) this.fourth;
            Composer composer = (Composer) composerArg;
            // These casts must match the layout written by the kind 0 constructor, or the call
            // fails with ClassCastException.
            int flags = RecomposeScopeImplKt.updateChangedFlags(this.firstInt | 1);
            AttachmentPicker.labeledButton(text, onClick, this.modifier, paperType, alignment, composer, flags, this.secondInt);
            break;
         }
         case 1: {
            AnnotatedString text = (AnnotatedString) this.first;
            TextStyle style = (TextStyle) this.third;
            Function1 callback = (Function1) this.fourth;
            Function0 onClick = (Function0) this.second;
            Composer composer = (Composer) composerArg;
            int flags = RecomposeScopeImplKt.updateChangedFlags(this.firstInt | 1);
            MarkdownRenderer.LinkableText(text, style, callback, onClick, this.modifier, composer, flags, this.secondInt);
            break;
         }
         default: {
            LayoutSlot slot = (LayoutSlot) this.first;
            LayoutSpec spec = (LayoutSpec) this.second;
            LayoutPlaceholder placeholder = (LayoutPlaceholder) this.third;
            ComposableLambda content = (ComposableLambda) this.fourth;
            Composer composer = (Composer) composerArg;
            // Unlike kinds 0 and 1, the mask is taken from secondInt, and no trailing int follows
            // the composer.
            int flags = RecomposeScopeImplKt.updateChangedFlags(this.secondInt | 1);
            LayoutKt.slotLayout(this.modifier, slot, spec, this.firstInt, placeholder, content, composer, flags);
            break;
         }
      }
      return Unit.INSTANCE;
   }

   /**
    * Builds the kind 0 variant for AttachmentPicker.labeledButton.
    */
   public ComposeLambda(String text, Function0 onClick, Modifier modifier, PaperType paperType, Alignment alignment, int changed, int defaults) {
      this.kind = 0;
      this.first = text;
      this.second = onClick;
      this.modifier = modifier;
      this.third = paperType;
      this.fourth = alignment;
      this.firstInt = changed;
      this.secondInt = defaults;
   }

   /**
    * Builds the kind 1 variant for MarkdownRenderer.LinkableText. style goes into third and
    * onClick into second, so the parameter order differs from the slot order.
    */
   public ComposeLambda(AnnotatedString text, TextStyle style, Function1 callback, Function0 onClick, Modifier modifier, int changed, int defaults) {
      this.kind = 1;
      this.first = text;
      this.third = style;
      this.fourth = callback;
      this.second = onClick;
      this.modifier = modifier;
      this.firstInt = changed;
      this.secondInt = defaults;
   }
}
