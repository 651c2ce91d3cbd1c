/*
 * Composes the body of one of two shop cards. Kind 0 shows a private flash offer, and the other
 * kind, which the second constructor sets to 1, shows a price alert with an editable draft
 * message. The two constructors fill the shared Object fields with different types, and invoke
 * casts them back according to kind, so what a field means depends on which constructor built the
 * instance. Each branch writes text through AgentLinkSheet, emits its row and box layout nodes
 * directly on the Composer, and ends with a ChoiceRow whose two click handlers are remembered and
 * rebuilt only when their inputs change.
 */
package app.shop;

import androidx.compose.runtime.CompositionLocalMap;
import app.actions2.CommonUtils;
import app.office.AgentLinkSheet;
import app.paint.AppLanguage;
import app.paint.BookPaperScheme;
import app.paint.ButtonVariant;
import app.paint.Localizer;
import app.paint.PaperType;
import app.paint.TextStyle;
import app.ui.compose.ComposeItems;
import app.ui.compose.ProgressCard;
import kotlin.ranges.LongRange;
import app.ui.TextSetter;
import androidx.compose.ui.text.style.TextDecoration;
import app.interop.ComposeText;
import androidx.compose.foundation.layout.RowKt;
import kotlin.collections.ArraysKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.SolidColor;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.text.StringsKt;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.graphics.RectangleShapeKt;
import app.interop.ComposeFoundation;
import app.interop.ComposeLayout;
import app.interop.ComposeRuntime;
import app.interop.ComposeGraphics;

public final class ShopOfferCardLambda implements Function2 {
    public final int kind;
	public final AppLanguage strings;
	public final String title;
	public final boolean enabled;
	public final Function3 onDismiss;

	public final String prefix;
	/**
	 * These three fields hold different things per kind: for kind 0, footnote and extra are
	 * Strings and offer is a FlashOfferCard; for kind 1, footnote is a PriceAlertCard, extra a
	 * BookPaperScheme and offer a MutableState.
	 */
	public final Object footnote;
	public final Object extra;
	public final String note;
	public final Object offer;

	/**
	 * Offer card constructor, with kind fixed at 0: note appears below the row only when it is not
	 * blank, and footnote, when present, is drawn struck through inside the row.
	 */
	public ShopOfferCardLambda(AppLanguage strings, String title, String note, FlashOfferCard offer, boolean enabled, Function3 onDismiss, String prefix, String extra, String footnote) { this.kind = 0;
		this.strings = strings;
		this.title = title;
		this.note = note;
		this.offer = offer;
		this.enabled = enabled;
		this.onDismiss = onDismiss;

		this.prefix = prefix;
		this.extra = extra;
		this.footnote = footnote;
	}


	/**
	 * Price card constructor, with kind fixed at 1: note becomes the large figure in the row,
	 * prefix the small label beside it, and offer the state that holds the draft text the field
	 * edits.
	 */
	public ShopOfferCardLambda(AppLanguage strings, BookPaperScheme extra, String title, PriceAlertCard footnote, boolean enabled, Function3 onDismiss, MutableState offer, String note, String prefix) {
		this.kind = 1;
		this.strings = strings;
		this.extra = extra;
		this.title = title;
		this.footnote = footnote;
		this.enabled = enabled;
		this.onDismiss = onDismiss;

		this.offer = offer;
		this.note = note;
		this.prefix = prefix;
	}

