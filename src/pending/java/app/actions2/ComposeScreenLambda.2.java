package app.actions2;

// The rest of ComposeScreenLambda (src/main/java/app/actions2/ComposeScreenLambda.java, cases 0, 1 and 3: the app
// language sheet, the phone-control restricted-settings sheet and the app card's page). Not yet written: case 2, the
// shop cards' content, needs `CardComposablesKt.BlockPanel`, the companions' `FlashOfferCard.DEFAULT_INDEX`,
// `OutboundBlockCard.baseVersion`, `VaultRequestCard.unset`, `KindPack.Companion` as a `ShopKeysKt`, the photo
// uploader's type `e9.s_2` and `o8.c_2.m()`; the default, `AnswerViewsKt.conversationPicker(String, String, String,
// SyncManager, Function1, Modifier)`. Nothing builds ComposeScreenLambda.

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
            default:
                ((Integer) obj2).getClass();
                AnswerViewsKt.conversationPicker((String) this.theme, (String) this.context, (String) this.state, (SyncManager) this.item, (Function1) this.onDismiss, (Modifier) this.onClose, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
        }
    }
}
