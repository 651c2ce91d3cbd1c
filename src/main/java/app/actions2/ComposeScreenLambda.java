/*
 * Draws one of several Compose screens, chosen by caseIndex and fed by six generic captured slots;
 * the whole screen is emitted through a single Function2 taking a Composer and changed flags. Case
 * 0 builds an app-language picker: a "same as this phone" row, one row per AppLanguage entry,
 * dividers and a Close chip. Case 1 draws a translated bottom sheet over a clickable scrim, with
 * two numbered steps and two buttons. Case 2 routes a ListingState to a card composable by its
 * concrete type. Case 3 shows a full-screen card panel under a close header. Any other index hands
 * the slots to conversationPicker.
 */
package app.actions2;

import android.content.Context;
import app.callbacks.ChoosePlanAction;
import app.card.AppCard;
import app.card.CardPrompt;
import app.card.CardSession;
import app.chat.SyncManager;
import app.dispatch.ComposeHelpers;
import app.dispatch.DefaultValueProvider;
import app.files3.AttachmentPicker;
import app.office.AgentLinkSheet;
import app.paint.AppLanguage;
import app.paint.BookPaperScheme;
import app.paint.ButtonVariant;
import app.paint.Defaults;
import app.paint.FontDesign;
import app.paint.LanguageResolver;
import app.paint.Localizer;
import app.paint.PaperType;
import app.paint.TextStyle;
import app.paint.TextStyles;
import app.shop.CardComposablesKt;
import app.shop.FlashOfferCard;
import app.shop.KindPack;
import app.shop.ListingState;
import app.shop.OutboundAskCard;
import app.shop.OutboundBlockCard;
import app.shop.PriceAlertCard;
import app.shop.PriceBaselineCard;
import app.shop.ReviewHoldCard;
import app.shop.ShopConfirmCard;
import app.shop.ShopKeysKt;
import app.shop.VaultRequestCard;
import app.ui.AnswerViewsKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.State;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.RectangleShapeKt;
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
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.functions.Function5;
import kotlin.NoWhenBranchMatchedException;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.Indication;

public final class ComposeScreenLambda implements Function2 {
    /**
     * Selects the branch in invoke. The generic constructor stores any value. The other two
     * constructors fix it at 4 or 1. Values 0 to 3 have their own branches, and every other value,
     * 4 included, runs the default branch.
     */
    public final int caseIndex;
    /**
     * Second slot. It holds a Context in cases 0 and 1, a KindPack in case 2, a CardPrompt in case
     * 3 and a String in the default branch. The field names do not match their contents in every
     * case.
     */
    public final Object context;
    /**
     * Fourth slot. It holds a SyncManager in case 0 and the default branch, an AppLanguage in case
     * 1, a Function4 in case 2 and the close callback in case 3.
     */
    public final Object item;
    /**
     * Sixth slot. It holds the MutableState that the click lambdas and the Close chip receive in
     * case 0, a callback in case 1, a Function2 in case 2, the AppLanguage in case 3 and a
     * Modifier in the default branch.
     */
    public final Object onClose;
    /**
     * Fifth slot. It holds the MutableState read as the selected language in case 0, a callback in
     * case 1, a Function5 in case 2, the AppCard in case 3 and a Function1 in the default branch.
     */
    public final Object onDismiss;
    /**
     * Third slot. It holds a CoroutineScope in case 0, the scrim tap callback in case 1, a
     * Function3 renderer in case 2, a CardSession in case 3 and a String in the default branch.
     */
    public final Object state;
    /**
     * First slot. It holds the BookPaperScheme used for colours in cases 0, 1 and 3, the
     * ListingState in case 2 and a String in the default branch.
     */
    public final Object theme;

    /**
     * Generic constructor. Arguments fill theme, context, state, item, onDismiss and onClose in
     * that order, and i becomes caseIndex. The caller must pass the types that the chosen case
     * casts to, or invoke throws ClassCastException.
     */
    public ComposeScreenLambda(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object obj6, int i) {
        this.caseIndex = i;
        this.theme = obj;
        this.context = obj2;
        this.state = obj3;
        this.item = obj4;
        this.onDismiss = obj5;
        this.onClose = obj6;
    }

    /**
     * The trailing int is not stored. caseIndex is always 4, which has no case label, so invoke
     * runs the default branch and passes these six values to conversationPicker in the same order.
     */
    public ComposeScreenLambda(String str, String str2, String str3, SyncManager syncManager, Function1 function1, Modifier modifier2, int i) {
        this.caseIndex = 4;
        this.theme = str;
        this.context = str2;
        this.state = str3;
        this.item = syncManager;
        this.onDismiss = function1;
        this.onClose = modifier2;
    }