	@Override
	public final Object invoke(Object composer, Object changed) { Unit unit = Unit.INSTANCE;
        // The composer returns this sentinel for a slot that has nothing remembered yet; each
        // handler below compares against it so it is created on first composition.
        Object emptyMarker = Composer.Companion.getEmpty();

        // Only kind 0 takes the offer branch; every other value reaches the price branch, which
        // casts the shared fields to the price card types.
        return switch (kind) {
            case 0 -> { // Offer
                FlashOfferCard offerData = (FlashOfferCard) offer;
                String extraText = (String) extra;
                String footnoteText = (String) footnote;
                // shouldExecute is given whether the low two bits of changed differ from 2, plus
                // the lowest bit. When it returns false, skipToGroupEnd skips the whole body and
                // the earlier output stays in place.
                if (!((Composer) composer).shouldExecute((((Integer) changed).intValue() & 3) != 2, ((Integer) changed).intValue() & 1)) ((Composer) composer).skipToGroupEnd();
			else {
				// translateIfPresent returns null when no translation exists, so each localized
				// string in this method is paired with an English fallback.
				String eyebrow = Localizer.INSTANCE.translateIfPresent("card.flash.eyebrow", new Object[0], strings);
				CardComposablesKt.IconLabel(eyebrow == null ? "Private offer \u00b7 AI only" : eyebrow, null, ButtonVariant.Lock, null, (Composer) composer, 384, 10);
				AgentLinkSheet.text(title, TextStyle.Title, ComposeLayout.padding(Modifier.Companion, 0.0F, 7, 0.0F, 0.0F), PaperType.Ink, null, 0, 0, 0, null, true, null, (Composer) composer, 805309824, 1520);
				// The row node is emitted by hand. Its measure policy, composition locals, key
				// hash and modifier are all computed before startNode and applied to the node once
				// it has been created or reused.
				MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(ComposeLayout.spacedBy(6), Alignment.Companion.getCenterVertically(), (Composer) composer, 54);
				int hashCode = Long.hashCode(((Composer) composer).getCompositeKeyHashCode());
				CompositionLocalMap context = ((Composer) composer).getCurrentCompositionLocalMap();
				Modifier rowModifier = ComposedModifierKt.materializeModifier((Composer) composer, ComposeLayout.padding(Modifier.Companion, 0.0F, 5, 0.0F, 0.0F));
				Function0 constructor = ComposeUiNode.Companion.getConstructor();
                ((Composer) composer).startNode();
				// A new node is created only while the composer is inserting; on recomposition the
				// existing node is reused and the setters below update it.
				if (((Composer) composer).getInserting()) { ((Composer) composer).createNode(constructor); } else { ((Composer) composer).useNode(); }
				ComposeRuntime.set((Composer) composer, rowPolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
				ComposeRuntime.set((Composer) composer, context, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
				ComposeRuntime.set((Composer) composer, hashCode, ComposeUiNode.Companion.getSetCompositeKeyHash());
				ComposeRuntime.reconcile((Composer) composer, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
				ComposeRuntime.set((Composer) composer, rowModifier, ComposeUiNode.Companion.getSetModifier());
				// Null parts are dropped before joining: prefix "A" with a null extra gives "A",
				// both set give "A · B", and both null give an empty string. A limit of -1 keeps
				// every part.
				String metaLine = CollectionsKt.joinToString(ArraysKt.filterNotNull(new String[]{prefix, extraText}), " \u00b7 ", "", "", -1, "...", null);
				AgentLinkSheet.text(metaLine, TextStyle.derive(TextStyle.Caption), null, PaperType.Ink2, null, 0, 0, 0, null, true, null, (Composer) composer, 805309440, 1524);
				// The struck-through footnote is emitted only when it is given. Each branch opens
				// its own replace group with a distinct key so the composer can tell the two
				// layouts apart when the footnote appears or disappears.
				if (footnoteText != null) {
				((Composer) composer).startReplaceGroup(1742318851);
				ProgressCard.basicText(footnoteText, null, ComposeText.withDecoration(AgentLinkSheet.resolveStyle(TextStyle.derive(TextStyle.Caption, null, 0.0F, null, 0.0F, 223), PaperType.Faint, 0, (Composer) composer, 48, 4).style, TextDecoration.Companion.getLineThrough()), null, 0, false, 0, 0, (Composer) composer, 0, 1018);
				} else { ((Composer) composer).startReplaceGroup(1725205084); }
				((Composer) composer).endReplaceGroup();
				((Composer) composer).endNode();
				// A note that is empty or only whitespace is left out, and only the empty replace
				// group is opened.
				if (!StringsKt.isBlank(note)) { ((Composer) composer).startReplaceGroup(-2069872432); AgentLinkSheet.text(note, TextStyle.Caption, ComposeLayout.padding(Modifier.Companion, 0.0F, 4, 0.0F, 0.0F), PaperType.Ink2, null, 0, 0, 0, null, true, null, (Composer) composer, 805309824, 1520); } else { ((Composer) composer).startReplaceGroup(-2087349984); }
			((Composer) composer).endReplaceGroup();
				// Free-cancellation hours that are null, zero or negative count as absent. For
				// example, 24 shows the translated line with 24 as its argument, or the English
				// fallback built from 24 and the two fixed phrases, while 0 shows nothing.
				Number freeCancelHours = offerData.getFreeUntilHours();
				if (freeCancelHours == null || freeCancelHours.intValue() <= 0) { freeCancelHours = null; } if (freeCancelHours == null) { ((Composer) composer).startReplaceGroup(-2069544267); } else { ((Composer) composer).startReplaceGroup(-2069544266); int hours = freeCancelHours.intValue(); String freeCancel = Localizer.INSTANCE.translateIfPresent("card.flash.freeCancel", new Object[]{hours}, strings); if (freeCancel == null) { freeCancel = CommonUtils.concatIntString(hours, "Free cancellation up to ", " hours before check-in"); } AgentLinkSheet.text(freeCancel, TextStyle.Caption, ComposeLayout.padding(Modifier.Companion, 0.0F, 4, 0.0F, 0.0F), PaperType.Ink2, null, 0, 0, 0, null, true, null, (Composer) composer, 805309824, 1520); }
			((Composer) composer).endReplaceGroup();
				// The hold line is always shown, inside a locked notice, and falls back to English
				// text when no translation exists.
				String holdLine = Localizer.INSTANCE.translateIfPresent("card.flash.holdLine", new Object[0], strings);
				if (holdLine == null) { holdLine = "Only enters Nimbra's private AI pool. Booking and your website stay untouched."; }
				CardComposablesKt.LockedNotice(holdLine, (Composer) composer, 0);
				// The left button label goes through tr directly and has no null fallback.
				String dismissLabel = Localizer.tr("Not now", strings);
                String ctaLabel = Localizer.INSTANCE.translateIfPresent("card.flash.cta", new Object[0], strings);
                if (ctaLabel == null) { ctaLabel = "Put it in the private pool"; }
                // Both buttons are disabled whenever the card is not enabled.
                boolean disabled = !enabled;
                // Each handler has its own remembered slot and is rebuilt only when onDismiss or
                // the offer instance changes, or when the slot is still empty. The two
                // rememberedValue reads must stay in this order because slots are matched by their
                // position.
                boolean chg = ((Composer)composer).changed(onDismiss) | ((Composer)composer).changedInstance(offerData);
                Object firstRemembered = ((Composer)composer).rememberedValue();
                // The two handlers wrap the same callback and offer and differ only in their last
                // argument, 0 here and 1 below.
                if (chg || firstRemembered == emptyMarker) { firstRemembered = new ShopOfferAction(onDismiss, offerData, 0); ((Composer)composer).updateRememberedValue(firstRemembered); }
                Function0 firstAction = (Function0) firstRemembered;
                boolean secondChanged = ((Composer)composer).changed(onDismiss) | ((Composer)composer).changedInstance(offerData);
                Object secondAction = ((Composer)composer).rememberedValue();
                if (secondChanged || secondAction == emptyMarker) { secondAction = new ShopOfferAction(onDismiss, offerData, 1); ((Composer)composer).updateRememberedValue(secondAction); }
                // The handlers are passed in the same order as the labels: the first goes with the
                // dismiss label and the second with the call to action.
                CardComposablesKt.ChoiceRow(dismissLabel, ctaLabel, null, disabled, false, firstAction, (Function0) secondAction, (Composer)composer, 0, 20);

            }
			// Whether the body was skipped or executed, the branch returns Unit.
			yield unit; }
            default -> { // Price
                // The price branch reads the shared fields as the colour scheme, the price alert
                // data and the draft text state.
                BookPaperScheme scheme = (BookPaperScheme) extra;
                PriceAlertCard call = (PriceAlertCard) footnote;
                MutableState draftState = (MutableState) offer;
                if (!((Composer) composer).shouldExecute((((Integer) changed).intValue() & 3) != 2, ((Integer) changed).intValue() & 1)) ((Composer) composer).skipToGroupEnd();
			else {
				String eyebrow = Localizer.INSTANCE.translateIfPresent("card.price.eyebrow", new Object[0], strings);
				// The accent colour is boxed and passed to both colour parameters of the label,
				// and no icon variant is given.
				CardComposablesKt.IconLabel(eyebrow == null ? "Above the 30-day average" : eyebrow, ComposeGraphics.box(scheme.getAccentColor()), null, ComposeGraphics.box(scheme.getAccentColor()), (Composer) composer, 0, 4);
				AgentLinkSheet.text(title, TextStyle.Title, ComposeLayout.padding(Modifier.Companion, 0.0F, 7, 0.0F, 0.0F), PaperType.Ink, null, 0, 0, 0, null, true, null, (Composer) composer, 805309824, 1520);
				// This bottom-aligned row, spaced 8 apart, holds the large figure from note and
				// the smaller prefix label, and it closes before the range bar.
				MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(ComposeLayout.spacedBy(8), Alignment.Companion.getBottom(), (Composer) composer, 54);
				int hashCode = Long.hashCode(((Composer) composer).getCompositeKeyHashCode());
				CompositionLocalMap context = ((Composer) composer).getCurrentCompositionLocalMap();
				Modifier rowModifier = ComposedModifierKt.materializeModifier((Composer) composer, ComposeLayout.padding(Modifier.Companion, 0.0F, 6, 0.0F, 0.0F));
				Function0 constructor = ComposeUiNode.Companion.getConstructor();
                ((Composer) composer).startNode();
				if (((Composer) composer).getInserting()) { ((Composer) composer).createNode(constructor); } else { ((Composer) composer).useNode(); }
				ComposeRuntime.set((Composer) composer, rowPolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
				ComposeRuntime.set((Composer) composer, context, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
				ComposeRuntime.set((Composer) composer, hashCode, ComposeUiNode.Companion.getSetCompositeKeyHash());
				ComposeRuntime.reconcile((Composer) composer, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
				ComposeRuntime.set((Composer) composer, rowModifier, ComposeUiNode.Companion.getSetModifier());
				AgentLinkSheet.text(note, TextStyle.derive(TextStyle.Display), null, PaperType.Ink, null, 0, 0, 0, null, true, null, (Composer) composer, 805309440, 1524);
				AgentLinkSheet.text(prefix, TextStyle.derive(TextStyle.Small), ComposeLayout.padding(Modifier.Companion, 0.0F, 0.0F, 0.0F, 3), PaperType.Faint, null, 0, 0, 0, null, true, null, (Composer) composer, 805309824, 1520);
			((Composer) composer).endNode();
				// The range bar receives the current price, the 30-day average and a LongRange
				// from the 30-day minimum to the 30-day maximum, all in minor units, and spans the
				// full width at height 14.
				long price = call.getPriceMinor();
				int size = call.getOthersOk();
				CardComposablesKt.ThemedDivider(price, call.getAvg30Minor(), new LongRange(call.getMin30Minor(), call.getMax30Minor()), ComposeLayout.height(ComposeLayout.padding(SizeKt.fillMaxWidth(Modifier.Companion, 1.0F), 0.0F, 9, 0.0F, 0.0F), 14), (Composer) composer, 3072);
				// The count of other items is shown only when it is above zero; for example, 3
				// shows the translated text with 3, or the English fallback built from 3.
				if (size > 0) {
				((Composer) composer).startReplaceGroup(2026553473);
				String othersText = Localizer.INSTANCE.translateIfPresent("card.price.othersOk", new Object[]{size}, strings);
				AgentLinkSheet.text(othersText == null ? CommonUtils.concatIntString(size, "Other ", " items within usual range") : othersText, TextStyle.Caption, ComposeLayout.padding(Modifier.Companion, 0.0F, 5, 0.0F, 0.0F), PaperType.Ink2, null, 0, 0, 0, null, true, null, (Composer) composer, 805309824, 1520);
				} else { ((Composer) composer).startReplaceGroup(1996169629); }
				((Composer) composer).endReplaceGroup();
				// A rounded box with the surface background holds the draft field. Clipping is
				// applied before the background so the fill follows the 12 corner radius.
				Modifier cardModifier = ComposeLayout.padding(SizeKt.fillMaxWidth(Modifier.Companion, 1.0F), 0.0F, 10, 0.0F, 0.0F);
					Modifier boxBase = ComposeLayout.padding(ComposeFoundation.background(ClipKt.clip(cardModifier, ComposeFoundation.RoundedCornerShape(12)), scheme.colorFor(PaperType.Surface), RectangleShapeKt.getRectangleShape()), 12, 10);
					MeasurePolicy boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getTopStart(), false);
				int hashCode1 = Long.hashCode(((Composer) composer).getCompositeKeyHashCode());
				CompositionLocalMap context1 = ((Composer) composer).getCurrentCompositionLocalMap();
				Modifier boxModifier = ComposedModifierKt.materializeModifier((Composer) composer, boxBase);
                ((Composer) composer).startNode();
				// The box reuses the node constructor fetched for the row above, since both are
				// generic UI nodes.
				if (((Composer) composer).getInserting()) { ((Composer) composer).createNode(constructor); } else { ((Composer) composer).useNode(); }
				ComposeRuntime.set((Composer) composer, boxPolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
				ComposeRuntime.set((Composer) composer, context1, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
				ComposeRuntime.setKeyHash(hashCode1, (Composer) composer, ComposeUiNode.Companion.getSetCompositeKeyHash(), (Composer) composer, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
				ComposeRuntime.set((Composer) composer, boxModifier, ComposeUiNode.Companion.getSetModifier());
				// The field shows the current draft value and sends edits to a TextSetter bound to
				// draftState. That setter is remembered and rebuilt only when the state object
				// itself changes.
				String draftText = (String) draftState.getValue();
				androidx.compose.ui.text.TextStyle textStyle = AgentLinkSheet.resolveStyle(TextStyle.Caption, PaperType.Ink2, 0, (Composer) composer, 48, 4).style;
				SolidColor cursorBrush = ComposeGraphics.solidColor(scheme.colorFor(PaperType.Ink));
				Modifier fieldModifier = SizeKt.fillMaxWidth(Modifier.Companion, 1.0F);
                boolean stateChanged = ((Composer)composer).changed(draftState);
                Object onValueChange = ((Composer)composer).rememberedValue();
                if (stateChanged || onValueChange == emptyMarker) { onValueChange = new TextSetter(draftState, 1); ((Composer)composer).updateRememberedValue(onValueChange); }
				ComposeItems.textField(draftText, (Function1) onValueChange, fieldModifier, false, textStyle, null, null, false, 0, 0, null, null, cursorBrush, null, (Composer) composer, 384, 0, 49112);
				((Composer) composer).endNode();
				String dismissLabel = Localizer.tr("Not now", strings);
				String ctaLabel = Localizer.INSTANCE.translateIfPresent("card.price.cta", new Object[0], strings);
				if (ctaLabel == null) { ctaLabel = "Send the check text"; }
				boolean disabled = !enabled;
				// The dismiss handler depends on onDismiss and the alert, and the confirm handler
				// also depends on draftState. Each is rebuilt when any of its inputs changes, and
				// slot order again decides which remembered value each read gets.
				boolean dismissChanged = ((Composer) composer).changed(onDismiss) | ((Composer) composer).changed(call);
                Object firstRemembered = ((Composer) composer).rememberedValue();
                if (dismissChanged || firstRemembered == emptyMarker) { firstRemembered = new PriceAlertAction(onDismiss, call, null, 0); ((Composer) composer).updateRememberedValue(firstRemembered); }
				Function0 firstAction = (Function0) firstRemembered;
				boolean confirmChanged = ((Composer) composer).changed(draftState) | ((Composer) composer).changed(call) | ((Composer) composer).changed(onDismiss);
                Object confirmAction = ((Composer) composer).rememberedValue();
                if (confirmChanged || confirmAction == emptyMarker) { confirmAction = new app.actions.ActionLambda(onDismiss, call, draftState, 23); ((Composer) composer).updateRememberedValue(confirmAction); }
				CardComposablesKt.ChoiceRow(dismissLabel, ctaLabel, null, disabled, false, firstAction, (Function0) confirmAction, (Composer) composer, 0, 20);
			// A closing locked notice about who can see purchase prices is always shown, with an
			// English fallback.
			String lock = Localizer.INSTANCE.translateIfPresent("card.price.lock", new Object[0], strings);
			if (lock == null) { lock = "Purchase prices stay between Ledger and you. Host and the front desk never see them."; }
				CardComposablesKt.LockedNotice(lock, (Composer) composer, 0);
			}
			yield unit; }
        };
    }
}
