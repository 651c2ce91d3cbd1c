/*
 * Composable content lambda that draws one of three blocks, picked by variant, from the values
 * captured at construction. Invoke takes the Composer and an Integer, casts the stored Object
 * fields to what the chosen renderer needs and calls it with the stored width and changed flags.
 * Variant 0 renders a maker avatar, variant 1 a device list with two callbacks, and any other
 * variant a code block.
 */
package app.feed;

import app.explore.ShortcutHelper;
import app.ui.AnswerViewsKt;
import app.ui.MarkdownRenderer;
import androidx.compose.ui.text.font.FontFamily;

import java.util.List;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SectionBlock implements Function2 {

   /**
    * Selects the branch in invoke, and so decides how content, label and action are cast there.
    */
   public final int variant;
   public final Object content;
   public final Object label;
   public final Object action;
   public final float width;
   public final int changed;


   /**
    * Always builds variant 1, so content must stay a List and both label and action must be
    * Function0.
    */
   public SectionBlock(List content, float width, Function0 label, Function0 action, int changed) {
      this.variant = 1;
      this.content = content;
      this.width = width;
      this.label = label;
      this.action = action;
      this.changed = changed;
   }

   /**
    * The variant chooses how action is cast later. Variant 0 needs a LibraryRepository and any
    * other variant a FontFamily, otherwise invoke throws ClassCastException.
    */
   public SectionBlock(String content, String label, Object onAction, float songs, int block, int variant) {
      this.variant = variant;
      this.content = content;
      this.label = label;
      this.action = onAction;
      this.width = songs;
      this.changed = block;
   }

   /**
    * The Integer argument is unboxed but its value is not used; the renderer gets the stored flags
    * with their lowest bit set, passed through updateChangedFlags.
    */
   public Object invoke(Object p1, Object p2) {
      switch(this.variant) {
      case 0: {
         Composer composer = (Composer)p1;
         ((Integer)p2).intValue();
         String text = (String)this.content;
         String art = (String)this.label;
         LibraryRepository repository = (LibraryRepository)this.action;
         float blockWidth = this.width;
         int flags = this.changed;
         ShortcutHelper.makerAvatar(text, art, repository, blockWidth, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
         break;
      }
      case 1: {
         Composer composer = (Composer)p1;
         ((Integer)p2).intValue();
         List items = (List)this.content;
         Function0 first = (Function0)this.label;
         Function0 second = (Function0)this.action;
         float blockWidth = this.width;
         int flags = this.changed;
         AnswerViewsKt.renderMacDevices(items, blockWidth, first, second, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
         break;
      }
      default: {
         Composer composer = (Composer)p1;
         ((Integer)p2).intValue();
         String text = (String)this.content;
         String art = (String)this.label;
         FontFamily typeface = (FontFamily)this.action;
         float blockWidth = this.width;
         int flags = this.changed;
         MarkdownRenderer.CodeBlock(text, art, typeface, blockWidth, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
      }
      }

      return Unit.INSTANCE;
   }
}
