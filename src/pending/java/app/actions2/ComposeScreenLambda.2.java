package app.actions2;

// The rest of ComposeScreenLambda (src/main/java/app/actions2/ComposeScreenLambda.java, cases 0 and 1: the app
// language sheet and the phone-control restricted-settings sheet). Not yet written: case 2, the shop cards' content,
// needs `CardComposablesKt.BlockPanel`, the companions' `FlashOfferCard.DEFAULT_INDEX`, `OutboundBlockCard.baseVersion`,
// `VaultRequestCard.unset`, `KindPack.Companion` as a `ShopKeysKt`, the photo uploader's type `e9.s_2` and
// `o8.c_2.m()`; case 3, the app card's page, `ComposeHelpers.brushFor(BookPaperScheme, PaperType)` and
// `AnswerViewsKt.renderPanel(CardPrompt, CardSession, Modifier)`; the default, `AnswerViewsKt.conversationPicker(String,
// String, String, SyncManager, Function1, Modifier)`. Nothing builds ComposeScreenLambda.

import app.card.AppCard;
import app.card.CardPrompt;
import app.card.CardSession;
import app.chat.SyncManager;
import app.dispatch.ComposeHelpers;
import app.office.AgentLinkSheet;
import app.paint.AppLanguage;
import app.paint.BookPaperScheme;
import app.paint.Defaults;
import app.paint.Localizer;
import app.paint.PaperType;
import app.paint.TextStyle;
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

