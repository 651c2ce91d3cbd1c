/*
 * Provides two Compose item bodies behind one three-argument callback, picked by the mode that the
 * chosen constructor sets. Mode 0 draws a full-width clickable divider row in a lazy list. Two
 * hairline rules share the spare width around a label that either counts the earlier messages or
 * offers to hide them. Mode 1 renders an SVG string into a bitmap sized from the box constraints
 * and density, shows it scaled to fit, and falls back to a notice when no bitmap results. Both
 * modes keep the click callback or the bitmap in the composer's remembered slots so they survive
 * recomposition.
 */
package app.ui;

import android.graphics.Bitmap;

import app.chat.MessageJson;
import app.office.AgentLinkSheet;
import app.dispatch.ComposeHelpers;
import androidx.compose.foundation.ImageKt;
import androidx.compose.ui.graphics.painter.BitmapPainter;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.foundation.layout.BoxWithConstraintsScope;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.CompositionLocalMap;
import app.util.UiUtils;
import androidx.compose.ui.layout.ContentScale;
import androidx.compose.ui.Alignment;
import kotlinx.coroutines.flow.StateFlow;
import androidx.compose.ui.text.font.FontFamily;
import app.paint.AppLanguage;
import app.paint.BookPaperScheme;
import app.res.Dimens;
import app.paint.Localizer;
import app.paint.PaperType;
import app.paint.TextStyle;
import app.call.ui.AppUtilsKt;

import java.util.List;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.unit.Density;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.ui.graphics.RectangleShapeKt;
import app.interop.ComposeFoundation;
import app.interop.ComposeGraphics;
import app.interop.ComposeLayout;
import app.interop.ComposeRuntime;

public final class MessageListItemContent implements Function3 {
    /**
     * 0 selects the divider row and 1 the SVG image; invoke casts the six Object fields according
     * to this value.
     */
    public final int mode;
    public final Object target;
    /**
     * Holds the collapsed state in mode 0 and the wide-layout flag in mode 1.
     */
    public final boolean flag;
    public final Object item;
    public final Object detail;
    public final Object extra;
    public final Object style;

