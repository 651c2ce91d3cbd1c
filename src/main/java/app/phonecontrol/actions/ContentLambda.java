/*
 * Renders one of three Compose bodies and always returns Unit; the body is picked by the variant
 * that each constructor sets. Variant 0 hands five stored values and the flag to
 * AgentLinkSheet.linkSheet. Variant 1 draws a send-permission card for an OutboundAskCard: a
 * header, the title, an excerpt box, a recipient line, a decline/once choice row and a pressable
 * "always" row. Each of those decisions wraps the stored Function3 in a remembered
 * PermissionDecisionAction. Variant 2, from the SourceRef constructor, draws a full-width column
 * with a status row and a summary, and the column is clickable through an OpenAction when the flag
 * is true.
 */
package app.phonecontrol.actions;

import androidx.compose.runtime.CompositionLocalMap;
import app.chat.ContentStyle;
import app.chat.RelativeTimeFormatter;
import app.chat.SourceRef;
import kotlin.collections.ArraysKt;
import app.files3.AttachmentPicker;
import androidx.compose.ui.layout.MeasurePolicy;
import app.office.AgentLinkSheet;
import app.open.OpenAction;
import app.paint.AppLanguage;
import app.paint.BookPaperScheme;
import app.paint.ButtonVariant;
import app.paint.Localizer;
import app.paint.PaperType;
import app.paint.TextStyle;
import app.paint.UiEvent;
import app.shop.CardComposablesKt;
import app.shop.OutboundAskCard;
import app.shop.PermissionDecisionAction;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.node.ComposeUiNode;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.text.StringsKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.graphics.RectangleShapeKt;
import app.interop.ComposeFoundation;
import app.interop.ComposeLayout;
import app.interop.ComposeRuntime;
import app.interop.ComposeGraphics;