public final class ComposeScreenLambda {
    public final Object invoke(Object obj, Object obj2) {
        switch (this.caseIndex) {
            case 2:
                ListingState listingState = (ListingState) this.theme;
                KindPack kindPack = (KindPack) this.context;
                Function3 composeRender = (Function3) this.state;
                Function4 gateCallbacks = (Function4) this.item;
                e9.s_2 photoUploader = (e9.s_2) this.onDismiss;
                Function2 suspendFunction2 = (Function2) this.onClose;
                Composer composer3 = (Composer) obj;
                int changedFlags3 = (Integer) obj2;
                if (composer3.shouldExecute((changedFlags3 & 3) != 2, changedFlags3 & 1)) {
                    // Picks a renderer by the runtime type of listingState. Each known type opens
                    // its own keyed group and closes it right after drawing.
                    if (listingState instanceof FlashOfferCard) {
                        composer3.startReplaceGroup(1826575750);
                        FlashOfferCard flashOfferCard = (FlashOfferCard) listingState;
                        int defaultIndex = FlashOfferCard.DEFAULT_INDEX;
                        ShopKeysKt shopKeysKt = KindPack.Companion;
                        CardComposablesKt.CardState(flashOfferCard, kindPack, composeRender, null, composer3, 72, 8);
                        composer3.endReplaceGroup();
                    } else if (listingState instanceof ShopConfirmCard) {
                        composer3.startReplaceGroup(1826578567);
                        ShopConfirmCard shopConfirmCard = (ShopConfirmCard) listingState;
                        ShopKeysKt shopKeysKt2 = KindPack.Companion;
                        CardComposablesKt.CountdownCard(shopConfirmCard, kindPack, composeRender, null, composer3, 64, 8);
                        composer3.endReplaceGroup();
                    } else if (listingState instanceof PriceAlertCard) {
                        composer3.startReplaceGroup(1826581372);
                        CardComposablesKt.PriceCard((PriceAlertCard) listingState, composeRender, null, composer3, 0, 4);
                        composer3.endReplaceGroup();
                    } else if (listingState instanceof PriceBaselineCard) {
                        composer3.startReplaceGroup(1826583928);
                        CardComposablesKt.BaselineNote((PriceBaselineCard) listingState, null, composer3, 0);
                        composer3.endReplaceGroup();
                    } else if (listingState instanceof ReviewHoldCard) {
                        composer3.startReplaceGroup(1826586268);
                        CardComposablesKt.ReviewCard((ReviewHoldCard) listingState, composeRender, null, composer3, 0, 4);
                        composer3.endReplaceGroup();
                    } else if (listingState instanceof OutboundAskCard) {
                        composer3.startReplaceGroup(1826588765);
                        CardComposablesKt.GateDecision((OutboundAskCard) listingState, composeRender, null, composer3, 0);
                        composer3.endReplaceGroup();
                    } else if (listingState instanceof OutboundBlockCard) {
                        composer3.startReplaceGroup(1826591358);
                        OutboundBlockCard outboundBlockCard = (OutboundBlockCard) listingState;
                        int baseVersion = OutboundBlockCard.baseVersion;
                        // Only the block panel receives gateCallbacks.
                        CardComposablesKt.BlockPanel(outboundBlockCard, gateCallbacks, null, composer3, 8, 4);
                        composer3.endReplaceGroup();
                    } else if (listingState instanceof VaultRequestCard) {
                        composer3.startReplaceGroup(1826593979);
                        VaultRequestCard vaultRequestCard = (VaultRequestCard) listingState;
                        int unset = VaultRequestCard.unset;
                        // Only the vault list receives photoUploader and suspendFunction2.
                        CardComposablesKt.VaultList(vaultRequestCard, composeRender, photoUploader, suspendFunction2, null, composer3, 8);
                        composer3.endReplaceGroup();
                    } else {
                        // Any other ListingState type lands here. The group is closed before
                        // o8.c_2.m() runs, and the method then returns null instead of Unit.INSTANCE.
                        composer3.startReplaceGroup(1826574494);
                        composer3.endReplaceGroup();
                        o8.c_2.m();
                        return null;
                    }
                } else {
                    composer3.skipToGroupEnd();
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
                    // The column takes the full size, painted with the Paper brush of
                    // bookPaperScheme3.
                    Modifier screenBackground = ComposeFoundation.background(SizeKt.fillMaxSize(Modifier.Companion, 1.0F), ComposeHelpers.brushFor(bookPaperScheme3, PaperType.Paper), RectangleShapeKt.getRectangleShape());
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
                    ComposeHelpers.setCompositeKey(compoundKeyHash8, composer4, setKeyHash3, composer4, binder3);
                    ComposeRuntime.set(composer4, materialize8, setModifier3);
                    AttachmentPicker.NavigationIcon("Close", actionCallback4, null, null, null, composer4, 6, 28);
                    MutableStateFlow localeOverride2 = Localizer.localeOverride;
                    // "%@" is filled with the card's name, translated with appLanguage3.
                    String fromLine = Localizer.translate("From %@", new Object[]{appCard.getName()}, appLanguage3);
                    TextStyle.Companion.getClass();
                    AgentLinkSheet.drawTextLabel(fromLine, TextStyle.Body, null, PaperType.Ink2, null, 0, 0, 0, null, true, null, composer4, 805309488, 1524);
                    SpacerKt.Spacer(ComposeLayout.size(Modifier.Companion, 44), composer4, 0);
                    // Closes the header row. The divider and the panel below belong to the outer
                    // column, which the final q(true) closes.
                    composer4.endNode();
                    Modifier divider3 = ComposeLayout.height(SizeKt.fillMaxWidth(Modifier.Companion, 1.0f), Defaults.unit);
                    BoxKt.Box(ComposeHelpers.paperBackground(bookPaperScheme3, PaperType.Rule, divider3, RectangleShapeKt.getRectangleShape()), composer4, 0);
                    if (!(1.0f > 0.0d)) {
                        InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero");
                    }
                    AnswerViewsKt.renderPanel(cardPrompt, cardSession, SizeKt.fillMaxWidth(RowScopeInstance.INSTANCE.weight(Modifier.Companion, 1.0f, true), 1.0f), composer4, 0);
                    composer4.endNode();
                } else {
                    composer4.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                ((Integer) obj2).getClass();
                AnswerViewsKt.conversationPicker((String) this.theme, (String) this.context, (String) this.state, (SyncManager) this.item, (Function1) this.onDismiss, (Modifier) this.onClose, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
        }
    }
}
