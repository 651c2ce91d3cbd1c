/*
 * Draws one of two Compose UI blocks, chosen by kind. Kind 0 shows a card for a Portrait: a
 * caption, the formatted month and the first non-blank line of its opening text. Under the card
 * come a clickable "Show names of people" On/Off row, a note, and then a send button, a failure
 * message or a "Preparing link…" chip, depending on the link and failure states. Kind 1 shows a
 * clickable DayMoment entry: up to three photos, a heading, a meta line and the moment's line,
 * plus Share and Take down actions while expanded. Both bodies open each layout node with
 * startReusableNode and close it with endNode, and each startReplaceGroup is paired with an
 * endReplaceGroup, so calls must stay in that order.
 */
package app.portrait;

import android.content.Context;

import app.actions3.IntentAction;

import app.files3.AttachmentPicker;

import app.chat.DayDigest;
import app.chat.DayMoment;
import app.chat.Photo;
import app.chat.SyncManager;

import app.dispatch.ComposeHelpers;
import app.dispatch.DefaultValueProvider;

import app.actions2.CommonUtils;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import androidx.compose.ui.graphics.RectangleShapeKt;

import app.office.AgentLinkSheet;

import app.paint.BookPaperScheme;
import app.paint.PaperType;
import app.paint.TextStyle;


import app.ui.AnswerViewsKt;
import ui.ClasspathFileDescriptorSet;
import app.ui.StateUpdateAction;
import app.ui.StringConsumerLambda;
import app.ui.StringOrWrapperLambda;

import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.AspectRatioKt;
import androidx.compose.foundation.layout.RowScopeInstance;
import kotlin.collections.ArraysKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.Alignment;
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

/**
 * A Compose content lambda invoked as (composer, changed flags). The untyped fields hold different
 * types per constructor, and invoke casts them according to kind.
 */
public final class PublishedPageContent implements Function2 {
    /**
     * 0 selects the Portrait card body. Any other value falls into the default branch, which draws
     * the moment entry.
     */
    public final int kind;
    public final Context context;
    /**
     * For kind 0, a MutableState holding the link URL (null until one exists). For kind 1, the
     * Function1 called with a Photo when that photo is tapped.
     */
    public final Object linkState;
    /**
     * A Boolean state in both kinds. Kind 0 reads it as "names shown" and flips it from the toggle
     * row. Kind 1 reads it as expanded, which widens text limits and reveals the action row.
     */
    public final MutableState expanded;
    /**
     * For kind 0, a Boolean state that is true when making the link failed. For kind 1, the
     * Function1 that receives the moment when "Take down" is tapped.
     */
    public final Object failed;
    /**
     * For kind 0, a BookPaperScheme that supplies the card's surface colour. For kind 1, a
     * SyncManager passed to each photo image.
     */
    public final Object config;
    /**
     * For kind 0, a Portrait. For kind 1, a DayMoment.
     */
    public final Object page;
    /**
     * For kind 0, a DayDigest that turns the chosen line into preview text. For kind 1, a fallback
     * time string used when the moment has no time of its own.
     */
    public final Object extra;

    /**
     * Builds the kind 0 (Portrait card) variant. Each argument is stored in the field whose cast
     * in invoke expects that type.
     */
    public PublishedPageContent(Portrait page, DayDigest extra, BookPaperScheme config, Context context, MutableState expanded, MutableState linkState, MutableState failed) {
        this.kind = 0;
        this.page = page;
        this.extra = extra;
        this.config = config;
        this.context = context;
        this.expanded = expanded;
        this.linkState = linkState;
        this.failed = failed;
    }

    /**
     * Builds the kind 1 (moment entry) variant. Here linkState and failed carry callbacks rather
     * than states.
     */
    public PublishedPageContent(MutableState expanded, DayMoment page, String extra, SyncManager config, Function1 linkState, Context context, Function1 failed) {
        this.kind = 1;
        this.expanded = expanded;
        this.page = page;
        this.extra = extra;
        this.config = config;
        this.linkState = linkState;
        this.context = context;
        this.failed = failed;
    }

