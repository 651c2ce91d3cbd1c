/*
 * Stored composable body that draws one of six widgets, picked by kind when it is invoked with a
 * Composer and a changed mask. Kinds 0, 1 and 5 cast their fields and pass them to another
 * composable with fixed change flags. Kinds 2, 3 and 4 build their layout inline: each checks
 * shouldExecute, emits layout nodes with startReusableNode and endNode in matched pairs, and keeps
 * click callbacks in composer slots so recomposition reuses them. Kind 2 draws a card with
 * selectable text and a close chip, kind 3 a status line with a toggle, and kind 4 a tappable
 * quote with a byline.
 */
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
import androidx.compose.foundation.ScrollKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.foundation.text.selection.SelectionContainerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.internal.InlineClassHelperKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import app.interop.ComposeFoundation;
import app.interop.ComposeLayout;
import app.interop.ComposeRuntime;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.RowScopeInstance;

/**
 * One body per kind, fixed by the constructor: ButtonVariant first gives 0, a String label first
 * gives 1, BookPaperScheme first gives 2, ScheduledFollow gives 3, Function1 first gives 4 and
 * DayDigest2 gives 5. The same four object fields hold different types for each kind, so each case
 * must cast them the way its constructor filled them.
 */
public final class ContentLambda implements Function2 {
   // selects which composable body invoke renders
   public final int kind;
   public final Object target;
   /**
    * In kind 2 flag goes into RiverLineContent, in kind 3 a true flag disables the toggle, in kind
    * 4 it picks the quote marks, and kinds 0, 1 and 5 pass it on to their composable.
    */
   public final boolean flag;
   public final Object secondary;
   public final Object extra;
   public final Object primary;

   /**
    * Kind 1: label in primary, value in secondary, a Compose text style in target and the change
    * callback in extra, all passed to renderLabeledItem.
    */
   public ContentLambda(String primary, String secondary, androidx.compose.ui.text.TextStyle target, boolean flag, Function1 extra, int changed) {
      this.kind = 1;
      this.primary = primary;
      this.secondary = secondary;
      this.target = target;
      this.flag = flag;
      this.extra = extra;
   }

   /**
    * Kind 5: digest in target, label in primary and two callbacks in secondary and extra, passed
    * in that order to renderDayDigest after the flag and label.
    */
   public ContentLambda(DayDigest2 target, boolean flag, String primary, Function1 secondary, Function1 extra, int changed) {
      this.kind = 5;
      this.target = target;
      this.flag = flag;
      this.primary = primary;
      this.secondary = secondary;
      this.extra = extra;
   }

   /**
    * Kind 0: variant in target, title and detail in primary and secondary, click callback in
    * extra, for ShopSummaryCard.
    */
   public ContentLambda(ButtonVariant target, String primary, String secondary, boolean flag, Function0 extra, int changed) {
      this.kind = 0;
      this.target = target;
      this.primary = primary;
      this.secondary = secondary;
      this.flag = flag;
      this.extra = extra;
   }

   /**
    * Kind 3: the follow whose isOn state drives both the status text and the toggle, plus the
    * scope, sync manager and id that the toggle callback captures.
    */
   public ContentLambda(ScheduledFollow target, boolean flag, CoroutineScope secondary, SyncManager extra, String primary) {
      this.kind = 3;
      this.target = target;
      this.flag = flag;
      this.secondary = secondary;
      this.extra = extra;
      this.primary = primary;
   }

   /**
    * Kind 2: color scheme, close callback, the line shown as selectable text, and the state handed
    * with the callback to FlagResetAction2.
    */
   public ContentLambda(BookPaperScheme target, Function0 extra, RiverLine primary, boolean flag, MutableState secondary) {
      this.kind = 2;
      this.target = target;
      this.extra = extra;
      this.primary = primary;
      this.flag = flag;
      this.secondary = secondary;
   }

