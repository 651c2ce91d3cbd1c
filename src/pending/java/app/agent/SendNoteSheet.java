/*
 * Draws one of two Compose screens from a single Function2 body, chosen by stateIndex. One is a
 * bottom sheet over a dimmed, tap-to-dismiss backdrop, where the user picks one ReportReason, may
 * add a note, then sends or cancels. The other is a card with caption and note fields, a photo
 * chip, an error line and a keep button. Both constructors fill the same thirteen fields with
 * different kinds of values, and invoke casts them back per branch. The caller owns the
 * MutableState objects: this code reads them to lay out the screen and passes them to remembered
 * action objects such as CallFlowAction and BookLoader. Composition slots are matched by position,
 * so the order of rememberedValue calls, node starts and replace groups must stay the same from
 * one run to the next.
 */
package app.agent;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import app.actions3.CallFlowAction;

import app.ui.BookLoader;

import edits.StateSetter;

import app.ui.compose.ComposeItems;
import fields.DragToDismissHandler;

import app.dispatch.ComposeHelpers;
import helpers.NoOpAction;
import helpers.TextUpdater;

import java.util.Iterator;
import java.util.List;

import app.files2.LaunchPickerAction;

import sheets.GuardedAction;
import sheets.SheetBackgrounds;

import sync.OffsetProvider;
import app.chat.SyncManager;

import text.TextKit;

import app.paint.AppLanguage;
import app.paint.BookPaperScheme;
import theme.BookTextStyle;
import app.paint.ButtonVariant;
import app.paint.Defaults;
import app.paint.Localizer;
import app.paint.PaperType;
import app.paint.ScopeHolder;

import app.files3.AttachmentPicker;
import androidx.compose.foundation.ScrollKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.graphics.SolidColor;
import androidx.compose.ui.internal.InlineClassHelperKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import app.interop.ComposeFoundation;
import app.interop.ComposeGraphics;
import app.interop.ComposeLayout;
import app.interop.ComposeRuntime;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;
import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.ui.text.TextStyle;
import kotlin.collections.CollectionsKt;
import androidx.compose.foundation.layout.OffsetKt;

/**
 * Content of the "what's wrong" report sheet (state 0) and of the "keep a moment" card (state 1).
 */
public final class SendNoteSheet implements Function2 {
    /**
     * Selects the branch in invoke. 0 draws the report sheet, and the default branch draws the
     * keep card for any other value. The second constructor sets 0 and the first sets 1, so this
     * value always matches the kinds of objects held in the other fields.
     */
    public final int stateIndex;
    public final MutableState sending; // sending flag, or the caption text for the keep card
    /**
     * Used by both branches. In the report sheet it backs the Cancel chip, the backdrop tap and
     * the drag handler. In the keep card it backs the Close link and is handed to BookLoader.
     */
    public final Function0 onClose;
    /**
     * Supplies palettes, the dark flag, the outline color and the side inset that invoke uses for
     * every background, border and cursor color.
     */
    public final BookPaperScheme theme;
    public final MutableState selectedChoice; // chosen ReportReason, or the note text for the keep card
    public final MutableState sendError; // send failed flag, or the uploading flag for the keep card
    public final Object modifier; // focus requester, or the photo launcher for the keep card
    public final MutableState noteText; // note text, or the selected photos for the keep card
    public final Object sendStatus; // AppLanguage, or the keeping flag for the keep card
    /**
     * Shared by both branches. It goes to CallFlowAction in the report sheet and to BookLoader in
     * the keep card, and a new instance makes either action be rebuilt.
     */
    public final CoroutineScope scope;
    public final Object errorMessage; // send callback, or the keep error text for the keep card
    public final Object onDismiss; // callback after sending, or SyncManager for the keep card
    public final Object label; // drag offset state, or the message id for the keep card

    /**
     * Builds the keep card with stateIndex 1. The SyncManager lands in onDismiss, the message id
     * in label, the photo launcher in modifier, the keeping flag in sendStatus and the keep error
     * text in errorMessage. The default branch of invoke casts each one back to exactly these
     * types, so passing other kinds of objects fails there with a ClassCastException.
     */
    public SendNoteSheet(BookPaperScheme theme, CoroutineScope scope, SyncManager onDismiss, String label, Function0 onClose, MutableState sending, MutableState selectedChoice, ManagedActivityResultLauncher modifier, MutableState sendError, MutableState noteText, MutableState sendStatus, MutableState errorMessage) {
        this.stateIndex = 1;
        this.theme = theme;
        this.scope = scope;
        this.onDismiss = onDismiss;
        this.label = label;
        this.onClose = onClose;
        this.sending = sending;
        this.selectedChoice = selectedChoice;
        this.modifier = modifier;
        this.sendError = sendError;
        this.noteText = noteText;
        this.sendStatus = sendStatus;
        this.errorMessage = errorMessage;
    }

    /**
     * Builds the report sheet with stateIndex 0. dragOffset is stored in label, the focus
     * requester in modifier, the AppLanguage in sendStatus, the Function3 send callback in
     * errorMessage and the after-send callback in onDismiss. Case 0 of invoke casts each field
     * back to these types.
     */
    public SendNoteSheet(MutableState sending, Function0 onClose, BookPaperScheme theme, MutableFloatState label, MutableState selectedChoice, MutableState sendError, l2.u_2 modifier, MutableState noteText, AppLanguage sendStatus, CoroutineScope scope, Function3 errorMessage, Function0 onDismiss) {
        this.stateIndex = 0;
        this.sending = sending;
        this.onClose = onClose;
        this.theme = theme;
        this.label = label;
        this.selectedChoice = selectedChoice;
        this.sendError = sendError;
        this.modifier = modifier;
        this.noteText = noteText;
        this.sendStatus = sendStatus;
        this.scope = scope;
        this.errorMessage = errorMessage;
        this.onDismiss = onDismiss;
    }

