package app.shop;

import app.actions.ActionLambda;
import app.actions.CompositionContext;
import app.actions2.CommonUtils;
import app.dispatch.NodeHelpers;
import app.office.AgentLinkSheet;
import app.paint.AppLanguage;
import app.paint.BookPaperScheme;
import app.paint.ButtonVariant;
import app.paint.Localizer;
import app.paint.PaperType;
import app.paint.TextStyle;
import app.ui.compose.ComposeItems;
import app.ui.compose.ProgressCard;
import app.lambda.LambdaDispatcher;
import app.assist.StateSetter;
import app.path.Color2;
import app.path.ColorFactory;
import app.path.SolidBrush;
import ui.brush.TextDecoration;
import text.TextStyleHolder;
import layout.BoxLayout;
import layout.Arrangements;
import layout.LayoutKt;
import layout.RowMeasurePolicy;
import layout.RowPolicyKt;
import modifier.Modifier2;
import modifier.Alignments;
import modifier.ComposedModifier;
import modifier.ModifierCompanion;
import node.ComposeNodeKt;
import node.ApplierUpdate;
import runtime.Composer;
import runtime.ComposerKt;
import runtime.ComposerEmpty;
import runtime.EmptyMarker;
import runtime.MutableState;
import measure.MeasurePolicy;
import shape.CornerShapes;
import draw.ClipModifiers;
import foundation.BackgroundModifiers;
import collections.ByteArrays;
import collections.CollectionsKt;
import stringutil.StringUtils;
import lang.Unit;
import functions.SuspendFunction2;
import functions.ActionCallback;
import functions.Function1;
import functions.ComposeRender;

/**
 * Two card bodies share this class. Kind 0 is the offer card and kind 1 is the price card. The
 * untyped fields hold different types per kind and are cast back in invoke. Each cast must match
 * the constructor that set the kind.
 */
public final class ShopOfferCardLambda implements SuspendFunction2 {
    public final int kind;
	public final AppLanguage strings;
	public final String title;
	public final boolean enabled;
	public final ComposeRender onDismiss;

	public final String prefix;
	public final Object footnote;
	public final Object extra;
	public final String note;
	public final Object offer;