    public MessageListItemContent(Density density, boolean wide, SvgResult svgResult, String description,
                                  String notice, FontFamily typefaceResult) {
        this.mode = 1;
        this.target = density;
        this.flag = wide;
        this.item = svgResult;
        this.detail = description;
        this.extra = notice;
        this.style = typefaceResult;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int i = this.mode;
        Unit unit = Unit.INSTANCE;
        Modifier emptyModifier = Modifier.Companion;
        // Sentinel the composer returns for a slot that has never been remembered; seeing it
        // triggers the first computation.
        Object empty = Composer.Companion.getEmpty();
        Object obj4 = this.style;
        Object obj5 = this.extra;
        Object obj6 = this.detail;
        Object obj7 = this.item;
        boolean z = this.flag;
        Object obj8 = this.target;
        switch (i) {
            case 0: {
                // Divider row that toggles the earlier messages
                MutableState mutableState = (MutableState) obj8;
                MessageJson messageJson = (MessageJson) obj7;
                BookPaperScheme bookPaperScheme = (BookPaperScheme) obj6;
                List list = (List) obj5;
                AppLanguage appLanguage = (AppLanguage) obj4;
                LazyItemScope bounds = (LazyItemScope) obj;
                Composer composer = (Composer) obj2;
                int intValue = (Integer) obj3;
                bounds.getClass();
                // Masks only bits 0x11. Flags 16 make the first argument false, so the row may be
                // skipped, while 0 or 17 run it.
                if (composer.shouldExecute((intValue & 0x11) != 16, intValue & 1)) {
                    Modifier fillMaxWidth = SizeKt.fillMaxWidth(emptyModifier, 1.0F);
                    // The click callback is rebuilt when the state object or the message instance
                    // changes. Otherwise the remembered one is reused, so the clickable modifier
                    // keeps the same lambda across recompositions.
                    boolean changed = composer.changed(mutableState) | composer.changedInstance(messageJson);
                    Object nextSlot = composer.rememberedValue();
                    if (changed || nextSlot == empty) {
                        nextSlot = new ActionLambda3(12, mutableState, messageJson);
                        composer.updateRememberedValue(nextSlot);
                    }
                    Modifier clickable = ComposeFoundation.clickable(fillMaxWidth, true, (Function0) nextSlot);
                    // The same 10 serves as padding and as the gap between the row's children.
                    float f = 10;
                    Modifier padded = ComposeLayout.padding(clickable, 0.0F, f);
                    Alignment.Vertical centerVertically = androidx.compose.ui.Alignment.Companion.getCenterVertically();
                    MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(ComposeLayout.spacedBy(f), centerVertically, composer, 54);
                    int hashCode = Long.hashCode(composer.getCompositeKeyHashCode());
                    CompositionLocalMap currentCompositionLocalMap = composer.getCurrentCompositionLocalMap();
                    Modifier materialized = ComposedModifierKt.materializeModifier(composer, padded);
                    ComposeUiNode.Companion.getClass();
                    Function0 constructor = ComposeUiNode.Companion.getConstructor();
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(constructor);
                    } else {
                        composer.useNode();
                    }
                    ComposeRuntime.set(composer, rowPolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
                    ComposeRuntime.set(composer, currentCompositionLocalMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    ComposeRuntime.set(composer, hashCode, ComposeUiNode.Companion.getSetCompositeKeyHash());
                    ComposeRuntime.reconcile(composer, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
                    ComposeRuntime.set(composer, materialized, ComposeUiNode.Companion.getSetModifier());
                    // Both rules carry weight 1 with fill true, so they split the width left after
                    // the label and the gaps. For example, a 300-wide row with a 100-wide label
                    // and two 10 gaps gives each rule 90.
                    Modifier weighted = RowScopeInstance.INSTANCE.weight(Modifier.Companion, 1.0F, true);
                    float hairline = Dimens.HAIRLINE;
                    Modifier line = ComposeLayout.height(weighted, hairline);
                    PaperType paperType = PaperType.Rule2;
                    // Colour for Rule2 taken from the scheme; the second rule uses the same paper
                    // type through paperBackground.
                    long backgroundColor = bookPaperScheme.colorFor(paperType);
                    Shape rectangle = RectangleShapeKt.getRectangleShape();
                    BoxKt.Box(ComposeFoundation.background(line, backgroundColor, rectangle), composer, 0);
                    String label;
                    // When collapsed, list.size() is the only format argument, so three earlier
                    // messages put 3 in the label. When expanded, the hide text is shown instead.
                    if (z) {
                        StateFlow languageState = Localizer.systemLocaleFlow;
                        label = Localizer.INSTANCE.translate("Earlier \u00b7 %lld messages \u203a", new Object[]{list.size()}, appLanguage);
                    } else {
                        StateFlow languageState = Localizer.systemLocaleFlow;
                        label = Localizer.tr("Hide earlier", appLanguage);
                    }
                    TextStyle.Companion.getClass();
                    // The label is drawn between the two rules, so the emission order here fixes
                    // its position.
                    AgentLinkSheet.drawTextLabel(label, TextStyle.bodyStyle, null, PaperType.Ink2, null, 0, 0, 0, null, true, null, composer, 805309488, 1524);
                    BoxKt.Box(ComposeHelpers.paperBackground(bookPaperScheme, paperType, ComposeLayout.height(RowScopeInstance.INSTANCE.weight(Modifier.Companion, 1.0F, true), hairline), rectangle), composer, 0);
                    // Ends the row node opened above; skipping this call would unbalance the tree.
                    composer.endNode();
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                // Renders the SVG as a bitmap sized to the available width
                Density density = (Density) obj8;
                String str = ((SvgResult) obj7).svg;
                String str2 = (String) obj6;
                String str3 = (String) obj5;
                FontFamily typefaceResult = (FontFamily) obj4;
                BoxWithConstraintsScope boxWithConstraints = (BoxWithConstraintsScope) obj;
                Composer composer = (Composer) obj2;
                int intValue2 = (Integer) obj3;
                boxWithConstraints.getClass();
                // When bits 1 and 2 are clear, the caller sent nothing about the scope. The
                // composer is then asked directly, and 4 (changed) or 2 (same) is merged in.
                if ((intValue2 & 6) == 0) {
                    intValue2 |= composer.changed(boxWithConstraints) ? 4 : 2;
                }
                // Masks 0x13. For example, flags 16 with an unchanged scope become 18, and the
                // image may be skipped. A changed scope gives 20, which runs.
                if (composer.shouldExecute((intValue2 & 0x13) != 18, intValue2 & 1)) {
                    // Target width in pixels: the maximum width converted through the density,
                    // rounded and bounded to 240 to 2048. For example, 360 at density 2 gives 720,
                    // while 100 at density 1 is raised to 240.
                    int coerceInInt = AppUtilsKt.coerceInInt(UiUtils.roundFloatToInt(ComposeGraphics.toPx(density, ComposeLayout.maxWidth(boxWithConstraints))), 240, 2048);
                    // The same limit is used twice: converted and bounded to 200 to 1800 pixels
                    // for rendering, and unconverted as the image's maximum height below.
                    float maxHeight = z ? 480 : 340;
                    int coerceInInt2 = AppUtilsKt.coerceInInt(UiUtils.roundFloatToInt(ComposeGraphics.toPx(density, maxHeight)), 200, 1800);
                    // Rendering is repeated only when the SVG text or either pixel size changes.
                    // Otherwise the remembered result is reused, even when it is null.
                    boolean changed = composer.changed(str) | composer.changed(coerceInInt) | composer.changed(coerceInInt2);
                    Object nextSlot2 = composer.rememberedValue();
                    if (changed || nextSlot2 == empty) {
                        nextSlot2 = AnswerViewsKt.renderSvgToBitmap(coerceInInt, str, coerceInInt2);
                        composer.updateRememberedValue(nextSlot2);
                    }
                    Bitmap bitmap = (Bitmap) nextSlot2;
                    // Separate replace-group keys keep the image and the notice in distinct slot
                    // groups when rendering switches between success and failure.
                    if (bitmap != null) {
                        composer.startReplaceGroup(1082847661);
                        // Fit scaling keeps the aspect ratio within the full width and at most
                        // maxHeight tall. The description string becomes the image's content
                        // description.
                        ImageKt.Image(ComposeGraphics.bitmapPainter(bitmap), str2, ComposeLayout.heightIn(SizeKt.fillMaxWidth(emptyModifier, 1.0F), 0.0F, maxHeight), null, ContentScale.Companion.getFit(), 0.0F, null, composer,
                                24576, 104);
                        composer.endReplaceGroup();
                    } else {
                        composer.startReplaceGroup(1083226729);
                        // Falls back to the notice text, drawn with the captured font.
                        AnswerViewsKt.showSvgNotice(str3, typefaceResult, true, composer, 384);
                        composer.endReplaceGroup();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
        }
    }

    /**
     * Divider constructor: collapsed goes into flag and the scheme into detail, matching the casts
     * in case 0.
     */
    public MessageListItemContent(MutableState mutableState, MessageJson messageJson, BookPaperScheme bookPaperScheme,
                                  boolean collapsed, List list, AppLanguage appLanguage) {
        this.mode = 0;
        this.target = mutableState;
        this.item = messageJson;
        this.detail = bookPaperScheme;
        this.flag = collapsed;
        this.extra = list;
        this.style = appLanguage;
    }
}
