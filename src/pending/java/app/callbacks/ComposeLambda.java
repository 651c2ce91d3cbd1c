/*
 * Runs one of many two-argument callbacks, chosen by the index fixed at construction. Saver cases
 * take a save scope and a value and turn the value into a storable form: a list of its parts, a
 * map, a bare field, or null when there is nothing to keep. Nested parts go through
 * Savers.saveValue with the matching saver and the same scope. Content cases take a NodeComposer
 * and a changed-flags number, emit UI only when the composer says to execute, and otherwise skip
 * to the group end. Every content case returns Unit.INSTANCE.
 */
package app.callbacks;

import app.agent.SyncStatus;
import app.imageloader.AuthConfig;
import app.paint.FontRegistry;
import app.paint.InkColor;
import app.paint.NibStroke;
import app.paint.NibStrokeCompanion;
import app.paint.PaperType;
import app.path.DropShadow;
import app.phonecontrol.action.MapSaveState;
import app.phonecontrol.action.SaveScope;
import app.phonecontrol.action.SavedStateHolder;
import app.preview.ContractPreviews;
import app.ui.compose.ScrollAnchor;
import collection.ChatSession;
import components.CommonUi;
import functions.Lambda2;
import geometry.PointOffset;
import labels.TextLabel;
import layout.ColumnMeasure;
import layout.SizeModifiers;
import locals.LocalsMap;
import modifier.ModifierMaterializer;
import notes.NoteCard;
import runtime.ComposerHelpers;
import runtime.NodeComposer;
import scrolling.ScrollAxis;
import swatches.PaperSwatch;
import text.ProcessTextConstants;
import text.SaverType;
import text.Savers;
import text.StyleEntry;
import text.StyledSpan;
import text.StyledText;
import ui.brush.BrushValue;
import ui.brush.ColorValue;
import ui.brush.DecorationMask;
import ui.brush.FloatPair;
import ui.brush.LongPair;
import ui.brush.ShaderValue;

import units.PackedSize;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import com.google.android.gms.internal.auth.p0_2;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.node.ComposeUiNode;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.ui.Alignment;
import app.interop.ComposeLayout;
import app.interop.ComposeGraphics;

/**
 * Callers pick behavior only through switchIndex, and the expected argument types change per case,
 * so a mismatched argument fails with ClassCastException at the cast.
 */
public final class ComposeLambda implements Lambda2 {
    /**
     * Values 0 to 28 have their own cases; any other value falls to the default, which unwraps a
     * ShaderValue.
     */
    public final int switchIndex;

    public ComposeLambda(int i) {
        this.switchIndex = i;
    }