    /**
     * Runs as a composable body: obj is the Composer and obj2 the boxed changed bit mask. It
     * returns Unit.INSTANCE after drawing or skipping. The only other result is null, when the
     * AppLanguage ordinal in the report sheet is outside 0 to 4.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        int stateIndex = this.stateIndex;
        Unit unit = Unit.INSTANCE;
        // Composer's empty sentinel. rememberedValue returns it for a slot that has never been
        // written, which is how each remember block below knows to build its object the first
        // time.
        Object emptyMarker = Composer.Companion.getEmpty();
        PaperType paperType = PaperType.Rule2;
        // Passed as the shape argument of the background and themedBackground calls. Where a
        // rounded outline is wanted, a clip placed earlier in the chain supplies it.
        Shape contentBackground = RectangleShapeKt.getRectangleShape();
        Modifier.Companion modifierCompanion = Modifier.Companion;
        Object errorMessage = this.errorMessage;
        Object sendStatus = this.sendStatus;
        Object modifier = this.modifier;
        Object label = this.label;
        Object onDismiss = this.onDismiss;
        BookPaperScheme theme = this.theme;
        // Case 0 is the report sheet. The default branch covers every other stateIndex, so only
        // the two constructor values ever reach it.
        switch (stateIndex) {
            case 0:
                {
                    // These casts match the second constructor, the only one that sets stateIndex
                    // to 0.
                    MutableFloatState dragOffset = (MutableFloatState) label;
                    l2.u_2 focusRequester = (l2.u_2) modifier;
                    AppLanguage language = (AppLanguage) sendStatus;
                    Function3 onSend = (Function3) errorMessage;
                    Function0 onSent = (Function0) onDismiss;
                    Composer composer = (Composer) obj;
                    int changed = (Integer) obj2;
                    // The body runs only when this check passes. Otherwise the else branch calls
                    // composer.skipToGroupEnd() and invoke still returns unit.
                    if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                        // Dimmed backdrop; tapping it dismisses the sheet.
                        Modifier scrimModifier = ComposeFoundation.background(SizeKt.fillMaxSize(Modifier.Companion, 1.0F), ComposeGraphics.copy(ComposeGraphics.getBlack(), 0.35F), contentBackground);
                        // Reuses the interaction source stored in this slot. Only when the slot is
                        // still empty does it ask ComposeHelpers.rememberInteractionSource for
                        // one.
                        Object scrimSource = composer.rememberedValue();
                        MutableInteractionSource scrimInteraction = (MutableInteractionSource) (scrimSource == emptyMarker ? ComposeHelpers.rememberInteractionSource(composer) : scrimSource);
                        SheetIndication backdropIndication = SheetIndication.backdrop;
                        MutableState sending = this.sending;
                        boolean sendingChanged = composer.changed(sending);
                        Function0 onClose = this.onClose;
                        boolean dismissChanged = sendingChanged | composer.changed(onClose);
                        Object dismissAction = composer.rememberedValue();
                        // The dismiss action receives onClose and the sending flag. It is rebuilt
                        // whenever either object changes, so a stale onClose is never kept across
                        // recompositions.
                        if (dismissChanged || dismissAction == emptyMarker) {
                            dismissAction = new GuardedAction(onClose, sending, 4);
                            composer.updateRememberedValue(dismissAction);
                        }
                        // The backdrop is clickable and always enabled. Its action is the
                        // remembered GuardedAction, drawn with the backdrop indication.
                        Modifier scrimClickable = ComposeFoundation.clickable(scrimModifier, scrimInteraction, backdropIndication, true, null, null, (Function0) dismissAction);
                        // Bottom-center alignment puts the sheet, the only child of this
                        // full-screen box, at the bottom edge, with the dimmed area above it.
                        MeasurePolicy scrimPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getBottomCenter(), false);
                        int scrimKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                        CompositionLocalMap scrimLocals = composer.getCurrentCompositionLocalMap();
                        Modifier scrimMaterialized = ComposedModifierKt.materializeModifier(composer, scrimClickable);
                        ComposeUiNode.Companion.getClass();
                        Function0 nodeConstructor = ComposeUiNode.Companion.getConstructor();
                        // The usual node sequence. When composer.getInserting() is true a new node is built
                        // with nodeConstructor, otherwise the existing node is kept. Then the
                        // measure policy, locals, key hash and modifier are written, in that
                        // order. Every later block repeats this sequence, with its key hash read
                        // before the node starts.
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(nodeConstructor);
                        } else {
                            composer.useNode();
                        }
                        Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
                        ComposeRuntime.set(composer, scrimPolicy, setMeasurePolicy);
                        Function2 setLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
                        ComposeRuntime.set(composer, scrimLocals, setLocals);
                        Integer scrimKeyHashBoxed = scrimKeyHash;
                        Function2 setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
                        ComposeRuntime.set(composer, scrimKeyHashBoxed, setKeyHash);
                        Function1 reuseKeyHash = ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion();
                        ComposeRuntime.reconcile(composer, reuseKeyHash);
                        Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
                        ComposeRuntime.set(composer, scrimMaterialized, setModifier);
                        // The sheet itself: rounded top, draggable, swallows taps.
                        float cornerRadius = 28;
                        RoundedCornerShape sheetShape = f1.e_2.b(cornerRadius, cornerRadius, 0.0F, 12);
                        Modifier sheetBase = z0.b_2.w(SizeKt.fillMaxWidth(modifierCompanion, 1.0F));
                        Object offsetLambda = composer.rememberedValue();
                        // Remembered with no keys, so the OffsetProvider built on first
                        // composition holds the same dragOffset state for the life of this slot.
                        if (offsetLambda == emptyMarker) {
                            offsetLambda = new OffsetProvider(dragOffset, 3);
                            composer.updateRememberedValue(offsetLambda);
                        }
                        // The lambda form of offset is applied at placement, so a change in
                        // dragOffset can move the sheet without rebuilding this content. The
                        // offset comes before clip, so the rounded clip moves with the sheet.
                        Modifier sheetClipped = ClipKt.clip(OffsetKt.offset(sheetBase, (Function1) offsetLambda), sheetShape);
                        Modifier sheetBackground = SheetBackgrounds.paint(theme, PaperType.Sheet, sheetClipped, contentBackground);
                        boolean dark = theme.dark;
                        // In a dark theme the border is 0.5 wide in theme.outlineColor().
                        // Otherwise it is Defaults.unit wide in the Rule2 highlight color.
                        Modifier sheetBordered = ComposeFoundation.border(sheetBackground, dark ? (float) 0.5 : Defaults.unit, dark ? theme.outlineColor() : theme.paletteFor(paperType).getHighlightColor(), sheetShape);
                        Object sheetSource = composer.rememberedValue();
                        MutableInteractionSource sheetInteraction = (MutableInteractionSource) (sheetSource == emptyMarker ? ComposeHelpers.rememberInteractionSource(composer) : sheetSource);
                        SheetIndication sheetIndication = SheetIndication.sheet;
                        Object swallowClick = composer.rememberedValue();
                        if (swallowClick == emptyMarker) {
                            // The sheet gets its own clickable with an action that does nothing. A
                            // tap on the sheet is then consumed there and does not reach the
                            // backdrop clickable, which would dismiss.
                            swallowClick = new NoOpAction(0);
                            composer.updateRememberedValue(swallowClick);
                        }
                        Modifier sheetClickable = ComposeFoundation.clickable(sheetBordered, sheetInteraction, sheetIndication, true, null, null, (Function0) swallowClick);
                        // The Boolean read from the sending state is passed to the same call as
                        // the drag handler below.
                        Boolean dragKey = AttachmentPicker.readFlag(sending);
                        boolean dragChanged = composer.changed(sending) | composer.changed(onClose);
                        Object dragHandler = composer.rememberedValue();
                        // DragToDismissHandler receives onClose, sending and dragOffset. It is
                        // rebuilt when sending or onClose changes.
                        if (dragChanged || dragHandler == emptyMarker) {
                            dragHandler = new DragToDismissHandler(onClose, sending, dragOffset, 2);
                            composer.updateRememberedValue(dragHandler);
                        }
                        // Side padding comes from theme.sideInset(); the vertical padding is added
                        // on the next line.
                        Modifier sheetPadded = ComposeLayout.padding(z2.f0_2.a(sheetClickable, dragKey, (PointerInputEventHandler) dragHandler), theme.sideInset(), 0.0F);
                        float gap = 12;
                        // Adds 12 of top and 26 of bottom padding inside the sheet, with no extra
                        // side padding.
                        Modifier sheetContent = ComposeLayout.padding(sheetPadded, 0.0F, gap, 0.0F, 26);
                        Arrangement.Vertical columnArrangement = Arrangement.INSTANCE.getTop();
                        Alignment.Horizontal columnAlignment = Alignment.Companion.getStart();
                        MeasurePolicy sheetColumnPolicy = ColumnKt.columnMeasurePolicy(columnArrangement, columnAlignment, composer, 0);
                        int sheetKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                        CompositionLocalMap sheetLocals = composer.getCurrentCompositionLocalMap();
                        Modifier sheetMaterialized = ComposedModifierKt.materializeModifier(composer, sheetContent);
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(nodeConstructor);
                        } else {
                            composer.useNode();
                        }
                        ComposeRuntime.set(composer, sheetColumnPolicy, setMeasurePolicy);
                        ComposeRuntime.set(composer, sheetLocals, setLocals);
                        ComposeHelpers.applyCompositeKeyHash(sheetKeyHash, composer, setKeyHash, composer, reuseKeyHash);
                        ComposeRuntime.set(composer, sheetMaterialized, setModifier);
                        // Drag handle.
                        BoxKt.Box(ComposeHelpers.themedBackground(theme, paperType, ClipKt.clip(ComposeLayout.height(ComposeLayout.width(new z0.l0_2(), 36), 4), RoundedCornerShapeKt.getCircleShape()), contentBackground), composer, 0);
                        float sectionGap = 16;
                        SpacerKt.Spacer(ComposeLayout.height(modifierCompanion, sectionGap), composer, 0);
                        BookTextStyle.Companion.getClass();
                        BookTextStyle headline = BookTextStyle.headline;
                        Float headlineLineHeight = 28.0F;
                        headline.getClass();
                        // A copy of the headline style with 22.0F and the 28.0F line height value.
                        // The other copy arguments are left as the helper fills them.
                        BookTextStyle titleStyle = BookTextStyle.copy(headline, null, 22.0F, headlineLineHeight, 0.0F, 249);
                        PaperType inkType = PaperType.Ink;
                        TextKit.drawTextLabel("What's wrong with this?", titleStyle, null, inkType, null, 0, 0, 0, null, false, null, composer, 3078, 2036);
                        float rowGap = 10;
                        // Vertically scrollable column for the reasons, note field and caption.
                        // Its scroll state is remembered and starts at position 0.
                        Modifier listModifier = ScrollKt.verticalScroll(z0.b_2.v(ComposeHelpers.spacerThenFillWidth(modifierCompanion, rowGap, composer, modifierCompanion, 1.0F), 0.0F, 420, 1), ScrollKt.rememberScrollState(0, composer, 0, 1), true, null, false);
                        MeasurePolicy listPolicy = ColumnKt.columnMeasurePolicy(columnArrangement, columnAlignment, composer, 0);
                        int listKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                        CompositionLocalMap listLocals = composer.getCurrentCompositionLocalMap();
                        Modifier listMaterialized = ComposedModifierKt.materializeModifier(composer, listModifier);
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(nodeConstructor);
                        } else {
                            composer.useNode();
                        }
                        ComposeRuntime.set(composer, listPolicy, setMeasurePolicy);
                        ComposeRuntime.set(composer, listLocals, setLocals);
                        ComposeHelpers.applyCompositeKeyHash(listKeyHash, composer, setKeyHash, composer, reuseKeyHash);
                        ComposeRuntime.set(composer, listMaterialized, setModifier);
                        // The loop emits a different number of children depending on the reason
                        // count, so all of them sit in one replace group, closed after the loop.
                        composer.startReplaceGroup(-895840167);
                        // One selectable row per reason, with a divider between rows.
                        r8.e_2 reasons = ReportReason.ENTRIES;
                        Iterator iterator = reasons.iterator();
                        int index = 0;
                        MutableState selectedChoice;
                        PaperType mutedType;
                        MutableState sendError;
                        // The loop tests hasNext only after resetting mutedType, selectedChoice
                        // and sendError. mutedType therefore starts each row as Ink2, and is still
                        // Ink2 after the loop ends, for the caption and error text below.
                        while (true) {
                            boolean hasNext = iterator.hasNext();
                            mutedType = PaperType.Ink2;
                            selectedChoice = this.selectedChoice;
                            sendError = this.sendError;
                            if (!hasNext) {
                                break;
                            }
                            Object next = iterator.next();
                            int nextIndex = index + 1;
                            // index counts up from 0. It can only go negative by int overflow,
                            // which is reported through throwIndexOverflow before any row is
                            // drawn.
                            if (index < 0) {
                                CollectionsKt.throwIndexOverflow();
                                throw null;
                            }
                            ReportReason reason = (ReportReason) next;
                            int selected;
                            // Enum values are compared by reference. With no reason chosen,
                            // getValue is null and no row counts as selected.
                            if ((ReportReason) selectedChoice.getValue() == reason) {
                                selected = 1;
                            } else {
                                selected = 0;
                            }
                            Modifier rowBase = z0.b_2.j(SizeKt.fillMaxWidth(modifierCompanion, 1.0F), Float.NaN, 48);
                            // Rows stop reacting to taps while a send is in progress.
                            boolean rowEnabled = !(Boolean) sending.getValue();
                            boolean choiceChanged = composer.changed(selectedChoice);
                            // The select action receives the reason, the chosen-reason state and
                            // the error flag. It is rebuilt when the reason ordinal or either
                            // state object changes.
                            boolean selectChanged = composer.changed(reason.ordinal()) | choiceChanged | composer.changed(sendError);
                            Object selectAction = composer.rememberedValue();
                            if (selectChanged || selectAction == emptyMarker) {
                                selectAction = new a2.MatterHandOff(reason, selectedChoice, sendError, 14);
                                composer.updateRememberedValue(selectAction);
                            }
                            Modifier rowModifier = ComposeLayout.padding(ComposeFoundation.clickable(rowBase, rowEnabled, (Function0) selectAction), 0.0F, rowGap);
                            // SpaceBetween pushes the label to the start and the radio mark to the
                            // end of each row, both centered vertically.
                            MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getSpaceBetween(), Alignment.Companion.getCenterVertically(), composer, 54);
                            int rowKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                            CompositionLocalMap rowLocals = composer.getCurrentCompositionLocalMap();
                            Modifier rowMaterialized = ComposedModifierKt.materializeModifier(composer, rowModifier);
                            ComposeUiNode.Companion.getClass();
                            Function0 rowConstructor = ComposeUiNode.Companion.getConstructor();
                            composer.startReusableNode();
                            if (composer.getInserting()) {
                                composer.createNode(rowConstructor);
                            } else {
                                composer.useNode();
                            }
                            Function2 rowSetMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
                            ComposeRuntime.set(composer, rowPolicy, rowSetMeasurePolicy);
                            Function2 rowSetLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
                            ComposeRuntime.set(composer, rowLocals, rowSetLocals);
                            Integer rowKeyHashBoxed = rowKeyHash;
                            Function2 rowSetKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
                            ComposeRuntime.set(composer, rowKeyHashBoxed, rowSetKeyHash);
                            Function1 rowReuseKeyHash = ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion();
                            ComposeRuntime.reconcile(composer, rowReuseKeyHash);
                            Function2 rowSetModifier = ComposeUiNode.Companion.getSetModifier();
                            ComposeRuntime.set(composer, rowMaterialized, rowSetModifier);
                            String reasonLabel = reason.label;
                            BookTextStyle.Companion.getClass();
                            BookTextStyle reasonStyle = BookTextStyle.body.sized(16.0F, null);
                            // A selected row draws its label in Ink. Every other row keeps Ink2.
                            if (selected != 0) {
                                mutedType = inkType;
                            }
                            if (!(1.0F > 0.0)) {
                                InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero");
                            }
                            // The label takes weight 1 with fill, so it uses all width the mark
                            // leaves. The 12 end padding keeps the text off the mark.
                            TextKit.drawTextLabel(reasonLabel, reasonStyle, ComposeLayout.padding(RowScopeInstance.INSTANCE.weight(Modifier.Companion, 1.0F, true), 0.0F, 0.0F, gap, 0.0F), mutedType, null, 0,
                                    0, 0, null, false, null, composer, 0, 2032);
                            // Radio mark: filled when selected, outlined otherwise.
                            Modifier markSize = ComposeLayout.size(modifierCompanion, 22);
                            RoundedCornerShape circleShape = RoundedCornerShapeKt.getCircleShape();
                            Modifier markClipped = ClipKt.clip(markSize, circleShape);
                            Modifier markFill;
                            // Selected: filled with the Ink highlight color, drawn inside the
                            // circle clip. Otherwise: a 1.5 border in the Rule2 highlight color,
                            // with no fill.
                            if (selected != 0) {
                                markFill = ComposeFoundation.background(modifierCompanion, theme.paletteFor(inkType).getHighlightColor(), contentBackground);
                            } else {
                                markFill = ComposeFoundation.border(modifierCompanion, (float) 1.5, theme.paletteFor(paperType).getHighlightColor(), circleShape);
                            }
                            Modifier markModifier = markClipped.then(markFill);
                            MeasurePolicy markPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getCenter(), false);
                            int markKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                            CompositionLocalMap markLocals = composer.getCurrentCompositionLocalMap();
                            Modifier markMaterialized = ComposedModifierKt.materializeModifier(composer, markModifier);
                            composer.startReusableNode();
                            if (composer.getInserting()) {
                                composer.createNode(rowConstructor);
                            } else {
                                composer.useNode();
                            }
                            ComposeRuntime.set(composer, markPolicy, rowSetMeasurePolicy);
                            ComposeRuntime.set(composer, markLocals, rowSetLocals);
                            ComposeHelpers.applyCompositeKeyHash(markKeyHash, composer, rowSetKeyHash, composer, rowReuseKeyHash);
                            ComposeRuntime.set(composer, markMaterialized, rowSetModifier);
                            // Only the selected mark draws the check icon. The unselected branch
                            // opens an empty group with its own key, so the slot layout stays
                            // aligned when the choice moves between rows.
                            if (selected != 0) {
                                composer.startReplaceGroup(2052728623);
                                AttachmentPicker.drawIcon(ButtonVariant.Check, null, gap, PaperType.Paper, null, false, composer, 200070, 18);
                            } else {
                                composer.startReplaceGroup(2041756266);
                            }
                            composer.endReplaceGroup();
                            // The first endNode closes the mark box and the second closes the row,
                            // in that nesting order.
                            composer.endNode();
                            composer.endNode();
                            // A full-width divider of Defaults.unit height is drawn after a row
                            // only when this comparison holds. The other branch opens an empty
                            // group with a different key.
                            if (index < com.google.android.gms.internal.auth.p0_2.O(reasons)) {
                                composer.startReplaceGroup(749792158);
                                BoxKt.Box(ComposeHelpers.themedBackground(theme, paperType, ComposeLayout.height(SizeKt.fillMaxWidth(modifierCompanion, 1.0F), Defaults.unit), contentBackground), composer, 0);
                            } else {
                                composer.startReplaceGroup(738292832);
                            }
                            composer.endReplaceGroup();
                            index = nextIndex;
                        }
                        composer.endReplaceGroup();
                        // A 12 spacer separates the last reason row from the note field.
                        SpacerKt.Spacer(ComposeLayout.height(modifierCompanion, gap), composer, 0);
                        BookTextStyle.Companion.getClass();
                        BookTextStyle body = BookTextStyle.body;
                        Float bodyLineHeight = 21.0F;
                        body.getClass();
                        // The note field style is a copy of body with 15.0F and the 21.0F line
                        // height value, resolved for Ink.
                        TextStyle fieldStyle = (TextStyle) TextKit.resolveFieldStyle(BookTextStyle.copy(body, null, 15.0F, bodyLineHeight, 0.0F, 249), inkType, 0, composer, 48, 4).style;
                        // Optional note field.
                        Modifier noteClipped = ClipKt.clip(z0.b_2.j(SizeKt.fillMaxWidth(modifierCompanion, 1.0F), Float.NaN, 52), ComposeFoundation.RoundedCornerShape(gap));
                        // The note box gets the Surface background inside a 12-rounded clip, with
                        // padding inside it.
                        Modifier noteBox = ComposeLayout.padding(ComposeHelpers.themedBackground(theme, PaperType.Surface, noteClipped, contentBackground), 14, gap);
                        Alignment topStart = Alignment.Companion.getTopStart();
                        // Top-start box alignment stacks the placeholder and the text field at the
                        // same corner. The placeholder is emitted first, so the field draws over
                        // it.
                        MeasurePolicy notePolicy = BoxKt.maybeCachedBoxMeasurePolicy(topStart, false);
                        int noteKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                        CompositionLocalMap noteLocals = composer.getCurrentCompositionLocalMap();
                        Modifier noteMaterialized = ComposedModifierKt.materializeModifier(composer, noteBox);
                        ComposeUiNode.Companion.getClass();
                        Function0 tailConstructor = ComposeUiNode.Companion.getConstructor();
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(tailConstructor);
                        } else {
                            composer.useNode();
                        }
                        Function2 tailSetMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
                        ComposeRuntime.set(composer, notePolicy, tailSetMeasurePolicy);
                        Function2 tailSetLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
                        ComposeRuntime.set(composer, noteLocals, tailSetLocals);
                        Integer noteKeyHashBoxed = noteKeyHash;
                        Function2 tailSetKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
                        ComposeRuntime.set(composer, noteKeyHashBoxed, tailSetKeyHash);
                        Function1 tailReuseKeyHash = ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion();
                        ComposeRuntime.reconcile(composer, tailReuseKeyHash);
                        Function2 tailSetModifier = ComposeUiNode.Companion.getSetModifier();
                        ComposeRuntime.set(composer, noteMaterialized, tailSetModifier);
                        MutableState noteText = this.noteText;
                        // The placeholder is shown only while the note is the empty string; the
                        // first typed character removes it. Any non-empty text, even spaces, hides
                        // it.
                        if (((String) noteText.getValue()).length() == 0) {
                            composer.startReplaceGroup(815840887);
                            TextKit.drawTextLabel("Add a note (optional)", BookTextStyle.hint.sized(14.5F, null), null, PaperType.Faint, null, 0, 0, 0,
                                    null, false, null, composer, 3078, 2036);
                        } else {
                            composer.startReplaceGroup(803398727);
                        }
                        composer.endReplaceGroup();
                        String value = (String) noteText.getValue();
                        // The field stops accepting edits while a send is in progress.
                        boolean editable = !(Boolean) sending.getValue();
                        SolidColor cursorBrush = new SolidColor(theme.paletteFor(inkType).getHighlightColor());
                        Modifier fieldModifier = l2.d_2.j(SizeKt.fillMaxWidth(modifierCompanion, 1.0F), focusRequester);
                        boolean noteChanged = composer.changed(noteText);
                        Object onNoteChange = composer.rememberedValue();
                        // The TextUpdater holds the note state and is rebuilt when that state
                        // object changes.
                        if (noteChanged || onNoteChange == emptyMarker) {
                            onNoteChange = new TextUpdater(noteText, 17);
                            composer.updateRememberedValue(onNoteChange);
                        }
                        ComposeItems.RenderItem(value, (Function1) onNoteChange, fieldModifier, editable, fieldStyle, null, null, false, 4, 0, null, null, cursorBrush, null, composer,
                                805306368, 0, 48592);
                        // Closes the note box. The spacer and privacy caption that follow are
                        // still inside the scrolling column.
                        composer.endNode();
                        SpacerKt.Spacer(ComposeLayout.height(modifierCompanion, rowGap), composer, 0);
                        BookTextStyle caption = BookTextStyle.caption;
                        // mutedType is Ink2 here, whatever row was selected, because the loop
                        // reset it before exiting.
                        TextKit.drawTextLabel("Only this piece and your choice are sent. Nothing else from your book.", caption, null,
                                mutedType, null, 0, 0, 0, null, false, null, composer, 3126, 2036);
                        // Closes the scrolling column. The error line and buttons below sit
                        // directly in the sheet column, so they stay in place while the list
                        // scrolls.
                        composer.endNode();
                        // When sendError is true, the group is opened through
                        // ComposeHelpers.startGroupWithSpacer with key 1364339255 and rowGap, then
                        // the error caption is drawn. Otherwise an empty group with another key is
                        // opened. The single endReplaceGroup below closes either one.
                        if ((Boolean) sendError.getValue()) {
                            ComposeHelpers.startGroupWithSpacer(composer, 1364339255, modifierCompanion, rowGap, composer);
                            TextKit.drawTextLabel("Couldn't send right now. Try again.", caption, null, mutedType, null, 0, 0, 0, null, false,
                                    null, composer, 3126, 2036);
                        } else {
                            composer.startReplaceGroup(1350708555);
                        }
                        composer.endReplaceGroup();
                        // Cancel and Send buttons.
                        Modifier buttonRowModifier = ComposeHelpers.spacerThenFillWidth(modifierCompanion, sectionGap, composer, modifierCompanion, 1.0F);
                        // Buttons are spaced 10 apart. Each takes weight 1 with fill, so Cancel
                        // and the Send box split the remaining width evenly.
                        MeasurePolicy buttonRowPolicy = RowKt.rowMeasurePolicy(ComposeLayout.spacedBy(rowGap), Alignment.Companion.getTop(), composer, 6);
                        int buttonRowKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                        CompositionLocalMap buttonRowLocals = composer.getCurrentCompositionLocalMap();
                        Modifier buttonRowMaterialized = ComposedModifierKt.materializeModifier(composer, buttonRowModifier);
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(tailConstructor);
                        } else {
                            composer.useNode();
                        }
                        ComposeRuntime.set(composer, buttonRowPolicy, tailSetMeasurePolicy);
                        ComposeRuntime.set(composer, buttonRowLocals, tailSetLocals);
                        ComposeHelpers.applyCompositeKeyHash(buttonRowKeyHash, composer, tailSetKeyHash, composer, tailReuseKeyHash);
                        ComposeRuntime.set(composer, buttonRowMaterialized, tailSetModifier);
                        boolean cancelEnabled = !(Boolean) sending.getValue();
                        float buttonHeight = 46;
                        // Cancel calls onClose directly and is disabled while sending.
                        AttachmentPicker.TextChip("Cancel", onClose, RowScopeInstance.INSTANCE.weight(Modifier.Companion, 1.0F, true), buttonHeight, false, cancelEnabled, composer, 3078, 16);
                        // Send needs both a chosen reason and no send in progress. Example: with a
                        // reason chosen and sending false, the button is enabled. Once sending
                        // turns true, it is disabled again until the flag clears.
                        boolean sendEnabled = (ReportReason) selectedChoice.getValue() != null && !(Boolean) sending.getValue();
                        // The Send box modifier gets 0.35F while no reason is chosen and 1.0F once
                        // one is.
                        Modifier sendBoxModifier = k2.f_2.a(RowScopeInstance.INSTANCE.weight(Modifier.Companion, 1.0F, true), (ReportReason) selectedChoice.getValue() == null ? 0.35F : 1.0F);
                        MeasurePolicy sendBoxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(topStart, false);
                        int sendBoxKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                        CompositionLocalMap sendBoxLocals = composer.getCurrentCompositionLocalMap();
                        Modifier sendBoxMaterialized = ComposedModifierKt.materializeModifier(composer, sendBoxModifier);
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(tailConstructor);
                        } else {
                            composer.useNode();
                        }
                        ComposeRuntime.set(composer, sendBoxPolicy, tailSetMeasurePolicy);
                        ComposeRuntime.set(composer, sendBoxLocals, tailSetLocals);
                        ComposeHelpers.applyCompositeKeyHash(sendBoxKeyHash, composer, tailSetKeyHash, composer, tailReuseKeyHash);
                        ComposeRuntime.set(composer, sendBoxMaterialized, tailSetModifier);
                        boolean sendingNow = (Boolean) sending.getValue();
                        // getClass throws NullPointerException when language is null, before
                        // ordinal is read.
                        language.getClass();
                        String sendLabel;
                        // The label follows the language ordinal. 0 gives the English text, 1 and
                        // 2 share one label, and 3 and 4 each have their own. Any other ordinal
                        // goes through o8.c_2.m() and invoke returns null without closing the open
                        // nodes. The same mapping repeats below for the idle label.
                        if (sendingNow) {
                            int ordinal = language.ordinal();
                            if (ordinal == 0) {
                                sendLabel = "Sending\u2026";
                            } else {
                                sendLabel = "\u9001\u51fa\u4e2d\u2026";
                                if (ordinal != 1 && ordinal != 2) {
                                    if (ordinal == 3) {
                                        sendLabel = "\u9001\u4fe1\u4e2d\u2026";
                                    } else {
                                        if (ordinal != 4) {
                                            o8.c_2.m();
                                            return null;
                                        }
                                        sendLabel = "\ubcf4\ub0b4\ub294 \uc911\u2026";
                                    }
                                }
                            }
                        } else {
                            int ordinal = language.ordinal();
                            if (ordinal == 0) {
                                sendLabel = "Send";
                            } else {
                                sendLabel = "\u9001\u51fa";
                                if (ordinal != 1 && ordinal != 2) {
                                    if (ordinal == 3) {
                                        sendLabel = "\u9001\u4fe1";
                                    } else {
                                        if (ordinal != 4) {
                                            o8.c_2.m();
                                            return null;
                                        }
                                        sendLabel = "\ubcf4\ub0b4\uae30";
                                    }
                                }
                            }
                        }
                        // The send action is rebuilt when any of the three states, the scope, the
                        // send callback, the note state or the after-send callback changes.
                        boolean statesChanged = composer.changed(selectedChoice) | composer.changed(sending) | composer.changed(sendError);
                        CoroutineScope scope = this.scope;
                        boolean sendChanged = statesChanged | composer.changedInstance(scope) | composer.changedInstance(onSend) | composer.changed(noteText) | composer.changed(onSent);
                        Object sendAction = composer.rememberedValue();
                        if (sendChanged || sendAction == emptyMarker) {
                            // CallFlowAction receives every state and callback the send path
                            // needs: scope, chosen reason, sending and error flags, both callbacks
                            // and the note text.
                            sendAction = new CallFlowAction(scope, selectedChoice, sending, sendError, onSend, onSent, noteText);
                            composer.updateRememberedValue(sendAction);
                        }
                        // The button gets the state-dependent label, the remembered action and the
                        // 46 height. Its enabled flag is sendEnabled from above.
                        AttachmentPicker.PrimaryButton(sendLabel, (Function0) sendAction, null, buttonHeight, false, sendEnabled, composer, 3072, 20);
                        // Four endNode calls close, in order, the Send box, the button row, the
                        // sheet column and the backdrop box.
                        composer.endNode();
                        composer.endNode();
                        composer.endNode();
                        composer.endNode();
                        return unit;
                    }
                    // When shouldExecute declines, the whole group is skipped and the nodes from
                    // the last run stay as they were.
                    composer.skipToGroupEnd();
                    return unit;
                }
            default:
                {
                    // These casts match the first constructor, the only one that sets stateIndex
                    // to 1.
                    SyncManager syncManager = (SyncManager) onDismiss;
                    String messageId = (String) label;
                    ManagedActivityResultLauncher photoLauncher = (ManagedActivityResultLauncher) modifier;
                    MutableState keeping = (MutableState) sendStatus;
                    MutableState keepError = (MutableState) errorMessage;
                    Composer composer = (Composer) obj;
                    int changed = (Integer) obj2;
                    if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                        Modifier cardWidth = SizeKt.fillMaxWidth(modifierCompanion, 1.0F);
                        float cardCorner = 18;
                        // The card is clipped to 18-rounded corners, filled with the Paper color
                        // and padded by 18 on the inside.
                        Modifier cardModifier = ComposeLayout.padding(ComposeFoundation.background(ClipKt.clip(cardWidth, ComposeFoundation.RoundedCornerShape(cardCorner)), ComposeHelpers.colorFor(theme, PaperType.Paper), contentBackground), cardCorner);
                        float spacing = 12;
                        // Children are stacked from the start edge with 12 between each.
                        MeasurePolicy cardPolicy = ColumnKt.columnMeasurePolicy(ComposeLayout.spacedBy(spacing), Alignment.Companion.getStart(), composer, 6);
                        int cardKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                        CompositionLocalMap cardLocals = composer.getCurrentCompositionLocalMap();
                        Modifier cardMaterialized = ComposedModifierKt.materializeModifier(composer, cardModifier);
                        ComposeUiNode.Companion.getClass();
                        Function0 nodeConstructor = ComposeUiNode.Companion.getConstructor();
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(nodeConstructor);
                        } else {
                            composer.useNode();
                        }
                        Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
                        ComposeRuntime.set(composer, cardPolicy, setMeasurePolicy);
                        Function2 setLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
                        ComposeRuntime.set(composer, cardLocals, setLocals);
                        Integer cardKeyHashBoxed = cardKeyHash;
                        Function2 setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
                        ComposeRuntime.set(composer, cardKeyHashBoxed, setKeyHash);
                        Function1 reuseKeyHash = ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion();
                        ComposeRuntime.reconcile(composer, reuseKeyHash);
                        Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
                        ComposeRuntime.set(composer, cardMaterialized, setModifier);
                        // Header with title and close link.
                        Modifier headerModifier = SizeKt.fillMaxWidth(modifierCompanion, 1.0F);
                        z0.d_2 spaceBetween = Arrangement.INSTANCE.getSpaceBetween();
                        Alignment.Vertical centerVertically = Alignment.Companion.getCenterVertically();
                        // SpaceBetween puts the title at the start and the Close link at the end
                        // of the header row.
                        MeasurePolicy headerPolicy = RowKt.rowMeasurePolicy(spaceBetween, centerVertically, composer, 54);
                        int headerKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                        CompositionLocalMap headerLocals = composer.getCurrentCompositionLocalMap();
                        Modifier headerMaterialized = ComposedModifierKt.materializeModifier(composer, headerModifier);
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(nodeConstructor);
                        } else {
                            composer.useNode();
                        }
                        ComposeRuntime.set(composer, headerPolicy, setMeasurePolicy);
                        ComposeRuntime.set(composer, headerLocals, setLocals);
                        ComposeHelpers.applyCompositeKeyHash(headerKeyHash, composer, setKeyHash, composer, reuseKeyHash);
                        ComposeRuntime.set(composer, headerMaterialized, setModifier);
                        BookTextStyle.Companion.getClass();
                        BookTextStyle title = BookTextStyle.title;
                        PaperType inkType = PaperType.Ink;
                        TextKit.drawTextLabel("Keep a moment", title, null, inkType, null, 0, 0, 0, null, false, null, composer, 3126, 2036);
                        BookTextStyle caption = BookTextStyle.caption;
                        Function0 onClose = this.onClose;
                        // The Close link is always enabled. It calls onClose directly, whatever
                        // the keeping or uploading flags hold.
                        Modifier closeModifier = ComposeFoundation.clickable(modifierCompanion, true, onClose);
                        PaperType faintType = PaperType.Faint;
                        TextKit.drawTextLabel("Close", caption, closeModifier, faintType, null, 0, 0, 0, null, false, null, composer, 3126, 2032);
                        composer.endNode();
                        BookTextStyle body = BookTextStyle.body;
                        TextStyle fieldStyle = (TextStyle) TextKit.resolveFieldStyle(body, inkType, 0, composer, 54, 4).style;
                        // Caption field.
                        Modifier captionWidth = SizeKt.fillMaxWidth(modifierCompanion, 1.0F);
                        float fieldCorner = 10;
                        Modifier captionClipped = ClipKt.clip(captionWidth, ComposeFoundation.RoundedCornerShape(fieldCorner));
                        float hairline = Defaults.unit;
                        // The caption box has a hairline border in the Rule2 highlight color, with
                        // 10-rounded corners and inner padding.
                        Modifier captionBox = ComposeLayout.padding(ComposeFoundation.border(captionClipped, hairline, theme.paletteFor(paperType).getHighlightColor(), ComposeFoundation.RoundedCornerShape(fieldCorner)), spacing, fieldCorner);
                        Alignment topStart = Alignment.Companion.getTopStart();
                        MeasurePolicy captionPolicy = BoxKt.maybeCachedBoxMeasurePolicy(topStart, false);
                        int captionKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                        CompositionLocalMap captionLocals = composer.getCurrentCompositionLocalMap();
                        Modifier captionMaterialized = ComposedModifierKt.materializeModifier(composer, captionBox);
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(nodeConstructor);
                        } else {
                            composer.useNode();
                        }
                        ComposeRuntime.set(composer, captionPolicy, setMeasurePolicy);
                        ComposeRuntime.set(composer, captionLocals, setLocals);
                        ComposeHelpers.applyCompositeKeyHash(captionKeyHash, composer, setKeyHash, composer, reuseKeyHash);
                        ComposeRuntime.set(composer, captionMaterialized, setModifier);
                        // In this card the sending field holds the caption text. The keep check
                        // and BookLoader both read it.
                        MutableState captionText = this.sending;
                        // The placeholder appears only while the caption is empty. Top-start
                        // alignment lays the field over it.
                        if (((String) captionText.getValue()).length() == 0) {
                            composer.startReplaceGroup(-1737208173);
                            TextKit.drawTextLabel("What happened?", body, null, faintType, null, 0, 0, 0, null, false, null, composer, 3126, 2036);
                        } else {
                            composer.startReplaceGroup(-1826969727);
                        }
                        composer.endReplaceGroup();
                        String captionValue = (String) captionText.getValue();
                        SolidColor captionCursorBrush = new SolidColor(theme.paletteFor(inkType).getHighlightColor());
                        Modifier captionFieldModifier = SizeKt.fillMaxWidth(modifierCompanion, 1.0F);
                        Object onCaptionChange = composer.rememberedValue();
                        // Remembered with no keys, so the StateSetter built on first composition
                        // keeps writing to the same caption state object.
                        if (onCaptionChange == emptyMarker) {
                            onCaptionChange = new StateSetter(captionText, 20);
                            composer.updateRememberedValue(onCaptionChange);
                        }
                        ComposeItems.RenderItem(captionValue, (Function1) onCaptionChange, captionFieldModifier, false, fieldStyle, null, null, false, 0, 0, null, null, captionCursorBrush, null,
                                composer, 432, 0, 49112);
                        composer.endNode();
                        // Note field.
                        Modifier noteBox = ComposeLayout.padding(ComposeFoundation.border(ClipKt.clip(SizeKt.fillMaxWidth(modifierCompanion, 1.0F), ComposeFoundation.RoundedCornerShape(fieldCorner)), hairline, theme.paletteFor(paperType).getHighlightColor(), ComposeFoundation.RoundedCornerShape(fieldCorner)), spacing, fieldCorner);
                        MeasurePolicy notePolicy = BoxKt.maybeCachedBoxMeasurePolicy(topStart, false);
                        int noteKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                        CompositionLocalMap noteLocals = composer.getCurrentCompositionLocalMap();
                        Modifier noteMaterialized = ComposedModifierKt.materializeModifier(composer, noteBox);
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(nodeConstructor);
                        } else {
                            composer.useNode();
                        }
                        ComposeRuntime.set(composer, notePolicy, setMeasurePolicy);
                        ComposeRuntime.set(composer, noteLocals, setLocals);
                        ComposeHelpers.applyCompositeKeyHash(noteKeyHash, composer, setKeyHash, composer, reuseKeyHash);
                        ComposeRuntime.set(composer, noteMaterialized, setModifier);
                        // In this card the selectedChoice field holds the note text.
                        MutableState noteText = this.selectedChoice;
                        if (((String) noteText.getValue()).length() == 0) {
                            composer.startReplaceGroup(1364703442);
                            TextKit.drawTextLabel("A short note (optional)", BookTextStyle.note, null, faintType, null, 0, 0, 0, null, false, null,
                                    composer, 3126, 2036);
                        } else {
                            composer.startReplaceGroup(1274163850);
                        }
                        composer.endReplaceGroup();
                        String noteValue = (String) noteText.getValue();
                        SolidColor noteCursorBrush = new SolidColor(theme.paletteFor(inkType).getHighlightColor());
                        Modifier noteFieldModifier = SizeKt.fillMaxWidth(modifierCompanion, 1.0F);
                        Object onNoteChange = composer.rememberedValue();
                        // Remembered with no keys, like the caption setter, and bound to the note
                        // state object.
                        if (onNoteChange == emptyMarker) {
                            onNoteChange = new StateSetter(noteText, 21);
                            composer.updateRememberedValue(onNoteChange);
                        }
                        ComposeItems.RenderItem(noteValue, (Function1) onNoteChange, noteFieldModifier, false, fieldStyle, null, null, false, 0, 0, null, null, noteCursorBrush, null,
                                composer, 432, 0, 49112);
                        composer.endNode();
                        // Photo picker row.
                        MeasurePolicy photoRowPolicy = RowKt.rowMeasurePolicy(ComposeLayout.spacedBy(fieldCorner), centerVertically, composer, 54);
                        int photoRowKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                        CompositionLocalMap photoRowLocals = composer.getCurrentCompositionLocalMap();
                        Modifier photoRowMaterialized = ComposedModifierKt.materializeModifier(composer, modifierCompanion);
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(nodeConstructor);
                        } else {
                            composer.useNode();
                        }
                        ComposeRuntime.set(composer, photoRowPolicy, setMeasurePolicy);
                        ComposeRuntime.set(composer, photoRowLocals, setLocals);
                        ComposeHelpers.applyCompositeKeyHash(photoRowKeyHash, composer, setKeyHash, composer, reuseKeyHash);
                        ComposeRuntime.set(composer, photoRowMaterialized, setModifier);
                        // In this card the sendError field holds the uploading flag, and noteText
                        // holds the list of selected photos.
                        State uploading = this.sendError;
                        boolean uploadingNow = (Boolean) uploading.getValue();
                        MutableState photos = this.noteText;
                        String photosLabel;
                        // Uploading takes priority, then an empty list; otherwise the count is
                        // formatted. Example: 3 selected photos pass 3 into the "%lld photos
                        // selected" template through Localizer.translate. The language comes from
                        // ScopeHolder.scope in the composition. Each branch opens and closes its
                        // own keyed group, so switching label kinds keeps the slot layout aligned.
                        if (uploadingNow) {
                            composer.startReplaceGroup(-314227805);
                            composer.endReplaceGroup();
                            photosLabel = "Uploading\u2026";
                        } else if (((List) photos.getValue()).isEmpty()) {
                            composer.startReplaceGroup(1813122110);
                            composer.endReplaceGroup();
                            photosLabel = "Add photos";
                        } else {
                            composer.startReplaceGroup(-1867733719);
                            MutableStateFlow localeOverride = Localizer.localeOverride;
                            photosLabel = Localizer.translate("%lld photos selected", new Object[]{((List) photos.getValue()).size()},
                                    (AppLanguage) composer.consume(ScopeHolder.scope));
                            composer.endReplaceGroup();
                        }
                        // The photo chip is disabled while uploading or keeping.
                        boolean pickEnabled = !(Boolean) uploading.getValue() && !(Boolean) keeping.getValue();
                        float chipHeight = 36;
                        boolean launcherChanged = composer.changedInstance(photoLauncher);
                        Object pickAction = composer.rememberedValue();
                        // The picker action holds the launcher and is rebuilt when the launcher
                        // instance changes.
                        if (launcherChanged || pickAction == emptyMarker) {
                            pickAction = new LaunchPickerAction(photoLauncher, 3);
                            composer.updateRememberedValue(pickAction);
                        }
                        AttachmentPicker.TextChip(photosLabel, (Function0) pickAction, null, chipHeight, false, pickEnabled, composer, 27648, 4);
                        composer.endNode();
                        String keepErrorValue = (String) keepError.getValue();
                        // No error text means an empty group. Otherwise the text is drawn in Ink2;
                        // the group keys differ by one so the two cases never share slots.
                        if (keepErrorValue == null) {
                            composer.startReplaceGroup(-948383054);
                        } else {
                            composer.startReplaceGroup(-948383053);
                            TextKit.drawTextLabel(keepErrorValue, caption, null, PaperType.Ink2, null, 0, 0, 0, null, true, null, composer, 805309488, 1524);
                        }
                        composer.endReplaceGroup();
                        // The label switches to the in-progress text while the keeping flag is
                        // true.
                        String keepLabel = ((Boolean) keeping.getValue()).booleanValue() ? "Keeping\u2026" : "Keep on today's page";
                        // Keeping needs a caption or at least one photo.
                        boolean keepEnabled = !(Boolean) uploading.getValue() && !(Boolean) keeping.getValue()
                                && (StringsKt.trim((String) captionText.getValue()).toString().length() > 0
                                || !((List) photos.getValue()).isEmpty());
                        CoroutineScope scope = this.scope;
                        // The keep action is rebuilt when the scope, the SyncManager, the message
                        // id or onClose changes. The state objects it also receives are not part
                        // of this check.
                        boolean keepChanged = composer.changedInstance(scope) | composer.changedInstance(syncManager) | composer.changed(messageId) | composer.changed(onClose);
                        Object keepAction = composer.rememberedValue();
                        if (keepChanged || keepAction == emptyMarker) {
                            // BookLoader receives the scope, the keeping and error states, the
                            // SyncManager, the message id, onClose, the photos, the caption and
                            // the note.
                            keepAction = new BookLoader(scope, keeping, keepError, syncManager, messageId, onClose, photos, captionText, noteText);
                            composer.updateRememberedValue(keepAction);
                        }
                        // Unlike the Send button, which passes 46, this call passes 0.0F as the
                        // height argument.
                        AttachmentPicker.PrimaryButton(keepLabel, (Function0) keepAction, null, 0.0F, false, keepEnabled, composer, 0, 28);
                        // Closes the card column, the last node still open in this branch.
                        composer.endNode();
                    } else {
                        composer.skipToGroupEnd();
                    }
                    // Both paths of this branch, drawn or skipped, return unit.
                    return unit;
                }
        }
    }
}
