/*
 * Compose content lambda that draws a card warning against a double booking. It shows an
 * accent-colored eyebrow label, a headline title, an optional subtitle, a thin progress bar filled
 * to fillFraction, and a status row with a watch indicator, a caption and an optional deadline.
 * Below these sit two answer buttons. Each label is looked up through Localizer and falls back to
 * built-in English text when no translation exists. The two button callbacks are ShopStockAction
 * objects kept in remembered slots and rebuilt only when onAnswer or confirmCard changes.
 */
package app.shop;

import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.graphics.RectangleShapeKt;
import app.files3.AttachmentPicker;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.runtime.CompositionLocalMap;
import kotlin.jvm.functions.Function1;
import app.office.AgentLinkSheet;
import app.paint.AppLanguage;
import app.paint.BookPaperScheme;
import app.paint.ButtonVariant;
import app.paint.Localizer;
import app.paint.PaperType;
import app.paint.TextStyle;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.flow.StateFlow;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.draw.ClipKt;
import app.interop.ComposeFoundation;
import app.interop.ComposeLayout;
import app.interop.ComposeRuntime;
import androidx.compose.ui.graphics.Color;
import app.interop.ComposeGraphics;

public final class BookingCard implements Function2 {

    public final AppLanguage language;

    public final BookPaperScheme scheme;

    public final String title;

    public final String subtitle;

    public final KindPack kindPack;

    public final boolean busy;

    public final Function3 onAnswer;

    public final ShopConfirmCard confirmCard;

    public final float fillFraction;

    public final Long deadline;

    public final String deadlineText;

