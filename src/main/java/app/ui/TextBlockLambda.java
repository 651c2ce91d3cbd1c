/*
 * Lays out a block of preformatted text inside BoxWithConstraints content. The font size comes
 * from a scale factor and, when fitToWidth is set, from the widest line measured in columns
 * against the available width. invoke checks the change flags and computes the font size. It then
 * emits one Box layout node that fills the width, scrolls horizontally and is padded, and draws
 * annotatedText inside it in a color from the scheme. The plain text field is used only for
 * measuring; annotatedText is what gets drawn.
 */
package app.ui;

import java.util.Iterator;
import java.util.List;

import app.paint.BookPaperScheme;
import app.paint.PaperType;
import androidx.compose.foundation.ScrollKt;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import app.interop.ComposeLayout;
import app.interop.ComposeText;
import app.call.ui.AppUtilsKt;
import androidx.compose.foundation.layout.BoxWithConstraintsScope;
import app.interop.ComposeRuntime;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.ranges.RangesKt;
import kotlin.text.Regex;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontFamily;
import kotlin.text.StringsKt;

public final class TextBlockLambda implements Function3 {
    public final float scale;
    public final boolean fitToWidth;
    public final String text;
    public final BookPaperScheme scheme;
    public final FontFamily fontFamily;
    public final AnnotatedString annotatedText;

    public TextBlockLambda(float f, boolean z, String str, BookPaperScheme bookPaperScheme, FontFamily typefaceResult, AnnotatedString annotatedString) {
        this.scale = f;
        this.fitToWidth = z;
        this.text = str;
        this.scheme = bookPaperScheme;
        this.fontFamily = typefaceResult;
        this.annotatedText = annotatedString;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        BoxWithConstraintsScope SidebandBuffer = (BoxWithConstraintsScope) obj;
        Composer modifier = (Composer) obj2;
        int intValue = ((Integer) obj3).intValue();
        SidebandBuffer.getClass();
        // If neither bit of 6 is set, bit 4 or bit 2 is added depending on
        // modifier.changed(SidebandBuffer).
        if ((intValue & 6) == 0) {
            intValue = (modifier.changed(SidebandBuffer) ? 4 : 2) | intValue;
        }
        // When shouldExecute declines, the output of the previous composition is kept by skipping
        // to the group end.
        if (modifier.shouldExecute((intValue & 19) != 18, intValue & 1)) {
            // The base size is 13 times scale clamped to 0.88..1.18, so fontSize starts between
            // 11.44 and 15.34. Because that is always above 9.5, the later coerceIn range can
            // never invert.
            float fontSize = RangesKt.coerceIn(this.scale, 0.88f, 1.18f) * 13;
            if (this.fitToWidth) {
                Regex labelPattern = TextPatterns.DIAGRAM_LABEL_PATTERN;
                // The available width is maxWidth minus 24, raised to at least 160, so a very
                // narrow box is still measured against 160.
                float f = ComposeLayout.maxWidth(SidebandBuffer) - 24;
                float f2 = 160;
                if (f < f2) {
                    f = f2;
                }
                String text = this.text;
                text.getClass();
                if (!(f <= 0.0f)) {
                    // Each line after splitting on newlines is measured, and i ends as the widest
                    // line's column count. An empty text yields 0, which is then raised to 1.
                    Iterator it = StringsKt.split(text, new String[]{"\n"}, false, 0).iterator();
                    int i = 0;
                    while (it.hasNext()) {
                        String str = (String) it.next();
                        int length = str.length();
                        int i2 = 0;
                        // Wide characters (CJK, Hangul, fullwidth forms) take two columns.
                        for (int i3 = 0; i3 < length; i3++) {
                            char charAt = str.charAt(i3);
                            i2 = (('一' <= charAt && charAt < 40960) || (('㐀' <= charAt && charAt < 19904) || (('　' <= charAt && charAt < 12544) || (('가' <= charAt && charAt < 55216) || ('！' <= charAt && charAt < 65377)))) ? 2 : 1) + i2;
                        }
                        if (i2 > i) {
                            i = i2;
                        }
                    }
                    int i4 = i;
                    if (i < 1) {
                        i4 = 1;
                    }
                    // Shrink the font when the longest line would not fit the available width.
                    float f3 = (i4 * fontSize) * 0.605f;
                    if (!(f3 <= f)) {
                        // Example: 40 columns at size 13 estimate 314.6. Against an available 276
                        // that overflows, so the size becomes 276 / (40 × 0.605) ≈ 11.40, which
                        // lies inside 9.5..13 and is kept.
                        fontSize = RangesKt.coerceIn(f / (i4 * 0.605f), 9.5f, fontSize);
                    }
                }
            }
            // The box fills the width, scrolls horizontally from a remembered position starting at
            // 0, and is padded by 12 and 10. Lines that still do not fit after shrinking can
            // therefore be scrolled.
            Modifier paddedModifier = ComposeLayout.padding(ScrollKt.horizontalScroll(SizeKt.fillMaxWidth(Modifier.Companion, 1.0f), ScrollKt.rememberScrollState(0, modifier, 0, 1), true, null, false), 12, 10);
            // Children are placed at the top start.
            MeasurePolicy measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(androidx.compose.ui.Alignment.Companion.getTopStart(), false);
            int hashCode = Long.hashCode(modifier.getCompositeKeyHashCode());
            CompositionLocalMap exportCounter = modifier.getCurrentCompositionLocalMap();
            Modifier composed = ComposedModifierKt.materializeModifier(modifier, paddedModifier);
            ComposeUiNode.Companion.getClass();
            Function0 gridPrecomputedTokens = ComposeUiNode.Companion.getConstructor();
            // A new node is created only while the composer is inserting; otherwise the existing
            // node is reused. The setters below apply to that current node, so they must follow
            // createNode or useNode.
            modifier.startReusableNode();
            if (modifier.getInserting()) {
                modifier.createNode(gridPrecomputedTokens);
            } else {
                modifier.useNode();
            }
            ComposeRuntime.set(modifier, measurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
            ComposeRuntime.set(modifier, exportCounter, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            ComposeRuntime.set(modifier, hashCode, ComposeUiNode.Companion.getSetCompositeKeyHash());
            ComposeRuntime.reconcile(modifier, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
            ComposeRuntime.set(modifier, composed, ComposeUiNode.Companion.getSetModifier());
            // Font size and line height, which is 1.52 times the font size, are both packed
            // through AppUtilsKt.packFloatBits with the same constant.
            long fontSizeUnit = AppUtilsKt.packFloatBits(4294967296L, fontSize);
            long lineHeight = AppUtilsKt.packFloatBits(4294967296L, fontSize * 1.52f);
            PaperType ink2 = PaperType.Ink2;
            long color = this.scheme.colorFor(ink2);
            TextStyle textStyleHolder = ComposeText.style(color, fontSizeUnit, this.fontFamily, lineHeight);
            // The text is emitted as the box's only child before endNode closes the box.
            ComposeText.basicText(this.annotatedText, textStyleHolder, false, modifier, 0);
            modifier.endNode();
        } else {
            modifier.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
