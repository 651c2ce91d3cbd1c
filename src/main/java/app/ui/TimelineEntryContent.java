/*
 * Renders one timeline entry as Compose content: an outer vertical column holding a main row and,
 * below it, an optional tappable caption. A guess entry shows a link row whose action is built
 * from the sync manager, the entry state and the session id. Under one fixed filter string, an
 * entry with a link starting with "done/" shows a done-link from its first source to that link;
 * every other case shows a row with an optional outlined dot and the entry body. Callbacks are
 * stored with rememberedValue/updateRememberedValue and rebuilt only when one of their inputs
 * reports a change.
 */
package app.ui;

import app.brain.BrainLine;
import app.brain.PagePathsKt;
import app.chat.DayDigest;
import app.chat.ScreenKey;
import app.chat.SyncManager;
import app.handlers.OpenEntryAction;
import app.links.LinkRow;
import app.nav.Navigation;
import app.office.AgentLinkSheet;
import app.paint.AppLanguage;
import app.paint.BookPaperScheme;
import app.paint.Localizer;
import app.paint.PaperType;
import app.paint.Rgba;
import app.paint.TextStyle;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.animation.AnimatedVisibilityKt;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.internal.InlineClassHelperKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import app.interop.ComposeFoundation;
import app.interop.ComposeLayout;
import app.interop.ComposeRuntime;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.shape.RoundedCornerShape;

/**
 * Holds every input the content needs as final fields set once by the constructor; invoke reads
 * them again on each recomposition, so a changed input means a new instance.
 */
public final class TimelineEntryContent implements Function2 {
   public final BrainLine $state;
   public final DayDigest $resources;
   public final SyncManager $actions;
   public final String $sessionId;
   public final String $filter;
   public final Function1 $onClick;
   public final BookPaperScheme $colors;
   /**
    * Passed only into the caption's toggle action, and also part of the check that decides whether
    * that action is rebuilt.
    */
   public final MutableState $labelStyle$delegate;
   /**
    * A plain boolean fixed at construction: it is handed to the toggle, picks the caption's
    * trailing glyph and gates the date header's visibility.
    */
   public final boolean $expanded$delegate;
   public final String $label;
   public final boolean $showIcon;
   public final AppLanguage $palette;
   public final String $subtitle;
   public final LocalDate $date;
   public final DateTimeFormatter $formatter;
   public final Function1 $onDateSelected;

