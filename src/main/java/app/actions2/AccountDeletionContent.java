/*
 * Composes the deletion sheet from caller-owned state. A non-null accountState switches the body
 * to the finished view, built from the StillBilled flags; otherwise the form is shown, and its
 * scope toggle appears only when account is non-null. The MutableState holders are passed
 * unchanged into remembered callbacks (ActionTask, StateSetter, AccountLoginTask), so this lambda
 * and those callbacks share the same state objects, and the reads here let recomposition follow
 * their changes. The busy and deleting flags lock the toggle and feed both the delete label and
 * the Cancel chip's flag.
 */
package app.actions2;

import ai.pellaro.mono.account.WholeAccountDeletion;
import android.content.Context;
import app.ui.compose.ComposeItems;
import app.dispatch.ComposeHelpers;
import app.dispatch.StateSetter;
import app.interop.ComposeGraphics;
import app.paint.AppLanguage;
import app.paint.BookPaperScheme;
import app.paint.Localizer;
import app.paint.PaperType;
import app.paint.ScopeHolder;
import app.paint.TextStyle;
import app.chat.SyncManager;
import app.office.AgentLinkSheet;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.foundation.layout.internal.InlineClassHelperKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.ui.layout.MeasurePolicy;
import app.interop.ComposeLayout;
import androidx.compose.foundation.layout.LayoutWeightElement;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.node.ComposeUiNode;

import java.util.List;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.SolidColor;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.ui.Alignment;
import app.interop.ComposeFoundation;
import app.interop.ComposeLayout;
import app.interop.ComposeRuntime;

// Body of the account deletion sheet: either the finished state with still-billed notices,
// or the mode toggle, the typed confirmation field, the delete button and the error line.
public final class AccountDeletionContent implements Function2 {
    /**
     * Scope handed to the delete action; this class never launches anything on it directly.
     */
    public final CoroutineScope session;
    /**
     * Text typed into the confirmation field; read as the field value and handed to the field's
     * change callback and to the toggle handlers.
     */
    public final MutableState typedConfirm;
    public final Context context;
    public final SyncManager navigator;
    /**
     * Holds a Boolean: true means the whole account, false the narrower option; it drives the
     * title, the toggle highlight and the description.
     */
    public final MutableState deleteAllSelected;
    /**
     * Holds a String or null; a non-null value shows the error line under the delete action.
     */
    public final MutableState errorMessage;
    /**
     * May be null, in which case the scope toggle is not shown at all.
     */
    public final WholeAccountDeletion account;
    public final BookPaperScheme colors;
    /**
     * Only its phase is read, and only while deleting, to choose the confirming label.
     */
    public final WholeDeletionUiState authState;
    public final Function0 onDone;
    public final Function0 onExportBook;
    /**
     * Inserted into the translated "To delete, type %@" prompt.
     */
    public final String confirmPhrase;
    /**
     * Holds a Boolean; while true the toggle pills ignore taps and the delete label reads
     * "Deleting…".
     */
    public final MutableState isBusy;
    /**
     * Fixed for this lambda; true locks the toggle and Cancel just as isBusy does, and selects the
     * deleting labels.
     */
    public final boolean deleting;
    /**
     * Passed straight to the delete action's TappableText as its last flag.
     */
    public final boolean dismissable;
    public final Function0 onCancel;
    /**
     * Holds a StillBilled or null; non-null swaps the whole body to the finished view. The same
     * holder is given to the delete action.
     */
    public final MutableState accountState;