   /**
    * Kind 4: open callback that receives the quote, the quote itself, the scheme for the side bar
    * color and the language for the byline.
    */
   public ContentLambda(Function1 target, Quote primary, BookPaperScheme secondary, boolean flag, AppLanguage extra) {
      this.kind = 4;
      this.target = target;
      this.primary = primary;
      this.secondary = secondary;
      this.flag = flag;
      this.extra = extra;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      // Fields and shared values are read into locals once; rule (Rule2) colors the kind-2 border
      // and the kind-4 side bar, and empty is the value rememberedValue returns for a slot not yet
      // filled.
      int kind = this.kind;
      Modifier.Companion modifier = Modifier.Companion;
      Shape rectangle = RectangleShapeKt.getRectangleShape();
      PaperType rule = PaperType.Rule2;
      Object empty = Composer.Companion.getEmpty();
      boolean flagValue = this.flag;
      Unit unit = Unit.INSTANCE;
      Object extraValue = this.extra;
      Object secondaryValue = this.secondary;
      Object primaryValue = this.primary;
      Object targetValue = this.target;
      switch (kind) {
         case 0: {
            ButtonVariant variant = (ButtonVariant)targetValue;
            String title = (String)primaryValue;
            String detail = (String)secondaryValue;
            Function0 onClick = (Function0)extraValue;
            Composer composer = (Composer)composerArg;
            // Constant flag value, with changedArg not consulted, so every call enters
            // ShopSummaryCard with the same flags.
            int flags = RecomposeScopeImplKt.updateChangedFlags(1);
            ShortcutHelper.ShopSummaryCard(variant, title, detail, this.flag, onClick, composer, flags);
            return unit;
         }
         case 1: {
            String label = (String)primaryValue;
            String value = (String)secondaryValue;
            androidx.compose.ui.text.TextStyle options = (androidx.compose.ui.text.TextStyle)targetValue;
            Function1 onChange = (Function1)extraValue;
            Composer composer = (Composer)composerArg;
            // Again constant flags; only the five captured values and the composer differ between
            // calls.
            int flags = RecomposeScopeImplKt.updateChangedFlags(3121);
            AnswerViewsKt.renderLabeledItem(label, value, options, this.flag, onChange, composer, flags);
            return unit;
         }
         case 2: {
            BookPaperScheme scheme = (BookPaperScheme)targetValue;
            Function0 onClose = (Function0)extraValue;
            RiverLine line = (RiverLine)primaryValue;
            MutableState state = (MutableState)secondaryValue;
            Composer composer = (Composer)composerArg;
            // changedArg carries the caller's changed mask as a boxed Integer; a null or another
            // type would fail this cast.
            int changed = (Integer)changedArg;
            // Runs the body when the low two bits are not 2 or when the composer will not skip;
            // otherwise skipToGroupEnd keeps the output emitted last time.
            if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
               Modifier filled = SizeKt.fillMaxWidth(modifier, 1.0F);
               float radius = 16;
               // Modifier chain in order: full width, clip to a 16-radius rounded shape, fill with
               // the scheme's Paper color, a border in the Rule2 palette color on the same shape,
               // then 18 of inner padding, so the content sits inside the border.
               Modifier card = ComposeLayout.padding(ComposeFoundation.border(ComposeFoundation.background(ClipKt.clip(filled, ComposeFoundation.RoundedCornerShape(radius)), ComposeHelpers.paperColor(scheme, PaperType.Paper), rectangle), Defaults.unit, scheme.paletteFor(rule).toColorLong(), ComposeFoundation.RoundedCornerShape(radius)), 18);
               // Column children are spaced 12 apart and aligned to the start edge.
               MeasurePolicy column = ColumnKt.columnMeasurePolicy(ComposeLayout.spacedBy(12), Alignment.Companion.getStart(), composer, 6);
               // Node setup shared by every inline layout here: capture the composite key hash,
               // the current composition locals and the materialized modifier, then create a new
               // node only while inserting and reuse the existing one on recomposition.
               int hash = Long.hashCode(composer.getCompositeKeyHashCode());
               CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
               Modifier materialized = ComposedModifierKt.materializeModifier(composer, card);
               Function0 factory = ComposeUiNode.Companion.getConstructor();
               composer.startReusableNode();
               if (composer.getInserting()) {
                  composer.createNode(factory);
               } else {
                  composer.useNode();
               }

               // The setters must run after createNode or useNode so they apply to the node just
               // opened; the same setter objects are reused for the inner box.
               Function2 setPolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
               ComposeRuntime.set(composer, column, setPolicy);
               Function2 setLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
               ComposeRuntime.set(composer, locals, setLocals);
               Integer hashValue = hash;
               Function2 setHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
               ComposeRuntime.set(composer, hashValue, setHash);
               Function1 setter = ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion();
               ComposeRuntime.reconcile(composer, setter);
               Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
               ComposeRuntime.set(composer, materialized, setModifier);
               // Title line, the column's first child.
               AgentLinkSheet.drawTextLabel("Select text", TextStyle.TITLE, null, PaperType.Faint, null, 0, 0, 0, null, false, null, composer, 3126, 2036);
               // Scroll area: full width, height capped at 360 and vertically scrollable with a
               // remembered scroll state starting at 0, so long text scrolls instead of growing
               // the card.
               Modifier scrolled = ScrollKt.verticalScroll(ComposeLayout.heightIn(SizeKt.fillMaxWidth(modifier, 1.0F), 0.0F, 360), ScrollKt.rememberScrollState(0, composer, 0, 1), true, null, false);
               // Inner box anchored top-start; its node repeats the setup above, with pushNodeHash
               // taking the hash, the hash setter and the assertion setter in one call.
               MeasurePolicy box = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getTopStart(), false);
               int boxHash = Long.hashCode(composer.getCompositeKeyHashCode());
               CompositionLocalMap boxLocals = composer.getCurrentCompositionLocalMap();
               Modifier boxModifier = ComposedModifierKt.materializeModifier(composer, scrolled);
               composer.startReusableNode();
               if (composer.getInserting()) {
                  composer.createNode(factory);
               } else {
                  composer.useNode();
               }

               ComposeRuntime.set(composer, box, setPolicy);
               ComposeRuntime.set(composer, boxLocals, setLocals);
               ComposeHelpers.pushNodeHash(boxHash, composer, setHash, composer, setter);
               ComposeRuntime.set(composer, boxModifier, setModifier);
               // The selectable content is a remembered composable lambda with a fixed key
               // wrapping RiverLineContent with the line and flag; SelectionContainer lets the
               // user select the text it draws.
               SelectionContainerKt.SelectionContainer(modifier, (Function2)ComposableLambdaKt.rememberComposableLambda(1888876755, true, new RiverLineContent(line, flagValue), composer, 54), composer, 48, 0);
               // Closes the scroll box, so the close chip below becomes a child of the column
               // rather than of the box.
               composer.endNode();
               float height = 40;
               // The close action is rebuilt only when composer.changed reports a new onClose or
               // the slot is still empty; otherwise the earlier FlagResetAction2 is reused.
               boolean closeChanged = composer.changed(onClose);
               Object closeAction = composer.rememberedValue();
               if (closeChanged || closeAction == empty) {
                  closeAction = new FlagResetAction2(onClose, state, 10);
                  composer.updateRememberedValue(closeAction);
               }

               // Close chip of height 40, the column's last child.
               AttachmentPicker.TextChip("Close", (Function0)closeAction, null, height, false, false, composer, 3078, 52);
               // Closes the card column, balancing the first startReusableNode of this case.
               composer.endNode();
            } else {
               composer.skipToGroupEnd();
            }

            return unit;
         }
         case 3: {
            ScheduledFollow follow = (ScheduledFollow)targetValue;
            CoroutineScope scope = (CoroutineScope)secondaryValue;
            SyncManager sync = (SyncManager)extraValue;
            String id = (String)primaryValue;
            Composer composer = (Composer)composerArg;
            int changed = (Integer)changedArg;
            if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
               Modifier filled = SizeKt.fillMaxWidth(modifier, 1.0F);
               // Row places the status text and the toggle at opposite ends and centers them
               // vertically.
               MeasurePolicy row = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getSpaceBetween(), Alignment.Companion.getCenterVertically(), composer, 54);
               int hash = Long.hashCode(composer.getCompositeKeyHashCode());
               CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
               Modifier materialized = ComposedModifierKt.materializeModifier(composer, filled);
               Function0 factory = ComposeUiNode.Companion.getConstructor();
               composer.startReusableNode();
               if (composer.getInserting()) {
                  composer.createNode(factory);
               } else {
                  composer.useNode();
               }

