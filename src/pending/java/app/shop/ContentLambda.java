package app.shop;

import app.actions2.FlagResetAction2;
import app.agent.ModeFactory;
import app.chat.DayDigest2;
import app.chat.Quote;
import app.chat.RiverLine;
import app.chat.ScheduledFollow;
import app.chat.SyncManager;
import app.chat.ZeroPrefixKt;
import app.dispatch.ComposeHelpers;
import app.explore.ShortcutHelper;
import app.files3.AttachmentPicker;
import app.office.AgentLinkSheet;
import app.paint.AppLanguage;
import app.paint.BookPaperScheme;
import app.paint.ButtonVariant;
import app.paint.Defaults;
import app.paint.Localizer;
import app.paint.PaperType;
import app.paint.TextStyle;
import app.ui.AnswerViewsKt;
import app.ui.EntryCallback;
import app.ui.compose.RiverLineContent;

/**
 * One body per kind, fixed by the constructor: ButtonVariant first gives 0, a String label first
 * gives 1, BookPaperScheme first gives 2, ScheduledFollow gives 3, e9.l_2 first gives 4 and
 * DayDigest2 gives 5. The same four object fields hold different types for each kind, so each case
 * must cast them the way its constructor filled them.
 */
public final class ContentLambda implements e9.p_2 {
   // selects which composable body invoke renders
   public final int kind;
   public final Object target;
   public final boolean flag;
   public final Object secondary;
   public final Object extra;
   public final Object primary;

   /**
    * The trailing changed argument is not stored. Kinds 0, 1 and 5 pass fixed flags to their
    * renderers instead.
    */
   public ContentLambda(String primary, String secondary, p3.n0_2 target, boolean flag, e9.l_2 extra, int changed) {
      this.kind = 1;
      this.primary = primary;
      this.secondary = secondary;
      this.target = target;
      this.flag = flag;
      this.extra = extra;
   }

   public ContentLambda(DayDigest2 target, boolean flag, String primary, e9.l_2 secondary, e9.l_2 extra, int changed) {
      this.kind = 5;
      this.target = target;
      this.flag = flag;
      this.primary = primary;
      this.secondary = secondary;
      this.extra = extra;
   }

   public ContentLambda(ButtonVariant target, String primary, String secondary, boolean flag, e9.a_2 extra, int changed) {
      this.kind = 0;
      this.target = target;
      this.primary = primary;
      this.secondary = secondary;
      this.flag = flag;
      this.extra = extra;
   }

   public ContentLambda(ScheduledFollow target, boolean flag, p9.u_2 secondary, SyncManager extra, String primary) {
      this.kind = 3;
      this.target = target;
      this.flag = flag;
      this.secondary = secondary;
      this.extra = extra;
      this.primary = primary;
   }

   public ContentLambda(BookPaperScheme target, e9.a_2 extra, RiverLine primary, boolean flag, s1.u0_2 secondary) {
      this.kind = 2;
      this.target = target;
      this.extra = extra;
      this.primary = primary;
      this.flag = flag;
      this.secondary = secondary;
   }