    /**
     * Parameter order differs from field order; each argument is stored in the field of the same
     * name.
     */
    public AccountDeletionContent(SyncManager navigator, Context context, Function0 onDone, WholeAccountDeletion account,
            Function0 onExportBook, String confirmPhrase, BookPaperScheme colors, boolean deleting,
            WholeDeletionUiState authState, CoroutineScope session, boolean dismissable, Function0 onCancel,
            MutableState accountState, MutableState deleteAllSelected, MutableState isBusy, MutableState typedConfirm,
            MutableState errorMessage) {
        this.navigator = navigator;
        this.context = context;
        this.onDone = onDone;
        this.account = account;
        this.onExportBook = onExportBook;
        this.confirmPhrase = confirmPhrase;
        this.colors = colors;
        this.deleting = deleting;
        this.authState = authState;
        this.session = session;
        this.dismissable = dismissable;
        this.onCancel = onCancel;
        this.accountState = accountState;
        this.deleteAllSelected = deleteAllSelected;
        this.isBusy = isBusy;
        this.typedConfirm = typedConfirm;
        this.errorMessage = errorMessage;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changedFlags = (Integer) obj2;
        // When the low two bits equal 2 the caller reported no change, so Compose may skip. For
        // example, flags 2 (binary 10) allow skipping, while flags 3 force a run, with bit 0
        // passed on as the force flag.
        if (composer.shouldExecute((changedFlags & 3) != 2, changedFlags & 1)) {
            MutableState accountState = this.accountState;
            // The cast allows null; null means there is no deletion result yet.
            StillBilled stillBilled = (StillBilled) accountState.getValue();
            final PaperType paperType = PaperType.Ink;
            final PaperType paperType2 = PaperType.Ink2;
            Modifier.Companion modifierCompanion = Modifier.Companion;
            SyncManager navigator = this.navigator;
            Function0 onDone = this.onDone;
            // Sentinel compared against remembered values to detect a slot that has never been
            // filled.
            Object empty = Composer.Companion.getEmpty();
            if (stillBilled != null) {
                // Each arm opens a group with its own key, so Compose can tell the finished view
                // and the form apart across recompositions.
                composer.startReplaceableGroup(-471534147);
                TextStyle.Companion.getClass();
                AgentLinkSheet.StyledText("It's deleted.", TextStyle.Title, null, paperType, null, 0, 0, 0, null, false, null, composer, 3126, 2036);
                SpacerKt.Spacer(ComposeLayout.height(modifierCompanion, 10), composer, 0);
                // The three store notices are independent, so any combination of them may show
                // together.
                if (stillBilled.monoGoogle) {
                    composer.startReplaceableGroup(-471401498);
                    AgentLinkSheet.StyledText("Your Mono membership is still billed by Google Play. Cancel it there so it stops.",
                            TextStyle.Body, null, paperType2, null, 0, 0, 0, null, false, null, composer, 3126, 2036);
                    SpacerKt.Spacer(ComposeLayout.height(modifierCompanion, 8), composer, 0);
                    // The link action is rebuilt only when navigator or context changes instance
                    // or the slot is empty, so one lambda survives ordinary recompositions.
                    boolean changedNavigator = composer.changedInstance(navigator);
                    Context context = this.context;
                    boolean changedInstance = changedNavigator | composer.changedInstance(context);
                    Object rememberedValue = composer.rememberedValue();
                    if (changedInstance || rememberedValue == empty) {
                        rememberedValue = new ContextInitializer(navigator, context, 1);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    ComposeItems.TextChip("Cancel in Google Play ↗", (Function0) rememberedValue, null, 0.0f, false, false, composer, 6, 60);
                    composer.endReplaceGroup();
                } else {
                    // The empty group in the off arm keeps the group structure aligned between
                    // both arms.
                    composer.startReplaceableGroup(-541699950);
                    composer.endReplaceGroup();
                }
                // The group opened in either arm is closed once, after the if/else.
                if (stillBilled.monoApple) {
                    composer.startReplaceableGroup(-470884325);
                    AgentLinkSheet.StyledText("Your Mono membership is still billed by the App Store. Cancel it there so it stops.",
                            TextStyle.Body, ComposeLayout.padding(modifierCompanion, 0.0F, 6, 0.0F, 0.0F), paperType2, null, 0, 0, 0,
                            null, false, null, composer, 3510, 2032);
                } else {
                    composer.startReplaceableGroup(-541699950);
                }
                composer.endReplaceGroup();
                if (stillBilled.monoWeb) {
                    composer.startReplaceableGroup(-470542736);
                    AgentLinkSheet.StyledText("Your Mono membership is still billed on the web. Cancel it from the receipt email so it stops.",
                            TextStyle.Body, ComposeLayout.padding(modifierCompanion, 0.0F, 6, 0.0F, 0.0F), paperType2, null, 0, 0, 0,
                            null, false, null, composer, 3510, 2032);
                    composer.endReplaceGroup();
                } else {
                    composer.startReplaceableGroup(-541699950);
                    composer.endReplaceGroup();
                }
                SpacerKt.Spacer(ComposeLayout.height(modifierCompanion, 14), composer, 0);
                // Calls onDone directly, with no remembered wrapper.
                ComposeItems.TappableText("Done editing", onDone, null, 0.0f, false, false, composer, 6, 60);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceableGroup(-469902679);
                MutableState deleteAllSelected = this.deleteAllSelected;
                // For example, a selection of true gives "Delete my entire account".
                String title = ((Boolean) deleteAllSelected.getValue()).booleanValue() ? "Delete my entire account" : "Delete Mono";
                TextStyle.Companion.getClass();
                TextStyle textStyle2 = TextStyle.Bold;
                PaperType faint = PaperType.Faint;
                AgentLinkSheet.StyledText(title, textStyle2, null, faint, null, 0, 0, 0, null, false, null, composer, 3120, 2036);
                // Reused as the spacer height above and below the toggle and as the corner radius
                // of each pill.
                float toggleGap = 10;
                SpacerKt.Spacer(ComposeLayout.height(modifierCompanion, toggleGap), composer, 0);
                final PaperType paperType3 = PaperType.Surface;
                WholeAccountDeletion wholeAccountDeletion = this.account;
                final BookPaperScheme bookPaperScheme2 = this.colors;
                final boolean z2 = this.deleting;
                MutableState mutableState2 = this.isBusy;
                MutableState mutableState3 = this.typedConfirm;
                MutableState mutableState4 = this.errorMessage;
                // Without an account the toggle row is skipped and only an empty group is
                // recorded; that group is closed by the shared endReplaceGroup below.
                if (wholeAccountDeletion != null) {
                    composer.startReplaceableGroup(-469783174);
                    // Emits a full-width Row by hand, with its items spaced 8 apart and centred
                    // vertically.
                    Modifier rowModifier = SizeKt.fillMaxWidth(modifierCompanion, 1.0f);
                    float rowSpacing = 8;
                    MeasurePolicy rowMeasurePolicy = RowKt.rowMeasurePolicy(ComposeLayout.spacedBy(rowSpacing), Alignment.Companion.getCenterVertically(), composer, 6);
                    int keyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                    CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
                    Modifier materialize = ComposedModifierKt.materializeModifier(composer, rowModifier);
                    ComposeUiNode.Companion.getClass();
                    Function0 constructor = ComposeUiNode.Companion.getConstructor();
                    // A node is created only while composing for the first time (inserting); later
                    // passes reuse it and only reapply the measure policy, locals, key hash and
                    // modifier.
                    composer.startNode();
                    if (composer.getInserting()) {
                        composer.createNode(constructor);
                    } else {
                        composer.useNode();
                    }
                    ComposeRuntime.set(composer, rowMeasurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
                    ComposeRuntime.set(composer, localMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    ComposeRuntime.set(composer, keyHash, ComposeUiNode.Companion.getSetCompositeKeyHash());
                    ComposeRuntime.reconcile(composer, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
                    ComposeRuntime.set(composer, materialize, ComposeUiNode.Companion.getSetModifier());
                    composer.startReplaceableGroup(-1949991868);
                    // The fixed order puts the false option first and "My whole account" (true)
                    // second.
                    Pair[] options = new Pair[2];
                    Boolean monoOnly = Boolean.FALSE;
                    options[0] = new Pair(monoOnly, "Mono only");
                    Boolean wholeAccount = Boolean.TRUE;
                    options[1] = new Pair(wholeAccount, "My whole account");
                    for (Pair pair : (List<Pair>) CollectionsKt.listOf(options)) {
                        boolean booleanValue = (Boolean) pair.getFirst();
                        String str7 = (String) pair.getSecond();
                        int selected;
                        // An option is selected when its Boolean equals the current selection;
                        // with a selection of false, only the first pill gets selected = 1.
                        if (((Boolean) deleteAllSelected.getValue()).booleanValue() == booleanValue) {
                            selected = 1;
                        } else {
                            selected = 0;
                        }
                        if (!(1.0F > 0.0)) {
                            InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero");
                        }
                        // Weight 1 with fill true on both options splits the row width equally
                        // between the two pills after the 8 spacing, and the clip rounds each
                        // pill.
                        Modifier weight = ClipKt.clip(new LayoutWeightElement(1.0F, true), ComposeFoundation.RoundedCornerShape(toggleGap));
                        long colorOf5;
                        // A selected pill fills with Ink and shows Paper text; the other fills
                        // with Surface and shows Ink2 text.
                        if (selected != 0) {
                            colorOf5 = ComposeHelpers.colorOf(bookPaperScheme2, paperType);
                        } else {
                            colorOf5 = ComposeHelpers.colorOf(bookPaperScheme2, paperType3);
                        }
                        Modifier filled = ComposeFoundation.background(weight, colorOf5, RectangleShapeKt.getRectangleShape());
                        // Pills accept taps only while the sheet is neither busy nor deleting.
                        boolean z4 = !(Boolean) mutableState2.getValue() && !z2;
                        // The handler is remembered per option and rebuilt when that option's
                        // Boolean changes; it carries the option value along with the selection,
                        // typed-text and error states.
                        boolean changed = composer.changed(booleanValue);
                        Object rememberedValue2 = composer.rememberedValue();
                        MutableState selection;
                        if (!changed && rememberedValue2 != empty) {
                            selection = deleteAllSelected;
                        } else {
                            rememberedValue2 = new ActionTask(booleanValue, selection = deleteAllSelected, mutableState3, mutableState4);
                            composer.updateRememberedValue(rememberedValue2);
                        }
                        // The padding sits inside the clickable modifier, so the tap area includes
                        // the 8 padding.
                        Modifier paddingSymmetric = ComposeLayout.padding(ComposeFoundation.clickable(filled, z4, (Function0) rememberedValue2), 0.0F, rowSpacing);
                        MeasurePolicy boxMeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getCenter(), false);
                        int optionKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                        CompositionLocalMap optionLocalMap = composer.getCurrentCompositionLocalMap();
                        Modifier materialize2 = ComposedModifierKt.materializeModifier(composer, paddingSymmetric);
                        ComposeUiNode.Companion.getClass();
                        Function0 optionConstructor = ComposeUiNode.Companion.getConstructor();
                        composer.startNode();
                        if (composer.getInserting()) {
                            composer.createNode(optionConstructor);
                        } else {
                            composer.useNode();
                        }
                        ComposeRuntime.set(composer, boxMeasurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
                        ComposeRuntime.set(composer, optionLocalMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                        ComposeRuntime.set(composer, optionKeyHash, ComposeUiNode.Companion.getSetCompositeKeyHash());
                        ComposeRuntime.reconcile(composer, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
                        ComposeRuntime.set(composer, materialize2, ComposeUiNode.Companion.getSetModifier());
                        TextStyle.Companion.getClass();
                        AgentLinkSheet.StyledText(str7, TextStyle.Small.withWeight(500), null, selected != 0 ? PaperType.Paper : paperType2, null,
                                0, 0, 0, null, false, null, composer, 0, 2036);
                        composer.endNode();
                        deleteAllSelected = selection;
                    }
                    composer.endReplaceGroup();
                    // Closes the Row node opened before the loop.
                    composer.endNode();
                    SpacerKt.Spacer(ComposeLayout.height(modifierCompanion, toggleGap), composer, 0);
                } else {
                    composer.startReplaceableGroup(-541699950);
                }
                composer.endReplaceGroup();
                // The description follows the same selection as the title and the toggle.
                String description = ((Boolean) deleteAllSelected.getValue()).booleanValue()
                        ? "Mono, Pellaro, and everything under this sign-in. You'll be asked to confirm it's you before anything is removed."
                        : "Your book, its number and mailboxes, everything in Mono. Pellaro keeps working with the same sign-in.";
                TextStyle.Companion.getClass();
                AgentLinkSheet.StyledText(description, TextStyle.Note, null, paperType, null, 0, 0, 0, null, false, null, composer, 3120, 2036);
                TextStyle textStyle6 = TextStyle.Small;
                float gap = 8;
                AgentLinkSheet.StyledText("Every page, on every device and in the cloud, is gone. This can't be undone. Subscriptions aren't cancelled by deleting.",
                        textStyle6, ComposeLayout.padding(modifierCompanion, 0.0F, gap, 0.0F, 0.0F), faint, null, 0, 0, 0, null, false,
                        null, composer, 3510, 2032);
                TextStyle textStyle5 = TextStyle.Body;
                // The enabled flag is fixed at true, so the export link stays tappable while busy
                // or deleting.
                Modifier exportModifier = ComposeFoundation.clickable(modifierCompanion, true, this.onExportBook);
                float fieldGap = 12;
                AgentLinkSheet.StyledText("Take your book with you first ›", textStyle5, ComposeLayout.padding(exportModifier, 0.0F, fieldGap, 0.0F, gap),
                        paperType, null, 0, 0, 0, null, false, null, composer, 3126, 2032);
                // The language comes from the ScopeHolder.scope composition local and is passed to
                // translate; confirmPhrase fills the %@ slot.
                AppLanguage appLanguage = (AppLanguage) composer.consume(ScopeHolder.scope);
                MutableStateFlow mutableStateFlow = Localizer.localeOverride;
                AgentLinkSheet.StyledText(Localizer.INSTANCE.translate("To delete, type %@", new Object[]{this.confirmPhrase}, appLanguage), textStyle6, null,
                        faint, null, 0, 0, 0, null, true, null, composer, 805309488, 1524);
                SpacerKt.Spacer(ComposeLayout.height(modifierCompanion, 6), composer, 0);
                // The field text uses the Section style resolved in Ink.
                androidx.compose.ui.text.TextStyle textStyle8 = AgentLinkSheet.resolveStyle(TextStyle.Section, paperType, 0, composer, 54, 4).style;
                // Field container: full width, 46 tall, a pill-shaped Surface background and 18
                // horizontal padding, with content aligned centre-start.
                Modifier paddingSymmetric3 = ComposeLayout.padding(ComposeFoundation.background(ComposeLayout.height(SizeKt.fillMaxWidth(modifierCompanion, 1.0f), 46), ComposeHelpers.colorOf(bookPaperScheme2, paperType3), RoundedCornerShapeKt.getCircleShape()), 18, 0.0F);
                MeasurePolicy boxMeasurePolicy2 = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getCenterStart(), false);
                int fieldKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                CompositionLocalMap fieldLocalMap = composer.getCurrentCompositionLocalMap();
                Modifier materialize3 = ComposedModifierKt.materializeModifier(composer, paddingSymmetric3);
                ComposeUiNode.Companion.getClass();
                Function0 fieldConstructor = ComposeUiNode.Companion.getConstructor();
                composer.startNode();
                if (composer.getInserting()) {
                    composer.createNode(fieldConstructor);
                } else {
                    composer.useNode();
                }
                ComposeRuntime.set(composer, boxMeasurePolicy2, ComposeUiNode.Companion.getSetMeasurePolicy());
                ComposeRuntime.set(composer, fieldLocalMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                ComposeRuntime.set(composer, fieldKeyHash, ComposeUiNode.Companion.getSetCompositeKeyHash());
                ComposeRuntime.reconcile(composer, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
                ComposeRuntime.set(composer, materialize3, ComposeUiNode.Companion.getSetModifier());
                String str9 = (String) mutableState3.getValue();
                SolidColor solidBrush = ComposeGraphics.solidColor(bookPaperScheme2.colorFor(paperType));
                Modifier fillMaxWidth = SizeKt.fillMaxWidth(modifierCompanion, 1.0f);
                // There are no keys: the callback is built when the slot is empty and then kept,
                // bound to the typedConfirm instance seen at that time.
                Object rememberedValue3 = composer.rememberedValue();
                if (rememberedValue3 == empty) {
                    rememberedValue3 = new StateSetter(mutableState3, 1);
                    composer.updateRememberedValue(rememberedValue3);
                }
                // Receives the typed text, the remembered change callback and the Ink brush.
                ComposeItems.textField(str9, (Function1) rememberedValue3, fillMaxWidth, false, textStyle8, null, null, true, 0, 0, null, null,
                        solidBrush, null, composer, 100663728, 0, 48856);
                composer.endNode();
                SpacerKt.Spacer(ComposeLayout.height(modifierCompanion, fieldGap), composer, 0);
                // Label choice: deleting with an authState phase of ProvingState gives "Confirming
                // it's you…"; deleting otherwise, or busy, gives "Deleting…"; neither gives
                // "Delete".
                String str4 = "Deleting…";
                if (z2) {
                    WholeDeletionUiState wholeDeletionUiState = this.authState;
                    if ((wholeDeletionUiState != null ? wholeDeletionUiState.phase : null) instanceof ProvingState) {
                        str4 = "Confirming it's you…";
                    }
                } else if (!(Boolean) mutableState2.getValue()) {
                    str4 = "Delete";
                }
                // The delete action is rebuilt when account, scope or navigator changes instance,
                // or when onDone changes; the state holders it captures are not keys.
                boolean changedAccount = composer.changedInstance(wholeAccountDeletion);
                final CoroutineScope coroutineScope = this.session;
                boolean changedInstance = changedAccount | composer.changedInstance(coroutineScope) | composer.changedInstance(navigator)
                        | composer.changed(onDone);
                Object rememberedValue4 = composer.rememberedValue();
                if (changedInstance || rememberedValue4 == empty) {
                    // Receives the same accountState holder whose non-null value swaps in the
                    // finished view, together with the error, selection and busy holders.
                    rememberedValue4 = new AccountLoginTask(wholeAccountDeletion, coroutineScope, mutableState4, deleteAllSelected, mutableState2,
                            navigator, onDone, accountState);
                    composer.updateRememberedValue(rememberedValue4);
                }
                ComposeItems.TappableText(str4, (Function0) rememberedValue4, null, 0.0f, false, this.dismissable, composer, 0, 28);
                String str10 = (String) mutableState4.getValue();
                // Null means there is no error; an empty group keeps the structure stable.
                if (str10 == null) {
                    composer.startReplaceableGroup(-464287619);
                    composer.endReplaceGroup();
                } else {
                    composer.startReplaceableGroup(-464287618);
                    // The error text is shown in Wet colour below an 8 top padding.
                    AgentLinkSheet.StyledText(str10, textStyle6, ComposeLayout.padding(modifierCompanion, 0.0F, gap, 0.0F, 0.0F), PaperType.Wet, null,
                            0, 0, 0, null, true, null, composer, 805309872, 1520);
                    composer.endReplaceGroup();
                }
                // Cancel's flag is true only when spaceAndRead, given the 8 gap and isBusy,
                // returns false and no deletion is running.
                boolean z7 = !(Boolean) ComposeHelpers.spaceAndRead(modifierCompanion, gap, composer, mutableState2) && !z2;
                ComposeItems.TextChip("Cancel", this.onCancel, null, 0.0f, false, z7, composer, 6, 28);
                composer.endReplaceGroup();
            }
        } else {
            // Skipping leaves the previously composed content in place.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
