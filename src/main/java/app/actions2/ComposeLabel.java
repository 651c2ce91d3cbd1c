/*
 * Holds one piece of text and a variant number, and when invoked with a Composer and an Integer of
 * changed bits, draws that text in one of sixteen ways picked by the variant. Most branches first
 * ask the composer whether they may skip. If they may not, they emit a text label, a formatted or
 * masked phone number, a font preview, a selection handle with icon content, or a row of two
 * labels. Branches 0, 8 and 9 call straight into another composable with fixed flags and no skip
 * check. Every branch returns Unit.
 */
package app.actions2;

import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.ui.Alignment;
import kotlin.jvm.functions.Function0;
import app.actions3.PhoneNumbers;
import app.call.ui.AppUtilsKt;
import app.explore.ShortcutHelper;
import app.files2.InkIconContent;
import app.files3.LongSparseCleaner;
import app.office.AgentLinkSheet;
import app.paint.FontRegistry;
import app.paint.NibStroke;
import app.paint.NibStrokeCompanion;
import app.paint.PaperType;
import app.paint.TextStyle;
import app.compose.widget.ComposeHelpers;
import app.shop.CardComposablesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.foundation.layout.RowKt;

import java.util.Locale;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.foundation.layout.SizeKt;
import app.interop.ComposeLayout;
import app.interop.ComposeRuntime;

public final class ComposeLabel implements Function2 {
    /**
     * Selects the branch in invoke; values 0 to 14 have their own case and any other value takes
     * the default.
     */
    public final int variant;
    public final String text;