    /**
     * Only the second argument is stored, so the first has no effect on which case runs.
     */
    public ComposeLambda(int arg0, int i) {
        this.switchIndex = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Object arrayListOf;
        Object saveValue;
        SaveScope listSaver;
        switch (this.switchIndex) {
            case 0:
                // Saves the scheduler as p0_2.U over its first and second parts, without using the
                // scope.
                arrayListOf = p0_2.U(((Scheduler) obj2).first(), ((Scheduler) obj2).second());
                saveValue = arrayListOf;
                return saveValue;
            case 1:
                listSaver = (SaveScope) obj;
                // An empty map from toMap yields null, so nothing is stored for a config with no
                // entries.
                saveValue = ((AuthConfig) obj2).toMap();
                if (((Map) saveValue).isEmpty()) {
                    return null;
                }
                return saveValue;
            case 2:
                // Holder results are merged into the existing entries map, and that same map
                // object is returned.
                Map linkedHashMap = ((MapSaveState) obj2).entries;
                ChatSession chatSession = ((MapSaveState) obj2).store;
                Object[] objArr = chatSession.keys;
                Object[] objArr2 = chatSession.values;
                long[] jArr = chatSession.metadata;
                // The scan covers metadata words 0 through metadata.length - 2. With fewer than
                // two words, length is negative, nothing is scanned and the entries map stays as
                // it was.
                int length = jArr.length - 2;
                // Walk the occupied slots of the store and save each holder's state.
                if (length >= 0) {
                    int i = 0;
                    while (true) {
                        long j = jArr[i];
                        // Words that fail this test are passed over without reading any of their
                        // eight slots.
                        if ((((~j) << 7) & j & (-9187201950435737472L)) != -9187201950435737472L) {
                            // i2 is 8 for every word before the last and 7 for the last, because
                            // (~(i - length)) >>> 31 is 1 only when i equals length. For example,
                            // with length 2, words 0 and 1 give 8 and word 2 gives 7.
                            int i2 = 8 - ((~(i - length)) >>> 31);
                            for (int i3 = 0; i3 < i2; i3++) {
                                // The low byte of j is the current slot's marker, and only slots
                                // whose marker is below 128 are saved. The slot index is word
                                // index times 8 plus position, so word 2 position 3 gives slot 19.
                                if ((255 & j) < 128) {
                                    int i4 = (i << 3) + i3;
                                    Object obj3 = objArr[i4];
                                    Map map2 = ((SavedStateHolder) objArr2[i4]).performSave();
                                    // An empty holder result removes the key so no old state stays
                                    // behind; a non-empty one replaces the previous entry.
                                    if (map2.isEmpty()) {
                                        linkedHashMap.remove(obj3);
                                    } else {
                                        linkedHashMap.put(obj3, map2);
                                    }
                                }
                                // Shifting by 8 brings the next slot's byte into the low position.
                                j >>= 8;
                            }
                            // Only the last word has i2 of 7, so the loop exits right after
                            // reading it.
                            if (i2 != 8) {
                                break;
                            }
                        }
                        if (i == length) {
                            break;
                        }
                        i++;
                    }
                }
                // Null means there is nothing to save: every holder was empty and no earlier
                // entries remain.
                if (linkedHashMap.isEmpty()) {
                    return null;
                }
                return linkedHashMap;
            case 3:
                listSaver = (SaveScope) obj;
                // Stores the value unchanged.
                return obj2;
            case 4:
                ((Number) obj).floatValue();
                ((Number) obj2).floatValue();
                // Both arguments must be Numbers; the result is Unit whatever their values.
                return Unit.INSTANCE;
            case 5:
                ((Number) obj2).intValue();
                // updateChangedFlags(1) is passed as the preview's flags no matter what the
                // incoming number is; that number only has to be a Number.
                ContractPreviews.primaryPreview((NodeComposer) obj, ComposerHelpers.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 6:
                ((Number) obj2).intValue();
                ContractPreviews.secondaryPreview((NodeComposer) obj, ComposerHelpers.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 7:
                int intValue = ((Number) obj2).intValue();
                NodeComposer composer = (NodeComposer) obj;
                // Bit 0 of the flags, and whether the low two bits equal 2, are what shouldExecute
                // receives. Flags 2 give (0, false) and flags 3 give (1, true).
                if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    // A column with spacing 4 between children, aligned to the start.
                    ColumnMeasure columnMeasure = ColumnKt.columnMeasurePolicy(ComposeLayout.spacedBy(4), Alignment.Companion.getStart(), composer, 6);
                    int hashCode = Long.hashCode(composer.compositeKeyHash);
                    LocalsMap localsMap = composer.currentLocals();
                    Modifier modifier = ModifierMaterializer.materialize(Modifier.Companion, composer);
                    Function0 nodeConstructor = ComposeUiNode.Companion.getConstructor();
                    // The node opens here and is closed by composer.end(true) after the children,
                    // so the setters and labels below belong to this node.
                    composer.startReusableNode();
                    // A node is created only while the composer is inserting; otherwise the
                    // existing node is reused.
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor);
                    } else {
                        composer.useNode();
                    }
                    // Measure policy, locals, key hash and modifier are written onto the node
                    // before any child is emitted.
                    ComposerHelpers.set(ComposeUiNode.Companion.getSetMeasurePolicy(), columnMeasure, composer);
                    ComposerHelpers.set(ComposeUiNode.Companion.getSetResolvedCompositionLocals(), localsMap, composer);
                    ComposerHelpers.setKeyHash(composer, hashCode, ComposeUiNode.Companion.getSetCompositeKeyHash());
                    ComposerHelpers.init(composer, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
                    ComposerHelpers.set(ComposeUiNode.Companion.getSetModifier(), modifier, composer);
                    // The two labels are the column's children, caption first and body second.
                    CommonUi.label("You \u00b7 7:12", FontRegistry.caption, null, InkColor.Faint, null, 0, 0, 0, null, false, null, composer, 3126, 2036);
                    CommonUi.label("Swipe right from center to strike (asks first).", FontRegistry.body, null, InkColor.Ink, null, 0, 0, 0, null, false, null, composer, 3126, 2036);
                    composer.end(true);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 8:
                int intValue2 = ((Number) obj2).intValue();
                NodeComposer composer2 = (NodeComposer) obj;
                // Cases 8 to 15 and 17 repeat the flag test of case 7 and emit a single element.
                if (composer2.shouldExecute(intValue2 & 1, (intValue2 & 3) != 2)) {
                    NoteCard.content(6, 6, null, null, "You like places that are quiet, and no more than two hours' drive.", composer2);
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 9:
                int intValue3 = ((Number) obj2).intValue();
                NodeComposer composer3 = (NodeComposer) obj;
                if (composer3.shouldExecute(intValue3 & 1, (intValue3 & 3) != 2)) {
                    // A 34 by 88 swatch drawn with the default stroke.
                    PaperSwatch.swatch(SizeModifiers.size(Modifier.Companion, 34, 88), NibStroke.DEFAULT, null, null, composer3, 54, 12);
                } else {
                    composer3.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 10:
                int intValue4 = ((Number) obj2).intValue();
                NodeComposer composer4 = (NodeComposer) obj;
                if (composer4.shouldExecute(intValue4 & 1, (intValue4 & 3) != 2)) {
                    // Cases 10 to 13 differ only in the SyncStatus given to the pill.
                    CommonUi.statusPill(SyncStatus.Working, null, composer4, 6);
                } else {
                    composer4.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 11:
                int intValue5 = ((Number) obj2).intValue();
                NodeComposer composer5 = (NodeComposer) obj;
                if (composer5.shouldExecute(intValue5 & 1, (intValue5 & 3) != 2)) {
                    CommonUi.statusPill(SyncStatus.NeedsYou, null, composer5, 6);
                } else {
                    composer5.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 12:
                int intValue6 = ((Number) obj2).intValue();
                NodeComposer composer6 = (NodeComposer) obj;
                if (composer6.shouldExecute(intValue6 & 1, (intValue6 & 3) != 2)) {
                    CommonUi.statusPill(SyncStatus.Waiting, null, composer6, 6);
                } else {
                    composer6.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 13:
                int intValue7 = ((Number) obj2).intValue();
                NodeComposer composer7 = (NodeComposer) obj;
                if (composer7.shouldExecute(intValue7 & 1, (intValue7 & 3) != 2)) {
                    CommonUi.statusPill(SyncStatus.Done, null, composer7, 6);
                } else {
                    composer7.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 14:
                int intValue8 = ((Number) obj2).intValue();
                NodeComposer composer8 = (NodeComposer) obj;
                if (composer8.shouldExecute(intValue8 & 1, (intValue8 & 3) != 2)) {
                    CommonUi.progress(0.0F, 0, null, composer8);
                } else {
                    composer8.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 15:
                int intValue9 = ((Number) obj2).intValue();
                NodeComposer composer9 = (NodeComposer) obj;
                if (composer9.shouldExecute(intValue9 & 1, (intValue9 & 3) != 2)) {
                    CommonUi.placeholder(null, composer9, 0);
                } else {
                    composer9.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 16:
                listSaver = (SaveScope) obj;
                ScrollAnchor scrollAnchor = (ScrollAnchor) obj2;
                // Saved as two booleans: whether the scroll state can still move forward, and
                // whether the orientation is vertical.
                saveValue = p0_2.U(scrollAnchor.scrollState.canScrollForward(), (ScrollAxis) scrollAnchor.orientation.getValue() == ScrollAxis.Vertical);
                return saveValue;
            case 17:
                int intValue10 = ((Number) obj2).intValue();
                NodeComposer composer10 = (NodeComposer) obj;
                if (composer10.shouldExecute(intValue10 & 1, (intValue10 & 3) != 2)) {
                    // Locale.ROOT keeps the lowercase result the same under every default locale
                    // before it becomes a paper type.
                    String s = "Oak".toLowerCase(Locale.ROOT);
                    NibStroke nibStroke = NibStrokeCompanion.from(PaperType.of(s));
                    // A 26 by 20 swatch using the stroke derived from that paper type.
                    PaperSwatch.swatch(SizeModifiers.size(Modifier.Companion, 26, 20), nibStroke, null, null, composer10, 6, 12);
                } else {
                    composer10.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 18:
                listSaver = (SaveScope) obj;
                StyledText styledText = (StyledText) obj2;
                SaverType saverType = Savers.listSaver;
                // The text is stored directly, while its spans go through the list saver with the
                // same scope.
                saveValue = p0_2.y(styledText.text, Savers.saveValue(styledText.spans, saverType, listSaver));
                return saveValue;
            case 19:
                saveValue = ((DecorationMask) obj2).mask;
                return saveValue;
            case 20:
                // Both coordinates are boxed as Float, x first and then y.
                saveValue = p0_2.y(Float.valueOf(((FloatPair) obj2).x), Float.valueOf(((FloatPair) obj2).y));
                return saveValue;
            case 21:
                SaverType saverType2 = Savers.sizeSaver;
                // Each long is wrapped as a PackedSize and saved with the size saver, x first and
                // then y.
                saveValue = p0_2.y(Savers.saveValue(new PackedSize(((LongPair) obj2).x), saverType2, (SaveScope) obj), Savers.saveValue(new PackedSize(((LongPair) obj2).y), saverType2, (SaveScope) obj));
                return saveValue;
            case 22:
                saveValue = ((TextLabel) obj2).serverFirst;
                return saveValue;
            case 23:
                listSaver = (SaveScope) obj;
                // The text is stored as is, and the decoration is saved through decorationSaver.
                saveValue = p0_2.y(((StyleEntry) obj2).text, Savers.saveValue(((StyleEntry) obj2).decoration, Savers.decorationSaver, listSaver));
                return saveValue;
            case 24:
                saveValue = ((BrushValue) obj2).brush;
                return saveValue;
            case 25:
                listSaver = (SaveScope) obj;
                List list = (List) obj2;
                // Sized to the input length. Spans are saved one by one in input order with
                // spanSaver, and an empty list gives an empty list, not null.
                ArrayList arrayList = new ArrayList(list.size());
                int size = list.size();
                for (int i5 = 0; i5 < size; i5++) {
                    arrayList.add(Savers.saveValue((StyledSpan) list.get(i5), Savers.spanSaver, listSaver));
                }
                return arrayList;
            case 26:
                // Splits the packed long into its high and low 32 bits; packed 0x0000000300000005
                // gives 3 and 5.
                arrayListOf = p0_2.y((int) (((ProcessTextConstants) obj2).packed >> 32), (int) (((ProcessTextConstants) obj2).packed & 4294967295L));
                saveValue = arrayListOf;
                return saveValue;
            case 27:
                listSaver = (SaveScope) obj;
                // The color is boxed and saved with colorSaver, and the offset is wrapped as
                // PointOffset and saved with offsetSaver. blurRadius is stored raw, giving three
                // values.
                saveValue = p0_2.y(Savers.saveValue(ComposeGraphics.box(((DropShadow) obj2).color), Savers.colorSaver, listSaver), Savers.saveValue(new PointOffset(((DropShadow) obj2).offset), Savers.offsetSaver, listSaver), ((DropShadow) obj2).blurRadius);
                return saveValue;
            case 28:
                saveValue = ((ColorValue) obj2).value;
                return saveValue;
            default:
                // Any index not matched above lands here.
                saveValue = ((ShaderValue) obj2).shader;
                return saveValue;
        }
    }
}