    /**
     * Casts composerArg to Composer and changedArg to an Integer bit mask. The casts only hold
     * because each constructor fixes kind together with the matching field types. Always returns
     * Unit.
     */
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Only 0 is a named case, so kind 1 and any other value run the moment body.
        switch (this.kind) {
            case 0:
                {
                    Portrait portrait = (Portrait) this.page;
                    String shownName = portrait.getOpening();
                    DayDigest digest = (DayDigest) this.extra;
                    BookPaperScheme scheme = (BookPaperScheme) this.config;
                    MutableState link = (MutableState) this.linkState;
                    // Only read here, so the MutableState is held through the read-only State
                    // type.
                    State linkFailed = (MutableState) this.failed;
                    Composer composer = (Composer) composerArg;
                    int changed = (Integer) changedArg;
                    // The body runs only when composer.getCompositeKeyHashCode() returns true. It gets bit 0 of changed
                    // and whether the low two bits differ from 2. Otherwise only composer.skipToGroupEnd()
                    // runs.
                    if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                        // The same state is read again for the On/Off text and its colour, and it
                        // is captured by the toggle action below.
                        MutableState namesShown = this.expanded;
                        // When names are hidden, the shared opening replaces the plain opening. A
                        // null shared opening leaves the plain opening in place. For example,
                        // hidden names with a shared opening "Dear friend…" show that text instead
                        // of getOpening().
                        if (!(Boolean) namesShown.getValue()) {
                            String overrideName = portrait.getSharedOpening();
                            if (overrideName != null) {
                                shownName = overrideName;
                            }
                        }
                        // Take the first non-blank piece of the split name text.
                        Iterator iterator = StringsKt.lines(shownName).iterator();
                        // Stays null when the text has no lines or every line is blank. The next
                        // steps then fall back to the whole text.
                        Object candidate;
                        do {
                            if (!iterator.hasNext()) {
                                candidate = null;
                                break;
                            }
                            candidate = iterator.next();
                        } while (StringsKt.isBlank((String) candidate));
                        // Example: "\n  \nHello\nWorld" yields the pieces "", "  ", "Hello", …, so
                        // firstPiece is "Hello".
                        String firstPiece = (String) candidate;
                        // Only this one piece, or the whole name text when no non-blank piece
                        // exists, goes through digest.plainText to become the card's body text.
                        String preview = digest.plainText(firstPiece != null ? firstPiece : shownName);
                        Modifier.Companion modifierCompanion = Modifier.Companion;
                        Modifier fillWidth = SizeKt.fillMaxWidth(modifierCompanion, 1.0F);
                        // The same 16 feeds both the RoundedCornerShapeKt.getCircleShape() shape and the outer call wrapping
                        // the card. Changing it moves both.
                        float cardInset = 16;
                        // The modifier order matters. The clip comes first, so the
                        // Surface-coloured background is painted inside the rounded outline, and
                        // the padding comes last, so the card's content is inset by 16 within the
                        // painted area. The same cardInset value sets both the corner radius and
                        // the padding.
                        Modifier cardModifier = ComposeLayout.padding(ComposeFoundation.background(ClipKt.clip(fillWidth, ComposeFoundation.RoundedCornerShape(cardInset)), scheme.paletteFor(PaperType.Surface).color(), RectangleShapeKt.getRectangleShape()), cardInset);
                        // Children of the card column are spaced 8 apart and aligned to the start
                        // edge.
                        MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(ComposeLayout.spacedBy(8), Alignment.Companion.getStart(), composer, 6);
                        // The group's composite key hash is taken now and later written to the
                        // node through setHash.
                        int columnHash = Long.hashCode(composer.getCompositeKeyHashCode());
                        CompositionLocalMap columnLocals = composer.getCurrentCompositionLocalMap();
                        // Resolves any composed modifiers in cardModifier against the current
                        // composer before the modifier is stored on the node.
                        Modifier columnModifier = ComposedModifierKt.materializeModifier(composer, cardModifier);
                        Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
                        // Every container here repeats one order: open, create with nodeFactory or
                        // call n0, then set policy, locals, hash, reusable and modifier. A
                        // composer.endNode() closes it.
                        composer.startReusableNode();
                        // During first composition the composer is inserting, so a fresh node is
                        // built with nodeFactory. On recomposition the existing node is reused
                        // instead.
                        if (composer.getInserting()) {
                            composer.createNode(nodeFactory);
                        } else {
                            composer.useNode();
                        }
                        Function2 setPolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
                        ComposeRuntime.set(composer, columnPolicy, setPolicy);
                        Function2 setLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
                        ComposeRuntime.set(composer, columnLocals, setLocals);
                        Integer boxedHash = columnHash;
                        Function2 setHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
                        ComposeRuntime.set(composer, boxedHash, setHash);
                        Function1 setReusable = ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion();
                        ComposeRuntime.reconcile(composer, setReusable);
                        Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
                        ComposeRuntime.set(composer, columnModifier, setModifier);
                        TextStyle caption = TextStyle.Caption;
                        PaperType faint = PaperType.Faint;
                        AgentLinkSheet.drawTextLabel("A page for", caption, null, faint, null, 0, 0, 0, null, false, null, composer, 3126, 2036);
                        // A new PortraitDates instance is passed to the static formatMonth
                        // together with the portrait's month. The result becomes the card's title
                        // line.
                        String month = PortraitDates.formatMonth(new PortraitDates(), portrait.getMonth());
                        TextStyle title = TextStyle.Title;
                        PaperType ink = PaperType.Ink;
                        AgentLinkSheet.drawTextLabel(month, title, null, ink, null, 0, 0, 0, null, false, null, composer, 3120, 2036);
                        AgentLinkSheet.drawTextLabel(preview, TextStyle.Body, null, PaperType.Ink2, null, 6, 0, 0, null, false, null, composer, 199728, 2004);
                        // Closes the card column here, so the toggle row, the note and the link
                        // area below are siblings of the card, not inside it.
                        composer.endNode();
                        // The same 14 is passed to both ComposeHelpers calls below:
                        // weightedRowFraction and valueOfState.
                        float gap = 14;
                        Modifier toggleBase = ComposeHelpers.weightedRowFraction(modifierCompanion, gap, composer, modifierCompanion, 1.0F);
                        // The toggle action is created only while the slot is empty. It therefore
                        // keeps the namesShown state captured on first composition and is never
                        // rebuilt.
                        Object onToggle = composer.rememberedValue();
                        Object empty = Composer.Companion.getEmpty();
                        if (onToggle == empty) {
                            onToggle = new ToggleLambda(namesShown, 2);
                            composer.updateRememberedValue(onToggle);
                        }
                        // clickable is applied before the vertical padding of 6, so the tap area
                        // includes that padding.
                        Modifier toggleRow = ComposeLayout.padding(ComposeFoundation.clickable(toggleBase, true, (Function0) onToggle), 0.0F, 6);
                        // SpaceBetween pushes the label to the start edge and the On/Off text to
                        // the end edge.
                        MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getSpaceBetween(), Alignment.Companion.getTop(), composer, 6);
                        int rowHash = Long.hashCode(composer.getCompositeKeyHashCode());
                        CompositionLocalMap rowLocals = composer.getCurrentCompositionLocalMap();
                        Modifier rowModifier = ComposedModifierKt.materializeModifier(composer, toggleRow);
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(nodeFactory);
                        } else {
                            composer.useNode();
                        }
                        ComposeRuntime.set(composer, rowPolicy, setPolicy);
                        ComposeRuntime.set(composer, rowLocals, setLocals);
                        // For this row, hash storing and the reusable step go through
                        // ComposeRuntime.setKeyHash, where the column used separate set and
                        // reconcile calls.
                        ComposeRuntime.setKeyHash(rowHash, composer, setHash, composer, setReusable);
                        ComposeRuntime.set(composer, rowModifier, setModifier);
                        AgentLinkSheet.drawTextLabel("Show names of people", TextStyle.Label, null, ink, null, 0, 0, 0, null, false, null, composer, 3126, 2036);
                        // "On" when names are shown, "Off" when they are hidden.
                        String switchState = ((Boolean) namesShown.getValue()).booleanValue() ? "On" : "Off";
                        TextStyle toggleStyle = TextStyle.Toggle;
                        // The Off state is drawn faint and the On state in ink.
                        AgentLinkSheet.drawTextLabel(switchState, toggleStyle, null, !((Boolean) namesShown.getValue()).booleanValue() ? faint : ink, null, 0, 0, 0, null, false, null, composer, 48, 2036);
                        // Closes the toggle row. The note that follows sits in the enclosing
                        // scope, below the row.
                        composer.endNode();
                        AgentLinkSheet.drawTextLabel("They get a page on the web with the first paragraph. No app needed.", toggleStyle, null, faint, null, 0, 0, 0, null, false, null, composer, 3126, 2036);
                        // Reads the current URL from the link state. Null means no link has been
                        // produced yet.
                        String linkUrl = (String) ComposeHelpers.valueOfState(modifierCompanion, gap, composer, link);
                        // Three exclusive outcomes are checked in order. A URL wins over the
                        // failure flag, so with both set the send button still shows. The failure
                        // message is shown only when there is no URL, and the preparing chip only
                        // when there is neither a URL nor a failure.
                        if (linkUrl != null) {
                            // Each branch has its own group key, so switching between button,
                            // message and chip replaces the slots rather than reusing another
                            // branch's.
                            composer.startReplaceGroup(244500997);
                            boolean urlChanged = composer.changed(linkUrl);
                            Context context = this.context;
                            // A single | rather than || so composer.changedInstance(context) runs even when the
                            // URL check already returned true. IntentAction is then rebuilt for a
                            // new URL or a new context.
                            boolean invalid = urlChanged | composer.changedInstance(context);
                            Object onSend = composer.rememberedValue();
                            if (invalid || onSend == empty) {
                                // Rebuilt only when the URL or context changed or the slot is
                                // empty, so a recomposition with the same inputs keeps the same
                                // action instance.
                                onSend = new IntentAction(context, linkUrl, 2);
                                composer.updateRememberedValue(onSend);
                            }
                            AttachmentPicker.tappableLabel("Send it out", (Function0) onSend, null, 0.0F, false, false, composer, 6, 60);
                            composer.endReplaceGroup();
                        } else if ((Boolean) linkFailed.getValue()) {
                            composer.startReplaceGroup(245017705);
                            AgentLinkSheet.drawTextLabel("I couldn't make the link just now. Try again in a moment.", toggleStyle, null, faint, null, 0, 0, 0, null, false, null, composer, 3126, 2036);
                            composer.endReplaceGroup();
                        } else {
                            composer.startReplaceGroup(245174286);
                            // The chip's action is created once, on first composition, and is not
                            // keyed on any input.
                            Object onPrepare = composer.rememberedValue();
                            if (onPrepare == empty) {
                                onPrepare = new DefaultValueProvider(0);
                                composer.updateRememberedValue(onPrepare);
                            }
                            AttachmentPicker.TextChip("Preparing link\u2026", (Function0) onPrepare, null, 0.0F, false, false, composer, 196662, 28);
                            composer.endReplaceGroup();
                        }
                    } else {
                        // When the composer says nothing needs to run, the previously emitted
                        // content of this group is kept as is.
                        composer.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    DayMoment moment = (DayMoment) this.page;
                    String line = moment.getLine();
                    // Kept untyped here. It is later treated as a Collection for the emptiness
                    // check and as a List of Photo in the loop.
                    Object photos = moment.getPhotos();
                    String fallbackTime = (String) this.extra;
                    SyncManager sync = (SyncManager) this.config;
                    // Stored in linkState by the kind 1 constructor, and invoked per photo through
                    // StringOrWrapperLambda.
                    Function1 onPhotoClick = (Function1) this.linkState;
                    // Stored in failed by the kind 1 constructor, and wrapped with the moment for
                    // the "Take down" action.
                    Function1 onTakeDown = (Function1) this.failed;
                    Composer composer = (Composer) composerArg;
                    int changed = (Integer) changedArg;
                    if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                        Modifier.Companion modifierCompanion = Modifier.Companion;
                        Modifier fillWidth = SizeKt.fillMaxWidth(modifierCompanion, 1.0F);
                        MutableState expanded = this.expanded;
                        // Unlike kind 0, the toggle action is rebuilt whenever
                        // composer.changed(expanded) reports a change.
                        boolean expandedChanged = composer.changed(expanded);
                        Object onToggle = composer.rememberedValue();
                        Object empty = Composer.Companion.getEmpty();
                        // The toggle action is kept across recompositions until
                        // composer.changed(expanded) reports a change or the slot is still empty.
                        if (expandedChanged || onToggle == empty) {
                            onToggle = new StateUpdateAction(expanded, 2);
                            composer.updateRememberedValue(onToggle);
                        }
                        Function0 toggleAction = (Function0) onToggle;
                        // The whole entry column is the tap target for expanding and collapsing.
                        // The vertical padding of 11 sits inside the clickable area.
                        Modifier cardBase = ComposeLayout.padding(ComposeFoundation.clickable(fillWidth, true, toggleAction), 0.0F, 11);
                        // Used both as the column's child spacing and, further down, as each
                        // photo's corner radius.
                        float gap = 10;
                        MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(ComposeLayout.spacedBy(gap), Alignment.Companion.getStart(), composer, 6);
                        int columnHash = Long.hashCode(composer.getCompositeKeyHashCode());
                        CompositionLocalMap columnLocals = composer.getCurrentCompositionLocalMap();
                        Modifier columnModifier = ComposedModifierKt.materializeModifier(composer, cardBase);
                        Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(nodeFactory);
                        } else {
                            composer.useNode();
                        }
                        Function2 setPolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
                        ComposeRuntime.set(composer, columnPolicy, setPolicy);
                        Function2 setLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
                        ComposeRuntime.set(composer, columnLocals, setLocals);
                        Integer boxedHash = columnHash;
                        Function2 setHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
                        ComposeRuntime.set(composer, boxedHash, setHash);
                        Function1 setReusable = ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion();
                        ComposeRuntime.reconcile(composer, setReusable);
                        Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
                        ComposeRuntime.set(composer, columnModifier, setModifier);
                        String momentKind = moment.getKind();
                        String title = moment.getTitle();
                        // The photo row exists only when there is at least one photo. The empty
                        // branch still opens and closes a group, so the slot layout stays
                        // consistent between the two cases.
                        if (!((Collection) photos).isEmpty()) {
                            composer.startReplaceGroup(-897824474);
                            // Shows at most three photos. For example, five photos give the first
                            // three, and one photo gives a list of one.
                            List shownPhotos = CollectionsKt.take((Iterable) photos, 3);
                            Modifier rowBase = SizeKt.fillMaxWidth(modifierCompanion, 1.0F);
                            MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(ComposeLayout.spacedBy(8), Alignment.Companion.getTop(), composer, 6);
                            int rowHash = Long.hashCode(composer.getCompositeKeyHashCode());
                            CompositionLocalMap rowLocals = composer.getCurrentCompositionLocalMap();
                            Modifier rowModifier = ComposedModifierKt.materializeModifier(composer, rowBase);
                            composer.startReusableNode();
                            if (composer.getInserting()) {
                                composer.createNode(nodeFactory);
                            } else {
                                composer.useNode();
                            }
                            ComposeRuntime.set(composer, rowPolicy, setPolicy);
                            ComposeRuntime.set(composer, rowLocals, setLocals);
                            ComposeRuntime.setKeyHash(rowHash, composer, setHash, composer, setReusable);
                            ComposeRuntime.set(composer, rowModifier, setModifier);
                            composer.startReplaceGroup(702396189);
                            for (Photo photo : (List<Photo>) shownPhotos) {
                                Modifier photoSize;
                                // A single photo takes 52% of the width. With two or three photos,
                                // each gets weight 1 and they share the row equally. In both cases
                                // aspectRatio 0.75 makes the height width / 0.75, so a 75-wide
                                // photo is 100 tall.
                                if (shownPhotos.size() == 1) {
                                    photoSize = AspectRatioKt.aspectRatio(SizeKt.fillMaxWidth(modifierCompanion, 0.52F), 0.75F, false);
                                } else {
                                    if (!(1.0F > 0.0)) {
                                        InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero");
                                    }
                                    photoSize = AspectRatioKt.aspectRatio(RowScopeInstance.INSTANCE.weight(Modifier.Companion, 1.0F, true), 0.75F, false);
                                }
                                String fileId = photo.fileId;
                                Modifier clipped = ClipKt.clip(photoSize, ComposeFoundation.RoundedCornerShape(gap));
                                // The single | makes both changed checks run. The click action is
                                // rebuilt when the callback or the photo changes, so each tap
                                // reports its own Photo.
                                boolean invalid = composer.changed(onPhotoClick) | composer.changed(photo);
                                Object onClick = composer.rememberedValue();
                                if (invalid || onClick == empty) {
                                    onClick = new StringOrWrapperLambda(onPhotoClick, photo, 0);
                                    composer.updateRememberedValue(onClick);
                                }
                                // Each image is loaded by fileId through the SyncManager and is
                                // clickable inside its rounded clip.
                                AnswerViewsKt.PageImage(fileId, sync, ComposeFoundation.clickable(clipped, true, (Function0) onClick), composer, 0);
                            }
                            CommonUtils.setFlags(composer, false, true, false);
                        } else {
                            composer.startReplaceGroup(-975783894);
                            composer.endReplaceGroup();
                        }
                        // The heading is skipped only when both title and kind are blank.
                        // Otherwise the title is preferred. For example, title "  " with kind
                        // "walk" shows "walk".
                        if (StringsKt.isBlank(title) && StringsKt.isBlank(momentKind)) {
                            composer.startReplaceGroup(-975783894);
                            composer.endReplaceGroup();
                        } else {
                            composer.startReplaceGroup(-896508183);
                            String heading = StringsKt.isBlank(title) ? momentKind : title;
                            AgentLinkSheet.drawTextLabel(heading, TextStyle.Body, null, PaperType.Ink, null, 0, 0, 0, null, true, null, composer, 805309488, 1524);
                            composer.endReplaceGroup();
                        }
                        String detail = moment.getDetail();
                        // A blank detail is turned into null so that filterNotNull drops it from
                        // the meta parts.
                        String shownDetail = StringsKt.isBlank(detail) ? null : detail;
                        String at = moment.getAt();
                        // Joins the non-null parts with " · ". The time comes from the moment's
                        // own time, formatted, or else from fallbackTime. Example: detail "Park"
                        // with a time gives "Park · " followed by the formatted time. Blank detail
                        // with no time gives just fallbackTime, or an empty string when that is
                        // null too. A limit of -1 means no truncation.
                        String meta = CollectionsKt.joinToString(ArraysKt.filterNotNull(new String[]{shownDetail, at != null ? AnswerViewsKt.formatTimeOfDay(at) : fallbackTime}), " \u00b7 ", "", "", -1, "...", null);
                        boolean metaBlank = StringsKt.isBlank(meta);
                        PaperType faint = PaperType.Faint;
                        // Blank meta draws nothing. Otherwise one int argument switches between
                        // Integer.MAX_VALUE when expanded and 1 when collapsed.
                        if (!metaBlank) {
                            composer.startReplaceGroup(-896042129);
                            AgentLinkSheet.drawTextLabel(meta, TextStyle.SmallBody, null, faint, null,
                                    ((Boolean) expanded.getValue()).booleanValue() ? Integer.MAX_VALUE : 1, 2, 0, null, true,
                                    null, composer, 806882352, 1428);
                        } else {
                            composer.startReplaceGroup(-975783894);
                        }
                        // One endReplaceGroup serves both branches, because each branch opens
                        // exactly one group.
                        composer.endReplaceGroup();
                        boolean lineBlank = StringsKt.isBlank(line);
                        PaperType ink2 = PaperType.Ink2;
                        // The moment's line follows the same pattern, with 2 as the collapsed
                        // value instead of 1.
                        if (!lineBlank) {
                            composer.startReplaceGroup(-895485710);
                            AgentLinkSheet.drawTextLabel(line, TextStyle.SmallBody, null, ink2, null,
                                    ((Boolean) expanded.getValue()).booleanValue() ? Integer.MAX_VALUE : 2, 2, 0, null, true,
                                    null, composer, 806882352, 1428);
                        } else {
                            composer.startReplaceGroup(-975783894);
                        }
                        composer.endReplaceGroup();
                        // The action row is composed only while expanded. Collapsing removes Share
                        // and Take down from the UI.
                        if ((Boolean) expanded.getValue()) {
                            composer.startReplaceGroup(-894887162);
                            Modifier actionsBase = SizeKt.fillMaxWidth(modifierCompanion, 1.0F);
                            // The action row spaces its buttons 16 apart and centres them
                            // vertically.
                            MeasurePolicy actionsPolicy = RowKt.rowMeasurePolicy(ComposeLayout.spacedBy(16), Alignment.Companion.getCenterVertically(), composer, 54);
                            int actionsHash = Long.hashCode(composer.getCompositeKeyHashCode());
                            CompositionLocalMap actionsLocals = composer.getCurrentCompositionLocalMap();
                            Modifier actionsModifier = ComposedModifierKt.materializeModifier(composer, actionsBase);
                            Function0 actionsFactory = ComposeUiNode.Companion.getConstructor();
                            composer.startReusableNode();
                            if (composer.getInserting()) {
                                composer.createNode(actionsFactory);
                            } else {
                                composer.useNode();
                            }
                            ComposeRuntime.set(composer, actionsPolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
                            ComposeRuntime.set(composer, actionsLocals, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                            ComposeRuntime.set(composer, actionsHash, ComposeUiNode.Companion.getSetCompositeKeyHash());
                            ComposeRuntime.reconcile(composer, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
                            ComposeRuntime.set(composer, actionsModifier, ComposeUiNode.Companion.getSetModifier());
                            TextStyle buttonStyle = TextStyle.Button;
                            // The share action is keyed on the moment, fallbackTime and the
                            // context. The single | operators keep every changed check running, so
                            // all three are recorded on each pass.
                            boolean shareInputsChanged = composer.changedInstance(moment) | composer.changed(fallbackTime);
                            Context context = this.context;
                            boolean shareInvalid = shareInputsChanged | composer.changedInstance(context);
                            Object onShare = composer.rememberedValue();
                            if (shareInvalid || onShare == empty) {
                                onShare = new ClasspathFileDescriptorSet(moment, fallbackTime, context, 25);
                                composer.updateRememberedValue(onShare);
                            }
                            AgentLinkSheet.drawTextLabel("Share", buttonStyle, ComposeFoundation.clickable(modifierCompanion, true, (Function0) onShare), ink2, null, 0, 0, 0, null,
                                    false, null, composer, 3126, 2032);
                            // The take-down action is rebuilt when either the callback or the
                            // moment changes.
                            boolean takeDownInvalid = composer.changed(onTakeDown) | composer.changedInstance(moment);
                            Object onTakeDownClick = composer.rememberedValue();
                            if (takeDownInvalid || onTakeDownClick == empty) {
                                onTakeDownClick = new StringConsumerLambda(onTakeDown, moment, 0);
                                composer.updateRememberedValue(onTakeDownClick);
                            }
                            AgentLinkSheet.drawTextLabel("Take down", buttonStyle, ComposeFoundation.clickable(modifierCompanion, true, (Function0) onTakeDownClick), faint, null, 0, 0, 0,
                                    null, false, null, composer, 3126, 2032);
                            // Closes the action row. The following endReplaceGroup closes
                            // whichever expanded or collapsed group was opened.
                            composer.endNode();
                        } else {
                            composer.startReplaceGroup(-975783894);
                        }
                        composer.endReplaceGroup();
                        // Closes the entry column opened near the start of this branch.
                        composer.endNode();
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
