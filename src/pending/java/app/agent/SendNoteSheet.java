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

/**
 * Content of the "what's wrong" report sheet (state 0) and of the "keep a moment" card (state 1).
 */
public final class SendNoteSheet implements e9.p_2 {
    /**
     * Chooses the layout invoke draws: 0 is the report sheet, and any other value is the keep
     * card. Each constructor fixes it, and every other field means something different depending
     * on it, as the notes on each field say.
     */
    public final int stateIndex;
    public final s1.u0_2 sending; // sending flag, or the caption text for the keep card
    public final e9.a_2 onClose;
    public final BookPaperScheme theme;
    public final s1.u0_2 selectedChoice; // chosen ReportReason, or the note text for the keep card
    public final s1.u0_2 sendError; // send failed flag, or the uploading flag for the keep card
    public final Object modifier; // focus requester, or the photo launcher for the keep card
    public final s1.u0_2 noteText; // note text, or the selected photos for the keep card
    public final Object sendStatus; // AppLanguage, or the keeping flag for the keep card
    public final p9.u_2 scope;
    public final Object errorMessage; // send callback, or the keep error text for the keep card
    public final Object onDismiss; // callback after sending, or SyncManager for the keep card
    public final Object label; // drag offset state, or the message id for the keep card

    /**
     * Builds the keep card and sets stateIndex to 1. The parameter names follow the shared fields,
     * not the values they carry: onDismiss receives the SyncManager, label the message id, sending
     * the caption text state, selectedChoice the note text, sendError the uploading flag, noteText
     * the photo list, sendStatus the keeping flag, errorMessage the keep error text and modifier
     * the photo launcher.
     */
    public SendNoteSheet(BookPaperScheme theme, p9.u_2 scope, SyncManager onDismiss, String label, e9.a_2 onClose, s1.u0_2 sending, s1.u0_2 selectedChoice, d0.k_2 modifier, s1.u0_2 sendError, s1.u0_2 noteText, s1.u0_2 sendStatus, s1.u0_2 errorMessage) {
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
     * Builds the report sheet and sets stateIndex to 0. Here the fields carry what their names
     * say, except label, which holds the drag offset state, and modifier, which holds the focus
     * requester for the note field.
     */
    public SendNoteSheet(s1.u0_2 sending, e9.a_2 onClose, BookPaperScheme theme, s1.z0_2 label, s1.u0_2 selectedChoice, s1.u0_2 sendError, l2.u_2 modifier, s1.u0_2 noteText, AppLanguage sendStatus, p9.u_2 scope, e9.q_2 errorMessage, e9.a_2 onDismiss) {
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

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int stateIndex = this.stateIndex;
        q8.w_2 unit = q8.w_2.a;
        // Cached values are compared against this marker. Matching it means nothing was cached
        // yet, so the action is created and then cached.
        s1.e_2 emptyMarker = s1.l_2.a;
        PaperType paperType = PaperType.Rule2;
        n2.h0_2 contentBackground = n2.x_2.b;
        g2.m_2 modifierCompanion = g2.m_2.a;
        Object errorMessage = this.errorMessage;
        Object sendStatus = this.sendStatus;
        Object modifier = this.modifier;
        Object label = this.label;
        Object onDismiss = this.onDismiss;
        BookPaperScheme theme = this.theme;
        switch (stateIndex) {
            case 0:
                {
                    s1.z0_2 dragOffset = (s1.z0_2) label;
                    l2.u_2 focusRequester = (l2.u_2) modifier;
                    AppLanguage language = (AppLanguage) sendStatus;
                    e9.q_2 onSend = (e9.q_2) errorMessage;
                    e9.a_2 onSent = (e9.a_2) onDismiss;
                    s1.p_2 composer = (s1.p_2) obj;
                    int changed = (Integer) obj2;
                    // The body runs only when this check passes. Otherwise the else branch calls
                    // composer.W() and invoke still returns unit.
                    if (composer.T(changed & 1, (changed & 3) != 2)) {
                        // Dimmed backdrop; tapping it dismisses the sheet.
                        g2.p_2 scrimModifier = u0.m_2.f(z0.b_2.e, n2.s_2.c(n2.s_2.b, 0.35F), contentBackground);
                        Object scrimSource = composer.Q();
                        x0.g_2 scrimInteraction = (x0.g_2) (scrimSource == emptyMarker ? ComposeHelpers.rememberInteractionSource(composer) : scrimSource);
                        SheetIndication backdropIndication = SheetIndication.backdrop;
                        s1.u0_2 sending = this.sending;
                        boolean sendingChanged = composer.g(sending);
                        e9.a_2 onClose = this.onClose;
                        boolean dismissChanged = sendingChanged | composer.g(onClose);
                        Object dismissAction = composer.Q();
                        // Rebuilt when the sending state or onClose change, or when nothing is
                        // cached yet. GuardedAction receives the sending state together with
                        // onClose.
                        if (dismissChanged || dismissAction == emptyMarker) {
                            dismissAction = new GuardedAction(onClose, sending, 4);
                            composer.k0(dismissAction);
                        }
                        g2.p_2 scrimClickable = u0.m_2.j(scrimModifier, scrimInteraction, backdropIndication, false, null, (e9.a_2) dismissAction, 28);
                        c3.o0_2 scrimPolicy = z0.n_2.d(g2.c_2.p, false);
                        int scrimKeyHash = Long.hashCode(composer.T);
                        a2.n_2 scrimLocals = composer.m();
                        g2.p_2 scrimMaterialized = g2.a_2.c(scrimClickable, composer);
                        e3.i_2.a.getClass();
                        e3.g_2 nodeConstructor = e3.h_2.b;
                        // The usual node sequence. When composer.S is true a new node is built
                        // with nodeConstructor, otherwise the existing node is kept. Then the
                        // measure policy, locals, key hash and modifier are written, in that
                        // order. Every later block repeats this sequence, with its key hash read
                        // before the node starts.
                        composer.e0();
                        if (composer.S) {
                            composer.l(nodeConstructor);
                        } else {
                            composer.n0();
                        }
                        e3.f_2 setMeasurePolicy = e3.h_2.f;
                        s1.q_2.F(setMeasurePolicy, scrimPolicy, composer);
                        e3.f_2 setLocals = e3.h_2.e;
                        s1.q_2.F(setLocals, scrimLocals, composer);
                        Integer scrimKeyHashBoxed = scrimKeyHash;
                        e3.f_2 setKeyHash = e3.h_2.g;
                        s1.q_2.w(composer, scrimKeyHashBoxed, setKeyHash);
                        e3.e_2 reuseKeyHash = e3.h_2.h;
                        s1.q_2.B(composer, reuseKeyHash);
                        e3.f_2 setModifier = e3.h_2.d;
                        s1.q_2.F(setModifier, scrimMaterialized, composer);
                        // The sheet itself: rounded top, draggable, swallows taps.
                        float cornerRadius = 28;
                        // Only the two top corners are rounded, at 28. The bottom edge stays
                        // square.
                        f1.d_2 sheetShape = f1.e_2.b(cornerRadius, cornerRadius, 0.0F, 12);
                        g2.p_2 sheetBase = z0.b_2.w(z0.b_2.o(modifierCompanion, 1.0F));
                        Object offsetLambda = composer.Q();
                        if (offsetLambda == emptyMarker) {
                            // Created once with dragOffset and never rebuilt. The sheet's offset
                            // always follows the first drag offset state passed here, so that
                            // state must not be swapped for another object.
                            offsetLambda = new OffsetProvider(dragOffset, 3);
                            composer.k0(offsetLambda);
                        }
                        g2.p_2 sheetClipped = k2.f_2.b(z0.b_2.A(sheetBase, (e9.l_2) offsetLambda), sheetShape);
                        g2.p_2 sheetBackground = SheetBackgrounds.paint(theme, PaperType.Sheet, sheetClipped, contentBackground);
                        boolean dark = theme.dark;
                        // The border is 0.5 wide in dark mode, using the outline colour. Otherwise
                        // it is Defaults.unit wide, using the Rule2 highlight colour.
                        g2.p_2 sheetBordered = u0.m_2.h(sheetBackground, dark ? (float) 0.5 : Defaults.unit, dark ? theme.outlineColor() : theme.paletteFor(paperType).getHighlightColor(), sheetShape);
                        Object sheetSource = composer.Q();
                        x0.g_2 sheetInteraction = (x0.g_2) (sheetSource == emptyMarker ? ComposeHelpers.rememberInteractionSource(composer) : sheetSource);
                        SheetIndication sheetIndication = SheetIndication.sheet;
                        Object swallowClick = composer.Q();
                        if (swallowClick == emptyMarker) {
                            // The no-op click handler on the sheet is what keeps a tap on the
                            // sheet body from reaching the backdrop behind it. Without it, that
                            // tap would trigger the backdrop's dismiss action.
                            swallowClick = new NoOpAction(0);
                            composer.k0(swallowClick);
                        }
                        g2.p_2 sheetClickable = u0.m_2.j(sheetBordered, sheetInteraction, sheetIndication, false, null, (e9.a_2) swallowClick, 28);
                        // The current sending value is the key for the drag handling. When sending
                        // flips, the handling restarts and sees the new value. The handler itself
                        // is rebuilt only when the sending state or onClose change.
                        Boolean dragKey = AttachmentPicker.readFlag(sending);
                        boolean dragChanged = composer.g(sending) | composer.g(onClose);
                        Object dragHandler = composer.Q();
                        if (dragChanged || dragHandler == emptyMarker) {
                            dragHandler = new DragToDismissHandler(onClose, sending, dragOffset, 2);
                            composer.k0(dragHandler);
                        }
                        g2.p_2 sheetPadded = z0.b_2.F(z2.f0_2.a(sheetClickable, dragKey, (PointerInputEventHandler) dragHandler), theme.sideInset(), 0.0F, 2);
                        float gap = 12;
                        // Adds 12 above and 26 below the sheet content. The horizontal inset comes
                        // from theme.sideInset() one step earlier.
                        g2.p_2 sheetContent = z0.b_2.H(sheetPadded, 0.0F, gap, 0.0F, 26, 5);
                        z0.c_2 columnArrangement = z0.h_2.c;
                        g2.f_2 columnAlignment = g2.c_2.u;
                        z0.u_2 sheetColumnPolicy = z0.s_2.a(columnArrangement, columnAlignment, composer, 0);
                        int sheetKeyHash = Long.hashCode(composer.T);
                        a2.n_2 sheetLocals = composer.m();
                        g2.p_2 sheetMaterialized = g2.a_2.c(sheetContent, composer);
                        composer.e0();
                        if (composer.S) {
                            composer.l(nodeConstructor);
                        } else {
                            composer.n0();
                        }
                        s1.q_2.F(setMeasurePolicy, sheetColumnPolicy, composer);
                        s1.q_2.F(setLocals, sheetLocals, composer);
                        ComposeHelpers.applyCompositeKeyHash(sheetKeyHash, composer, setKeyHash, composer, reuseKeyHash);
                        s1.q_2.F(setModifier, sheetMaterialized, composer);
                        // Drag handle.
                        z0.n_2.a(ComposeHelpers.themedBackground(theme, paperType, k2.f_2.b(z0.b_2.t(z0.b_2.P(new z0.l0_2(), 36), 4), f1.e_2.a), contentBackground), composer, 0);
                        float sectionGap = 16;
                        // Leaves a 16 gap between the drag handle and the title.
                        z0.b_2.e(z0.b_2.t(modifierCompanion, sectionGap), composer);
                        BookTextStyle.Companion.getClass();
                        BookTextStyle headline = BookTextStyle.headline;
                        Float headlineLineHeight = 28.0F;
                        headline.getClass();
                        // The title is the headline style at size 22 with a line height of 28.
                        BookTextStyle titleStyle = BookTextStyle.copy(headline, null, 22.0F, headlineLineHeight, 0.0F, 249);
                        PaperType inkType = PaperType.Ink;
                        TextKit.drawTextLabel("What's wrong with this?", titleStyle, null, inkType, null, 0, 0, 0, null, false, null, composer, 3078, 2036);
                        float rowGap = 10;
                        g2.p_2 listModifier = u0.m_2.v(z0.b_2.v(ComposeHelpers.spacerThenFillWidth(modifierCompanion, rowGap, composer, modifierCompanion, 1.0F), 0.0F, 420, 1), u0.m_2.r(composer),
                                false, 14);
                        z0.u_2 listPolicy = z0.s_2.a(columnArrangement, columnAlignment, composer, 0);
                        int listKeyHash = Long.hashCode(composer.T);
                        a2.n_2 listLocals = composer.m();
                        g2.p_2 listMaterialized = g2.a_2.c(listModifier, composer);
                        composer.e0();
                        if (composer.S) {
                            composer.l(nodeConstructor);
                        } else {
                            composer.n0();
                        }
                        s1.q_2.F(setMeasurePolicy, listPolicy, composer);
                        s1.q_2.F(setLocals, listLocals, composer);
                        ComposeHelpers.applyCompositeKeyHash(listKeyHash, composer, setKeyHash, composer, reuseKeyHash);
                        s1.q_2.F(setModifier, listMaterialized, composer);
                        composer.b0(-895840167);
                        // One selectable row per reason, with a divider between rows.
                        r8.e_2 reasons = ReportReason.ENTRIES;
                        Iterator iterator = reasons.iterator();
                        int index = 0;
                        s1.u0_2 selectedChoice;
                        PaperType mutedType;
                        s1.u0_2 sendError;
                        while (true) {
                            boolean hasNext = iterator.hasNext();
                            // mutedType and the two states are reassigned at the top of every
                            // pass, before the exit test. So a selected row's Ink colour never
                            // carries into the next row, and after the loop mutedType is always
                            // Ink2. The privacy caption and the error line below rely on that.
                            mutedType = PaperType.Ink2;
                            selectedChoice = this.selectedChoice;
                            sendError = this.sendError;
                            if (!hasNext) {
                                break;
                            }
                            Object next = iterator.next();
                            int nextIndex = index + 1;
                            // index turns negative only after it overflows past Integer.MAX_VALUE,
                            // and in that case the loop throws instead of drawing.
                            if (index < 0) {
                                com.google.android.gms.internal.auth.p0_2.d0();
                                throw null;
                            }
                            ReportReason reason = (ReportReason) next;
                            int selected;
                            // A row counts as selected when the chosen reason is this exact entry.
                            // A null choice selects no row, and the Send button stays disabled.
                            if ((ReportReason) selectedChoice.getValue() == reason) {
                                selected = 1;
                            } else {
                                selected = 0;
                            }
                            g2.p_2 rowBase = z0.b_2.j(z0.b_2.o(modifierCompanion, 1.0F), Float.NaN, 48);
                            // Rows are not clickable while a report is being sent, so the choice
                            // cannot change during sending.
                            boolean rowEnabled = !(Boolean) sending.getValue();
                            boolean choiceChanged = composer.g(selectedChoice);
                            // The select action is rebuilt when this row's reason ordinal, the
                            // choice state or the error state changes.
                            boolean selectChanged = composer.e(reason.ordinal()) | choiceChanged | composer.g(sendError);
                            Object selectAction = composer.Q();
                            if (selectChanged || selectAction == emptyMarker) {
                                selectAction = new a2.b_2(reason, selectedChoice, sendError, 14);
                                composer.k0(selectAction);
                            }
                            g2.p_2 rowModifier = z0.b_2.F(u0.m_2.k(14, (e9.a_2) selectAction, rowBase, null, rowEnabled), 0.0F, rowGap, 1);
                            z0.j1_2 rowPolicy = z0.i1_2.a(z0.h_2.g, g2.c_2.s, composer, 54);
                            int rowKeyHash = Long.hashCode(composer.T);
                            a2.n_2 rowLocals = composer.m();
                            g2.p_2 rowMaterialized = g2.a_2.c(rowModifier, composer);
                            e3.i_2.a.getClass();
                            e3.g_2 rowConstructor = e3.h_2.b;
                            composer.e0();
                            if (composer.S) {
                                composer.l(rowConstructor);
                            } else {
                                composer.n0();
                            }
                            e3.f_2 rowSetMeasurePolicy = e3.h_2.f;
                            s1.q_2.F(rowSetMeasurePolicy, rowPolicy, composer);
                            e3.f_2 rowSetLocals = e3.h_2.e;
                            s1.q_2.F(rowSetLocals, rowLocals, composer);
                            Integer rowKeyHashBoxed = rowKeyHash;
                            e3.f_2 rowSetKeyHash = e3.h_2.g;
                            s1.q_2.w(composer, rowKeyHashBoxed, rowSetKeyHash);
                            e3.e_2 rowReuseKeyHash = e3.h_2.h;
                            s1.q_2.B(composer, rowReuseKeyHash);
                            e3.f_2 rowSetModifier = e3.h_2.d;
                            s1.q_2.F(rowSetModifier, rowMaterialized, composer);
                            String reasonLabel = reason.label;
                            BookTextStyle.Companion.getClass();
                            BookTextStyle reasonStyle = BookTextStyle.body.sized(16.0F, null);
                            // Only the selected row's label uses Ink. The others keep Ink2.
                            if (selected != 0) {
                                mutedType = inkType;
                            }
                            if (!(1.0F > 0.0)) {
                                a1.a_2.a("invalid weight; must be greater than zero");
                            }
                            TextKit.drawTextLabel(reasonLabel, reasonStyle, z0.b_2.H(new z0.x0_2(1.0F, true), 0.0F, 0.0F, gap, 0.0F, 11), mutedType, null, 0,
                                    0, 0, null, false, null, composer, 0, 2032);
                            // Radio mark: filled when selected, outlined otherwise.
                            g2.p_2 markSize = z0.b_2.J(modifierCompanion, 22);
                            f1.d_2 circleShape = f1.e_2.a;
                            g2.p_2 markClipped = k2.f_2.b(markSize, circleShape);
                            g2.p_2 markFill;
                            // A selected mark is filled with the ink highlight colour. An
                            // unselected one is a 1.5 outline in the Rule2 highlight colour.
                            if (selected != 0) {
                                markFill = u0.m_2.f(modifierCompanion, theme.paletteFor(inkType).getHighlightColor(), contentBackground);
                            } else {
                                markFill = u0.m_2.h(modifierCompanion, (float) 1.5, theme.paletteFor(paperType).getHighlightColor(), circleShape);
                            }
                            g2.p_2 markModifier = markClipped.d(markFill);
                            c3.o0_2 markPolicy = z0.n_2.d(g2.c_2.m, false);
                            int markKeyHash = Long.hashCode(composer.T);
                            a2.n_2 markLocals = composer.m();
                            g2.p_2 markMaterialized = g2.a_2.c(markModifier, composer);
                            composer.e0();
                            if (composer.S) {
                                composer.l(rowConstructor);
                            } else {
                                composer.n0();
                            }
                            s1.q_2.F(rowSetMeasurePolicy, markPolicy, composer);
                            s1.q_2.F(rowSetLocals, markLocals, composer);
                            ComposeHelpers.applyCompositeKeyHash(markKeyHash, composer, rowSetKeyHash, composer, rowReuseKeyHash);
                            s1.q_2.F(rowSetModifier, markMaterialized, composer);
                            // Each branch opens its own group key, and the close call after the
                            // branches ends whichever group was opened. Both branches must keep
                            // that pairing.
                            if (selected != 0) {
                                composer.b0(2052728623);
                                AttachmentPicker.drawIcon(ButtonVariant.Check, null, gap, PaperType.Paper, null, false, composer, 200070, 18);
                            } else {
                                composer.b0(2041756266);
                            }
                            composer.q(false);
                            composer.q(true);
                            composer.q(true);
                            if (index < com.google.android.gms.internal.auth.p0_2.O(reasons)) {
                                composer.b0(749792158);
                                z0.n_2.a(ComposeHelpers.themedBackground(theme, paperType, z0.b_2.t(z0.b_2.o(modifierCompanion, 1.0F), Defaults.unit), contentBackground), composer, 0);
                            } else {
                                composer.b0(738292832);
                            }
                            composer.q(false);
                            index = nextIndex;
                        }
                        composer.q(false);
                        // Leaves a 12 gap between the last reason row and the note field.
                        z0.b_2.e(z0.b_2.t(modifierCompanion, gap), composer);
                        BookTextStyle.Companion.getClass();
                        BookTextStyle body = BookTextStyle.body;
                        Float bodyLineHeight = 21.0F;
                        body.getClass();
                        p3.n0_2 fieldStyle = (p3.n0_2) TextKit.resolveFieldStyle(BookTextStyle.copy(body, null, 15.0F, bodyLineHeight, 0.0F, 249), inkType, 0, composer, 48, 4).style;
                        // Optional note field.
                        g2.p_2 noteClipped = k2.f_2.b(z0.b_2.j(z0.b_2.o(modifierCompanion, 1.0F), Float.NaN, 52), f1.e_2.a(gap));
                        // The note box has a fixed height of 52, is drawn on the Surface colour,
                        // and has 14 and 12 passed to its padding step.
                        g2.p_2 noteBox = z0.b_2.E(ComposeHelpers.themedBackground(theme, PaperType.Surface, noteClipped, contentBackground), 14, gap);
                        g2.h_2 topStart = g2.c_2.i;
                        c3.o0_2 notePolicy = z0.n_2.d(topStart, false);
                        int noteKeyHash = Long.hashCode(composer.T);
                        a2.n_2 noteLocals = composer.m();
                        g2.p_2 noteMaterialized = g2.a_2.c(noteBox, composer);
                        e3.i_2.a.getClass();
                        e3.g_2 tailConstructor = e3.h_2.b;
                        composer.e0();
                        if (composer.S) {
                            composer.l(tailConstructor);
                        } else {
                            composer.n0();
                        }
                        e3.f_2 tailSetMeasurePolicy = e3.h_2.f;
                        s1.q_2.F(tailSetMeasurePolicy, notePolicy, composer);
                        e3.f_2 tailSetLocals = e3.h_2.e;
                        s1.q_2.F(tailSetLocals, noteLocals, composer);
                        Integer noteKeyHashBoxed = noteKeyHash;
                        e3.f_2 tailSetKeyHash = e3.h_2.g;
                        s1.q_2.w(composer, noteKeyHashBoxed, tailSetKeyHash);
                        e3.e_2 tailReuseKeyHash = e3.h_2.h;
                        s1.q_2.B(composer, tailReuseKeyHash);
                        e3.f_2 tailSetModifier = e3.h_2.d;
                        s1.q_2.F(tailSetModifier, noteMaterialized, composer);
                        s1.u0_2 noteText = this.noteText;
                        // The placeholder is drawn in the same box just before the field, and only
                        // while the note is empty. It disappears as soon as the first character is
                        // typed.
                        if (((String) noteText.getValue()).length() == 0) {
                            composer.b0(815840887);
                            TextKit.drawTextLabel("Add a note (optional)", BookTextStyle.hint.sized(14.5F, null), null, PaperType.Faint, null, 0, 0, 0,
                                    null, false, null, composer, 3078, 2036);
                        } else {
                            composer.b0(803398727);
                        }
                        composer.q(false);
                        String value = (String) noteText.getValue();
                        // The note field cannot be edited while a report is being sent.
                        boolean editable = !(Boolean) sending.getValue();
                        n2.n0_2 cursorBrush = new n2.n0_2(theme.paletteFor(inkType).getHighlightColor());
                        g2.p_2 fieldModifier = l2.d_2.j(z0.b_2.o(modifierCompanion, 1.0F), focusRequester);
                        boolean noteChanged = composer.g(noteText);
                        Object onNoteChange = composer.Q();
                        if (noteChanged || onNoteChange == emptyMarker) {
                            // Rebuilt when the note state changes, so typing always writes to the
                            // current note state.
                            onNoteChange = new TextUpdater(noteText, 17);
                            composer.k0(onNoteChange);
                        }
                        ComposeItems.RenderItem(value, (e9.l_2) onNoteChange, fieldModifier, editable, fieldStyle, null, null, false, 4, 0, null, null, cursorBrush, null, composer,
                                805306368, 0, 48592);
                        composer.q(true);
                        // Leaves a 10 gap between the note field and the privacy caption.
                        z0.b_2.e(z0.b_2.t(modifierCompanion, rowGap), composer);
                        BookTextStyle caption = BookTextStyle.caption;
                        TextKit.drawTextLabel("Only this piece and your choice are sent. Nothing else from your book.", caption, null,
                                mutedType, null, 0, 0, 0, null, false, null, composer, 3126, 2036);
                        composer.q(true);
                        // The error line appears only while sendError is true. Any action that
                        // sets sendError must also clear it for the line to go away.
                        if ((Boolean) sendError.getValue()) {
                            ComposeHelpers.startGroupWithSpacer(composer, 1364339255, modifierCompanion, rowGap, composer);
                            TextKit.drawTextLabel("Couldn't send right now. Try again.", caption, null, mutedType, null, 0, 0, 0, null, false,
                                    null, composer, 3126, 2036);
                        } else {
                            composer.b0(1350708555);
                        }
                        composer.q(false);
                        // Cancel and Send buttons.
                        g2.p_2 buttonRowModifier = ComposeHelpers.spacerThenFillWidth(modifierCompanion, sectionGap, composer, modifierCompanion, 1.0F);
                        z0.j1_2 buttonRowPolicy = z0.i1_2.a(z0.h_2.i(rowGap), g2.c_2.r, composer, 6);
                        int buttonRowKeyHash = Long.hashCode(composer.T);
                        a2.n_2 buttonRowLocals = composer.m();
                        g2.p_2 buttonRowMaterialized = g2.a_2.c(buttonRowModifier, composer);
                        composer.e0();
                        if (composer.S) {
                            composer.l(tailConstructor);
                        } else {
                            composer.n0();
                        }
                        s1.q_2.F(tailSetMeasurePolicy, buttonRowPolicy, composer);
                        s1.q_2.F(tailSetLocals, buttonRowLocals, composer);
                        ComposeHelpers.applyCompositeKeyHash(buttonRowKeyHash, composer, tailSetKeyHash, composer, tailReuseKeyHash);
                        s1.q_2.F(tailSetModifier, buttonRowMaterialized, composer);
                        // Cancel is disabled while sending, so the sheet cannot be closed from
                        // here mid-send.
                        boolean cancelEnabled = !(Boolean) sending.getValue();
                        float buttonHeight = 46;
                        // Cancel and the send box each take a 1.0 weight, so the two share the row
                        // equally.
                        AttachmentPicker.TextChip("Cancel", onClose, z0.k1_2.a(1.0F), buttonHeight, false, cancelEnabled, composer, 3078, 16);
                        // Worked cases: no reason chosen gives a disabled button at alpha 0.35. A
                        // reason chosen while sending gives a disabled button at full alpha. A
                        // reason chosen while idle gives an enabled button at full alpha.
                        boolean sendEnabled = (ReportReason) selectedChoice.getValue() != null && !(Boolean) sending.getValue();
                        // Only a missing reason dims the button. Sending alone disables it without
                        // changing its alpha.
                        g2.p_2 sendBoxModifier = k2.f_2.a(z0.k1_2.a(1.0F), (ReportReason) selectedChoice.getValue() == null ? 0.35F : 1.0F);
                        c3.o0_2 sendBoxPolicy = z0.n_2.d(topStart, false);
                        int sendBoxKeyHash = Long.hashCode(composer.T);
                        a2.n_2 sendBoxLocals = composer.m();
                        g2.p_2 sendBoxMaterialized = g2.a_2.c(sendBoxModifier, composer);
                        composer.e0();
                        if (composer.S) {
                            composer.l(tailConstructor);
                        } else {
                            composer.n0();
                        }
                        s1.q_2.F(tailSetMeasurePolicy, sendBoxPolicy, composer);
                        s1.q_2.F(tailSetLocals, sendBoxLocals, composer);
                        ComposeHelpers.applyCompositeKeyHash(sendBoxKeyHash, composer, tailSetKeyHash, composer, tailReuseKeyHash);
                        s1.q_2.F(tailSetModifier, sendBoxMaterialized, composer);
                        boolean sendingNow = (Boolean) sending.getValue();
                        language.getClass();
                        String sendLabel;
                        // The label depends on the language ordinal. 0 has its own label, 1 and 2
                        // share one, and 3 and 4 each have their own. Any other ordinal leaves
                        // invoke through o8.c_2.m() and returns null instead of unit. A new
                        // AppLanguage value therefore needs a branch in both this chain and the
                        // idle chain below.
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
                        // CallFlowAction captures all seven of these inputs, and each one is part
                        // of the check that rebuilds it. Any input added to the action must also
                        // be added here, otherwise the cached action keeps the old value.
                        boolean statesChanged = composer.g(selectedChoice) | composer.g(sending) | composer.g(sendError);
                        p9.u_2 scope = this.scope;
                        boolean sendChanged = statesChanged | composer.i(scope) | composer.i(onSend) | composer.g(noteText) | composer.g(onSent);
                        Object sendAction = composer.Q();
                        if (sendChanged || sendAction == emptyMarker) {
                            sendAction = new CallFlowAction(scope, selectedChoice, sending, sendError, onSend, onSent, noteText);
                            composer.k0(sendAction);
                        }
                        AttachmentPicker.PrimaryButton(sendLabel, (e9.a_2) sendAction, null, buttonHeight, false, sendEnabled, composer, 3072, 20);
                        // These four closing calls pair with the send box, button row, sheet
                        // column and backdrop opened above, innermost first. Adding or removing a
                        // node means adjusting this count.
                        composer.q(true);
                        composer.q(true);
                        composer.q(true);
                        composer.q(true);
                        return unit;
                    }
                    composer.W();
                    return unit;
                }
            default:
                {
                    // These casts read the shared fields as the keep card constructor stored them.
                    // A keep card built through the other constructor would fail here with a
                    // ClassCastException.
                    SyncManager syncManager = (SyncManager) onDismiss;
                    String messageId = (String) label;
                    d0.k_2 photoLauncher = (d0.k_2) modifier;
                    s1.u0_2 keeping = (s1.u0_2) sendStatus;
                    s1.u0_2 keepError = (s1.u0_2) errorMessage;
                    s1.p_2 composer = (s1.p_2) obj;
                    int changed = (Integer) obj2;
                    if (composer.T(changed & 1, (changed & 3) != 2)) {
                        g2.p_2 cardWidth = z0.b_2.o(modifierCompanion, 1.0F);
                        float cardCorner = 18;
                        // The card spans the full width, with a corner of 18, and the same 18 is
                        // passed to the padding step.
                        g2.p_2 cardModifier = z0.b_2.D(u0.m_2.f(k2.f_2.b(cardWidth, f1.e_2.a(cardCorner)), ComposeHelpers.colorFor(theme, PaperType.Paper), contentBackground), cardCorner);
                        float spacing = 12;
                        // Children of the card are stacked with a gap of 12.
                        z0.u_2 cardPolicy = z0.s_2.a(z0.h_2.i(spacing), g2.c_2.u, composer, 6);
                        int cardKeyHash = Long.hashCode(composer.T);
                        a2.n_2 cardLocals = composer.m();
                        g2.p_2 cardMaterialized = g2.a_2.c(cardModifier, composer);
                        e3.i_2.a.getClass();
                        e3.g_2 nodeConstructor = e3.h_2.b;
                        composer.e0();
                        if (composer.S) {
                            composer.l(nodeConstructor);
                        } else {
                            composer.n0();
                        }
                        e3.f_2 setMeasurePolicy = e3.h_2.f;
                        s1.q_2.F(setMeasurePolicy, cardPolicy, composer);
                        e3.f_2 setLocals = e3.h_2.e;
                        s1.q_2.F(setLocals, cardLocals, composer);
                        Integer cardKeyHashBoxed = cardKeyHash;
                        e3.f_2 setKeyHash = e3.h_2.g;
                        s1.q_2.w(composer, cardKeyHashBoxed, setKeyHash);
                        e3.e_2 reuseKeyHash = e3.h_2.h;
                        s1.q_2.B(composer, reuseKeyHash);
                        e3.f_2 setModifier = e3.h_2.d;
                        s1.q_2.F(setModifier, cardMaterialized, composer);
                        // Header with title and close link.
                        g2.p_2 headerModifier = z0.b_2.o(modifierCompanion, 1.0F);
                        z0.d_2 spaceBetween = z0.h_2.g;
                        g2.g_2 centerVertically = g2.c_2.s;
                        z0.j1_2 headerPolicy = z0.i1_2.a(spaceBetween, centerVertically, composer, 54);
                        int headerKeyHash = Long.hashCode(composer.T);
                        a2.n_2 headerLocals = composer.m();
                        g2.p_2 headerMaterialized = g2.a_2.c(headerModifier, composer);
                        composer.e0();
                        if (composer.S) {
                            composer.l(nodeConstructor);
                        } else {
                            composer.n0();
                        }
                        s1.q_2.F(setMeasurePolicy, headerPolicy, composer);
                        s1.q_2.F(setLocals, headerLocals, composer);
                        ComposeHelpers.applyCompositeKeyHash(headerKeyHash, composer, setKeyHash, composer, reuseKeyHash);
                        s1.q_2.F(setModifier, headerMaterialized, composer);
                        BookTextStyle.Companion.getClass();
                        BookTextStyle title = BookTextStyle.title;
                        PaperType inkType = PaperType.Ink;
                        TextKit.drawTextLabel("Keep a moment", title, null, inkType, null, 0, 0, 0, null, false, null, composer, 3126, 2036);
                        BookTextStyle caption = BookTextStyle.caption;
                        e9.a_2 onClose = this.onClose;
                        // Only the "Close" text is clickable, and a tap on it calls onClose
                        // directly.
                        g2.p_2 closeModifier = u0.m_2.k(15, onClose, modifierCompanion, null, false);
                        PaperType faintType = PaperType.Faint;
                        TextKit.drawTextLabel("Close", caption, closeModifier, faintType, null, 0, 0, 0, null, false, null, composer, 3126, 2032);
                        // Closes the header row, so the caption field starts below it.
                        composer.q(true);
                        BookTextStyle body = BookTextStyle.body;
                        p3.n0_2 fieldStyle = (p3.n0_2) TextKit.resolveFieldStyle(body, inkType, 0, composer, 54, 4).style;
                        // Caption field.
                        g2.p_2 captionWidth = z0.b_2.o(modifierCompanion, 1.0F);
                        float fieldCorner = 10;
                        g2.p_2 captionClipped = k2.f_2.b(captionWidth, f1.e_2.a(fieldCorner));
                        float hairline = Defaults.unit;
                        g2.p_2 captionBox = z0.b_2.E(u0.m_2.h(captionClipped, hairline, theme.paletteFor(paperType).getHighlightColor(), f1.e_2.a(fieldCorner)), spacing, fieldCorner);
                        g2.h_2 topStart = g2.c_2.i;
                        c3.o0_2 captionPolicy = z0.n_2.d(topStart, false);
                        int captionKeyHash = Long.hashCode(composer.T);
                        a2.n_2 captionLocals = composer.m();
                        g2.p_2 captionMaterialized = g2.a_2.c(captionBox, composer);
                        composer.e0();
                        if (composer.S) {
                            composer.l(nodeConstructor);
                        } else {
                            composer.n0();
                        }
                        s1.q_2.F(setMeasurePolicy, captionPolicy, composer);
                        s1.q_2.F(setLocals, captionLocals, composer);
                        ComposeHelpers.applyCompositeKeyHash(captionKeyHash, composer, setKeyHash, composer, reuseKeyHash);
                        s1.q_2.F(setModifier, captionMaterialized, composer);
                        // In the keep card, the caption text lives in the field named sending, the
                        // note in selectedChoice, the uploading flag in sendError and the photo
                        // list in noteText.
                        s1.u0_2 captionText = this.sending;
                        if (((String) captionText.getValue()).length() == 0) {
                            composer.b0(-1737208173);
                            TextKit.drawTextLabel("What happened?", body, null, faintType, null, 0, 0, 0, null, false, null, composer, 3126, 2036);
                        } else {
                            composer.b0(-1826969727);
                        }
                        composer.q(false);
                        String captionValue = (String) captionText.getValue();
                        n2.n0_2 captionCursorBrush = new n2.n0_2(theme.paletteFor(inkType).getHighlightColor());
                        g2.p_2 captionFieldModifier = z0.b_2.o(modifierCompanion, 1.0F);
                        Object onCaptionChange = composer.Q();
                        // The caption setter is created once and never rebuilt, because it is not
                        // checked against captionText. The caption state must therefore stay the
                        // same object for as long as this call site is composed.
                        if (onCaptionChange == emptyMarker) {
                            onCaptionChange = new StateSetter(captionText, 20);
                            composer.k0(onCaptionChange);
                        }
                        ComposeItems.RenderItem(captionValue, (e9.l_2) onCaptionChange, captionFieldModifier, false, fieldStyle, null, null, false, 0, 0, null, null, captionCursorBrush, null,
                                composer, 432, 0, 49112);
                        composer.q(true);
                        // Note field.
                        g2.p_2 noteBox = z0.b_2.E(u0.m_2.h(k2.f_2.b(z0.b_2.o(modifierCompanion, 1.0F), f1.e_2.a(fieldCorner)), hairline, theme.paletteFor(paperType).getHighlightColor(),
                                f1.e_2.a(fieldCorner)), spacing, fieldCorner);
                        c3.o0_2 notePolicy = z0.n_2.d(topStart, false);
                        int noteKeyHash = Long.hashCode(composer.T);
                        a2.n_2 noteLocals = composer.m();
                        g2.p_2 noteMaterialized = g2.a_2.c(noteBox, composer);
                        composer.e0();
                        if (composer.S) {
                            composer.l(nodeConstructor);
                        } else {
                            composer.n0();
                        }
                        s1.q_2.F(setMeasurePolicy, notePolicy, composer);
                        s1.q_2.F(setLocals, noteLocals, composer);
                        ComposeHelpers.applyCompositeKeyHash(noteKeyHash, composer, setKeyHash, composer, reuseKeyHash);
                        s1.q_2.F(setModifier, noteMaterialized, composer);
                        s1.u0_2 noteText = this.selectedChoice;
                        if (((String) noteText.getValue()).length() == 0) {
                            composer.b0(1364703442);
                            TextKit.drawTextLabel("A short note (optional)", BookTextStyle.note, null, faintType, null, 0, 0, 0, null, false, null,
                                    composer, 3126, 2036);
                        } else {
                            composer.b0(1274163850);
                        }
                        composer.q(false);
                        String noteValue = (String) noteText.getValue();
                        n2.n0_2 noteCursorBrush = new n2.n0_2(theme.paletteFor(inkType).getHighlightColor());
                        g2.p_2 noteFieldModifier = z0.b_2.o(modifierCompanion, 1.0F);
                        Object onNoteChange = composer.Q();
                        // Created once and never rebuilt, like the caption setter. The note state
                        // must stay the same object across recompositions.
                        if (onNoteChange == emptyMarker) {
                            onNoteChange = new StateSetter(noteText, 21);
                            composer.k0(onNoteChange);
                        }
                        ComposeItems.RenderItem(noteValue, (e9.l_2) onNoteChange, noteFieldModifier, false, fieldStyle, null, null, false, 0, 0, null, null, noteCursorBrush, null,
                                composer, 432, 0, 49112);
                        composer.q(true);
                        // Photo picker row.
                        z0.j1_2 photoRowPolicy = z0.i1_2.a(z0.h_2.i(fieldCorner), centerVertically, composer, 54);
                        int photoRowKeyHash = Long.hashCode(composer.T);
                        a2.n_2 photoRowLocals = composer.m();
                        g2.p_2 photoRowMaterialized = g2.a_2.c(modifierCompanion, composer);
                        composer.e0();
                        if (composer.S) {
                            composer.l(nodeConstructor);
                        } else {
                            composer.n0();
                        }
                        s1.q_2.F(setMeasurePolicy, photoRowPolicy, composer);
                        s1.q_2.F(setLocals, photoRowLocals, composer);
                        ComposeHelpers.applyCompositeKeyHash(photoRowKeyHash, composer, setKeyHash, composer, reuseKeyHash);
                        s1.q_2.F(setModifier, photoRowMaterialized, composer);
                        s1.n2_2 uploading = this.sendError;
                        boolean uploadingNow = (Boolean) uploading.getValue();
                        s1.u0_2 photos = this.noteText;
                        String photosLabel;
                        // The label is chosen in priority order: uploading, then no photos, then
                        // the photo count. Example: three photos while not uploading gives the
                        // translated "%lld photos selected" text with 3, in the AppLanguage read
                        // from the composition.
                        if (uploadingNow) {
                            // Each branch opens and immediately closes its own group, so the three
                            // labels occupy distinct groups.
                            composer.b0(-314227805);
                            composer.q(false);
                            photosLabel = "Uploading\u2026";
                        } else if (((List) photos.getValue()).isEmpty()) {
                            composer.b0(1813122110);
                            composer.q(false);
                            photosLabel = "Add photos";
                        } else {
                            composer.b0(-1867733719);
                            s9.e0_2 localeOverride = Localizer.localeOverride;
                            photosLabel = Localizer.translate("%lld photos selected", new Object[]{((List) photos.getValue()).size()},
                                    (AppLanguage) composer.k(ScopeHolder.scope));
                            composer.q(false);
                        }
                        // Picking photos is blocked while an upload or a keep is running.
                        boolean pickEnabled = !(Boolean) uploading.getValue() && !(Boolean) keeping.getValue();
                        float chipHeight = 36;
                        boolean launcherChanged = composer.i(photoLauncher);
                        Object pickAction = composer.Q();
                        if (launcherChanged || pickAction == emptyMarker) {
                            // Rebuilt when the photo launcher changes.
                            pickAction = new LaunchPickerAction(photoLauncher, 3);
                            composer.k0(pickAction);
                        }
                        AttachmentPicker.TextChip(photosLabel, (e9.a_2) pickAction, null, chipHeight, false, pickEnabled, composer, 27648, 4);
                        // Closes the photo row. The close at the end of this branch ends the card.
                        composer.q(true);
                        String keepErrorValue = (String) keepError.getValue();
                        // Nothing is drawn for a null error. Any non-null value is drawn,
                        // including an empty string.
                        if (keepErrorValue == null) {
                            composer.b0(-948383054);
                        } else {
                            composer.b0(-948383053);
                            TextKit.drawTextLabel(keepErrorValue, caption, null, PaperType.Ink2, null, 0, 0, 0, null, true, null, composer, 805309488, 1524);
                        }
                        composer.q(false);
                        // The label changes only with the keeping flag. Uploading disables the
                        // button without changing its text.
                        String keepLabel = ((Boolean) keeping.getValue()).booleanValue() ? "Keeping\u2026" : "Keep on today's page";
                        // Keeping needs a caption or at least one photo.
                        boolean keepEnabled = !(Boolean) uploading.getValue() && !(Boolean) keeping.getValue()
                                && (m9.n_2.R0((String) captionText.getValue()).toString().length() > 0
                                || !((List) photos.getValue()).isEmpty());
                        p9.u_2 scope = this.scope;
                        // Only scope, syncManager, messageId and onClose decide whether the keep
                        // action is rebuilt. It also captures keeping, keepError, photos,
                        // captionText and noteText. Those must stay the same state objects across
                        // recompositions, or the cached action keeps using the earlier ones.
                        boolean keepChanged = composer.i(scope) | composer.i(syncManager) | composer.g(messageId) | composer.g(onClose);
                        Object keepAction = composer.Q();
                        if (keepChanged || keepAction == emptyMarker) {
                            keepAction = new BookLoader(scope, keeping, keepError, syncManager, messageId, onClose, photos, captionText, noteText);
                            composer.k0(keepAction);
                        }
                        AttachmentPicker.PrimaryButton(keepLabel, (e9.a_2) keepAction, null, 0.0F, false, keepEnabled, composer, 0, 28);
                        composer.q(true);
                    } else {
                        composer.W();
                    }
                    return unit;
                }
        }
    }
}