    /**
     * Fixes caseIndex at 1. The first argument goes into state, not theme, because case 1 reads
     * state as the scrim tap callback and theme as the paper scheme. Keep the slot mapping here in
     * step with the casts in case 1.
     */
    public ComposeScreenLambda(Function0 actionCallback, BookPaperScheme bookPaperScheme, Context context, AppLanguage appLanguage, Function0 actionCallback2, Function0 actionCallback3) {
        this.caseIndex = 1;
        this.state = actionCallback;
        this.theme = bookPaperScheme;
        this.context = context;
        this.item = appLanguage;
        this.onDismiss = actionCallback2;
        this.onClose = actionCallback3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.caseIndex) {
            case 0:
                BookPaperScheme bookPaperScheme = (BookPaperScheme) this.theme;
                Context context = (Context) this.context;
                CoroutineScope coroutineScope = (CoroutineScope) this.state;
                SyncManager syncManager = (SyncManager) this.item;
                MutableState mutableState = (MutableState) this.onDismiss;
                MutableState mutableState2 = (MutableState) this.onClose;
                Composer composer = (Composer) obj;
                int changedFlags = (Integer) obj2;
                Alignment.Vertical verticalAlignment = Alignment.Companion.getCenterVertically();
                // Everything is emitted only when this returns true; otherwise the else branch
                // calls composer.skipToGroupEnd(). The second argument is false only when the low two bits
                // equal 2. For example, changedFlags 2 gives false, while 0, 1 or 3 give true.
                if (composer.shouldExecute((changedFlags & 3) != 2, changedFlags & 1)) {
                    // Sentinel that rememberedValue returns for a slot never written. It is
                    // compared below to decide when a remembered lambda must be created on first
                    // composition.
                    Object emptyMarker = Composer.Companion.getEmpty();
                    TextStyle.Companion.getClass();
                    TextStyle textStyle = TextStyle.Label;
                    PaperType paperType = PaperType.Ink;
                    // Case 0 uses literal English strings. Case 1 looks its text up by key through
                    // translate.
                    AgentLinkSheet.drawTextLabel("App language", textStyle, null, paperType, null, 0, 0, 0, null, false, null, composer, 3126, 2036);
                    SpacerKt.Spacer(ComposeLayout.height(Modifier.Companion, 4), composer, 0);
                    TextStyle textStyle2 = TextStyle.Body;
                    PaperType paperType2 = PaperType.Faint;
                    AgentLinkSheet.drawTextLabel("Only menus and buttons change. Your book stays in the language it was written in.", textStyle2, null, paperType2, null, 0, 0, 0, null, false, null, composer, 3126, 2036);
                    // No chosen language means the app follows the phone's language.
                    boolean followsSystem = ((AppLanguage) mutableState.getValue()) == null;
                    Modifier fillMaxWidth = SizeKt.fillMaxWidth(Modifier.Companion, 1.0f);
                    float cornerRadius = 10;
                    Modifier clipped = ClipKt.clip(fillMaxWidth, ComposeFoundation.RoundedCornerShape(cornerRadius));
                    PaperType paperType3 = PaperType.Surface;
                    // The phone-language row is shaded with the Surface palette when it is the
                    // active choice, and with Paper otherwise. Each language row uses the same
                    // rule below, so exactly one row is shaded at a time.
                    Modifier background = ComposeFoundation.background(clipped, (followsSystem ? bookPaperScheme.paletteFor(paperType3) : bookPaperScheme.paletteFor(PaperType.Paper)).color(), RectangleShapeKt.getRectangleShape());
                    // The bitwise OR makes every changedInstance call run, so each one records its
                    // value in the slot table. A short-circuit OR would skip the later calls and
                    // shift the slots that the next recomposition reads.
                    boolean changed = composer.changedInstance(context) | composer.changedInstance(coroutineScope) | composer.changedInstance(syncManager);
                    Object rememberedValue = composer.rememberedValue();
                    // The click lambda is rebuilt when context, scope or sync manager is a
                    // different instance, or on first composition. mutableState2 is not part of
                    // this check, so a new state object alone keeps the old lambda.
                    if (changed || rememberedValue == emptyMarker) {
                        rememberedValue = new ClickLambda(context, coroutineScope, mutableState2, syncManager, 0);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    // The same MutableState as mutableState, read through the State interface when
                    // each language row decides whether it is selected.
                    State selectedState = mutableState;
                    Modifier clickable = ComposeFoundation.clickable(background, true, (Function0) rememberedValue);
                    float padding = 12;
                    Modifier padded = ComposeLayout.padding(clickable, padding, padding);
                    // SpaceBetween puts the label column at the left edge and the check indicator
                    // at the right edge of this clickable row.
                    MeasurePolicy rowMeasurePolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getSpaceBetween(), verticalAlignment, composer, 54);
                    // The composite key hash is taken before the node starts, so the new node
                    // receives the hash of its position in the composition.
                    int compoundKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                    CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
                    Modifier materialize = ComposedModifierKt.materializeModifier(composer, padded);
                    ComposeUiNode.Companion.getClass();
                    Function0 constructor = ComposeUiNode.Companion.getConstructor();
                    // Every layout node here uses the same sequence: e0, then l(constructor) when
                    // composer.getInserting() is true or n0 otherwise, then measure policy, locals, key hash,
                    // binder and modifier. Each node is closed by a later composer.endNode(). Keep
                    // these pairs matched when adding or removing nodes.
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(constructor);
                    } else {
                        composer.useNode();
                    }
                    Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
                    ComposeRuntime.set(composer, rowMeasurePolicy, setMeasurePolicy);
                    Function2 setLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
                    ComposeRuntime.set(composer, localMap, setLocals);
                    Integer keyHash = compoundKeyHash;
                    Function2 setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
                    ComposeRuntime.set(composer, keyHash, setKeyHash);
                    Function1 binder = ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion();
                    ComposeRuntime.reconcile(composer, binder);
                    Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
                    ComposeRuntime.set(composer, materialize, setModifier);
                    // Nested column inside the row. It stacks the "Same as this phone" caption
                    // over the current language's display name.
                    MeasurePolicy columnMeasurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), composer, 0);
                    int compoundKeyHash2 = Long.hashCode(composer.getCompositeKeyHashCode());
                    CompositionLocalMap localMap2 = composer.getCurrentCompositionLocalMap();
                    Modifier materialize2 = ComposedModifierKt.materializeModifier(composer, Modifier.Companion);
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(constructor);
                    } else {
                        composer.useNode();
                    }
                    ComposeRuntime.set(composer, columnMeasurePolicy, setMeasurePolicy);
                    ComposeRuntime.set(composer, localMap2, setLocals);
                    // Passes the same key-hash setter and binder that the outer row used in
                    // separate calls, as one helper call for this inner column.
                    ComposeRuntime.setKeyHash(compoundKeyHash2, composer, setKeyHash, composer, binder);
                    ComposeRuntime.set(composer, materialize2, setModifier);
                    AgentLinkSheet.drawTextLabel("Same as this phone", TextStyle.Caption, null, paperType, null, 0, 0, 0, null, false, null, composer, 3126, 2036);
                    MutableStateFlow localeOverride = Localizer.localeOverride;
                    // Shows the language found by LanguageResolver.current, so the row names the
                    // phone's language even though no AppLanguage is chosen.
                    AgentLinkSheet.drawTextLabel(LanguageResolver.current(AppLanguage.Companion).getDisplayName(), textStyle2, null, paperType2, null, 0, 0, 0, null, true, null, composer, 805309488, 1524);
                    // Closes the label column. The next endNode closes the row, so the indicator
                    // below becomes the row's second child.
                    composer.endNode();
                    ButtonVariant check = ButtonVariant.Check;
                    if (followsSystem) {
                        // Both branches open a replace group with its own key. When the choice
                        // flips, the indicator's group is replaced rather than matched against the
                        // empty one.
                        composer.startReplaceGroup(-1456808538);
                        AttachmentPicker.drawIndicator(check, null, 15, paperType, null, false, composer, 200070, 18);
                    } else {
                        composer.startReplaceGroup(-1501269792);
                    }
                    composer.endReplaceGroup();
                    composer.endNode();
                    // Full-width divider whose height is Defaults.unit, painted with the Rule2
                    // paper colour by the Box below.
                    Modifier divider = ComposeLayout.height(SizeKt.fillMaxWidth(Modifier.Companion, 1.0f), Defaults.unit);
                    PaperType paperType4 = PaperType.Rule2;
                    BoxKt.Box(ComposeHelpers.paperBackground(bookPaperScheme, paperType4, divider, RectangleShapeKt.getRectangleShape()), composer, 0);
                    // One replace group wraps the whole language loop. The number of rows inside
                    // it is decided by AppLanguage.getEntries().
                    composer.startReplaceGroup(1907923541);
                    // Iterates every AppLanguage entry in declaration order. For example, with
                    // three entries this emits three clickable rows, each followed by its own
                    // divider.
                    for (AppLanguage appLanguage : (Iterable<AppLanguage>) AppLanguage.getEntries()) {
                        // Identity comparison against the stored enum. Exactly one row matches
                        // when a language is set, and none matches while the state is null.
                        boolean isSelected = ((AppLanguage) selectedState.getValue()) == appLanguage;
                        Modifier clipped2 = ClipKt.clip(SizeKt.fillMaxWidth(Modifier.Companion, 1.0f), ComposeFoundation.RoundedCornerShape(cornerRadius));
                        long color;
                        if (isSelected) {
                            color = bookPaperScheme.paletteFor(paperType3).color();
                        } else {
                            color = bookPaperScheme.paletteFor(PaperType.Paper).color();
                        }
                        Modifier background2 = ComposeFoundation.background(clipped2, color, RectangleShapeKt.getRectangleShape());
                        // The ordinal is part of the check, so each row's remembered lambda is
                        // tied to its own language. The OR is bitwise so every changed call
                        // records its slot.
                        boolean changed2 = composer.changedInstance(context) | composer.changed(appLanguage.ordinal()) | composer.changedInstance(coroutineScope) | composer.changedInstance(syncManager);
                        Object rememberedValue2 = composer.rememberedValue();
                        if (changed2 || rememberedValue2 == emptyMarker) {
                            // The per-row click lambda receives the row's language along with the
                            // same context, scope, state and sync manager as the phone-language
                            // row.
                            rememberedValue2 = new SwitchingLambda(context, appLanguage, coroutineScope, mutableState2, syncManager, 0);
                            composer.updateRememberedValue(rememberedValue2);
                        }
                        Modifier padded2 = ComposeLayout.padding(ComposeFoundation.clickable(background2, true, (Function0) rememberedValue2), padding, padding);
                        MeasurePolicy rowMeasurePolicy2 = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getSpaceBetween(), verticalAlignment, composer, 54);
                        int compoundKeyHash3 = Long.hashCode(composer.getCompositeKeyHashCode());
                        CompositionLocalMap localMap3 = composer.getCurrentCompositionLocalMap();
                        Modifier materialize3 = ComposedModifierKt.materializeModifier(composer, padded2);
                        ComposeUiNode.Companion.getClass();
                        Function0 constructor2 = ComposeUiNode.Companion.getConstructor();
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(constructor2);
                        } else {
                            composer.useNode();
                        }
                        ComposeRuntime.set(composer, rowMeasurePolicy2, ComposeUiNode.Companion.getSetMeasurePolicy());
                        ComposeRuntime.set(composer, localMap3, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                        ComposeRuntime.set(composer, compoundKeyHash3, ComposeUiNode.Companion.getSetCompositeKeyHash());
                        ComposeRuntime.reconcile(composer, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
                        ComposeRuntime.set(composer, materialize3, ComposeUiNode.Companion.getSetModifier());
                        String displayName = appLanguage.getDisplayName();
                        TextStyle.Companion.getClass();
                        // The display name is drawn with the same Caption style and Ink paper as
                        // the "Same as this phone" caption, so all rows line up visually.
                        AgentLinkSheet.drawTextLabel(displayName, TextStyle.Caption, null, paperType, null, 0, 0, 0, null, true, null, composer, 805309488, 1524);
                        if (isSelected) {
                            // Same replace-group pattern as the phone row, with separate keys for
                            // the shown and hidden indicator.
                            composer.startReplaceGroup(-592069760);
                            AttachmentPicker.drawIndicator(check, null, 15, paperType, null, false, composer, 200070, 18);
                        } else {
                            composer.startReplaceGroup(-637940894);
                        }
                        composer.endReplaceGroup();
                        composer.endNode();
                        // Divider after every language row, so the list ends with a divider above
                        // the spacer.
                        BoxKt.Box(ComposeHelpers.paperBackground(bookPaperScheme, paperType4, ComposeLayout.height(SizeKt.fillMaxWidth(Modifier.Companion, 1.0f), Defaults.unit), RectangleShapeKt.getRectangleShape()), composer, 0);
                    }
                    composer.endReplaceGroup();
                    SpacerKt.Spacer(ComposeLayout.height(Modifier.Companion, padding), composer, 0);
                    // No changed check here, so the Close action is built once on first
                    // composition and keeps the mutableState2 captured then.
                    Object rememberedValue3 = composer.rememberedValue();
                    if (rememberedValue3 == emptyMarker) {
                        // ChoosePlanAction receives the state holder and the constant 1. The
                        // chip's tap behaviour comes from that class.
                        rememberedValue3 = new ChoosePlanAction(mutableState2, 1);
                        composer.updateRememberedValue(rememberedValue3);
                    }
                    // The Close chip comes after the 12-unit spacer and is the last element of
                    // this content.
                    AttachmentPicker.TextChip("Close", (Function0) rememberedValue3, null, 0.0f, false, false, composer, 54, 60);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 1:
                Function0 actionCallback = (Function0) this.state;
                BookPaperScheme bookPaperScheme2 = (BookPaperScheme) this.theme;
                Context context2 = (Context) this.context;
                AppLanguage appLanguage2 = (AppLanguage) this.item;
                Function0 actionCallback2 = (Function0) this.onDismiss;
                Function0 actionCallback3 = (Function0) this.onClose;
                Composer composer2 = (Composer) obj;
                int changedFlags2 = (Integer) obj2;
                if (composer2.shouldExecute((changedFlags2 & 3) != 2, changedFlags2 & 1)) {
                    Object emptyMarker2 = Composer.Companion.getEmpty();
                    // Tapping the dimmed area outside the sheet dismisses it.
                    Modifier scrim = ComposeFoundation.background(SizeKt.fillMaxSize(Modifier.Companion, 1.0F), ColorKt.Color(1544819473), RectangleShapeKt.getRectangleShape());
                    Object rememberedValue4 = composer2.rememberedValue();
                    // Reuses the remembered interaction source when the slot has one. On first
                    // composition the value comes from ComposeHelpers.rememberDensity and is cast
                    // to MutableInteractionSource.
                    MutableInteractionSource interactionSource = (MutableInteractionSource) (rememberedValue4 == emptyMarker2 ? ComposeHelpers.rememberDensity(composer2) : rememberedValue4);
                    // Passing a null indication means the scrim and the sheet below show no press
                    // effect.
                    Indication indication = null;
                    Modifier scrimClickable = ComposeFoundation.clickable(scrim, interactionSource, indication, true, null, null, actionCallback);
                    // BottomCenter alignment places the sheet at the bottom of the full-screen
                    // box. propagateMinConstraints is false, so the sheet keeps its own height.
                    MeasurePolicy boxMeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getBottomCenter(), false);
                    int compoundKeyHash4 = Long.hashCode(composer2.getCompositeKeyHashCode());
                    CompositionLocalMap localMap4 = composer2.getCurrentCompositionLocalMap();
                    Modifier materialize4 = ComposedModifierKt.materializeModifier(composer2, scrimClickable);
                    ComposeUiNode.Companion.getClass();
                    Function0 constructor3 = ComposeUiNode.Companion.getConstructor();
                    composer2.startReusableNode();
                    if (composer2.getInserting()) {
                        composer2.createNode(constructor3);
                    } else {
                        composer2.useNode();
                    }
                    Function2 setMeasurePolicy2 = ComposeUiNode.Companion.getSetMeasurePolicy();
                    ComposeRuntime.set(composer2, boxMeasurePolicy, setMeasurePolicy2);
                    Function2 setLocals2 = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
                    ComposeRuntime.set(composer2, localMap4, setLocals2);
                    Integer keyHash2 = compoundKeyHash4;
                    Function2 setKeyHash2 = ComposeUiNode.Companion.getSetCompositeKeyHash();
                    ComposeRuntime.set(composer2, keyHash2, setKeyHash2);
                    Function1 binder2 = ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion();
                    ComposeRuntime.reconcile(composer2, binder2);
                    Function2 setModifier2 = ComposeUiNode.Companion.getSetModifier();
                    ComposeRuntime.set(composer2, materialize4, setModifier2);
                    Modifier.Companion modifier = Modifier.Companion;
                    Modifier fillMaxWidth3 = SizeKt.fillMaxWidth(modifier, 1.0f);
                    float sheetCorner = 22;
                    // Only the two top corners are rounded, at 22, and the bottom corners stay
                    // square against the screen edge.
                    Modifier sheetClipped = ClipKt.clip(fillMaxWidth3, ComposeFoundation.RoundedCornerShape(sheetCorner, sheetCorner, 0.0f, 0.0f));
                    Modifier sheetBackground = ComposeHelpers.paperBackground(bookPaperScheme2, PaperType.Sheet, sheetClipped, RectangleShapeKt.getRectangleShape());
                    Object rememberedValue5 = composer2.rememberedValue();
                    MutableInteractionSource interactionSource2 = (MutableInteractionSource) (rememberedValue5 == emptyMarker2 ? ComposeHelpers.rememberDensity(composer2) : rememberedValue5);
                    Object rememberedValue6 = composer2.rememberedValue();
                    if (rememberedValue6 == emptyMarker2) {
                        // Remembered once with no keys, so the sheet's click handler is the same
                        // instance across recompositions.
                        rememberedValue6 = new DefaultValueProvider(0);
                        composer2.updateRememberedValue(rememberedValue6);
                    }
                    // Taps on the sheet itself are consumed so they don't reach the scrim.
                    Modifier sheetClickable = ComposeFoundation.clickable(sheetBackground, interactionSource2, indication, true, null, null, (Function0) rememberedValue6);
                    float verticalPadding = 14;
                    // Horizontal padding 20 and vertical padding 14. verticalPadding is reused
                    // below for the spacers after the handle and before the sheet's end.
                    Modifier sheetPadded = ComposeLayout.padding(sheetClickable, 20, verticalPadding);
                    MeasurePolicy columnMeasurePolicy2 = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), composer2, 0);
                    int compoundKeyHash5 = Long.hashCode(composer2.getCompositeKeyHashCode());
                    CompositionLocalMap localMap5 = composer2.getCurrentCompositionLocalMap();
                    Modifier materialize5 = ComposedModifierKt.materializeModifier(composer2, sheetPadded);
                    composer2.startReusableNode();
                    if (composer2.getInserting()) {
                        composer2.createNode(constructor3);
                    } else {
                        composer2.useNode();
                    }
                    ComposeRuntime.set(composer2, columnMeasurePolicy2, setMeasurePolicy2);
                    ComposeRuntime.set(composer2, localMap5, setLocals2);
                    ComposeRuntime.setKeyHash(compoundKeyHash5, composer2, setKeyHash2, composer2, binder2);
                    ComposeRuntime.set(composer2, materialize5, setModifier2);
                    // The drag handle is a 34 by 4 bar with corner radius 2, centred in the column
                    // through ColumnScopeInstance.align.
                    Modifier handle = ComposeLayout.width(ColumnScopeInstance.INSTANCE.align(Modifier.Companion, Alignment.Companion.getCenterHorizontally()), 34);
                    float handleHeight = 4;
                    Modifier handleClipped = ClipKt.clip(ComposeLayout.height(handle, handleHeight), ComposeFoundation.RoundedCornerShape(2));
                    PaperType paperType5 = PaperType.Rule2;
                    BoxKt.Box(ComposeHelpers.paperBackground(bookPaperScheme2, paperType5, handleClipped, RectangleShapeKt.getRectangleShape()), composer2, 0);
                    SpacerKt.Spacer(ComposeLayout.height(modifier, verticalPadding), composer2, 0);
                    // Each sheet string is looked up by key with the explicit appLanguage2, not
                    // only the phone locale. For example, "pc_rs_title" becomes the title line
                    // below.
                    String kicker = AgentLinkSheet.translate(context2, "pc_rs_kicker", appLanguage2);
                    TextStyle.Companion.getClass();
                    AgentLinkSheet.drawTextLabel(kicker, TextStyle.Kicker, null, PaperType.Faint, null, 0, 0, 0, null, true, null, composer2, 805309488, 1524);
                    // The title uses size 18.5 in the It font design, with a top padding that
                    // reuses handleHeight (4).
                    AgentLinkSheet.drawTextLabel(AgentLinkSheet.translate(context2, "pc_rs_title", appLanguage2), TextStyles.styleWithSize(18.5f, FontDesign.It), ComposeLayout.padding(modifier, 0.0F, handleHeight, 0.0F, 0.0F), PaperType.Ink, null, 0, 0, 0, null, true, null, composer2, 805309824, 1520);
                    String body = AgentLinkSheet.translate(context2, "pc_rs_body", appLanguage2);
                    TextStyle textStyle4 = TextStyle.Body;
                    Float lineHeight = 19.0f;
                    // The copy sets font size 13 and line height 19 on the Body style. The mask
                    // 249 marks which parameters take their defaults.
                    AgentLinkSheet.drawTextLabel(body, TextStyle.copy$default(textStyle4, null, 13.0f, lineHeight, 0.0f, 249), ComposeLayout.padding(modifier, 0.0F, 6, 0.0F, 0.0F), PaperType.Ink2, null, 0, 0, 0, null, true, null, composer2, 805309824, 1520);
                    SpacerKt.Spacer(ComposeLayout.height(modifier, 12), composer2, 0);
                    // The two numbered steps are separated by a Rule2 divider one Defaults.unit
                    // high.
                    AgentLinkSheet.MessageHeader("1", AgentLinkSheet.translate(context2, "pc_rs_step1", appLanguage2), composer2, 6);
                    BoxKt.Box(ComposeHelpers.paperBackground(bookPaperScheme2, paperType5, ComposeLayout.height(SizeKt.fillMaxWidth(modifier, 1.0f), Defaults.unit), RectangleShapeKt.getRectangleShape()), composer2, 0);
                    AgentLinkSheet.MessageHeader("2", AgentLinkSheet.translate(context2, "pc_rs_step2", appLanguage2), composer2, 6);
                    // The button row has a top padding of 16 and a gap of 8 between its children,
                    // aligned to the top.
                    Modifier buttonRow = SizeKt.fillMaxWidth(ComposeLayout.padding(modifier, 0.0F, 16, 0.0F, 0.0F), 1.0f);
                    MeasurePolicy rowMeasurePolicy3 = RowKt.rowMeasurePolicy(ComposeLayout.spacedBy(8), Alignment.Companion.getTop(), composer2, 6);
                    int compoundKeyHash6 = Long.hashCode(composer2.getCompositeKeyHashCode());
                    CompositionLocalMap localMap6 = composer2.getCurrentCompositionLocalMap();
                    Modifier materialize6 = ComposedModifierKt.materializeModifier(composer2, buttonRow);
                    composer2.startReusableNode();
                    if (composer2.getInserting()) {
                        composer2.createNode(constructor3);
                    } else {
                        composer2.useNode();
                    }
                    ComposeRuntime.set(composer2, rowMeasurePolicy3, setMeasurePolicy2);
                    ComposeRuntime.set(composer2, localMap6, setLocals2);
                    ComposeRuntime.setKeyHash(compoundKeyHash6, composer2, setKeyHash2, composer2, binder2);
                    ComposeRuntime.set(composer2, materialize6, setModifier2);
                    String already = AgentLinkSheet.translate(context2, "pc_rs_already", appLanguage2);
                    // Both buttons get weight 1 with fill true, so they split the row width
                    // equally after the 8-unit gap.
                    Modifier weight = RowScopeInstance.INSTANCE.weight(Modifier.Companion, 1.0f, true);
                    float buttonHeight = 44;
                    // The left button calls actionCallback2. Its height is fixed at 44, the same
                    // as the right button.
                    AttachmentPicker.TextChip(already, actionCallback2, weight, buttonHeight, false, false, composer2, 3072, 48);
                    // The right button is a tappableLabel, not a TextChip, and it calls
                    // actionCallback3.
                    AttachmentPicker.tappableLabel(AgentLinkSheet.translate(context2, "pc_rs_open_info", appLanguage2), actionCallback3, RowScopeInstance.INSTANCE.weight(Modifier.Companion, 1.0f, true), buttonHeight, false, false, composer2, 3072, 48);
                    // Closes the button row. The two endNode calls that follow close the sheet
                    // column and then the scrim box, in that order.
                    composer2.endNode();
                    SpacerKt.Spacer(ComposeLayout.height(modifier, verticalPadding), composer2, 0);
                    composer2.endNode();
                    composer2.endNode();
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 3:
                BookPaperScheme bookPaperScheme3 = (BookPaperScheme) this.theme;
                CardPrompt cardPrompt = (CardPrompt) this.context;
                CardSession cardSession = (CardSession) this.state;
                Function0 actionCallback4 = (Function0) this.item;
                AppCard appCard = (AppCard) this.onDismiss;
                AppLanguage appLanguage3 = (AppLanguage) this.onClose;
                Composer composer4 = (Composer) obj;
                int changedFlags4 = (Integer) obj2;
                if (composer4.shouldExecute((changedFlags4 & 3) != 2, changedFlags4 & 1)) {
                    // The screen column fills all space on a Paper background, taken through
                    // paperColorValue rather than the palette call used in case 0.
                    Modifier screenBackground = ComposeFoundation.background(SizeKt.fillMaxSize(Modifier.Companion, 1.0F), ComposeHelpers.paperColorValue(bookPaperScheme3, PaperType.Paper), RectangleShapeKt.getRectangleShape());
                    MeasurePolicy columnMeasurePolicy3 = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), composer4, 0);
                    int compoundKeyHash7 = Long.hashCode(composer4.getCompositeKeyHashCode());
                    CompositionLocalMap localMap7 = composer4.getCurrentCompositionLocalMap();
                    Modifier materialize7 = ComposedModifierKt.materializeModifier(composer4, screenBackground);
                    ComposeUiNode.Companion.getClass();
                    Function0 constructor4 = ComposeUiNode.Companion.getConstructor();
                    composer4.startReusableNode();
                    if (composer4.getInserting()) {
                        composer4.createNode(constructor4);
                    } else {
                        composer4.useNode();
                    }
                    Function2 setMeasurePolicy3 = ComposeUiNode.Companion.getSetMeasurePolicy();
                    ComposeRuntime.set(composer4, columnMeasurePolicy3, setMeasurePolicy3);
                    Function2 setLocals3 = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
                    ComposeRuntime.set(composer4, localMap7, setLocals3);
                    Integer keyHash3 = compoundKeyHash7;
                    Function2 setKeyHash3 = ComposeUiNode.Companion.getSetCompositeKeyHash();
                    ComposeRuntime.set(composer4, keyHash3, setKeyHash3);
                    Function1 binder3 = ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion();
                    ComposeRuntime.reconcile(composer4, binder3);
                    Function2 setModifier3 = ComposeUiNode.Companion.getSetModifier();
                    ComposeRuntime.set(composer4, materialize7, setModifier3);
                    // Header row with horizontal padding 16 and vertical padding 10. SpaceBetween
                    // spreads its three children: close icon, sender line and spacer.
                    Modifier headerPadded = ComposeLayout.padding(SizeKt.fillMaxWidth(Modifier.Companion, 1.0f), 16, 10);
                    Alignment.Vertical verticalAlignment3 = Alignment.Companion.getCenterVertically();
                    MeasurePolicy rowMeasurePolicy4 = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getSpaceBetween(), verticalAlignment3, composer4, 54);
                    int compoundKeyHash8 = Long.hashCode(composer4.getCompositeKeyHashCode());
                    CompositionLocalMap localMap8 = composer4.getCurrentCompositionLocalMap();
                    Modifier materialize8 = ComposedModifierKt.materializeModifier(composer4, headerPadded);
                    composer4.startReusableNode();
                    if (composer4.getInserting()) {
                        composer4.createNode(constructor4);
                    } else {
                        composer4.useNode();
                    }
                    ComposeRuntime.set(composer4, rowMeasurePolicy4, setMeasurePolicy3);
                    ComposeRuntime.set(composer4, localMap8, setLocals3);
                    // Uses ComposeHelpers.pushNodeHash with the same setter and binder as the
                    // outer column, in the place where cases 0 and 1 call
                    // ComposeRuntime.setKeyHash.
                    ComposeHelpers.pushNodeHash(compoundKeyHash8, composer4, setKeyHash3, composer4, binder3);
                    ComposeRuntime.set(composer4, materialize8, setModifier3);
                    // The close icon invokes actionCallback4, taken from the item slot.
                    AttachmentPicker.NavigationIcon("Close", actionCallback4, null, null, null, composer4, 6, 28);
                    MutableStateFlow localeOverride2 = Localizer.localeOverride;
                    // The card's name fills the %@ placeholder, and the line is localised with
                    // appLanguage3, which is read from the onClose slot.
                    String fromLine = Localizer.INSTANCE.translate("From %@", new Object[]{appCard.getName()}, appLanguage3);
                    TextStyle.Companion.getClass();
                    AgentLinkSheet.drawTextLabel(fromLine, TextStyle.Body, null, PaperType.Ink2, null, 0, 0, 0, null, true, null, composer4, 805309488, 1524);
                    // A 44 by 44 spacer fills the right end of the SpaceBetween row, so the sender
                    // line sits between it and the close icon.
                    SpacerKt.Spacer(ComposeLayout.size(Modifier.Companion, 44), composer4, 0);
                    composer4.endNode();
                    Modifier divider3 = ComposeLayout.height(SizeKt.fillMaxWidth(Modifier.Companion, 1.0f), Defaults.unit);
                    // Header divider drawn in the Rule paper colour, whereas cases 0 and 1 use
                    // Rule2.
                    BoxKt.Box(ComposeHelpers.paperBackground(bookPaperScheme3, PaperType.Rule, divider3, RectangleShapeKt.getRectangleShape()), composer4, 0);
                    // Check on the constant weight 1.0 used below. The constant is positive, so
                    // the exception is not thrown.
                    if (!(1.0f > 0.0d)) {
                        InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero");
                    }
                    // The panel receives the prompt and session with a weight of 1 and full width,
                    // after the header and divider.
                    AnswerViewsKt.renderPanel(cardPrompt, cardSession, SizeKt.fillMaxWidth(RowScopeInstance.INSTANCE.weight(Modifier.Companion, 1.0f, true), 1.0f), composer4, 0);
                    // Closes the screen column opened at the top of this case.
                    composer4.endNode();
                } else {
                    composer4.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 2:
                ListingState listingState = (ListingState) this.theme;
                KindPack kindPack = (KindPack) this.context;
                Function3 composeRender = (Function3) this.state;
                Function4 gateCallbacks = (Function4) this.item;
                Function5 photoUploader = (Function5) this.onDismiss;
                Function2 suspendFunction2 = (Function2) this.onClose;
                Composer composer3 = (Composer) obj;
                int changedFlags3 = (Integer) obj2;
                if (composer3.shouldExecute((changedFlags3 & 3) != 2, changedFlags3 & 1)) {
                    // instanceof checks run in this order, and the first match wins. Each branch
                    // opens a replace group with its own key, so switching card type replaces the
                    // old subtree.
                    if (listingState instanceof FlashOfferCard) {
                        composer3.startReplaceGroup(1826575750);
                        FlashOfferCard flashOfferCard = (FlashOfferCard) listingState;
                        int defaultIndex = FlashOfferCard.$stable;
                        int shopKeysKt = KindPack.$stable;
                        // CardState receives the kind pack and the shared renderer.
                        CardComposablesKt.CardState(flashOfferCard, kindPack, composeRender, null, composer3, 72, 8);
                        composer3.endReplaceGroup();
                    } else if (listingState instanceof ShopConfirmCard) {
                        composer3.startReplaceGroup(1826578567);
                        ShopConfirmCard shopConfirmCard = (ShopConfirmCard) listingState;
                        int shopKeysKt2 = KindPack.$stable;
                        // CountdownCard also receives the kind pack. It uses a different flag
                        // value from CardState's branch.
                        CardComposablesKt.CountdownCard(shopConfirmCard, kindPack, composeRender, null, composer3, 64, 8);
                        composer3.endReplaceGroup();
                    } else if (listingState instanceof PriceAlertCard) {
                        composer3.startReplaceGroup(1826581372);
                        // PriceCard receives the renderer but not the kind pack.
                        CardComposablesKt.PriceCard((PriceAlertCard) listingState, composeRender, null, composer3, 0, 4);
                        composer3.endReplaceGroup();
                    } else if (listingState instanceof PriceBaselineCard) {
                        composer3.startReplaceGroup(1826583928);
                        // BaselineNote receives only the card and no callbacks.
                        CardComposablesKt.BaselineNote((PriceBaselineCard) listingState, null, composer3, 0);
                        composer3.endReplaceGroup();
                    } else if (listingState instanceof ReviewHoldCard) {
                        composer3.startReplaceGroup(1826586268);
                        CardComposablesKt.ReviewCard((ReviewHoldCard) listingState, composeRender, null, composer3, 0, 4);
                        composer3.endReplaceGroup();
                    } else if (listingState instanceof OutboundAskCard) {
                        composer3.startReplaceGroup(1826588765);
                        // GateDecision receives the renderer but, unlike the block card below, not
                        // the Function4 callbacks.
                        CardComposablesKt.GateDecision((OutboundAskCard) listingState, composeRender, null, composer3, 0);
                        composer3.endReplaceGroup();
                    } else if (listingState instanceof OutboundBlockCard) {
                        composer3.startReplaceGroup(1826591358);
                        OutboundBlockCard outboundBlockCard = (OutboundBlockCard) listingState;
                        int baseVersion = OutboundBlockCard.$stable;
                        // BlockPanel is the only branch that uses the Function4 from the item
                        // slot, in place of the renderer.
                        CardComposablesKt.BlockPanel(outboundBlockCard, gateCallbacks, null, composer3, 8, 4);
                        composer3.endReplaceGroup();
                    } else if (listingState instanceof VaultRequestCard) {
                        composer3.startReplaceGroup(1826593979);
                        VaultRequestCard vaultRequestCard = (VaultRequestCard) listingState;
                        int unset = VaultRequestCard.$stable;
                        // VaultList is the only branch that receives the Function5 from onDismiss
                        // and the Function2 from onClose, alongside the renderer.
                        CardComposablesKt.VaultList(vaultRequestCard, composeRender, photoUploader, suspendFunction2, null, composer3, 8);
                        composer3.endReplaceGroup();
                    } else {
                        // Any other ListingState type lands here (none: the card kinds are sealed). The group is
                        // closed before the when's no-branch error is thrown.
                        composer3.startReplaceGroup(1826574494);
                        composer3.endReplaceGroup();
                        throw new NoWhenBranchMatchedException();
                    }
                } else {
                    // Skipped only when the flags say nothing changed. Otherwise the branch chosen
                    // above is composed.
                    composer3.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                ((Integer) obj2).getClass();
                // Forwards the six slots to conversationPicker in field order: three strings, the
                // sync manager, the Function1 and the Modifier.
                AnswerViewsKt.conversationPicker((String) this.theme, (String) this.context, (String) this.state, (SyncManager) this.item, (Function1) this.onDismiss, (Modifier) this.onClose, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
        }
    }
}