   /**
    * Only stores its arguments; no work happens until invoke.
    */
   public TimelineEntryContent(BrainLine state, DayDigest resources, SyncManager actions, String sessionId, String filter, Function1 onClick, BookPaperScheme colors, MutableState labelStyle, boolean expanded, String label, boolean showIcon, AppLanguage palette, String subtitle, LocalDate date, DateTimeFormatter formatter, Function1 onDateSelected) {
      this.$state = state;
      this.$resources = resources;
      this.$actions = actions;
      this.$sessionId = sessionId;
      this.$filter = filter;
      this.$onClick = onClick;
      this.$colors = colors;
      this.$labelStyle$delegate = labelStyle;
      this.$expanded$delegate = expanded;
      this.$label = label;
      this.$showIcon = showIcon;
      this.$palette = palette;
      this.$subtitle = subtitle;
      this.$date = date;
      this.$formatter = formatter;
      this.$onDateSelected = onDateSelected;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      BrainLine state = this.$state;
      // Read before the skip check because it chooses the main-row branch and also suppresses the
      // caption below.
      boolean pending = state.isGuess;
      Composer composer = (Composer) composerArg;
      int changed = (Integer) changedArg;
      // The whole body runs only when this check passes; otherwise composer.skipToGroupEnd() is called and
      // nothing is emitted.
      if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
         Modifier.Companion base = Modifier.Companion;
         Modifier fillWidth = SizeKt.fillMaxWidth(base, 1.0F);
         // Reused as the dot's top inset in the main row, so changing it moves both the column
         // padding and the dot.
         float verticalPadding = 9;
         Modifier padded = ComposeLayout.padding(fillWidth, 0.0F, verticalPadding);
         // Serves as the column's item gap and again as the caption's inner padding.
         float spacing = 4;
         // Outer column holding the entry row and its caption
         MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(ComposeLayout.spacedBy(spacing), androidx.compose.ui.Alignment.Companion.getStart(), composer, 6);
         // Key, locals and materialized modifier are gathered before startReusableNode; the set
         // calls that follow must come after the node is created or reused, and endNode near the
         // end of the method closes this column.
         int columnKey = Long.hashCode(composer.getCompositeKeyHashCode());
         CompositionLocalMap columnLocals = composer.getCurrentCompositionLocalMap();
         Modifier columnModifier = ComposedModifierKt.materializeModifier(composer, padded);
         ComposeUiNode.Companion.getClass();
         Function0 columnFactory = ComposeUiNode.Companion.getConstructor();
         composer.startReusableNode();
         // True on first composition, so a fresh layout node is created; on later passes the
         // existing node is reused and only changed properties are applied.
         if (composer.getInserting()) {
            composer.createNode(columnFactory);
         } else {
            composer.useNode();
         }
         ComposeRuntime.set(composer, columnPolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
         ComposeRuntime.set(composer, columnLocals, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
         ComposeRuntime.set(composer, columnKey, ComposeUiNode.Companion.getSetCompositeKeyHash());
         ComposeRuntime.reconcile(composer, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
         ComposeRuntime.set(composer, columnModifier, ComposeUiNode.Companion.getSetModifier());
         // The entry's links, body and sources are read once here and shared by every branch
         // below.
         ArrayList files = state.links;
         String title = state.body;
         Object paths = state.sources;
         PaperType faint = PaperType.Faint;
         DayDigest resources = this.$resources;
         String filter = this.$filter;
         Function1 onClick = this.$onClick;
         BookPaperScheme colors = this.$colors;
         // rememberedValue returns this sentinel when nothing has been stored yet, so each "==
         // empty" test forces the callback to be built on first composition.
         Object empty = Composer.Companion.getEmpty();
         // Labelled block: the done-link branch leaves it with break content so the default body
         // row is not also emitted.
         content: {
            if (pending) {
               // Each branch opens a replace group with its own key, so switching branches
               // replaces slots rather than reusing another branch's; every start is matched by an
               // endReplaceGroup.
               composer.startReplaceGroup(507605045);
               String linkText = resources.plainText(title);
               SyncManager actions = this.$actions;
               // The flags are OR-ed so a change in any one input (actions, state or session id)
               // rebuilds the stored action.
               boolean invalid = composer.changedInstance(actions) | composer.changedInstance(state);
               String sessionId = this.$sessionId;
               invalid = invalid | composer.changed(sessionId);
               Object action = composer.rememberedValue();
               if (invalid || action == empty) {
                  action = new StringActionLambda(actions, state, sessionId, 1);
                  composer.updateRememberedValue(action);
               }
               LinkRow.show((Function0) action, null, linkText, composer, 0, 2);
               composer.endReplaceGroup();
            } else {
               // Taken only when the filter equals the fixed string and the entry has at least one
               // link; otherwise control falls through to the default row.
               if (filter.equals("\u5173\u952e\u65f6\u523b") && !files.isEmpty()) {
                  int size = files.size();
                  // The outer loop only detects that some link starts with "done/"; the inner
                  // do-while rescans from index 0 for the first such link. With links ["a",
                  // "done/x", "done/y"] the outer loop stops at index 1 and the inner loop picks
                  // "done/x".
                  for (int index = 0; index < size; index++) {
                     String file = (String) files.get(index);
                     if (StringsKt.startsWith(file, "done/", false)) {
                        composer.startReplaceGroup(508015516);
                        int count = files.size();
                        int position = 0;
                        String done;
                        do {
                           if (position >= count) {
                              // Reached only if no link matches, which the outer loop has just
                              // ruled out on the same list.
                              throw new java.util.NoSuchElementException("Collection contains no element matching the predicate.");
                           }
                           done = (String) files.get(position);
                           position++;
                        } while (!StringsKt.startsWith(done, "done/", false));
                        ScreenKey entry = resources.linkTarget(done);
                        // Title of the first source; with no sources, or a null title, the label
                        // falls back to "".
                        String last = (String) CollectionsKt.firstOrNull((List) paths);
                        String lastLabel;
                        if (last != null) {
                           lastLabel = resources.linkTitle(last);
                        } else {
                           lastLabel = null;
                        }
                        if (lastLabel == null) {
                           lastLabel = "";
                        }
                        String doneLabel = resources.linkTitle(done);
                        // The open action is rebuilt when the target entry instance or the click
                        // callback changes.
                        boolean invalid = composer.changedInstance(entry) | composer.changed(onClick);
                        Object open = composer.rememberedValue();
                        if (invalid || open == empty) {
                           open = new OpenEntryAction(entry, onClick);
                           composer.updateRememberedValue(open);
                        }
                        Navigation.doneLink(lastLabel, doneLabel, null, (Function0) open, composer, 0, 4);
                        composer.endReplaceGroup();
                        // Ends the labelled block after the first match, so later links are not
                        // scanned.
                        break content;
                     }
                  }
               }
               // Default row: body text beside an optional dot, items 10 apart, aligned to the
               // top.
               composer.startReplaceGroup(508691998);
               androidx.compose.ui.Alignment.Vertical centerVertically = androidx.compose.ui.Alignment.Companion.getTop();
               MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(ComposeLayout.spacedBy(10), centerVertically, composer, 54);
               int rowKey = Long.hashCode(composer.getCompositeKeyHashCode());
               CompositionLocalMap rowLocals = composer.getCurrentCompositionLocalMap();
               Modifier rowModifier = ComposedModifierKt.materializeModifier(composer, base);
               ComposeUiNode.Companion.getClass();
               Function0 rowFactory = ComposeUiNode.Companion.getConstructor();
               composer.startReusableNode();
               if (composer.getInserting()) {
                  composer.createNode(rowFactory);
               } else {
                  composer.useNode();
               }
               ComposeRuntime.set(composer, rowPolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
               ComposeRuntime.set(composer, rowLocals, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
               ComposeRuntime.set(composer, rowKey, ComposeUiNode.Companion.getSetCompositeKeyHash());
               ComposeRuntime.reconcile(composer, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
               ComposeRuntime.set(composer, rowModifier, ComposeUiNode.Companion.getSetModifier());
               // When enabled, draws a size-7 box with a 1.2-wide circular border in the faint
               // palette color, top-inset by verticalPadding; otherwise an empty group with a
               // different key keeps the slot layout distinct.
               if (this.$showIcon) {
                  composer.startReplaceGroup(1587526080);
                  Modifier iconModifier = ComposeLayout.size(ComposeLayout.padding(base, 0.0F, verticalPadding, 0.0F, 0.0F), 7);
                  Rgba faintColor = colors.paletteFor(faint);
                  BoxKt.Box(ComposeFoundation.border(iconModifier, (float) 1.2, faintColor.toColorLong(), RoundedCornerShapeKt.getCircleShape()), composer, 0);
               } else {
                  composer.startReplaceGroup(1555351645);
               }
               composer.endReplaceGroup();
               String titleText = resources.plainText(title);
               TextStyle.Companion.getClass();
               TextStyle body = TextStyle.body;
               if (!(1.0F > 0.0)) {
                  InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero");
               }
               // Weight 1 with fill lets the text take all row width left after the dot.
               Modifier weight = RowScopeInstance.INSTANCE.weight(Modifier.Companion, 1.0F, true);
               PaperType ink = PaperType.Ink;
               AgentLinkSheet.text(titleText, body, weight, ink, null, 0, 0, 0, null, true, null, composer, 805309488, 1520);
               // Closes the row node before its replace group ends; swapping these two calls would
               // unbalance the composer.
               composer.endNode();
               composer.endReplaceGroup();
            }
         }
         // The caption appears only for non-guess entries outside the fixed filter, so entries
         // shown as done-links never get one.
         if (!pending && !filter.equals("\u5173\u952e\u65f6\u523b")) {
            composer.startReplaceGroup(510364262);
            // First path that names a dated folder
            Iterator iterator = ((Iterable) paths).iterator();
            Object datedPath;
            String candidate;
            do {
               if (!iterator.hasNext()) {
                  datedPath = null;
                  break;
               }
               datedPath = iterator.next();
               candidate = (String) datedPath;
               List folders = PagePathsKt.getFOLDER_PREFIXES();
            } while (PagePathsKt.parseDate(candidate) == null);
            String datedFolder = (String) datedPath;
            // Caption parts: the first source's title, then a translated "from %@" line naming the
            // source app.
            List parts = CollectionsKt.createListBuilder();
            String last = (String) CollectionsKt.firstOrNull((List) paths);
            if (last != null) {
               parts.add(resources.linkTitle(last));
            }
            String source = state.app;
            if (source != null) {
               // A blank app name counts as absent, so no "from" part is added.
               String sourceName = StringsKt.isBlank(source) ? null : source;
               if (sourceName != null) {
                  MutableStateFlow current = Localizer.systemLocale;
                  parts.add(Localizer.INSTANCE.translate("from %@", new Object[]{sourceName}, this.$palette));
               }
            }
            // Joins with the middle-dot separator and limit -1, so no part is truncated; for
            // example "Inbox" and the translated app line become one string.
            String caption = CollectionsKt.joinToString(CollectionsKt.build(parts), " \u00b7 ", "", "", -1, "...", null);
            // An empty caption (no sources and no app) emits no caption row at all.
            if (caption.length() > 0) {
               composer.startReplaceGroup(510920588);
               // Top inset 2, then clipped to a circle shape with the Surface color, so the inset
               // stays unfilled; the click area sits inside the clip and the inner padding of 10
               // and 4 is clickable too.
               Modifier topPadded = ComposeLayout.padding(base, 0.0F, 2, 0.0F, 0.0F);
               RoundedCornerShape shape = RoundedCornerShapeKt.getCircleShape();
               Modifier background = ComposeFoundation.background(ClipKt.clip(topPadded, shape), colors.colorFor(PaperType.Surface), shape);
               // The toggle is rebuilt when the dated folder, label style, expanded flag, label,
               // state, resources or click callback changes.
               boolean invalid = composer.changed(datedFolder);
               MutableState labelStyle = this.$labelStyle$delegate;
               invalid = invalid | composer.changed(labelStyle);
               boolean expanded = this.$expanded$delegate;
               invalid = invalid | composer.changed(expanded);
               String label = this.$label;
               invalid = invalid | composer.changed(label) | composer.changedInstance(state) | composer.changedInstance(resources);
               invalid = invalid | composer.changed(onClick);
               Object toggle = composer.rememberedValue();
               if (invalid || toggle == empty) {
                  toggle = new ToggleEntryAction(datedFolder, expanded, label, state, resources, onClick, labelStyle);
                  composer.updateRememberedValue(toggle);
               }
               Modifier clickable = ComposeLayout.padding(ComposeFoundation.clickable(background, true, (Function0) toggle), 10, spacing);
               androidx.compose.ui.Alignment.Vertical alignTop = androidx.compose.ui.Alignment.Companion.getCenterVertically();
               MeasurePolicy captionPolicy = RowKt.rowMeasurePolicy(ComposeLayout.spacedBy(5), alignTop, composer, 54);
               int captionKey = Long.hashCode(composer.getCompositeKeyHashCode());
               CompositionLocalMap captionLocals = composer.getCurrentCompositionLocalMap();
               Modifier captionModifier = ComposedModifierKt.materializeModifier(composer, clickable);
               ComposeUiNode.Companion.getClass();
               Function0 captionFactory = ComposeUiNode.Companion.getConstructor();
               composer.startReusableNode();
               if (composer.getInserting()) {
                  composer.createNode(captionFactory);
               } else {
                  composer.useNode();
               }
               ComposeRuntime.set(composer, captionPolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
               ComposeRuntime.set(composer, captionLocals, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
               ComposeRuntime.set(composer, captionKey, ComposeUiNode.Companion.getSetCompositeKeyHash());
               ComposeRuntime.reconcile(composer, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
               ComposeRuntime.set(composer, captionModifier, ComposeUiNode.Companion.getSetModifier());
               TextStyle.Companion.getClass();
               TextStyle small = TextStyle.caption;
               PaperType ink2 = PaperType.Ink2;
               AgentLinkSheet.text(caption, small, null, ink2, null, 0, 0, 0, null, true, null, composer, 805309488, 1524);
               // Trailing glyph: one glyph when no dated folder was found, otherwise expanded and
               // collapsed each pick their own.
               AgentLinkSheet.text(datedFolder == null ? "\u203a" : expanded ? "\u2303" : "\u2304", small, null, faint, null, 0, 0, 0, null, true,
                     null, composer, 805309488, 1524);
               // Closes the caption row here, so the animated date header becomes a sibling in the
               // outer column beneath the caption.
               composer.endNode();
               LocalDate date;
               if (datedFolder != null) {
                  List folders = PagePathsKt.getFOLDER_PREFIXES();
                  date = PagePathsKt.parseDate(datedFolder);
               } else {
                  date = null;
               }
               // The header shows only when expanded and a dated folder with a parsed date both
               // exist; a missing date keeps it hidden even when expanded.
               boolean visible = expanded && datedFolder != null && date != null;
               // The header content is remembered under a fixed key, and AnimatedVisibility
               // animates it in and out as visible flips.
               ComposableLambda dateContent = ComposableLambdaKt.rememberComposableLambda(591679982, true, new DateHeader(datedFolder, date, resources, this.$subtitle, this.$date, colors, this.$formatter, this.$onDateSelected), composer, 54);
               AnimatedVisibilityKt.AnimatedVisibility(visible, (Modifier) null, (androidx.compose.animation.EnterTransition) null, (androidx.compose.animation.ExitTransition) null, (String) null, (kotlin.jvm.functions.Function3) dateContent, composer, 1572870, 30);
            } else {
               composer.startReplaceGroup(476817922);
            }
            // Closes whichever group was opened at the caption-length check.
            composer.endReplaceGroup();
         } else {
            composer.startReplaceGroup(476817922);
         }
         composer.endReplaceGroup();
         // Closes the outer column node opened by startReusableNode.
         composer.endNode();
      } else {
         // When execution is skipped, the previously emitted content stays in place unchanged.
         composer.skipToGroupEnd();
      }
      return Unit.INSTANCE;
   }
}
