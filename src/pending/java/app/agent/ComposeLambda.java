package app.agent;

import app.files3.AttachmentPicker;
import app.paint.PaperType;
import app.ui.MarkdownRenderer;
import layout.LayoutKt;
import layout.LayoutPlaceholder;
import layout.LayoutSlot;
import layout.LayoutSpec;

/**
 * Each constructor fixes kind, and invoke casts first to fourth back to the types that constructor
 * stored. A constructor and its switch case must agree field by field, or the casts fail at run
 * time.
 */
public final class ComposeLambda implements e9.p_2 {
   public final int kind;
   public final g2.p_2 modifier;
   public final Object first;
   public final Object second;
   public final int firstInt;
   public final Object third;
   public final Object fourth;
   public final int secondInt;

   /**
    * Kind 2 swaps the int roles: firstInt holds the plain value passed to slotLayout, and
    * secondInt holds the changed flags.
    */
   public ComposeLambda(g2.p_2 modifier, LayoutSlot slot, LayoutSpec spec, int value, LayoutPlaceholder placeholder, a2.j_2 content, int changed) {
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
            e9.a_2 onClick = (e9.a_2) this.second;
            PaperType paperType = (PaperType) this.third;
            g2.d_2 alignment = (g2.d_2) this.fourth;
            s1.p_2 composer = (s1.p_2) composerArg;
            // The low bit of the stored flags is always set before passing them on. secondInt goes
            // through unchanged.
            int flags = s1.q_2.I(this.firstInt | 1);
            AttachmentPicker.labeledButton(text, onClick, this.modifier, paperType, alignment, composer, flags, this.secondInt);
            break;
         }
         case 1: {
            p3.g_2 text = (p3.g_2) this.first;
            p3.n0_2 style = (p3.n0_2) this.third;
            e9.l_2 callback = (e9.l_2) this.fourth;
            e9.a_2 onClick = (e9.a_2) this.second;
            s1.p_2 composer = (s1.p_2) composerArg;
            int flags = s1.q_2.I(this.firstInt | 1);
            MarkdownRenderer.render(text, style, callback, onClick, this.modifier, composer, flags, this.secondInt);
            break;
         }
         default: {
            LayoutSlot slot = (LayoutSlot) this.first;
            LayoutSpec spec = (LayoutSpec) this.second;
            LayoutPlaceholder placeholder = (LayoutPlaceholder) this.third;
            a2.j_2 content = (a2.j_2) this.fourth;
            s1.p_2 composer = (s1.p_2) composerArg;
            // This case reads secondInt, not firstInt, because this constructor put value in
            // firstInt.
            int flags = s1.q_2.I(this.secondInt | 1);
            LayoutKt.slotLayout(this.modifier, slot, spec, this.firstInt, placeholder, content, composer, flags);
            break;
         }
      }
      return q8.w_2.a;
   }

   /**
    * Kind 0 stores changed in firstInt and defaults in secondInt, the reverse of kind 2.
    */
   public ComposeLambda(String text, e9.a_2 onClick, g2.p_2 modifier, PaperType paperType, g2.d_2 alignment, int changed, int defaults) {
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
    * Kind 1 stores onClick in second and style in third, so the fields do not follow the parameter
    * order.
    */
   public ComposeLambda(p3.g_2 text, p3.n0_2 style, e9.l_2 callback, e9.a_2 onClick, g2.p_2 modifier, int changed, int defaults) {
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
