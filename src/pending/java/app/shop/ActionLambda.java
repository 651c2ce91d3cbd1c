package app.shop;

import app.explore.ShortcutHelper;

/**
 * Holds the arguments for labelWithChevronRow and passes the same values to it on every invoke.
 */
public final class ActionLambda implements e9.p_2 {
   public final String title;
   public final boolean highlighted;
   public final String subtitle;
   public final boolean enabled;
   public final e9.a_2 onClick;
   public final int changed;

   public ActionLambda(String title, boolean highlighted, String subtitle, boolean enabled, e9.a_2 onClick, int changed) {
      this.title = title;
      this.highlighted = highlighted;
      this.subtitle = subtitle;
      this.enabled = enabled;
      this.onClick = onClick;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      s1.p_2 composer = (s1.p_2)composerArg;
      // changedArg is ignored. The stored changed value gets its low bit set, so 4 becomes 5,
      // before passing through I.
      int flags = s1.q_2.I(this.changed | 1);
      ShortcutHelper.labelWithChevronRow(this.title, this.highlighted, this.subtitle, this.enabled, this.onClick, composer, flags);
      return q8.w_2.a;
   }
}