    public ComposeLabel(String str, int i) {
        this.variant = i;
        this.text = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // Passes a fixed changed value through updateChangedFlags instead of the incoming
                // Integer, which is unboxed and dropped.
                LongSparseCleaner.labelRow(this.text, composer, RecomposeScopeImplKt.updateChangedFlags(7));
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                // The low two bits of the changed Integer report whether inputs changed, and a
                // value of 2 there lets the composer skip. With intValue 2 the first argument is
                // false and the composer may skip; with 3 it is true and the label is drawn. The
                // low bit is passed along as the force flag.
                if (composer2.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    // The text is formatted by PhoneNumbers before display, using the tabular form
                    // of the display style.
                    AgentLinkSheet.drawTextLabel(PhoneNumbers.INSTANCE.formatPhoneNumber(this.text), TextStyle.tabular(TextStyle.display), ComposeLayout.padding(Modifier.Companion, 0.0F, 8), PaperType.Ink, null, 0, 0, 0, null, true, null, composer2, 805309824, 1520);
                } else {
                    // Skipping leaves the previously emitted label in place.
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) obj;
                int intValue2 = ((Integer) obj2).intValue();
                if (composer3.shouldExecute((intValue2 & 3) != 2, intValue2 & 1)) {
                    Modifier modifier = ComposeLayout.padding(SizeKt.fillMaxWidth(Modifier.Companion, 1.0F), 0.0F, 10);
                    // Children are laid out from the start edge and aligned to the top.
                    MeasurePolicy rememberRowMeasurePolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), Alignment.Companion.getTop(), composer3, 54);
                    int hashCode = Long.hashCode(composer3.getCompositeKeyHashCode());
                    // The current composition locals and the modifier resolved against this
                    // composer are read before the node is opened, then written into it below.
                    CompositionLocalMap localMap = composer3.getCurrentCompositionLocalMap();
                    Modifier materialized = ComposedModifierKt.materializeModifier(composer3, modifier);
                    Function0 applierUpdate = ComposeUiNode.Companion.getConstructor();
                    // Opens a reusable layout node. On first composition a new node is built from
                    // the ComposeUiNode constructor; later passes reuse the existing one.
                    composer3.startReusableNode();
                    if (composer3.getInserting()) {
                        composer3.createNode(applierUpdate);
                    } else {
                        composer3.useNode();
                    }
                    // The setters run after the node exists, so the measure policy, composition
                    // locals, key hash and modifier are applied to it; the modifier is set last,
                    // after reconcile.
                    ComposeRuntime.set(composer3, rememberRowMeasurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
                    ComposeRuntime.set(composer3, localMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    ComposeRuntime.set(composer3, hashCode, ComposeUiNode.Companion.getSetCompositeKeyHash());
                    ComposeRuntime.reconcile(composer3, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
                    ComposeRuntime.set(composer3, materialized, ComposeUiNode.Companion.getSetModifier());
                    // The masked number and the caption are emitted between startReusableNode and
                    // endNode, which makes them children of this row.
                    AgentLinkSheet.drawTextLabel(PhoneNumbers.INSTANCE.maskPhoneNumber(this.text), TextStyle.tabular(TextStyle.display), null, PaperType.Ink, null, 0, 0, 0, null, true, null, composer3, 805309440, 1524);
                    // A fixed caption drawn in the caption style on the Faint paper, next to the
                    // masked number.
                    AgentLinkSheet.drawTextLabel("yours", TextStyle.caption, null, PaperType.Faint, null, 0, 0, 0, null, false, null, composer3, 3126, 2036);
                    composer3.endNode();
                } else {
                    composer3.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 3:
                Composer composer4 = (Composer) obj;
                int intValue3 = ((Integer) obj2).intValue();
                if (composer4.shouldExecute((intValue3 & 3) != 2, intValue3 & 1)) {
                    // Locale.ROOT keeps the lowercasing the same on every device, so a locale with
                    // special case rules cannot change the font lookup key.
                    String strToLowerCase = this.text.toLowerCase(Locale.ROOT);
                    NibStroke nibStroke = NibStrokeCompanion.fromOutline(FontRegistry.lookupSource(strToLowerCase));
                    // Draws ThemedSurface with the stroke made from the looked-up font outline,
                    // sized through ComposeLayout.size with 22 and 34.
                    AppUtilsKt.ThemedSurface(ComposeLayout.size(Modifier.Companion, 22, 34), nibStroke, null, null, composer4, 6, 12);
                } else {
                    composer4.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 4:
                Composer composer5 = (Composer) obj;
                int intValue4 = ((Integer) obj2).intValue();
                if (composer5.shouldExecute((intValue4 & 3) != 2, intValue4 & 1)) {
                    // Cases 4 to 7 differ only in the lambda key and the InkIconContent variant, 0
                    // to 3. The distinct keys let each case keep its own remembered content lambda
                    // for the text.
                    ComposeHelpers.selectionHandle(null, true, null, ComposableLambdaKt.rememberComposableLambda(16780957, true, new InkIconContent(this.text, 0), composer5, 54), composer5, 24624, 13);
                } else {
                    composer5.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 5:
                Composer composer6 = (Composer) obj;
                int intValue5 = ((Integer) obj2).intValue();
                if (composer6.shouldExecute((intValue5 & 3) != 2, intValue5 & 1)) {
                    ComposeHelpers.selectionHandle(null, true, null, ComposableLambdaKt.rememberComposableLambda(296204931, true, new InkIconContent(this.text, 1), composer6, 54), composer6, 24624, 13);
                } else {
                    composer6.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 6:
                Composer composer7 = (Composer) obj;
                int intValue6 = ((Integer) obj2).intValue();
                if (composer7.shouldExecute((intValue6 & 3) != 2, intValue6 & 1)) {
                    ComposeHelpers.selectionHandle(null, true, null, ComposableLambdaKt.rememberComposableLambda(-152805573, true, new InkIconContent(this.text, 2), composer7, 54), composer7, 24624, 13);
                } else {
                    composer7.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 7:
                Composer composer8 = (Composer) obj;
                int intValue7 = ((Integer) obj2).intValue();
                if (composer8.shouldExecute((intValue7 & 3) != 2, intValue7 & 1)) {
                    ComposeHelpers.selectionHandle(null, true, null, ComposableLambdaKt.rememberComposableLambda(1272818476, true, new InkIconContent(this.text, 3), composer8, 54), composer8, 24624, 13);
                } else {
                    composer8.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 8:
                Composer composer9 = (Composer) obj;
                ((Integer) obj2).intValue();
                // Cases 8 and 9 forward the text with changed flags from updateChangedFlags(1),
                // with no skip check here.
                CardComposablesKt.LockedNotice(this.text, composer9, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 9:
                Composer composer10 = (Composer) obj;
                ((Integer) obj2).intValue();
                ShortcutHelper.LedgerTitle(this.text, composer10, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 10:
                Composer composer11 = (Composer) obj;
                int intValue8 = ((Integer) obj2).intValue();
                if (composer11.shouldExecute((intValue8 & 3) != 2, intValue8 & 1)) {
                    // Cases 10 to 14 draw the raw text as a label and differ only in style and
                    // paper: small on Faint, small on Ink, body, heading, and body again, the last
                    // three on Ink.
                    AgentLinkSheet.drawTextLabel(this.text, TextStyle.small, null, PaperType.Faint, null, 0, 0, 0, null, true, null, composer11, 805309488, 1524);
                } else {
                    composer11.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 11:
                Composer composer12 = (Composer) obj;
                int intValue9 = ((Integer) obj2).intValue();
                if (composer12.shouldExecute((intValue9 & 3) != 2, intValue9 & 1)) {
                    AgentLinkSheet.drawTextLabel(this.text, TextStyle.small, null, PaperType.Ink, null, 0, 0, 0, null, true, null, composer12, 805309488, 1524);
                } else {
                    composer12.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 12:
                Composer composer13 = (Composer) obj;
                int intValue10 = ((Integer) obj2).intValue();
                if (composer13.shouldExecute((intValue10 & 3) != 2, intValue10 & 1)) {
                    AgentLinkSheet.drawTextLabel(this.text, TextStyle.body, null, PaperType.Ink, null, 0, 0, 0, null, true, null, composer13, 805309488, 1524);
                } else {
                    composer13.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 13:
                Composer composer14 = (Composer) obj;
                int intValue11 = ((Integer) obj2).intValue();
                if (composer14.shouldExecute((intValue11 & 3) != 2, intValue11 & 1)) {
                    AgentLinkSheet.drawTextLabel(this.text, TextStyle.heading, null, PaperType.Ink, null, 0, 0, 0, null, true, null, composer14, 805309488, 1524);
                } else {
                    composer14.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 14:
                Composer composer15 = (Composer) obj;
                int intValue12 = ((Integer) obj2).intValue();
                if (composer15.shouldExecute((intValue12 & 3) != 2, intValue12 & 1)) {
                    AgentLinkSheet.drawTextLabel(this.text, TextStyle.body, null, PaperType.Ink, null, 0, 0, 0, null, true, null, composer15, 805309488, 1524);
                } else {
                    composer15.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                Composer composer16 = (Composer) obj;
                int intValue13 = ((Integer) obj2).intValue();
                if (composer16.shouldExecute((intValue13 & 3) != 2, intValue13 & 1)) {
                    // The default case uses the body style resized to 14 and copied, and the Ink2
                    // paper.
                    AgentLinkSheet.drawTextLabel(this.text, TextStyle.copy(TextStyle.body.withFontSize(14.0F, null), null, 0.0F, null, 0.0F, 223), null, PaperType.Ink2, null, 0, 0, 0, null, true, null, composer16, 805309440, 1524);
                } else {
                    composer16.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }

    /**
     * variant is taken from the third argument.
     */
    public ComposeLabel(String str, int i, int i2) {
        this.variant = i2;
        this.text = str;
    }
}