public final class ContentLambda implements Function2 {
    /**
     * Chooses the switch branch in invoke: 0 and 1 come from the String and OutboundAskCard
     * constructors, and 2 comes from the SourceRef constructor and is handled by the default
     * branch.
     */
    public final int variant;
    /**
     * The five Object slots hold different types per variant, so a constructor and its branch in
     * invoke must agree on which type sits in which slot, or the casts there throw
     * ClassCastException.
     */
    public final Object first;
    public final Object second;
    /**
     * Variant 0 passes it to linkSheet; variant 1 disables the decision controls when it is true;
     * variant 2 makes the column clickable and shows a chevron when it is true.
     */
    public final boolean flag;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    /**
     * Builds variant 2: first holds the open callback, and the remaining slots hold the style, the
     * source, the language and the time formatter.
     */
    public ContentLambda(boolean flag, Function2 onOpen, ContentStyle contentStyle, SourceRef sourceRef, AppLanguage appLanguage, RelativeTimeFormatter relativeTimeFormatter) {
        this.variant = 2;
        this.flag = flag;
        this.first = onOpen;
        this.second = contentStyle;
        this.third = sourceRef;
        this.fourth = appLanguage;
        this.fifth = relativeTimeFormatter;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int id = this.variant;
        // Sentinel that the remembered-value checks compare against, to detect a slot that has
        // never been filled.
        Object empty = Composer.Companion.getEmpty();
        boolean flag = this.flag;
        Unit unit = Unit.INSTANCE;
        Object fifth = this.fifth;
        Object fourth = this.fourth;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        switch (id) {
            case 0: {
                String firstText = (String) first;
                String secondText = (String) second;
                String thirdText = (String) third;
                String fourthText = (String) fourth;
                Function0 actionCallback = (Function0) fifth;
                Composer composer = (Composer) composerArg;
                // Variant 0 does not forward changedArg; it passes flags derived from the constant
                // 1 instead.
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                AgentLinkSheet.linkSheet(firstText, secondText, this.flag, thirdText, fourthText, actionCallback, composer, changedFlags);
                return unit;
            }
            case 1: {
                AppLanguage appLanguage = (AppLanguage) second;
                BookPaperScheme bookPaperScheme = (BookPaperScheme) third;
                String title = (String) first;
                OutboundAskCard outboundAskCard = (OutboundAskCard) fourth;
                Function3 composeRender = (Function3) fifth;
                Composer composer = (Composer) composerArg;
                int intValue = (Integer) changedArg;
                // The low two bits of the change flags decide whether the body may be skipped;
                // when shouldExecute declines, skipToGroupEnd in the else branch keeps the earlier
                // output in place.
                if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    MutableStateFlow localizerState = Localizer.localeOverride;
                    String gateFirst = Localizer.INSTANCE.translate("gate.first", new Object[0], appLanguage);
                    // Each translated label falls back to a built-in English string when
                    // Localizer.translate returns null.
                    String headerText = gateFirst == null ? "First time sending to them" : gateFirst;
                    long accentColor = bookPaperScheme.getAccentColor();
                    CardComposablesKt.IconLabel(headerText, null, ButtonVariant.Lock, ComposeGraphics.box(accentColor), composer, 384, 2);
                    TextStyle textStyle = TextStyle.title;
                    Modifier titlePadding = ComposeLayout.padding(Modifier.Companion, 0.0F, 7, 0.0F, 0.0F);
                    PaperType paperType = PaperType.Ink;
                    AgentLinkSheet.styledText(title, textStyle, titlePadding, paperType, null, 0, 0, 0, null, true, null, composer, 805309824, 1520);
                    float boxTop = 9;
                    Modifier boxPadding = ComposeLayout.padding(SizeKt.fillMaxWidth(Modifier.Companion, 1.0f), 0.0F, boxTop, 0.0F, 0.0F);
                    float corner = 10;
                    // The padding with top 9 is applied before the clip, so it spaces the box from
                    // the title outside the rounded 10-unit shape. The Surface background is drawn
                    // inside the clip, and the inner padding of 11 and 9 keeps the excerpt off the
                    // box edges.
                    Modifier background = ComposeFoundation.background(ClipKt.clip(boxPadding, ComposeFoundation.RoundedCornerShape(corner)), bookPaperScheme.colorFor(PaperType.Surface), RectangleShapeKt.getRectangleShape());
                    Modifier boxModifier = ComposeLayout.padding(background, 11, boxTop);
                    MeasurePolicy boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(androidx.compose.ui.Alignment.Companion.getTopStart(), false);
                    int hashCode = Long.hashCode(composer.getCompositeKeyHashCode());
                    CompositionLocalMap context = composer.getCurrentCompositionLocalMap();
                    Modifier materialized = ComposedModifierKt.materializeModifier(composer, boxModifier);
                    Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
                    // Emits the excerpt Box as a layout node. It creates the node on first
                    // composition or reuses the existing one, then sets the measure policy,
                    // composition locals, key hash and modifier before composing the child; the
                    // endNode after the excerpt closes this node.
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(nodeFactory);
                    } else {
                        composer.useNode();
                    }
                    ComposeRuntime.set(composer, boxPolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
                    ComposeRuntime.set(composer, context, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    ComposeRuntime.set(composer, Integer.valueOf(hashCode), ComposeUiNode.Companion.getSetCompositeKeyHash());
                    ComposeRuntime.reconcile(composer, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
                    ComposeRuntime.set(composer, materialized, ComposeUiNode.Companion.getSetModifier());
                    AgentLinkSheet.styledText(outboundAskCard.getExcerpt(), TextStyle.body, null, paperType, null, 0, 0, 0, null, true, null, composer, 805309440, 1524);
                    composer.endNode();
                    String recipientDomain = outboundAskCard.getRecipientDomain();
                    // A blank domain counts as absent, so the recipient handle is shown instead.
                    if (StringsKt.isBlank(recipientDomain)) {
                        recipientDomain = null;
                    }
                    String recipient = recipientDomain == null ? outboundAskCard.getRecipientHandle() : recipientDomain;
                    String destination = outboundAskCard.getDestination();
                    // Joins the recipient and a non-blank destination with a middle dot. For
                    // handle H, a blank domain and destination D, the line is "H · D"; with a
                    // blank destination it is just "H".
                    String recipientLine = CollectionsKt.joinToString(ArraysKt.filterNotNull(new String[]{recipient, StringsKt.isBlank(destination) ? null : destination}), " · ", "", "", -1, "...", null);
                    // When both parts are missing or blank, the recipient line is not drawn at
                    // all.
                    boolean blank = StringsKt.isBlank(recipientLine);
                    PaperType secondaryInk = PaperType.Ink2;
                    if (!blank) {
                        // The two branches use different replace-group keys, so the positions of
                        // later calls in the composition stay consistent whichever branch runs.
                        composer.startReplaceGroup(228408800);
                        AgentLinkSheet.styledText(recipientLine, TextStyle.caption, ComposeLayout.padding(Modifier.Companion, 0.0F, 5, 0.0F, 0.0F), secondaryInk, null, 0, 0, 0, null, true, null, composer, 805309824, 1520);
                    } else {
                        composer.startReplaceGroup(187845393);
                    }
                    composer.endReplaceGroup();
                    String gateNo = Localizer.INSTANCE.translate("gate.no", new Object[0], appLanguage);
                    String declineText = gateNo == null ? "Don't send" : gateNo;
                    String gateOnce = Localizer.INSTANCE.translate("gate.once", new Object[0], appLanguage);
                    String onceText = gateOnce == null ? "Just this once" : gateOnce;
                    // While the flag is true, the choice row and the always row are both disabled.
                    boolean enabled = !flag;
                    // Each decision remembers its own PermissionDecisionAction and rebuilds it
                    // only when the render function or the card changes. The three remember reads
                    // must stay in this order because remembered values are matched by call
                    // position.
                    boolean declineChanged = composer.changed(composeRender) | composer.changed(outboundAskCard);
                    Object declineAction = composer.rememberedValue();
                    if (declineChanged || declineAction == empty) {
                        // Code 0 goes with the decline callback; codes 1 and 2 below go with the
                        // once and always callbacks.
                        declineAction = new PermissionDecisionAction(composeRender, outboundAskCard, 0);
                        composer.updateRememberedValue(declineAction);
                    }
                    Function0 declineCallback = (Function0) declineAction;
                    boolean onceChanged = composer.changed(composeRender) | composer.changed(outboundAskCard);
                    Object onceAction = composer.rememberedValue();
                    if (onceChanged || onceAction == empty) {
                        onceAction = new PermissionDecisionAction(composeRender, outboundAskCard, 1);
                        composer.updateRememberedValue(onceAction);
                    }
                    CardComposablesKt.ChoiceRow(declineText, onceText, null, enabled, false, declineCallback, (Function0) onceAction, composer, 0, 20);
                    // The always row reuses the corner value 10 as its top padding.
                    Modifier alwaysPadding = ComposeLayout.padding(SizeKt.fillMaxWidth(Modifier.Companion, 1.0f), 0.0F, corner, 0.0F, 0.0F);
                    boolean alwaysChanged = composer.changed(composeRender) | composer.changed(outboundAskCard);
                    Object alwaysAction = composer.rememberedValue();
                    if (alwaysChanged || alwaysAction == empty) {
                        alwaysAction = new PermissionDecisionAction(composeRender, outboundAskCard, 2);
                        composer.updateRememberedValue(alwaysAction);
                    }
                    Function0 alwaysCallback = (Function0) alwaysAction;
                    // The whole always row is the press target; it is enabled and disabled
                    // together with the choice row and fires alwaysCallback.
                    Modifier alwaysModifier = app.ui.SearchActions.pressable(alwaysPadding, enabled, 0.97f, null, UiEvent.SelectionTick, alwaysCallback, 12);
                    Arrangement.Horizontal startArrangement = Arrangement.INSTANCE.getStart();
                    // Row content is spaced by 3 and centred vertically: the always caption, then
                    // a right chevron.
                    MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(ComposeLayout.spacedBy(3), androidx.compose.ui.Alignment.Companion.getCenterVertically(), composer, 54);
                    int hashCode2 = Long.hashCode(composer.getCompositeKeyHashCode());
                    CompositionLocalMap context2 = composer.getCurrentCompositionLocalMap();
                    Modifier materialized2 = ComposedModifierKt.materializeModifier(composer, alwaysModifier);
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        // Reuses the UI node constructor fetched for the excerpt box; the same
                        // factory builds every layout node in this branch.
                        composer.createNode(nodeFactory);
                    } else {
                        composer.useNode();
                    }
                    ComposeRuntime.set(composer, rowPolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
                    ComposeRuntime.set(composer, context2, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    ComposeRuntime.setKeyHash(hashCode2, composer, ComposeUiNode.Companion.getSetCompositeKeyHash(), composer, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
                    ComposeRuntime.set(composer, materialized2, ComposeUiNode.Companion.getSetModifier());
                    String gateAlways = Localizer.INSTANCE.translate("gate.always", new Object[0], appLanguage);
                    String alwaysText = gateAlways == null ? "Always for them" : gateAlways;
                    AgentLinkSheet.styledText(alwaysText, TextStyle.caption, null, secondaryInk, null, 0, 0, 0, null, true, null, composer, 805309440, 1524);
                    AttachmentPicker.icon(ButtonVariant.ChevronRight, null, 12, secondaryInk, null, false, composer, 200070, 18);
                    composer.endNode();
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                // Casts back the slots filled by the SourceRef constructor.
                Function2 onOpen = (Function2) first;
                ContentStyle contentStyle = (ContentStyle) second;
                SourceRef sourceRef = (SourceRef) third;
                AppLanguage appLanguage = (AppLanguage) fourth;
                RelativeTimeFormatter relativeTimeFormatter = (RelativeTimeFormatter) fifth;
                Composer composer = (Composer) composerArg;
                int intValue = (Integer) changedArg;
                if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    Modifier fullWidth = SizeKt.fillMaxWidth(Modifier.Companion, 1.0f);
                    Modifier clickModifier;
                    // Only a true flag makes the column clickable. The OpenAction is remembered
                    // and rebuilt when the open callback, the style instance or the source
                    // changes. The false branch still opens and closes an empty group under its
                    // own key, so the group structure stays consistent across both paths.
                    if (flag) {
                        composer.startReplaceGroup(385846719);
                        boolean openChanged = composer.changed(onOpen) | composer.changedInstance(contentStyle) | composer.changed(sourceRef);
                        Object openAction = composer.rememberedValue();
                        if (openChanged || openAction == empty) {
                            openAction = new OpenAction(onOpen, contentStyle, sourceRef, 24);
                            composer.updateRememberedValue(openAction);
                        }
                        clickModifier = ComposeFoundation.clickable(Modifier.Companion, true, (Function0) openAction);
                        composer.endReplaceGroup();
                    } else {
                        composer.startReplaceGroup(385849652);
                        composer.endReplaceGroup();
                        clickModifier = Modifier.Companion;
                    }
                    // The click handler covers the whole full-width column, so the status row and
                    // the summary form one tap target.
                    Modifier columnModifier = fullWidth.then(clickModifier);
                    MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), androidx.compose.ui.Alignment.Companion.getStart(), composer, 0);
                    int hashCode3 = Long.hashCode(composer.getCompositeKeyHashCode());
                    CompositionLocalMap context3 = composer.getCurrentCompositionLocalMap();
                    Modifier materialized3 = ComposedModifierKt.materializeModifier(composer, columnModifier);
                    Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(nodeFactory);
                    } else {
                        composer.useNode();
                    }
                    ComposeRuntime.set(composer, columnPolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
                    ComposeRuntime.set(composer, context3, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    ComposeRuntime.set(composer, Integer.valueOf(hashCode3), ComposeUiNode.Companion.getSetCompositeKeyHash());
                    ComposeRuntime.reconcile(composer, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
                    ComposeRuntime.set(composer, materialized3, ComposeUiNode.Companion.getSetModifier());
                    Modifier rowModifier = SizeKt.fillMaxWidth(Modifier.Companion, 1.0f);
                    // SpaceBetween puts the status text at the start and, when it is shown, the
                    // chevron at the end.
                    MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getSpaceBetween(), androidx.compose.ui.Alignment.Companion.getCenterVertically(), composer, 54);
                    int hashCode4 = Long.hashCode(composer.getCompositeKeyHashCode());
                    CompositionLocalMap context4 = composer.getCurrentCompositionLocalMap();
                    Modifier materialized4 = ComposedModifierKt.materializeModifier(composer, rowModifier);
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(nodeFactory);
                    } else {
                        composer.useNode();
                    }
                    ComposeRuntime.set(composer, rowPolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
                    ComposeRuntime.set(composer, context4, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    ComposeRuntime.setKeyHash(hashCode4, composer, ComposeUiNode.Companion.getSetCompositeKeyHash(), composer, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
                    ComposeRuntime.set(composer, materialized4, ComposeUiNode.Companion.getSetModifier());
                    Number number = sourceRef.atMs;
                    boolean ok = sourceRef.ok;
                    String statusText;
                    // A timestamp takes precedence: when atMs is set, the status is the
                    // formatter's relative time and ok only picks the colour. Without a timestamp,
                    // the status is "Finished" or "Didn't go through" according to ok, translated
                    // for the language.
                    if (number != null) {
                        statusText = RelativeTimeFormatter.formatRelative(relativeTimeFormatter, number.longValue());
                    } else {
                        MutableStateFlow localizerState = Localizer.localeOverride;
                        statusText = Localizer.tr(ok ? "Finished" : "Didn't go through", appLanguage);
                    }
                    TextStyle textStyle = TextStyle.label;
                    PaperType secondaryInk = PaperType.Ink2;
                    // Successful sources use the primary ink and failed ones the secondary ink.
                    AgentLinkSheet.styledText(statusText, textStyle, null, ok ? PaperType.Ink : secondaryInk, null, 0, 0, 0, null, true, null, composer, 805306416, 1524);
                    if (flag) {
                        composer.startReplaceGroup(-2011167423);
                        AttachmentPicker.icon(ButtonVariant.ChevronRight, null, 15, PaperType.Faint, null, false, composer, 200070, 18);
                    } else {
                        composer.startReplaceGroup(-2039900548);
                    }
                    composer.endReplaceGroup();
                    // Closes the status row; the summary below goes directly into the column.
                    composer.endNode();
                    String summary;
                    // A success shows sourceRef.summary, which may be null. A failure shows the
                    // reason, or "Didn't go through." when the reason is null, so a failed source
                    // always has text.
                    if (ok) {
                        summary = sourceRef.summary;
                    } else {
                        summary = sourceRef.reason;
                        if (summary == null) {
                            summary = "Didn't go through.";
                        }
                    }
                    // Null or blank text draws nothing, so a success without a summary shows only
                    // the status row.
                    if (summary != null && !StringsKt.isBlank(summary)) {
                        composer.startReplaceGroup(1716443032);
                        AgentLinkSheet.styledText(summary, TextStyle.small, ComposeLayout.padding(Modifier.Companion, 0.0F, 4, 0.0F, 0.0F), secondaryInk, null, 3, 2, 0, null, true, null, composer, 807079344, 1424);
                    } else {
                        composer.startReplaceGroup(1687278976);
                    }
                    composer.endReplaceGroup();
                    // Closes the column opened before the status row.
                    composer.endNode();
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
        }
    }

    /**
     * Builds variant 0: the four strings and the callback fill first to fifth in order, matching
     * the argument order that linkSheet receives in invoke.
     */
    public ContentLambda(String first, String second, boolean flag, String third, String fourth, Function0 fifth, int marker) {
        this.variant = 0;
        this.first = first;
        this.second = second;
        this.flag = flag;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    /**
     * Builds variant 1: the title goes to first, the language to second, the colour scheme to
     * third, the card to fourth and the decision renderer to fifth, matching the casts in the case
     * 1 branch.
     */
    public ContentLambda(AppLanguage appLanguage, BookPaperScheme bookPaperScheme, String title, OutboundAskCard outboundAskCard, boolean flag, Function3 composeRender) {
        this.variant = 1;
        this.second = appLanguage;
        this.third = bookPaperScheme;
        this.first = title;
        this.fourth = outboundAskCard;
        this.flag = flag;
        this.fifth = composeRender;
    }
}