   public ContentLambda(e9.l_2 target, Quote primary, BookPaperScheme secondary, boolean flag, AppLanguage extra) {
      this.kind = 4;
      this.target = target;
      this.primary = primary;
      this.secondary = secondary;
      this.flag = flag;
      this.extra = extra;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      int kind = this.kind;
      g2.m_2 modifier = g2.m_2.a;
      n2.h0_2 rectangle = n2.x_2.b;
      PaperType rule = PaperType.Rule2;
      s1.e_2 empty = s1.l_2.a;
      boolean flagValue = this.flag;
      q8.w_2 unit = q8.w_2.a;
      Object extraValue = this.extra;
      Object secondaryValue = this.secondary;
      Object primaryValue = this.primary;
      Object targetValue = this.target;
      // Any kind outside 0 to 4, including 5, reaches default and is cast as a day digest. A new
      // kind needs its own case above default.
      switch (kind) {
         case 0: {
            ButtonVariant variant = (ButtonVariant)targetValue;
            String title = (String)primaryValue;
            String detail = (String)secondaryValue;
            e9.a_2 onClick = (e9.a_2)extraValue;
            s1.p_2 composer = (s1.p_2)composerArg;
            int flags = s1.q_2.I(1);
            ShortcutHelper.ShopSummaryCard(variant, title, detail, this.flag, onClick, composer, flags);
            return unit;
         }
         case 1: {
            String label = (String)primaryValue;
            String value = (String)secondaryValue;
            p3.n0_2 options = (p3.n0_2)targetValue;
            e9.l_2 onChange = (e9.l_2)extraValue;
            s1.p_2 composer = (s1.p_2)composerArg;
            int flags = s1.q_2.I(3121);
            AnswerViewsKt.renderLabeledItem(label, value, options, this.flag, onChange, composer, flags);
            return unit;
         }
         case 2: {
            BookPaperScheme scheme = (BookPaperScheme)targetValue;
            e9.a_2 onClose = (e9.a_2)extraValue;
            RiverLine line = (RiverLine)primaryValue;
            s1.u0_2 state = (s1.u0_2)secondaryValue;
            s1.p_2 composer = (s1.p_2)composerArg;
            int changed = (Integer)changedArg;
            // Both arguments come from the low two bits of changedArg. For changedArg 2, (2 & 3)
            // != 2 is false and 2 & 1 is 0. For 3 they are true and 1. When T returns false, the
            // else branch calls W() and nothing inside runs.
            if (composer.T(changed & 1, (changed & 3) != 2)) {
               g2.p_2 filled = z0.b_2.o(modifier, 1.0F);
               // Both shape arguments below use this radius. Changing one of them alone makes the
               // two corners differ.
               float radius = 16;
               g2.p_2 card = z0.b_2.D(
                  u0.m_2.h(
                     u0.m_2.f(k2.f_2.b(filled, f1.e_2.a(radius)), ComposeHelpers.paperColor(scheme, PaperType.Paper), rectangle),
                     Defaults.unit,
                     scheme.paletteFor(rule).getBackground(),
                     f1.e_2.a(radius)
                  ),
                  18
               );
               z0.u_2 column = z0.s_2.a(z0.h_2.i(12), g2.c_2.u, composer, 6);
               int hash = Long.hashCode(composer.T);
               a2.n_2 locals = composer.m();
               g2.p_2 materialized = g2.a_2.c(card, composer);
               e3.g_2 factory = e3.h_2.b;
               // This node start is closed by the last q(true) in this branch. The box started
               // below is closed by the first q(true), so the order of the two closes must stay as
               // it is.
               composer.e0();
               if (composer.S) {
                  composer.l(factory);
               } else {
                  composer.n0();
               }

               e3.f_2 setPolicy = e3.h_2.f;
               s1.q_2.F(setPolicy, column, composer);
               e3.f_2 setLocals = e3.h_2.e;
               s1.q_2.F(setLocals, locals, composer);
               Integer hashValue = hash;
               e3.f_2 setHash = e3.h_2.g;
               s1.q_2.w(composer, hashValue, setHash);
               e3.e_2 setter = e3.h_2.h;
               s1.q_2.B(composer, setter);
               e3.f_2 setModifier = e3.h_2.d;
               s1.q_2.F(setModifier, materialized, composer);
               AgentLinkSheet.drawTextLabel("Select text", TextStyle.TITLE, null, PaperType.Faint, null, 0, 0, 0, null, false, null, composer, 3126, 2036);
               g2.p_2 scrolled = u0.m_2.v(z0.b_2.v(z0.b_2.o(modifier, 1.0F), 0.0F, 360, 1), u0.m_2.r(composer), false, 14);
               c3.o0_2 box = z0.n_2.d(g2.c_2.i, false);
               int boxHash = Long.hashCode(composer.T);
               a2.n_2 boxLocals = composer.m();
               g2.p_2 boxModifier = g2.a_2.c(scrolled, composer);
               composer.e0();
               if (composer.S) {
                  composer.l(factory);
               } else {
                  composer.n0();
               }

               s1.q_2.F(setPolicy, box, composer);
               s1.q_2.F(setLocals, boxLocals, composer);
               ComposeHelpers.pushNodeHash(boxHash, composer, setHash, composer, setter);
               s1.q_2.F(setModifier, boxModifier, composer);
               r1.y0_2.b(null, a2.p_2.c(1888876755, new RiverLineContent(line, flagValue), composer), composer, 48);
               composer.q(true);
               float height = 40;
               // The close action is rebuilt only when onClose changes or nothing is stored yet. A
               // new state object with the same onClose keeps the earlier FlagResetAction2.
               boolean closeChanged = composer.g(onClose);
               Object closeAction = composer.Q();
               if (closeChanged || closeAction == empty) {
                  closeAction = new FlagResetAction2(onClose, state, 10);
                  composer.k0(closeAction);
               }

               AttachmentPicker.TextChip("Close", (e9.a_2)closeAction, null, height, false, false, composer, 3078, 52);
               composer.q(true);
            } else {
               composer.W();
            }

            return unit;
         }
         case 3: {
            ScheduledFollow follow = (ScheduledFollow)targetValue;
            p9.u_2 scope = (p9.u_2)secondaryValue;
            SyncManager sync = (SyncManager)extraValue;
            String id = (String)primaryValue;
            s1.p_2 composer = (s1.p_2)composerArg;
            int changed = (Integer)changedArg;
            if (composer.T(changed & 1, (changed & 3) != 2)) {
               g2.p_2 filled = z0.b_2.o(modifier, 1.0F);
               z0.j1_2 row = z0.i1_2.a(z0.h_2.g, g2.c_2.s, composer, 54);
               int hash = Long.hashCode(composer.T);
               a2.n_2 locals = composer.m();
               g2.p_2 materialized = g2.a_2.c(filled, composer);
               e3.g_2 factory = e3.h_2.b;
               composer.e0();
               if (composer.S) {
                  composer.l(factory);
               } else {
                  composer.n0();
               }

               s1.q_2.F(e3.h_2.f, row, composer);
               s1.q_2.F(e3.h_2.e, locals, composer);
               s1.q_2.w(composer, hash, e3.h_2.g);
               s1.q_2.B(composer, e3.h_2.h);
               s1.q_2.F(e3.h_2.d, materialized, composer);
               // The status text is recomputed from follow.isOn() on every pass, not cached.
               String status = follow.isOn() ? "Runs on schedule" : "Paused until you turn it back on";
               TextStyle style = TextStyle.LABEL;
               if (!(1.0F > 0.0)) {
                  a1.a_2.a("invalid weight; must be greater than zero");
               }

               AgentLinkSheet.drawTextLabel(status, style, new z0.x0_2(1.0F, true), PaperType.Ink2, null, 0, 0, 0, null, false, null, composer, 3120, 2032);
               boolean on = follow.isOn();
               // The switch is disabled while flag is true.
               boolean enabled = !flagValue;
               // Keep the non-short-circuit |. With || the later calls would be skipped whenever
               // an earlier one returned true.
               boolean inputsChanged = composer.i(scope) | composer.i(sync) | composer.g(id);
               Object onToggle = composer.Q();
               // follow is not part of this key. The toggle action is rebuilt only when scope,
               // sync or id changes, or when nothing is stored yet.
               if (inputsChanged || onToggle == empty) {
                  onToggle = new app.dispatch.ActionLambda(scope, sync, id, 22);
                  composer.k0(onToggle);
               }

               AnswerViewsKt.ToggleSwitch(on, (e9.l_2)onToggle, null, enabled, composer, 0, 4);
               composer.q(true);
            } else {
               composer.W();
            }

            return unit;
         }
         case 4: {
            e9.l_2 onOpen = (e9.l_2)targetValue;
            Quote quote = (Quote)primaryValue;
            BookPaperScheme scheme = (BookPaperScheme)secondaryValue;
            AppLanguage language = (AppLanguage)extraValue;
            s1.p_2 composer = (s1.p_2)composerArg;
            int changed = (Integer)changedArg;
            if (composer.T(changed & 1, (changed & 3) != 2)) {
               g2.p_2 filled = z0.b_2.o(modifier, 1.0F);
               Object rememberedSource = composer.Q();
               // The stored value is used unless the slot still holds empty. In that case
               // rememberDensity supplies it.
               x0.g_2 interactions = (x0.g_2)(rememberedSource == empty ? ComposeHelpers.rememberDensity(composer) : rememberedSource);
               ModeFactory indication = ModeFactory.SECONDARY;
               // The click callback is rebuilt when either onOpen or quote changes, so a new quote
               // never reuses a callback bound to the old one.
               boolean inputsChanged = composer.g(onOpen) | composer.g(quote);
               Object onClick = composer.Q();
               if (inputsChanged || onClick == empty) {
                  onClick = new EntryCallback(onOpen, quote, 0);
                  composer.k0(onClick);
               }

               g2.p_2 clickable = z0.b_2.F(u0.m_2.j(filled, interactions, indication, false, null, (e9.a_2)onClick, 28), 0.0F, 2, 1);
               z0.j1_2 row = z0.i1_2.a(z0.h_2.i(12), g2.c_2.r, composer, 6);
               int hash = Long.hashCode(composer.T);
               a2.n_2 locals = composer.m();
               g2.p_2 materialized = g2.a_2.c(clickable, composer);
               e3.g_2 factory = e3.h_2.b;
               composer.e0();
               if (composer.S) {
                  composer.l(factory);
               } else {
                  composer.n0();
               }

               e3.f_2 setPolicy = e3.h_2.f;
               s1.q_2.F(setPolicy, row, composer);
               e3.f_2 setLocals = e3.h_2.e;
               s1.q_2.F(setLocals, locals, composer);
               Integer hashValue = hash;
               e3.f_2 setHash = e3.h_2.g;
               s1.q_2.w(composer, hashValue, setHash);
               e3.e_2 setter = e3.h_2.h;
               s1.q_2.B(composer, setter);
               e3.f_2 setModifier = e3.h_2.d;
               s1.q_2.F(setModifier, materialized, composer);
               z0.n_2.a(u0.m_2.f(z0.b_2.t(z0.b_2.P(modifier, (float)1.5), 38), ComposeHelpers.paperColor(scheme, rule), rectangle), composer, 0);
               if (!(1.0F > 0.0)) {
                  a1.a_2.a("invalid weight; must be greater than zero");
               }

               z0.x0_2 weight = new z0.x0_2(1.0F, true);
               z0.u_2 column = z0.s_2.a(z0.h_2.c, g2.c_2.u, composer, 0);
               int columnHash = Long.hashCode(composer.T);
               a2.n_2 columnLocals = composer.m();
               g2.p_2 columnModifier = g2.a_2.c(weight, composer);
               composer.e0();
               if (composer.S) {
                  composer.l(factory);
               } else {
                  composer.n0();
               }

               s1.q_2.F(setPolicy, column, composer);
               s1.q_2.F(setLocals, columnLocals, composer);
               ComposeHelpers.pushNodeHash(columnHash, composer, setHash, composer, setter);
               s1.q_2.F(setModifier, columnModifier, composer);
               String text;
               String open;
               String close;
               // Both branches take the same quote text. flag only chooses which pair of opening
               // and closing marks wraps it.
               if (flagValue) {
                  text = quote.text;
                  open = "\u300c";
                  close = "\u300d";
               } else {
                  text = quote.text;
                  open = "\u201c";
                  close = "\u201d";
               }

               String quoted = ComposeHelpers.concatThree(open, text, close);
               AgentLinkSheet.drawTextLabel(quoted, TextStyle.QUOTE, null, PaperType.Ink, null, 0, 0, 0, null, true, null, composer, 805309488, 1524);
               String at = quote.at;
               String byline;
               // A null at, or one for which v0 returns true, gives the plain "Me" byline.
               // Otherwise at, after stripLeadingZero, fills the %@ slot of the "You" pattern.
               if (at != null) {
                  if (m9.n_2.v0(at)) {
                     at = null;
                  }

                  if (at != null) {
                     byline = Localizer.translateFormatted("You \u00b7 %@", new Object[]{ZeroPrefixKt.stripLeadingZero(at)}, language);
                  } else {
                     byline = Localizer.translateWithDecorations("Me", language);
                  }
               } else {
                  byline = Localizer.translateWithDecorations("Me", language);
               }

               AgentLinkSheet.drawTextLabel(
                  byline, TextStyle.LABEL, z0.b_2.H(modifier, 0.0F, 3, 0.0F, 0.0F, 13), PaperType.Faint, null, 0, 0, 0, null, true, null, composer, 805309872, 1520
               );
               // Two closes: the first ends the column started with columnHash, the second ends
               // the outer row.
               composer.q(true);
               composer.q(true);
            } else {
               composer.W();
            }

            return unit;
         }
         // Kind 5 lands here. The flags come from I(1), not from changedArg or the constructor's
         // changed value.
         default: {
            DayDigest2 digest = (DayDigest2)targetValue;
            String label = (String)primaryValue;
            e9.l_2 onFirst = (e9.l_2)secondaryValue;
            e9.l_2 onSecond = (e9.l_2)extraValue;
            s1.p_2 composer = (s1.p_2)composerArg;
            int flags = s1.q_2.I(1);
            AnswerViewsKt.renderDayDigest(digest, this.flag, label, onFirst, onSecond, composer, flags);
            return unit;
         }
      }
   }
}