	/**
	 * Offer card: offer holds the AuthRepository, and extra and footnote hold plain strings. Kind
	 * is always 0.
	 */
	public ShopOfferCardLambda(AppLanguage strings, String title, String note, AuthRepository offer, boolean enabled, ComposeRender onDismiss, String prefix, String extra, String footnote) { this.kind = 0;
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
	 * Price card: extra holds the colour scheme, footnote holds the CallStrings, and offer holds
	 * the MutableState with the draft text. Kind is always 1.
	 */
	public ShopOfferCardLambda(AppLanguage strings, BookPaperScheme extra, String title, CallStrings footnote, boolean enabled, ComposeRender onDismiss, MutableState offer, String note, String prefix) {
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
        EmptyMarker emptyMarker = ComposerEmpty.EMPTY;

        // Kind is only ever 0 or 1, so the default branch serves kind 1.
        return switch (kind) {
            case 0 -> { // Offer
                AuthRepository offerData = (AuthRepository) offer;
                String extraText = (String) extra;
                String footnoteText = (String) footnote;
                // The whole group is skipped unless shouldExecute accepts, based on the low bit of
                // changed and on whether its two low bits equal 2.
                if (!((Composer) composer).shouldExecute(((Integer) changed).intValue() & 1, (((Integer) changed).intValue() & 3) != 2)) ((Composer) composer).skipToGroupEnd();
			else {
				String eyebrow = Localizer.lookup("card.flash.eyebrow", new Object[0], strings);
				// Each lookup falls back to built-in English text when the key has no translation.
				CardComposablesKt.IconLabel(eyebrow == null ? "Private offer \u00b7 AI only" : eyebrow, null, ButtonVariant.Lock, null, (Composer) composer, 384, 10);
				AgentLinkSheet.text(title, TextStyle.Title, LayoutKt.padding(ModifierCompanion.Default, 0.0F, 7, 0.0F, 0.0F, 13), PaperType.Ink, null, 0, 0, 0, null, true, null, (Composer) composer, 805309824, 1520);
				RowMeasurePolicy rowPolicy = RowPolicyKt.rowMeasurePolicy(Arrangements.spacedBy(6), Alignments.centerVertically, (Composer) composer, 54);
				int hashCode = Long.hashCode(((Composer) composer).compoundKeyHash);
				CompositionContext context = ((Composer) composer).currentContext();
				Modifier2 rowModifier = ComposedModifier.materialize(LayoutKt.padding(ModifierCompanion.Default, 0.0F, 5, 0.0F, 0.0F, 13), (Composer) composer);
				// The row node is created when inserting and reused otherwise. Its measure policy,
				// locals, key hash and modifier are then set before its children are emitted.
				ApplierUpdate constructor = ComposeNodeKt.constructor;
                ((Composer) composer).startNode();
				if (((Composer) composer).inserting) { ((Composer) composer).createNode(constructor); } else { ((Composer) composer).useNode(); }
				ComposerKt.set(ComposeNodeKt.setMeasurePolicy, rowPolicy, (Composer) composer);
				ComposerKt.set(ComposeNodeKt.setLocals, context, (Composer) composer);
				ComposerKt.setHash((Composer) composer, hashCode, ComposeNodeKt.setKeyHash);
				ComposerKt.runUpdate((Composer) composer, ComposeNodeKt.nodeUpdate);
				ComposerKt.set(ComposeNodeKt.setModifier, rowModifier, (Composer) composer);
				// Null entries are dropped before joining. For example, prefix "Spa" and extra "2
				// nights" give "Spa · 2 nights". With both null the line is empty.
				String metaLine = CollectionsKt.joinToString(ByteArrays.filterNotNull(new String[]{prefix, extraText}), " \u00b7 ", null, null, null, 62);
				AgentLinkSheet.text(metaLine, TextStyle.derive(TextStyle.Caption), null, PaperType.Ink2, null, 0, 0, 0, null, true, null, (Composer) composer, 805309440, 1524);
				// The struck-through footnote shows only when present. Each branch opens its own
				// group, so the end(false) below always closes one.
				if (footnoteText != null) {
				((Composer) composer).startGroup(1742318851);
				ProgressCard.basicText(footnoteText, null, TextStyleHolder.copy((TextStyleHolder) AgentLinkSheet.resolveStyle(TextStyle.copy(TextStyle.Caption, null, 0.0F, null, 0.0F, 223), PaperType.Faint, 0, (Composer) composer, 48, 4).style, 0L, 0L, null, null, 0L, TextDecoration.LineThrough, null, 0, 0L, 16773119), null, 0, false, 0, 0, (Composer) composer, 0, 1018);
				} else { ((Composer) composer).startGroup(1725205084); }
				((Composer) composer).end(false);
				((Composer) composer).end(true);
				if (!StringUtils.isBlank(note)) { ((Composer) composer).startGroup(-2069872432); AgentLinkSheet.text(note, TextStyle.Caption, LayoutKt.padding(ModifierCompanion.Default, 0.0F, 4, 0.0F, 0.0F, 13), PaperType.Ink2, null, 0, 0, 0, null, true, null, (Composer) composer, 805309824, 1520); } else { ((Composer) composer).startGroup(-2087349984); }
			((Composer) composer).end(false);
				Number freeCancelHours = offerData.freeCancelHours;
				// A missing, zero or negative hour count hides the free-cancellation line. Either
				// branch still opens a group for the end below.
				if (freeCancelHours == null || freeCancelHours.intValue() <= 0) { freeCancelHours = null; } if (freeCancelHours == null) { ((Composer) composer).startGroup(-2069544267); } else { ((Composer) composer).startGroup(-2069544266); int hours = freeCancelHours.intValue(); String freeCancel = Localizer.lookup("card.flash.freeCancel", new Object[]{hours}, strings); if (freeCancel == null) { freeCancel = CommonUtils.concat(hours, "Free cancellation up to ", " hours before check-in"); } AgentLinkSheet.text(freeCancel, TextStyle.Caption, LayoutKt.padding(ModifierCompanion.Default, 0.0F, 4, 0.0F, 0.0F, 13), PaperType.Ink2, null, 0, 0, 0, null, true, null, (Composer) composer, 805309824, 1520); }
			((Composer) composer).end(false);
				String holdLine = Localizer.lookup("card.flash.holdLine", new Object[0], strings);
				if (holdLine == null) { holdLine = "Only enters Nimbra's private AI pool. Booking and your website stay untouched."; }
				CardComposablesKt.LockedNotice(holdLine, (Composer) composer, 0);
				String dismissLabel = Localizer.translate("Not now", strings);
                String ctaLabel = Localizer.lookup("card.flash.cta", new Object[0], strings);
                if (ctaLabel == null) { ctaLabel = "Put it in the private pool"; }
                boolean disabled = !enabled;
                // Each action is rebuilt only when onDismiss or the offer instance changes.
                // Otherwise the remembered instance is reused.
                boolean chg = ((Composer)composer).changed(onDismiss) | ((Composer)composer).changedInstance(offerData);
                Object firstRemembered = ((Composer)composer).rememberedValue();
                // By ChoiceRow's argument order, variant 0 goes with the "Not now" label and
                // variant 1 with the call-to-action label.
                if (chg || firstRemembered == emptyMarker) { firstRemembered = new ShopOfferAction(onDismiss, offerData, 0); ((Composer)composer).updateRememberedValue(firstRemembered); }
                ActionCallback firstAction = (ActionCallback) firstRemembered;
                // The second remembered slot is read after the first. Swapping the reads would
                // swap which cached action each slot returns.
                boolean secondChanged = ((Composer)composer).changed(onDismiss) | ((Composer)composer).changedInstance(offerData);
                Object secondAction = ((Composer)composer).rememberedValue();
                if (secondChanged || secondAction == emptyMarker) { secondAction = new ShopOfferAction(onDismiss, offerData, 1); ((Composer)composer).updateRememberedValue(secondAction); }
                CardComposablesKt.ChoiceRow(dismissLabel, ctaLabel, null, disabled, false, firstAction, (ActionCallback) secondAction, (Composer)composer, 0, 20);

            }
			yield unit; }
            default -> { // Price
                BookPaperScheme scheme = (BookPaperScheme) extra;
                CallStrings call = (CallStrings) footnote;
                MutableState draftState = (MutableState) offer;
                if (!((Composer) composer).shouldExecute(((Integer) changed).intValue() & 1, (((Integer) changed).intValue() & 3) != 2)) ((Composer) composer).skipToGroupEnd();
			else {
				String eyebrow = Localizer.lookup("card.price.eyebrow", new Object[0], strings);
				// The eyebrow is tinted with the scheme's accent colour.
				CardComposablesKt.IconLabel(eyebrow == null ? "Above the 30-day average" : eyebrow, new Color2(scheme.accent()), null, new Color2(scheme.accent()), (Composer) composer, 0, 4);
				AgentLinkSheet.text(title, TextStyle.Title, LayoutKt.padding(ModifierCompanion.Default, 0.0F, 7, 0.0F, 0.0F, 13), PaperType.Ink, null, 0, 0, 0, null, true, null, (Composer) composer, 805309824, 1520);
				RowMeasurePolicy rowPolicy = RowPolicyKt.rowMeasurePolicy(Arrangements.spacedBy(8), Alignments.bottom, (Composer) composer, 54);
				int hashCode = Long.hashCode(((Composer) composer).compoundKeyHash);
				CompositionContext context = ((Composer) composer).currentContext();
				Modifier2 rowModifier = ComposedModifier.materialize(LayoutKt.padding(ModifierCompanion.Default, 0.0F, 6, 0.0F, 0.0F, 13), (Composer) composer);
				ApplierUpdate constructor = ComposeNodeKt.constructor;
                ((Composer) composer).startNode();
				if (((Composer) composer).inserting) { ((Composer) composer).createNode(constructor); } else { ((Composer) composer).useNode(); }
				ComposerKt.set(ComposeNodeKt.setMeasurePolicy, rowPolicy, (Composer) composer);
				ComposerKt.set(ComposeNodeKt.setLocals, context, (Composer) composer);
				ComposerKt.setHash((Composer) composer, hashCode, ComposeNodeKt.setKeyHash);
				ComposerKt.runUpdate((Composer) composer, ComposeNodeKt.nodeUpdate);
				ComposerKt.set(ComposeNodeKt.setModifier, rowModifier, (Composer) composer);
				AgentLinkSheet.text(note, TextStyle.derive(TextStyle.Display), null, PaperType.Ink, null, 0, 0, 0, null, true, null, (Composer) composer, 805309440, 1524);
				AgentLinkSheet.text(prefix, TextStyle.derive(TextStyle.Small), LayoutKt.padding(ModifierCompanion.Default, 0.0F, 0.0F, 0.0F, 3, 7), PaperType.Faint, null, 0, 0, 0, null, true, null, (Composer) composer, 805309824, 1520);
			((Composer) composer).end(true);
				long price = call.value;
				int size = call.othersInRange;
				CardComposablesKt.ThemedDivider(price, call.average, call.range, LayoutKt.height(LayoutKt.padding(LayoutKt.fillMaxWidth(ModifierCompanion.Default, 1.0F), 0.0F, 9, 0.0F, 0.0F, 13), 14), (Composer) composer, 3072);
				// The count line appears only when at least one other item lies in range. The else
				// branch keeps the group balanced.
				if (size > 0) {
				((Composer) composer).startGroup(2026553473);
				String othersText = Localizer.lookup("card.price.othersOk", new Object[]{size}, strings);
				AgentLinkSheet.text(othersText == null ? CommonUtils.concat(size, "Other ", " items within usual range") : othersText, TextStyle.Caption, LayoutKt.padding(ModifierCompanion.Default, 0.0F, 5, 0.0F, 0.0F, 13), PaperType.Ink2, null, 0, 0, 0, null, true, null, (Composer) composer, 805309824, 1520);
				} else { ((Composer) composer).startGroup(1996169629); }
				((Composer) composer).end(false);
				Modifier2 cardModifier = LayoutKt.padding(LayoutKt.fillMaxWidth(ModifierCompanion.Default, 1.0F), 0.0F, 10, 0.0F, 0.0F, 13);
					// The draft box is full width with rounded corners and the surface colour as
					// background, plus inner padding.
					Modifier2 boxBase = LayoutKt.paddingSymmetric(BackgroundModifiers.background(ClipModifiers.clip(cardModifier, CornerShapes.rounded(12)), scheme.colorOf(PaperType.Surface).value(), ColorFactory.rectangleShape), 12, 10);
					MeasurePolicy boxPolicy = BoxLayout.measurePolicy(Alignments.topStart, false);
				int hashCode1 = Long.hashCode(((Composer) composer).compoundKeyHash);
				CompositionContext context1 = ((Composer) composer).currentContext();
				Modifier2 boxModifier = ComposedModifier.materialize(boxBase, (Composer) composer);
                ((Composer) composer).startNode();
				// Reuses the node constructor fetched for the row above.
				if (((Composer) composer).inserting) { ((Composer) composer).createNode(constructor); } else { ((Composer) composer).useNode(); }
				ComposerKt.set(ComposeNodeKt.setMeasurePolicy, boxPolicy, (Composer) composer);
				ComposerKt.set(ComposeNodeKt.setLocals, context1, (Composer) composer);
				// Sets the key hash and runs the node update in one call, where the row above uses
				// two.
				NodeHelpers.setHashAndUpdate(hashCode1, (Composer) composer, ComposeNodeKt.setKeyHash, (Composer) composer, ComposeNodeKt.nodeUpdate);
				ComposerKt.set(ComposeNodeKt.setModifier, boxModifier, (Composer) composer);
				String draftText = (String) draftState.getValue();
				TextStyleHolder textStyle = (TextStyleHolder) AgentLinkSheet.resolveStyle(TextStyle.Caption, PaperType.Ink2, 0, (Composer) composer, 48, 4).style;
				SolidBrush cursorBrush = new SolidBrush(scheme.colorOf(PaperType.Ink).value());
				Modifier2 fieldModifier = LayoutKt.fillMaxWidth(ModifierCompanion.Default, 1.0F);
                boolean stateChanged = ((Composer)composer).changed(draftState);
                Object onValueChange = ((Composer)composer).rememberedValue();
                // The setter writes edits into draftState. It is rebuilt only when the state
                // instance changes.
                if (stateChanged || onValueChange == emptyMarker) { onValueChange = new StateSetter(draftState, 1); ((Composer)composer).updateRememberedValue(onValueChange); }
				ComposeItems.textField(draftText, (Function1) onValueChange, fieldModifier, false, textStyle, null, null, false, 0, 0, null, null, cursorBrush, null, (Composer) composer, 384, 0, 49112);
				((Composer) composer).end(true);
				String dismissLabel = Localizer.translate("Not now", strings);
				String ctaLabel = Localizer.lookup("card.price.cta", new Object[0], strings);
				if (ctaLabel == null) { ctaLabel = "Send the check text"; }
				boolean disabled = !enabled;
				// The dismiss action depends on onDismiss and call only. The confirm action below
				// also depends on draftState, so it is rebuilt when a different state holder
				// arrives.
				boolean dismissChanged = ((Composer) composer).changed(onDismiss) | ((Composer) composer).changed(call);
                Object firstRemembered = ((Composer) composer).rememberedValue();
                if (dismissChanged || firstRemembered == emptyMarker) { firstRemembered = new LambdaDispatcher(20, onDismiss, call); ((Composer) composer).updateRememberedValue(firstRemembered); }
				ActionCallback firstAction = (ActionCallback) firstRemembered;
				boolean confirmChanged = ((Composer) composer).changed(draftState) | ((Composer) composer).changed(call) | ((Composer) composer).changed(onDismiss);
                Object confirmAction = ((Composer) composer).rememberedValue();
                if (confirmChanged || confirmAction == emptyMarker) { confirmAction = new ActionLambda(onDismiss, call, draftState, 23); ((Composer) composer).updateRememberedValue(confirmAction); }
				CardComposablesKt.ChoiceRow(dismissLabel, ctaLabel, null, disabled, false, firstAction, (ActionCallback) confirmAction, (Composer) composer, 0, 20);
			String lock = Localizer.lookup("card.price.lock", new Object[0], strings);
			if (lock == null) { lock = "Purchase prices stay between Ledger and you. Host and the front desk never see them."; }
				CardComposablesKt.LockedNotice(lock, (Composer) composer, 0);
			}
			yield unit; }
        };
    }
}