               ComposeRuntime.set(composer, row, ComposeUiNode.Companion.getSetMeasurePolicy());
               ComposeRuntime.set(composer, locals, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
               ComposeRuntime.set(composer, hash, ComposeUiNode.Companion.getSetCompositeKeyHash());
               ComposeRuntime.reconcile(composer, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
               ComposeRuntime.set(composer, materialized, ComposeUiNode.Companion.getSetModifier());
               // Status wording follows follow.isOn(): true gives the schedule text, false the
               // paused text.
               String status = follow.isOn() ? "Runs on schedule" : "Paused until you turn it back on";
               TextStyle style = TextStyle.LABEL;
               // The 1.0 weight always passes this check; the weighted text takes the width the
               // toggle leaves free.
               if (!(1.0F > 0.0)) {
                  InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero");
               }

               AgentLinkSheet.drawTextLabel(status, style, RowScopeInstance.INSTANCE.weight(Modifier.Companion, 1.0F, true), PaperType.Ink2, null, 0, 0, 0, null, false, null, composer, 3120, 2032);
               boolean on = follow.isOn();
               // The toggle shows follow.isOn() and is disabled by flag: flag true gives enabled
               // false.
               boolean enabled = !flagValue;
               // Bitwise | runs all three checks, so each updates its composer slot even after an
               // earlier one reports a change; the callback is rebuilt when the scope, the sync
               // instance or the id differs.
               boolean inputsChanged = composer.changedInstance(scope) | composer.changedInstance(sync) | composer.changed(id);
               Object onToggle = composer.rememberedValue();
               if (inputsChanged || onToggle == empty) {
                  // Built from the same scope, sync manager and id that were compared above.
                  onToggle = new app.dispatch.ActionLambda(scope, sync, id, 22);
                  composer.updateRememberedValue(onToggle);
               }

               AnswerViewsKt.ToggleSwitch(on, (Function1)onToggle, null, enabled, composer, 0, 4);
               // Closes the row, the only node this case opens.
               composer.endNode();
            } else {
               composer.skipToGroupEnd();
            }

            return unit;
         }
         case 4: {
            Function1 onOpen = (Function1)targetValue;
            Quote quote = (Quote)primaryValue;
            BookPaperScheme scheme = (BookPaperScheme)secondaryValue;
            AppLanguage language = (AppLanguage)extraValue;
            Composer composer = (Composer)composerArg;
            int changed = (Integer)changedArg;
            if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
               Modifier filled = SizeKt.fillMaxWidth(modifier, 1.0F);
               Object rememberedSource = composer.rememberedValue();
               // Uses the slot's value when one is stored, otherwise takes one from
               // ComposeHelpers.rememberDensity; either way it must be a MutableInteractionSource
               // or the cast fails.
               MutableInteractionSource interactions = (MutableInteractionSource)(rememberedSource == empty ? ComposeHelpers.rememberDensity(composer) : rememberedSource);
               ModeFactory indication = ModeFactory.SECONDARY;
               // Same non-short-circuit | as kind 3, so both changed calls always run;
               // EntryCallback(onOpen, quote, 0) is rebuilt when either input changes.
               boolean inputsChanged = composer.changed(onOpen) | composer.changed(quote);
               Object onClick = composer.rememberedValue();
               if (inputsChanged || onClick == empty) {
                  onClick = new EntryCallback(onOpen, quote, 0);
                  composer.updateRememberedValue(onClick);
               }

               // The whole row is clickable with SECONDARY indication and always enabled; padding
               // comes after clickable in the chain, so the padded area also takes taps.
               Modifier clickable = ComposeLayout.padding(ComposeFoundation.clickable(filled, interactions, indication, true, null, null, (Function0)onClick), 0.0F, 2);
               // Row children are spaced 12 apart and aligned to the top.
               MeasurePolicy row = RowKt.rowMeasurePolicy(ComposeLayout.spacedBy(12), Alignment.Companion.getTop(), composer, 6);
               int hash = Long.hashCode(composer.getCompositeKeyHashCode());
               CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
               Modifier materialized = ComposedModifierKt.materializeModifier(composer, clickable);
               Function0 factory = ComposeUiNode.Companion.getConstructor();
               composer.startReusableNode();
               if (composer.getInserting()) {
                  composer.createNode(factory);
               } else {
                  composer.useNode();
               }

               Function2 setPolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
               ComposeRuntime.set(composer, row, setPolicy);
               Function2 setLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
               ComposeRuntime.set(composer, locals, setLocals);
               Integer hashValue = hash;
               Function2 setHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
               ComposeRuntime.set(composer, hashValue, setHash);
               Function1 setter = ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion();
               ComposeRuntime.reconcile(composer, setter);
               Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
               ComposeRuntime.set(composer, materialized, setModifier);
               // Side bar 1.5 wide and 38 high in the scheme's Rule2 paper color, the row's first
               // child.
               BoxKt.Box(ComposeFoundation.background(ComposeLayout.height(ComposeLayout.width(modifier, (float)1.5), 38), ComposeHelpers.paperColor(scheme, rule), rectangle), composer, 0);
               if (!(1.0F > 0.0)) {
                  InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero");
               }

               // Weighted column with fill set to true takes all the width left after the bar and
               // spacing, so long quotes wrap inside the row.
               Modifier weight = RowScopeInstance.INSTANCE.weight(Modifier.Companion, 1.0F, true);
               MeasurePolicy column = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), composer, 0);
               int columnHash = Long.hashCode(composer.getCompositeKeyHashCode());
               CompositionLocalMap columnLocals = composer.getCurrentCompositionLocalMap();
               Modifier columnModifier = ComposedModifierKt.materializeModifier(composer, weight);
               composer.startReusableNode();
               if (composer.getInserting()) {
                  composer.createNode(factory);
               } else {
                  composer.useNode();
               }

               ComposeRuntime.set(composer, column, setPolicy);
               ComposeRuntime.set(composer, columnLocals, setLocals);
               ComposeHelpers.pushNodeHash(columnHash, composer, setHash, composer, setter);
               ComposeRuntime.set(composer, columnModifier, setModifier);
               String text;
               String open;
               String close;
               // flag picks the marks: true wraps the text in corner brackets 「 」, false in curly
               // double quotes; both branches read the same text.
               if (flagValue) {
                  text = quote.getText();
                  open = "\u300c";
                  close = "\u300d";
               } else {
                  text = quote.getText();
                  open = "\u201c";
                  close = "\u201d";
               }

               // For example, text Hi with flag false becomes “Hi”.
               String quoted = ComposeHelpers.concatThree(open, text, close);
               AgentLinkSheet.drawTextLabel(quoted, TextStyle.QUOTE, null, PaperType.Ink, null, 0, 0, 0, null, true, null, composer, 805309488, 1524);
               // Byline: a null or blank at falls back to the localized Me; otherwise at, after
               // stripLeadingZero, fills the %@ of You · %@. For example, an at of two spaces is
               // blank and gives Me.
               String at = quote.getAt();
               String byline;
               if (at != null) {
                  if (StringsKt.isBlank(at)) {
                     at = null;
                  }

                  if (at != null) {
                     byline = Localizer.INSTANCE.translate("You \u00b7 %@", new Object[]{ZeroPrefixKt.stripLeadingZero(at)}, language);
                  } else {
                     byline = Localizer.INSTANCE.translateWithDecorations("Me", language);
                  }
               } else {
                  byline = Localizer.INSTANCE.translateWithDecorations("Me", language);
               }

               // Byline drawn in Faint below the quote, with a small padding from
               // ComposeLayout.padding.
               AgentLinkSheet.drawTextLabel(
                  byline, TextStyle.LABEL, ComposeLayout.padding(modifier, 0.0F, 3, 0.0F, 0.0F), PaperType.Faint, null, 0, 0, 0, null, true, null, composer, 805309872, 1520
               );
               // Two endNode calls close the column and then the row, in reverse order of opening.
               composer.endNode();
               composer.endNode();
            } else {
               composer.skipToGroupEnd();
            }

            return unit;
         }
         // Only kind 5 reaches this branch, since the constructors set kind only to 0 through 5.
         default: {
            DayDigest2 digest = (DayDigest2)targetValue;
            String label = (String)primaryValue;
            Function1 onFirst = (Function1)secondaryValue;
            Function1 onSecond = (Function1)extraValue;
            Composer composer = (Composer)composerArg;
            int flags = RecomposeScopeImplKt.updateChangedFlags(1);
            AnswerViewsKt.renderDayDigest(digest, this.flag, label, onFirst, onSecond, composer, flags);
            return unit;
         }
      }
   }
}