    public BookingCard(AppLanguage appLanguage, BookPaperScheme bookPaperScheme, String str, String str2, KindPack kindPack, boolean z, Function3 composeRender, ShopConfirmCard shopConfirmCard, float f, Long l, String str3) {
        this.language = appLanguage;
        this.scheme = bookPaperScheme;
        this.title = str;
        this.subtitle = str2;
        this.kindPack = kindPack;
        this.busy = z;
        this.onAnswer = composeRender;
        this.confirmCard = shopConfirmCard;
        this.fillFraction = f;
        this.deadline = l;
        this.deadlineText = str3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int i = (Integer) obj2;
        // The body runs unless the low two bits of the change flags equal 2, which Compose uses to
        // mark a call whose inputs are unchanged while skipping is allowed. The else branch then
        // calls skipToGroupEnd so the composition stays aligned.
        if (composer.shouldExecute((i & 3) != 2, i & 1)) {
            StateFlow languageState = Localizer.systemLocaleFlow;
            Object[] args = new Object[0];
            AppLanguage language = this.language;
            String translated = Localizer.INSTANCE.translateIfPresent("card.guard.eyebrow", args, language);
            // translateIfPresent returns null when the key has no entry for the language, so the
            // English eyebrow text is used instead.
            String eyebrow = translated == null ? "No double booking \u00b7 needs you" : translated;
            BookPaperScheme scheme = this.scheme;
            long accent = scheme.getAccentColor();
            Color iconColor = ComposeGraphics.box(accent);
            long accent2 = scheme.getAccentColor();
            // The accent color is boxed twice, once for the icon and once for the label, so both
            // share the scheme's accent.
            CardComposablesKt.IconLabel(eyebrow, iconColor, null, ComposeGraphics.box(accent2), composer, 0, 4);
            TextStyle headline = TextStyle.headline;
            Modifier.Companion modifier = Modifier.Companion;
            // A top padding of 7 separates the title from the eyebrow line.
            Modifier titleModifier = ComposeLayout.padding(modifier, 0.0F, 7, 0.0F, 0.0F);
            AgentLinkSheet.drawTextLabel(this.title, headline, titleModifier, PaperType.Ink, null, 0, 0, 0, null, true, null, composer, 805309824, 1520);
            String str2 = this.subtitle;
            // A subtitle that is empty or only whitespace draws nothing. The two replace groups
            // use different keys so Compose can tell which branch was composed last time.
            if (!StringsKt.isBlank(str2)) {
                composer.startReplaceGroup(-1832716407);
                AgentLinkSheet.drawTextLabel(str2, TextStyle.body, ComposeLayout.padding(modifier, 0.0F, 5, 0.0F, 0.0F), PaperType.Ink2, null, 0, 0, 0, null, true, null, composer, 805309824, 1520);
            } else {
                composer.startReplaceGroup(-1857538696);
            }
            // This single endReplaceGroup closes whichever group the branch above opened, so each
            // branch must open exactly one.
            composer.endReplaceGroup();
            // The track spans the full width, with 10 units of space above it.
            Modifier barModifier = ComposeLayout.padding(SizeKt.fillMaxWidth(modifier, 1.0F), 0.0F, 10, 0.0F, 0.0F);
            float barHeight = 2;
            // The corner radius equals the bar height of 2, so the ends of both the track and the
            // fill are fully rounded.
            Modifier clippedBar = ClipKt.clip(ComposeLayout.height(barModifier, barHeight), ComposeFoundation.RoundedCornerShape(barHeight));
            long surface = scheme.getSurfaceColor();
            Shape rectangle = RectangleShapeKt.getRectangleShape();
            // The track is painted in the scheme's surface color, and the fill drawn inside it
            // uses the accent color.
            Modifier trackModifier = ComposeFoundation.background(clippedBar, surface, rectangle);
            // This Box measure policy centers its child, so the filled part sits centered within
            // the track.
            MeasurePolicy boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getCenter(), false);
            // The next steps emit one layout node by hand. The code starts a reusable node,
            // creates it when inserting for the first time or reuses the existing one otherwise,
            // then sets the measure policy, composition locals, key hash and modifier. The node
            // stays open until the matching endNode call.
            int currentCompoundKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
            Modifier modifierMaterialized = ComposedModifierKt.materializeModifier(composer, trackModifier);
            Function0 constructor = ComposeUiNode.Companion.getConstructor();
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            ComposeRuntime.set(composer, boxPolicy, setMeasurePolicy);
            Function2 setLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            ComposeRuntime.set(composer, locals, setLocals);
            Integer keyHash = currentCompoundKeyHash;
            Function2 setCompositeKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            ComposeRuntime.set(composer, keyHash, setCompositeKeyHash);
            Function1 applyUpdate = ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion();
            ComposeRuntime.reconcile(composer, applyUpdate);
            Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
            ComposeRuntime.set(composer, modifierMaterialized, setModifier);
            // filled part of the progress bar
            BoxKt.Box(ComposeFoundation.background(ClipKt.clip(ComposeLayout.height(SizeKt.fillMaxWidth(modifier, this.fillFraction), barHeight), ComposeFoundation.RoundedCornerShape(barHeight)), scheme.getAccentColor(), rectangle), composer, 0);
            // This closes the track node, which holds only the fill box.
            composer.endNode();
            // The status row spans the full width, with 6 units of space above, and its children
            // start at the left and are vertically centered.
            Modifier rowModifier = ComposeLayout.padding(SizeKt.fillMaxWidth(modifier, 1.0F), 0.0F, 6, 0.0F, 0.0F);
            Arrangement.Horizontal start = Arrangement.INSTANCE.getStart();
            Alignment.Vertical centerVertically = Alignment.Companion.getCenterVertically();
            MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(start, centerVertically, composer, 54);
            int currentCompoundKeyHash2 = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap locals2 = composer.getCurrentCompositionLocalMap();
            Modifier modifierMaterialized2 = ComposedModifierKt.materializeModifier(composer, rowModifier);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            // The setters captured for the track node are reused here, since they are the same for
            // every UI node.
            ComposeRuntime.set(composer, rowPolicy, setMeasurePolicy);
            ComposeRuntime.set(composer, locals2, setLocals);
            ComposeRuntime.setKeyHash(currentCompoundKeyHash2, composer, setCompositeKeyHash, composer, applyUpdate);
            ComposeRuntime.set(composer, modifierMaterialized2, setModifier);
            // The inner row keeps a gap of 5 between the watch indicator and its caption and is a
            // separate node inside the status row.
            MeasurePolicy innerRowPolicy = RowKt.rowMeasurePolicy(ComposeLayout.spacedBy(5), centerVertically, composer, 54);
            int currentCompoundKeyHash3 = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap locals3 = composer.getCurrentCompositionLocalMap();
            Modifier modifierMaterialized3 = ComposedModifierKt.materializeModifier(composer, modifier);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            ComposeRuntime.set(composer, innerRowPolicy, setMeasurePolicy);
            ComposeRuntime.set(composer, locals3, setLocals);
            ComposeRuntime.setKeyHash(currentCompoundKeyHash3, composer, setCompositeKeyHash, composer, applyUpdate);
            ComposeRuntime.set(composer, modifierMaterialized3, setModifier);
            ButtonVariant buttonVariant = ButtonVariant.Watch;
            PaperType faint = PaperType.Faint;
            // The watch-style indicator is drawn at size 12 in the faint paper color, matching the
            // caption beside it.
            AttachmentPicker.drawIndicator(buttonVariant, null, 12, faint, null, false, composer, 200070, 18);
            String alsoWaitingText = Localizer.INSTANCE.translateIfPresent("card.guard.alsoWaiting", new Object[0], language);
            String alsoWaiting = alsoWaitingText == null ? "Watch and front desk board are waiting too" : alsoWaitingText;
            AgentLinkSheet.drawTextLabel(alsoWaiting, TextStyle.caption, null, faint, null, 0, 0, 0, null, true, null, composer, 805309440, 1524);
            // This closes only the inner row, so the deadline label that follows becomes a sibling
            // of it inside the status row.
            composer.endNode();
            // Only whether deadline is null decides if the label appears. The text shown is
            // deadlineText, not a value computed from the timestamp.
            if (this.deadline != null) {
                composer.startReplaceGroup(189403990);
                TextStyle deadlineStyle = TextStyle.emphasized(TextStyle.emphasis);
                AgentLinkSheet.drawTextLabel(this.deadlineText, deadlineStyle, null, faint, null, 0, 0, 0, null, true, null, composer, 805309440, 1524);
            } else {
                composer.startReplaceGroup(162923604);
            }
            composer.endReplaceGroup();
            // This closes the outer status row node.
            composer.endNode();
            KindPack kindPack = this.kindPack;
            KindConfirm kindConfirm = kindPack.getConfirm();
            // The button labels come from the kind's confirm keys. The negative button falls back
            // to "Full" and the positive one to "Available".
            String obj3 = Localizer.INSTANCE.translateIfPresent(kindConfirm.noKey, new Object[0], language);
            if (obj3 == null) {
                obj3 = "Full";
            }
            String obj4 = Localizer.INSTANCE.translateIfPresent(kindConfirm.yesKey, new Object[0], language);
            if (obj4 == null) {
                obj4 = "Available";
            }
            // Both buttons are enabled only while the card is not busy.
            boolean z = !this.busy;
            Function3 composeRender = this.onAnswer;
            boolean changedRender = composer.changed(composeRender);
            ShopConfirmCard shopConfirmCard = this.confirmCard;
            // The bitwise | makes both composer.changed calls run on every composition. Each call
            // reads its own slot, so a short-circuit would shift the slot order.
            boolean changedInstance = changedRender | composer.changed(shopConfirmCard);
            Object objRememberedValue = composer.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (changedInstance || objRememberedValue == empty) {
                // Mode 2 builds the handler for the first (negative) button. It is stored so later
                // compositions reuse the same instance while its inputs stay equal.
                objRememberedValue = new ShopStockAction(composeRender, shopConfirmCard, 2);
                composer.updateRememberedValue(objRememberedValue);
            }
            Function0 onFull = (Function0) objRememberedValue;
            // The change checks are repeated because each remembered value has its own slots and
            // the second handler needs its own comparison.
            boolean changedInstance2 = composer.changed(composeRender) | composer.changed(shopConfirmCard);
            Object objRememberedValue2 = composer.rememberedValue();
            if (changedInstance2 || objRememberedValue2 == empty) {
                // Mode 3 builds the handler for the second (positive) button.
                objRememberedValue2 = new ShopStockAction(composeRender, shopConfirmCard, 3);
                composer.updateRememberedValue(objRememberedValue2);
            }
            // The negative label and onFull are passed first and the positive label and its
            // handler second, so the label order must match the callback order.
            CardComposablesKt.ChoiceRow(obj3, obj4, null, z, false, onFull, (Function0) objRememberedValue2, composer, 0, 20);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
