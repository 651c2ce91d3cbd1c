/*
 * Renders one of several Compose screens, chosen by the int kind. One Function2 class stores that
 * kind and five untyped slots ($argA to $argE) when it is constructed. invoke(composer, changed)
 * then casts the slots back to the types the chosen branch needs. Kinds 1, 2, 3, 6, 8, 10 and the
 * default branch pass their slots on to a composable defined elsewhere. Kinds 4, 5, 7 and 9 build
 * their layout nodes inline and remember their click handlers in the composer's slot table, and
 * kind 11 works out a label and a remembered handler before calling a row composable. Each
 * constructor fixes which slot holds which value, so a constructor and the branch it feeds must
 * agree; if they don't, the mismatch only surfaces as a ClassCastException inside invoke.
 */
package app.lambda;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import app.actions2.ActionDispatcher;
import app.actions2.CommonUtils;
import app.actions2.ComposeLabel;
import app.agent.SyncStatus;
import java.util.ArrayList;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;
import androidx.compose.foundation.ImageKt;
import androidx.compose.foundation.ScrollKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.text.selection.SelectionContainerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.graphics.AndroidImageBitmap_androidKt;
import androidx.compose.ui.graphics.ImageBitmap;
import androidx.compose.ui.internal.InlineClassHelperKt;
import androidx.compose.ui.layout.ContentScale;
import app.assist.StateSetter;
import app.actions2.ActionHandler2;
import app.dispatch.ComposeHelpers;
import app.files3.AttachmentPicker;
import app.interop.ComposeFoundation;
import app.interop.ComposeGraphics;
import app.interop.ComposeLayout;
import app.interop.ComposeRuntime;
import app.office.AgentLinkSheet;
import app.paint.AppLanguage;
import app.paint.BookPaperScheme;
import app.paint.Localizer;
import app.paint.PaperType;
import app.paint.TextStyle;
import app.paint.Palette;
import app.actions3.InboundReply;
import app.model.MatterState;
import java.util.List;
import app.paint.Strokes;
import app.portrait.ToggleLambda;
import app.actions2.DeferredAction;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.foundation.text.BasicTextFieldKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.graphics.SolidColor;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import kotlin.text.StringsKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import app.paint.NibStroke;
import kotlin.Function;
import kotlin.jvm.functions.Function5;
import app.chat.SyncManager;

import app.brain.BookSnapshot;

import app.model.Matter;

import app.explore.ShortcutHelper;

import app.compose.PageResult;
import app.compose.ReactionBar;
import app.compose.ReactionsParser;
import app.compose.StateHelpers;
import app.shop.CardComposablesKt;
import app.shop.ShopCrewMember;
import app.shop.VaultRequestCard;

import app.ui.ActionLambda2;
import app.ui.AnswerViewsKt;
import app.chat.ConvertingLambda;
import app.shop.DispatchLambda;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
/**
 * Implements Function2 so an instance can be handed to Compose as a composable lambda taking
 * (Composer, changed); invoke returns Unit for every kind.
 */
public final class ScreenRenderer implements Function2 {
    /**
     * Fixed at construction. The kind-4, kind-9 and kind-11 constructors set it themselves; the
     * other constructors take it from the caller.
     */
    public final int kind;
    /**
     * The slots carry no fixed type; their meaning depends on kind. For example, $argA holds the
     * BookPaperScheme in kinds 4, 5 and 9, a Modifier in kinds 2, 8, 10 and the default, and the
     * Matter in kind 11.
     */
    public final Object $argA;
    public final Object $argB;
    public final Object $argC;
    public final Object $argD;
    public final Object $argE;

    /**
     * Builds kind 11. The parameter order differs from the slot order: snapshotState is passed
     * last but stored in $argB, which the kind-11 branch reads as the State holding the
     * BookSnapshot.
     */
    public ScreenRenderer(Matter matter, SyncManager syncManager, Function2 onAction, Function1 onSelect,
            MutableState snapshotState) {
        this.kind = 11;
        this.$argA = matter;
        this.$argC = syncManager;
        this.$argD = onAction;
        this.$argE = onSelect;
        this.$argB = snapshotState;
    }

    /**
     * argA is the Composer and argB the boxed Integer changed mask. Branches that only forward to
     * another composable ignore argB and pass RecomposeScopeImplKt.updateChangedFlags of a
     * constant instead. The inline branches read argB to decide whether to run or skip.
     */
    @Override
    public final Object invoke(Object argA, Object argB) {
        // This is the sentinel rememberedValue returns for a slot that was never written. Each
        // remember block compares against it, so a slot that deliberately holds null, like the
        // decoded screenshot in kind 9, counts as filled and is not recomputed.
        Object empty = Composer.Companion.getEmpty();
        Unit unit = Unit.INSTANCE;
        // Remember calls read slots in call order. Within a branch, the sequence of
        // rememberedValue/updateRememberedValue pairs must stay the same from pass to pass; adding
        // or moving one shifts every later slot.
        switch (this.kind) {
            // The reactions bar (app.compose.StateHelpers.draw) for a river line held long (app.ui.HomeContent).
            case 1: {
                ReactionBar reactionBar = (ReactionBar) this.$argA;
                ReactionsParser reactionsParser = (ReactionsParser) this.$argB;
                Float f = (Float) this.$argC;
                Float f2 = (Float) this.$argD;
                PageResult pageResult = (PageResult) this.$argE;
                StateHelpers.draw(reactionBar, reactionsParser, f, f2, pageResult, (Composer) argA,
                        RecomposeScopeImplKt.updateChangedFlags(1));
                return unit;
            }
            // Kind 2 forwards to CardComposablesKt.VaultList. The Modifier sits in $argA but is
            // passed fifth, after the card and its three callbacks.
            case 2: {
                VaultRequestCard vaultRequestCard = (VaultRequestCard) this.$argB;
                Function3 composeRender = (Function3) this.$argC;
                Function5 photoUploader = (Function5) this.$argD;
                Function2 suspendFunction2 = (Function2) this.$argE;
                Modifier modifier = (Modifier) this.$argA;
                CardComposablesKt.VaultList(vaultRequestCard, composeRender, photoUploader, suspendFunction2, modifier,
                        (Composer) argA, RecomposeScopeImplKt.updateChangedFlags(9));
                return unit;
            }
            // Kind 3 forwards its five slots in order to ShortcutHelper.crewStatusRow; the
            // Function0 in $argE is the row's callback.
            case 3: {
                ShopCrewMember shopCrewMember = (ShopCrewMember) this.$argA;
                String name = (String) this.$argB;
                NibStroke nibStroke = (NibStroke) this.$argC;
                String status = (String) this.$argD;
                Function0 actionCallback = (Function0) this.$argE;
                ShortcutHelper.crewStatusRow(shopCrewMember, name, nibStroke, status, actionCallback, (Composer) argA,
                        RecomposeScopeImplKt.updateChangedFlags(9));
                return unit;
            }
            // Kind 4 is a centered modal: a full-size scrim box that calls onDismiss when pressed.
            // It holds a sheet column with a heading, one text field bound to textState, and a
            // Cancel/Save row. The field box and the button row are sibling nodes inside that
            // column.
            case 4: {
                Shape rectangle = RectangleShapeKt.getRectangleShape();
                Modifier.Companion root = Modifier.Companion;
                BookPaperScheme scheme = (BookPaperScheme) this.$argA;
                Function0 onDismiss = (Function0) this.$argE;
                AppLanguage language = (AppLanguage) this.$argC;
                MutableState textState = (MutableState) this.$argB;
                Function1 onSave = (Function1) this.$argD;
                Composer composer = (Composer) argA;
                int changed = (Integer) argB;
                // When shouldExecute returns false, skipToGroupEnd keeps the whole dialog from the
                // previous pass. When it returns true, every node below is emitted again and must
                // be closed in the same nesting order.
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    // The scrim fills the screen in the Scrim paper color, routes presses to
                    // onDismiss through applyPressFeedbackDefaults, and adds padding of 24 around
                    // the centered sheet.
                    Modifier scrim = ComposeLayout.padding(app.compose.widget.ComposeHelpers.applyPressFeedbackDefaults(ComposeFoundation.background(SizeKt.fillMaxSize(Modifier.Companion, 1.0F), ComposeHelpers.colorOf(scheme, PaperType.Scrim), rectangle), false,
                            1.0F, null, null, onDismiss, 13), 24, 0.0F);
                    Alignment center = Alignment.Companion.getCenter();
                    // The Box centers its single child, the sheet. Passing false means the scrim's
                    // minimum size is not forced onto the sheet, so the sheet can stay narrower.
                    MeasurePolicy scrimPolicy = BoxKt.maybeCachedBoxMeasurePolicy(center, false);
                    int scrimKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                    CompositionLocalMap scrimLocals = composer.getCurrentCompositionLocalMap();
                    Modifier scrimMaterialized = ComposedModifierKt.materializeModifier(composer, scrim);
                    Function0 constructor = ComposeUiNode.Companion.getConstructor();
                    // Each startReusableNode opens a layout node. createNode runs while the
                    // composer is inserting, and useNode reuses the existing node on later passes.
                    // The set calls that follow push the measure policy, composition locals, key
                    // hash and modifier onto that node. Every start in this branch is matched by
                    // an endNode further down, six in all.
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(constructor);
                    } else {
                        composer.useNode();
                    }
                    // The setter functions are fetched once and reused for every node in this
                    // branch.
                    Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
                    ComposeRuntime.set(composer, scrimPolicy, setMeasurePolicy);
                    Function2 setLocalMap = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
                    ComposeRuntime.set(composer, scrimLocals, setLocalMap);
                    Function2 setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
                    ComposeRuntime.set(composer, scrimKeyHash, setKeyHash);
                    Function1 applyInit = ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion();
                    ComposeRuntime.reconcile(composer, applyInit);
                    Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
                    ComposeRuntime.set(composer, scrimMaterialized, setModifier);
                    RoundedCornerShape sheetShape = ComposeFoundation.RoundedCornerShape(22);
                    // The sheet fills the width up to 320. It is clipped to the 22-radius shape
                    // before its background is drawn, so the color follows the rounded corners.
                    Modifier sheet = ComposeFoundation.background(ClipKt.clip(ComposeLayout.widthIn(SizeKt.fillMaxWidth(root, 1.0F), Float.NaN, 320), sheetShape), scheme.getSheetColor(), rectangle);
                    float borderWidth = (float) 0.5;
                    // The 0.5-wide border picks the scheme's dark or light border color by isDark
                    // and follows the same rounded shape; padding of 20 then insets the column's
                    // content.
                    Modifier sheetPadded = ComposeLayout.padding(ComposeFoundation.border(sheet, borderWidth, scheme.isDark ? scheme.darkBorder() : scheme.lightBorder(), sheetShape), 20);
                    // Column children are spaced 14 apart and start-aligned.
                    MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(ComposeLayout.spacedBy(14), Alignment.Companion.getStart(), composer, 6);
                    int columnKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                    CompositionLocalMap columnLocals = composer.getCurrentCompositionLocalMap();
                    Modifier columnMaterialized = ComposedModifierKt.materializeModifier(composer, sheetPadded);
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(constructor);
                    } else {
                        composer.useNode();
                    }
                    ComposeRuntime.set(composer, columnPolicy, setMeasurePolicy);
                    ComposeRuntime.set(composer, columnLocals, setLocalMap);
                    // pushNodeHash receives the key hash, the key-hash setter and the reconcile
                    // callback. It is used in place of the separate set and reconcile calls the
                    // scrim box made.
                    ComposeHelpers.pushNodeHash(columnKeyHash, composer, setKeyHash, composer, applyInit);
                    ComposeRuntime.set(composer, columnMaterialized, setModifier);
                    MutableStateFlow localeFlow = Localizer.localeOverride;
                    // The heading looks up a translation key for the current language; a null
                    // result means the literal on the next line is shown instead.
                    String translated = Localizer.INSTANCE.translateIfPresent("shop.pro.repEnter", new Object[0], language);
                    String text = translated == null ? "Enter it" : translated;
                    TextStyle textStyle = TextStyle.heading;
                    PaperType ink = PaperType.Ink;
                    AgentLinkSheet.drawTextLabel(text, textStyle, null, ink, null, 0, 0, 0, null, true, null, composer,
                            805309440, 1524);
                    // The field container is full width, fixed at height 44, clipped to a
                    // 12-radius shape and drawn on the Surface color, with the same 12 reused as
                    // its padding.
                    Modifier fieldBase = ComposeLayout.height(SizeKt.fillMaxWidth(root, 1.0F), 44);
                    float fieldRadius = 12;
                    Modifier fieldClipped = ClipKt.clip(fieldBase, ComposeFoundation.RoundedCornerShape(fieldRadius));
                    PaperType surface = PaperType.Surface;
                    Modifier field = ComposeLayout.padding(ComposeHelpers.paperBackground(scheme, surface, fieldClipped, rectangle), fieldRadius, 0.0F);
                    MeasurePolicy fieldPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getCenterStart(), false);
                    int fieldKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                    CompositionLocalMap fieldLocals = composer.getCurrentCompositionLocalMap();
                    Modifier fieldMaterialized = ComposedModifierKt.materializeModifier(composer, field);
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(constructor);
                    } else {
                        composer.useNode();
                    }
                    ComposeRuntime.set(composer, fieldPolicy, setMeasurePolicy);
                    ComposeRuntime.set(composer, fieldLocals, setLocalMap);
                    ComposeHelpers.pushNodeHash(fieldKeyHash, composer, setKeyHash, composer, applyInit);
                    ComposeRuntime.set(composer, fieldMaterialized, setModifier);
                    // The field shows textState's current value. Reading it during composition
                    // subscribes this lambda to textState, so each edit recomposes the dialog.
                    String value = (String) textState.getValue();
                    androidx.compose.ui.text.TextStyle inputStyle = AgentLinkSheet.resolveTextStyle(TextStyle.input, ink,
                            0, composer, 48, 4).style;
                    SolidColor cursorBrush = ComposeGraphics.solidColor(ComposeHelpers.colorOf(scheme, ink));
                    Modifier fieldWidth = SizeKt.fillMaxWidth(root, 1.0F);
                    // The change handler is a StateSetter over textState. It is created only when
                    // the slot is empty and carries no key, so the same instance is reused on
                    // every later pass and receives every edit from BasicTextField.
                    Object onValueChange = composer.rememberedValue();
                    if (onValueChange == empty) {
                        onValueChange = new StateSetter(textState, 4);
                        composer.updateRememberedValue(onValueChange);
                    }
                    BasicTextFieldKt.BasicTextField(value, (Function1) onValueChange, fieldWidth, false, false, inputStyle, null,
                            null, true, 0, 0, null, null, null, cursorBrush, null, composer, 0, 0, 48856);
                    // Closes the field box; the row that follows is its sibling inside the sheet
                    // column.
                    composer.endNode();
                    Modifier rowModifier = SizeKt.fillMaxWidth(root, 1.0F);
                    // The two buttons sit side by side, 10 apart and vertically centered.
                    MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(ComposeLayout.spacedBy(10),
                            Alignment.Companion.getCenterVertically(), composer, 6);
                    int rowKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                    CompositionLocalMap rowLocals = composer.getCurrentCompositionLocalMap();
                    Modifier rowMaterialized = ComposedModifierKt.materializeModifier(composer, rowModifier);
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(constructor);
                    } else {
                        composer.useNode();
                    }
                    ComposeRuntime.set(composer, rowPolicy, setMeasurePolicy);
                    ComposeRuntime.set(composer, rowLocals, setLocalMap);
                    ComposeHelpers.pushNodeHash(rowKeyHash, composer, setKeyHash, composer, applyInit);
                    ComposeRuntime.set(composer, rowMaterialized, setModifier);
                    // Both buttons take weight 1 with fill, so they split the row width equally.
                    // Each is 40 high and clipped to the circle shape, which gives a pill on a
                    // wide box.
                    Modifier cancelWeight = RowScopeInstance.INSTANCE.weight(Modifier.Companion, 1.0F, true);
                    float buttonHeight = 40;
                    Modifier cancelSized = ComposeLayout.height(cancelWeight, buttonHeight);
                    RoundedCornerShape pill = RoundedCornerShapeKt.getCircleShape();
                    // Cancel calls onDismiss, the same callback as pressing the scrim, and is
                    // drawn on the Surface color with Ink text.
                    Modifier cancelButton = app.compose.widget.ComposeHelpers.applyPressFeedbackDefaults(ComposeHelpers.paperBackground(scheme, surface,
                            ClipKt.clip(cancelSized, pill), rectangle), false, 0.0F, null, null,
                            onDismiss, 31);
                    MeasurePolicy cancelPolicy = BoxKt.maybeCachedBoxMeasurePolicy(center, false);
                    int cancelKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                    CompositionLocalMap cancelLocals = composer.getCurrentCompositionLocalMap();
                    Modifier cancelMaterialized = ComposedModifierKt.materializeModifier(composer, cancelButton);
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(constructor);
                    } else {
                        composer.useNode();
                    }
                    ComposeRuntime.set(composer, cancelPolicy, setMeasurePolicy);
                    ComposeRuntime.set(composer, cancelLocals, setLocalMap);
                    ComposeHelpers.pushNodeHash(cancelKeyHash, composer, setKeyHash, composer, applyInit);
                    ComposeRuntime.set(composer, cancelMaterialized, setModifier);
                    String cancel = Localizer.tr("Cancel", language);
                    TextStyle buttonStyle = TextStyle.body;
                    AgentLinkSheet.drawTextLabel(cancel, buttonStyle, null, ink, null, 0, 0, 0, null, true, null,
                            composer, 805309440, 1524);
                    composer.endNode();
                    // Save reverses the colors: an Ink background with Paper text.
                    Modifier saveBase = ComposeHelpers.paperBackground(scheme, ink, ClipKt.clip(ComposeLayout.height(RowScopeInstance.INSTANCE.weight(Modifier.Companion, 1.0F, true), buttonHeight), pill), rectangle);
                    // The value is trimmed before its length is checked, so whitespace-only input
                    // counts as empty. For example, "   " trims to "" and gives false, while " ab
                    // " trims to "ab" (length 2) and gives true. The result fills the boolean
                    // argument of applyPressFeedbackDefaults, where the scrim and Cancel pass
                    // false.
                    boolean hasText = StringsKt.trim((String) textState.getValue()).toString().length() > 0;
                    // The save handler wraps onSave together with textState. It is rebuilt on
                    // first composition or when onSave changes, but a different textState alone
                    // does not rebuild it.
                    boolean saveChanged = composer.changed(onSave);
                    Object onSaveClick = composer.rememberedValue();
                    if (saveChanged || onSaveClick == empty) {
                        onSaveClick = new ActionHandler2(onSave, textState, 3);
                        composer.updateRememberedValue(onSaveClick);
                    }
                    Modifier saveButton = app.compose.widget.ComposeHelpers.applyPressFeedbackDefaults(saveBase, hasText, 0.0F, null, null,
                            (Function0) onSaveClick, 30);
                    MeasurePolicy savePolicy = BoxKt.maybeCachedBoxMeasurePolicy(center, false);
                    int saveKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                    CompositionLocalMap saveLocals = composer.getCurrentCompositionLocalMap();
                    Modifier saveMaterialized = ComposedModifierKt.materializeModifier(composer, saveButton);
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(constructor);
                    } else {
                        composer.useNode();
                    }
                    ComposeRuntime.set(composer, savePolicy, setMeasurePolicy);
                    ComposeRuntime.set(composer, saveLocals, setLocalMap);
                    ComposeHelpers.pushNodeHash(saveKeyHash, composer, setKeyHash, composer, applyInit);
                    ComposeRuntime.set(composer, saveMaterialized, setModifier);
                    AgentLinkSheet.drawTextLabel(Localizer.tr("Save", language), buttonStyle, null,
                            PaperType.Paper, null, 0, 0, 0, null, true, null, composer, 805309440, 1524);
                    // These four endNode calls close, in order, the Save box, the button row, the
                    // sheet column and the scrim box.
                    composer.endNode();
                    composer.endNode();
                    composer.endNode();
                    composer.endNode();
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            // Kind 5 is a confirmation card for striking a Matter: a rounded Paper card with a
            // title, an explanation, and a Cancel/Strike row. Two nodes are opened, the card
            // column and the row, and the two endNode calls at the end close them.
            case 5: {
                Shape rectangle = RectangleShapeKt.getRectangleShape();
                Modifier.Companion root = Modifier.Companion;
                BookPaperScheme scheme = (BookPaperScheme) this.$argA;
                MutableState dialogState = (MutableState) this.$argB;
                MutableState pendingState = (MutableState) this.$argC;
                Matter matter = (Matter) this.$argD;
                SyncManager syncManager = (SyncManager) this.$argE;
                Composer composer = (Composer) argA;
                int changed = (Integer) argB;
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    Modifier cardBase = SizeKt.fillMaxWidth(root, 1.0F);
                    float cardRadius = 16;
                    // The card is full width, clipped to a 16-radius shape, filled with Paper,
                    // bordered with a hairline in Rule2 on the same radius, and padded by 20
                    // inside.
                    Modifier cardModifier = ComposeLayout.padding(ComposeFoundation.border(ComposeFoundation.background(ClipKt.clip(cardBase, ComposeFoundation.RoundedCornerShape(cardRadius)), ComposeHelpers.colorOf(scheme, PaperType.Paper), rectangle), Strokes.hairline, ComposeHelpers.colorOf(scheme, PaperType.Rule2), ComposeFoundation.RoundedCornerShape(cardRadius)), 20);
                    MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(ComposeLayout.spacedBy(12), Alignment.Companion.getStart(), composer, 6);
                    int columnKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                    CompositionLocalMap columnLocals = composer.getCurrentCompositionLocalMap();
                    Modifier columnMaterialized = ComposedModifierKt.materializeModifier(composer, cardModifier);
                    Function0 constructor = ComposeUiNode.Companion.getConstructor();
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(constructor);
                    } else {
                        composer.useNode();
                    }
                    Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
                    ComposeRuntime.set(composer, columnPolicy, setMeasurePolicy);
                    Function2 setLocalMap = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
                    ComposeRuntime.set(composer, columnLocals, setLocalMap);
                    Function2 setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
                    ComposeRuntime.set(composer, columnKeyHash, setKeyHash);
                    Function1 applyInit = ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion();
                    ComposeRuntime.reconcile(composer, applyInit);
                    Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
                    ComposeRuntime.set(composer, columnMaterialized, setModifier);
                    AgentLinkSheet.drawTextLabel("Strike this?", TextStyle.title, null, PaperType.Ink, null, 0, 0, 0,
                            null, false, null, composer, 3126, 2036);
                    AgentLinkSheet.drawTextLabel("I'll stop working on it. You can undo it for a few seconds.",
                            TextStyle.body, null, PaperType.Ink2, null, 0, 0, 0, null, false, null, composer, 3126,
                            2036);
                    Modifier rowModifier = SizeKt.fillMaxWidth(root, 1.0F);
                    MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(ComposeLayout.spacedBy(10),
                            Alignment.Companion.getCenterVertically(), composer, 6);
                    int rowKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                    CompositionLocalMap rowLocals = composer.getCurrentCompositionLocalMap();
                    Modifier rowMaterialized = ComposedModifierKt.materializeModifier(composer, rowModifier);
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(constructor);
                    } else {
                        composer.useNode();
                    }
                    ComposeRuntime.set(composer, rowPolicy, setMeasurePolicy);
                    ComposeRuntime.set(composer, rowLocals, setLocalMap);
                    ComposeHelpers.pushNodeHash(rowKeyHash, composer, setKeyHash, composer, applyInit);
                    ComposeRuntime.set(composer, rowMaterialized, setModifier);
                    // Both buttons share this height of 42 and each takes weight 1, so they split
                    // the row evenly.
                    float buttonHeight = 42;
                    Modifier cancelWeight = RowScopeInstance.INSTANCE.weight(Modifier.Companion, 1.0F, true);
                    // The Cancel handler is a ToggleLambda over dialogState, rebuilt only when
                    // composer.changed reports a different dialogState.
                    boolean dialogChanged = composer.changed(dialogState);
                    Object onCancel = composer.rememberedValue();
                    if (dialogChanged || onCancel == empty) {
                        onCancel = new ToggleLambda(dialogState, 15);
                        composer.updateRememberedValue(onCancel);
                    }
                    AttachmentPicker.TextChip("Cancel", (Function0) onCancel, cancelWeight, buttonHeight, false,
                            false, composer, 3078, 48);
                    Modifier strikeWeight = RowScopeInstance.INSTANCE.weight(Modifier.Companion, 1.0F, true);
                    // The Strike handler, a DeferredAction, captures matter, syncManager,
                    // dialogState and pendingState, so a change in any of them rebuilds it. The
                    // states are compared with changed and the two objects with changedInstance.
                    // The bitwise | makes every comparison run each pass, which keeps the
                    // composer's comparison slots in step even after an earlier one has reported a
                    // change.
                    boolean strikeChanged = composer.changed(dialogState) | composer.changed(pendingState)
                            | composer.changedInstance(matter) | composer.changedInstance(syncManager);
                    Object onStrike = composer.rememberedValue();
                    if (strikeChanged || onStrike == empty) {
                        onStrike = new DeferredAction(matter, syncManager, dialogState, pendingState);
                        composer.updateRememberedValue(onStrike);
                    }
                    // Strike uses tappableLabel where Cancel uses TextChip.
                    AttachmentPicker.tappableLabel("Strike", (Function0) onStrike, strikeWeight, buttonHeight,
                            false, false, composer, 3078, 48);
                    // Closes the row, then the card column.
                    composer.endNode();
                    composer.endNode();
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            // Kind 6 forwards the label, the selected name, the palette, the option list and the
            // selection callback to AnswerViewsKt.StrokePicker in slot order.
            case 6: {
                String label = (String) this.$argA;
                String selectedName = (String) this.$argB;
                Palette palette = (Palette) this.$argC;
                List list = (List) this.$argD;
                Function1 onSelected = (Function1) this.$argE;
                AnswerViewsKt.StrokePicker(label, selectedName, palette, list, onSelected, (Composer) argA,
                        RecomposeScopeImplKt.updateChangedFlags(1));
                return unit;
            }
            // Kind 7 places showSchedules inside a full-width column padded by 18, after wrapping
            // its two callbacks. first goes both to showSchedules and into the dispatch handler;
            // second goes only to showSchedules.
            case 7: {
                String first = (String) this.$argA;
                String second = (String) this.$argB;
                SyncManager syncManager = (SyncManager) this.$argC;
                Function1 onChange = (Function1) this.$argD;
                Function2 dispatch = (Function2) this.$argE;
                Composer composer = (Composer) argA;
                int changed = (Integer) argB;
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    Modifier columnModifier = ComposeLayout.padding(SizeKt.fillMaxWidth(Modifier.Companion, 1.0F), 18);
                    MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), composer, 0);
                    int keyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                    CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
                    Modifier materialized = ComposedModifierKt.materializeModifier(composer, columnModifier);
                    Function0 constructor = ComposeUiNode.Companion.getConstructor();
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(constructor);
                    } else {
                        composer.useNode();
                    }
                    ComposeRuntime.set(composer, columnPolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
                    ComposeRuntime.set(composer, localMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    ComposeRuntime.set(composer, keyHash, ComposeUiNode.Companion.getSetCompositeKeyHash());
                    ComposeRuntime.reconcile(composer, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
                    ComposeRuntime.set(composer, materialized, ComposeUiNode.Companion.getSetModifier());
                    // onChange is wrapped in a ConvertingLambda that is rebuilt only when onChange
                    // changes; showSchedules receives the wrapper, not onChange itself.
                    boolean onChangeChanged = composer.changed(onChange);
                    Object converted = composer.rememberedValue();
                    if (onChangeChanged || converted == empty) {
                        converted = new ConvertingLambda(onChange, 11);
                        composer.updateRememberedValue(converted);
                    }
                    Function1 onChangeWrapper = (Function1) converted;
                    // The dispatch handler binds first into dispatch, so a change in either
                    // rebuilds it. Using | rather than || runs both changed calls on every pass.
                    boolean dispatchChanged = composer.changed(dispatch) | composer.changed(first);
                    Object onDispatch = composer.rememberedValue();
                    if (dispatchChanged || onDispatch == empty) {
                        onDispatch = new DispatchLambda(6, dispatch, first);
                        composer.updateRememberedValue(onDispatch);
                    }
                    AnswerViewsKt.showSchedules(first, second, syncManager, onChangeWrapper, (Function1) onDispatch,
                            composer, 0);
                    // Closes the single column node.
                    composer.endNode();
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            // Kind 10 forwards to showJobList, passing the Modifier from $argA last.
            case 10: {
                String title = (String) this.$argB;
                SyncManager syncManager = (SyncManager) this.$argC;
                Function1 onSelect = (Function1) this.$argD;
                Function1 onAction = (Function1) this.$argE;
                Modifier modifier = (Modifier) this.$argA;
                AnswerViewsKt.showJobList(title, syncManager, onSelect, onAction, modifier, (Composer) argA,
                        RecomposeScopeImplKt.updateChangedFlags(1));
                return unit;
            }
            // Kind 8 forwards the reply, two strings and the callback to renderReplyDetails, with
            // the Modifier last.
            case 8: {
                InboundReply inboundReply = (InboundReply) this.$argB;
                String first = (String) this.$argC;
                String second = (String) this.$argD;
                Function0 actionCallback = (Function0) this.$argE;
                Modifier modifier = (Modifier) this.$argA;
                AnswerViewsKt.renderReplyDetails(inboundReply, first, second, actionCallback, modifier,
                        (Composer) argA, RecomposeScopeImplKt.updateChangedFlags(1));
                return unit;
            }
            // Kind 9 is a full-screen sheet titled "What it saw", with a close button and a
            // scrolling body. The body has three states read from two State objects. If details is
            // present it shows the goal, screenshot, links and text; if details is absent and
            // failedState is true it shows a failure note; otherwise it shows a loading indicator.
            // details is checked first, so it wins when both are set.
            case 9: {
                Shape rectangle = RectangleShapeKt.getRectangleShape();
                Modifier.Companion root = Modifier.Companion;
                BookPaperScheme scheme = (BookPaperScheme) this.$argA;
                Function0 onClose = (Function0) this.$argE;
                State detailsState = (MutableState) this.$argB;
                Function1 onOpenUrl = (Function1) this.$argC;
                State failedState = (MutableState) this.$argD;
                Composer composer = (Composer) argA;
                int changed = (Integer) argB;
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    // The sheet fills the screen with Paper, then is padded by scheme.insets() and
                    // 20.
                    Modifier sheet = ComposeLayout.padding(ComposeFoundation.background(SizeKt.fillMaxSize(Modifier.Companion, 1.0F), ComposeHelpers.colorOf(scheme, PaperType.Paper), rectangle), scheme.insets(), 20);
                    Arrangement.Vertical top = Arrangement.INSTANCE.getTop();
                    Alignment.Horizontal start = Alignment.Companion.getStart();
                    MeasurePolicy sheetPolicy = ColumnKt.columnMeasurePolicy(top, start, composer, 0);
                    int sheetKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                    CompositionLocalMap sheetLocals = composer.getCurrentCompositionLocalMap();
                    Modifier sheetMaterialized = ComposedModifierKt.materializeModifier(composer, sheet);
                    Function0 constructor = ComposeUiNode.Companion.getConstructor();
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(constructor);
                    } else {
                        composer.useNode();
                    }
                    Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
                    ComposeRuntime.set(composer, sheetPolicy, setMeasurePolicy);
                    Function2 setLocalMap = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
                    ComposeRuntime.set(composer, sheetLocals, setLocalMap);
                    Function2 setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
                    ComposeRuntime.set(composer, sheetKeyHash, setKeyHash);
                    Function1 applyInit = ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion();
                    ComposeRuntime.reconcile(composer, applyInit);
                    Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
                    ComposeRuntime.set(composer, sheetMaterialized, setModifier);
                    // The close button comes before the scroll area in the column, so it stays in
                    // place while the body scrolls.
                    AnswerViewsKt.closeButton(onClose, composer, 0);
                    // With the weight fixed at 1.0, this check never fails. It guards the weight
                    // passed to the scroll area on the next line, so changing that constant to
                    // zero or below would throw here.
                    if (!(1.0F > 0.0)) {
                        InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero");
                    }
                    // The scroll area takes the rest of the column height through weight 1 with
                    // fill, and scrolls vertically from a state remembered at position 0.
                    Modifier scrollArea = ScrollKt.verticalScroll(ColumnScopeInstance.INSTANCE.weight(Modifier.Companion, 1.0F, true), ScrollKt.rememberScrollState(0, composer, 0, 1), true, null, false);
                    float spacing = 12;
                    Modifier contentModifier = ComposeLayout.padding(scrollArea, 0.0F, spacing, 0.0F, 24);
                    MeasurePolicy contentPolicy = ColumnKt.columnMeasurePolicy(ComposeLayout.spacedBy(14), start, composer, 6);
                    int contentKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                    CompositionLocalMap contentLocals = composer.getCurrentCompositionLocalMap();
                    Modifier contentMaterialized = ComposedModifierKt.materializeModifier(composer, contentModifier);
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(constructor);
                    } else {
                        composer.useNode();
                    }
                    ComposeRuntime.set(composer, contentPolicy, setMeasurePolicy);
                    ComposeRuntime.set(composer, contentLocals, setLocalMap);
                    ComposeHelpers.pushNodeHash(contentKeyHash, composer, setKeyHash, composer, applyInit);
                    ComposeRuntime.set(composer, contentMaterialized, setModifier);
                    AgentLinkSheet.drawTextLabel("What it saw", TextStyle.sheetTitle, null, PaperType.Ink, null, 0, 0,
                            0, null, false, null, composer, 3126, 2036);
                    // details is read from State on each pass, so storing a new JsonObject
                    // recomposes this lambda.
                    JsonObject details = (JsonObject) detailsState.getValue();
                    if (details != null) {
                        // Each optional piece below opens a replace group in both its present and
                        // absent branches. This keeps the slot table the same shape whichever
                        // branch runs; the absent branches share one key.
                        composer.startReplaceGroup(1778685633);
                        // A missing key and a non-primitive value (object or array) both give
                        // null. JsonNull is itself a JsonPrimitive, so it is checked separately;
                        // otherwise its content, the string "null", would be drawn as the goal.
                        Object goalElement = details.get("goal");
                        JsonPrimitive goalPrimitive;
                        if (goalElement instanceof JsonPrimitive) {
                            goalPrimitive = (JsonPrimitive) goalElement;
                        } else {
                            goalPrimitive = null;
                        }
                        String goal;
                        if (goalPrimitive != null) {
                            goal = goalPrimitive instanceof JsonNull ? null : goalPrimitive.getContent();
                        } else {
                            goal = null;
                        }
                        PaperType ink2 = PaperType.Ink2;
                        // Blank goals are skipped, but the goal is not trimmed: "  " is blank and
                        // draws nothing, while " x " is drawn with its spaces.
                        if (goal != null && !StringsKt.isBlank(goal)) {
                            composer.startReplaceGroup(1778749617);
                            AgentLinkSheet.drawTextLabel(goal, TextStyle.caption, null, ink2, null, 0, 0, 0, null, true,
                                    null, composer, 805309488, 1524);
                        } else {
                            composer.startReplaceGroup(1726543757);
                        }
                        composer.endReplaceGroup();
                        // The screenshot is decoded inside a remember keyed on details. Base64 and
                        // bitmap decoding therefore run on first composition and when details
                        // compares different, not on every recomposition.
                        boolean detailsChanged = composer.changed(details);
                        Object rememberedImage = composer.rememberedValue();
                        if (detailsChanged || rememberedImage == empty) {
                            Object screenshotElement = details.get("screenshot_b64");
                            JsonPrimitive screenshotPrimitive;
                            if (screenshotElement instanceof JsonPrimitive) {
                                screenshotPrimitive = (JsonPrimitive) screenshotElement;
                            } else {
                                screenshotPrimitive = null;
                            }
                            ImageBitmap decodedImage;
                            if (screenshotPrimitive != null) {
                                String encoded;
                                if (screenshotPrimitive instanceof JsonNull) {
                                    encoded = null;
                                } else {
                                    encoded = screenshotPrimitive.getContent();
                                }
                                if (encoded != null) {
                                    Object decoded;
                                    try {
                                        // Flag 0 is Base64.DEFAULT. Invalid Base64 throws, and
                                        // BitmapFactory returns null for bytes it cannot decode;
                                        // both cases end as a null image rather than an error.
                                        byte[] bytes = Base64.decode(encoded, 0);
                                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                        if (bitmap != null) {
                                            decoded = AndroidImageBitmap_androidKt.asImageBitmap(bitmap);
                                        } else {
                                            decoded = null;
                                        }
                                    } catch (Throwable e) {
                                        decoded = ResultKt.createFailure(e);
                                    }
                                    // A caught Result.Failure becomes null here, so nothing past this
                                    // point sees the exception.
                                    decodedImage = (ImageBitmap) (decoded instanceof Result.Failure ? null : decoded);
                                } else {
                                    decodedImage = null;
                                }
                            } else {
                                decodedImage = null;
                            }
                            // The slot is written even when decodedImage is null, so a details
                            // object without a usable screenshot is decoded only once.
                            composer.updateRememberedValue(decodedImage);
                            rememberedImage = decodedImage;
                        }
                        ImageBitmap screenshot = (ImageBitmap) rememberedImage;
                        if (screenshot != null) {
                            composer.startReplaceGroup(1779346615);
                            // The ImageBitmap is turned back into an Android Bitmap for
                            // bitmapPainter. The image fills the width, is cropped to its bounds,
                            // and is clipped with the same 12 value used in the scroll area's
                            // padding.
                            ImageKt.Image(ComposeGraphics.bitmapPainter(AndroidImageBitmap_androidKt.asAndroidBitmap(screenshot)), null, ClipKt.clip(SizeKt.fillMaxWidth(root, 1.0F), ComposeFoundation.RoundedCornerShape(spacing)), null, ContentScale.Companion.getCrop(), 0.0F, null,
                                    composer, 0, 104);
                        } else {
                            composer.startReplaceGroup(1726543757);
                        }
                        composer.endReplaceGroup();
                        // Only primitives are kept from "urls": JSON null, objects and arrays are
                        // skipped, and a number such as 42 becomes "42". A missing or non-array
                        // "urls" yields an empty list. For example, ["a", null, "a", "b"] gives
                        // ["a", "b"].
                        Object urlsElement = details.get("urls");
                        JsonArray urlsArray;
                        if (urlsElement instanceof JsonArray) {
                            urlsArray = (JsonArray) urlsElement;
                        } else {
                            urlsArray = null;
                        }
                        Iterable urls;
                        if (urlsArray != null) {
                            ArrayList list = new ArrayList<>();
                            for (JsonElement element : urlsArray) {
                                JsonPrimitive urlPrimitive;
                                if (element instanceof JsonPrimitive) {
                                    urlPrimitive = (JsonPrimitive) element;
                                } else {
                                    urlPrimitive = null;
                                }
                                String url;
                                if (urlPrimitive != null) {
                                    if (!(urlPrimitive instanceof JsonNull)) {
                                        url = urlPrimitive.getContent();
                                    } else {
                                        url = null;
                                    }
                                } else {
                                    url = null;
                                }
                                if (url != null) {
                                    list.add(url);
                                }
                            }
                            // drops duplicates, keeps first-seen order
                            urls = CollectionsKt.toList(CollectionsKt.toSet(list));
                        } else {
                            urls = null;
                        }
                        Iterable links = urls == null ? CollectionsKt.emptyList() : urls;
                        // The loop sits in its own replace group. Remember slots inside it are
                        // positional, so each link's handler takes the next slot in list order.
                        composer.startReplaceGroup(1304342488);
                        for (String url : (Iterable<String>) links) {
                            Object host;
                            try {
                                // The label is the URL's host when Uri.parse finds one. A string
                                // without a scheme, such as "notes", has no host, and any
                                // exception is turned into null too; in both cases the label falls
                                // back to the full URL.
                                host = Uri.parse(url).getHost();
                            } catch (Throwable e) {
                                host = ResultKt.createFailure(e);
                            }
                            if (host instanceof Result.Failure) {
                                host = null;
                            }
                            String label = (String) host;
                            if (label == null) {
                                label = url;
                            }
                            // Appends a space and a north-east arrow to the label.
                            String linkText = CommonUtils.concatPair(label, " \u2197");
                            TextStyle linkStyle = TextStyle.link;
                            // The handler is keyed on onOpenUrl and url. When the list shifts and
                            // a slot now holds a different url, its ActionDispatcher is rebuilt,
                            // so a tap opens the URL drawn in that row.
                            boolean linkChanged = composer.changed(onOpenUrl) | composer.changed(url);
                            Object onClick = composer.rememberedValue();
                            if (linkChanged || onClick == empty) {
                                onClick = new ActionDispatcher(onOpenUrl, url, 14);
                                composer.updateRememberedValue(onClick);
                            }
                            // The clickable is attached to the label's own modifier, so only the
                            // text responds to taps; the label is drawn in Ink2.
                            AgentLinkSheet.drawTextLabel(linkText, linkStyle,
                                    ComposeFoundation.clickable(root, true, (Function0) onClick), ink2, null,
                                    1, 0, 0, null, true, null, composer, 805506096, 1488);
                        }
                        composer.endReplaceGroup();
                        // "text" is trimmed, and a missing, JSON-null or non-primitive value
                        // becomes empty, so only non-blank text reaches the selectable block.
                        Object textElement = details.get("text");
                        JsonPrimitive textPrimitive;
                        if (textElement instanceof JsonPrimitive) {
                            textPrimitive = (JsonPrimitive) textElement;
                        } else {
                            textPrimitive = null;
                        }
                        String text;
                        if (textPrimitive != null) {
                            String raw;
                            if (textPrimitive instanceof JsonNull) {
                                raw = null;
                            } else {
                                raw = textPrimitive.getContent();
                            }
                            if (raw != null) {
                                text = StringsKt.trim(raw).toString();
                            } else {
                                text = null;
                            }
                        } else {
                            text = null;
                        }
                        if (text == null) {
                            text = "";
                        }
                        if (text.length() > 0) {
                            composer.startReplaceGroup(1780520585);
                            // SelectionContainer makes the text drawn by ComposeLabel selectable.
                            // The composable lambda is remembered under a fixed key and captures
                            // the current text.
                            SelectionContainerKt.SelectionContainer(null,
                                    (Function2) ComposableLambdaKt.rememberComposableLambda(478700038, true, new ComposeLabel(text, 12), composer, 54),
                                    composer, 48, 1);
                        } else {
                            composer.startReplaceGroup(1726543757);
                        }
                        composer.endReplaceGroup();
                        // Closes the group opened for the details-present branch.
                        composer.endReplaceGroup();
                    } else if ((Boolean) failedState.getValue()) {
                        composer.startReplaceGroup(1780748714);
                        AgentLinkSheet.drawTextLabel("This one can't be opened right now.", TextStyle.note, null,
                                PaperType.Faint, null, 0, 0, 0, null, false, null, composer, 3126, 2036);
                        composer.endReplaceGroup();
                    } else {
                        // Reached while details is null and failedState is false, which is the
                        // loading state.
                        composer.startReplaceGroup(1780882882);
                        AgentLinkSheet.LoadingIndicator(SyncStatus.Working, null, composer, 6);
                        composer.endReplaceGroup();
                    }
                    // Closes the content column, then the sheet column.
                    composer.endNode();
                    composer.endNode();
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            // Kind 11 draws a StatusRow for one Matter, with a bot name and a remembered click
            // handler.
            case 11: {
                Matter matter = (Matter) this.$argA;
                SyncManager syncManager = (SyncManager) this.$argC;
                Function2 onAction = (Function2) this.$argD;
                Function1 onSelect = (Function1) this.$argE;
                State snapshotState = (MutableState) this.$argB;
                Composer composer = (Composer) argA;
                int changed = (Integer) argB;
                // When textFor returns "mono", the conditional stops before snapshotState is read,
                // so only the other path subscribes this row to snapshot changes.
                if (composer.shouldExecute((changed & 3) != 2, 1 & changed)) {
                    // textFor(matter) is called twice, and its result must be non-null because
                    // equals is called on it. The value "mono" passes a null bot name to
                    // StatusRow; any other value is turned into a display name using the current
                    // snapshot.
                    String botName = syncManager.cacheManager.textFor(matter).equals("mono") ? null
                            : SyncManager.botDisplayName(syncManager.cacheManager.textFor(matter),
                                    (BookSnapshot) snapshotState.getValue());
                    // The click handler captures all four inputs, so a change in any of them
                    // rebuilds it. matter and syncManager are compared by instance and the two
                    // callbacks with changed.
                    boolean rowChanged = composer.changedInstance(matter) | composer.changedInstance(syncManager)
                            | composer.changed(onAction) | composer.changed(onSelect);
                    Object onClick = composer.rememberedValue();
                    if (rowChanged || onClick == empty) {
                        onClick = new ActionLambda2(matter, syncManager, onAction, onSelect);
                        composer.updateRememberedValue(onClick);
                    }
                    AnswerViewsKt.StatusRow(matter, botName, (Function0) onClick, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            // The kind 0, a library copy, waits in src/pending/java/app/lambda/ScreenRenderer.2.java.
            // Any kind outside 0 to 11 lands here. It reads matter from $argB and the modifier
            // from $argA, the layout the Modifier-taking constructor produces.
            default: {
                Matter matter = (Matter) this.$argB;
                MatterState matterState = (MatterState) this.$argC;
                SyncManager syncManager = (SyncManager) this.$argD;
                Function1 onSelect = (Function1) this.$argE;
                Modifier modifier = (Modifier) this.$argA;
                // Forwards the matter, its state, the sync manager and the selection callback,
                // with the Modifier last, to renderMatterDetails.
                AnswerViewsKt.renderMatterDetails(matter, matterState, syncManager, onSelect, modifier,
                        (Composer) argA, RecomposeScopeImplKt.updateChangedFlags(1));
                return unit;
            }
        }
    }

    /**
     * General constructor: stores the five values in slot order under a kind chosen by the caller.
     * The sixth int is never read.
     */
    public ScreenRenderer(Object first, Object second, Object third, Object fourth, Object fifth, int unused,
            int kind) {
        this.kind = kind;
        this.$argA = first;
        this.$argB = second;
        this.$argC = third;
        this.$argD = fourth;
        this.$argE = fifth;
    }

    /**
     * Constructor for branches that take a Modifier. The modifier, though passed last, goes to
     * $argA, and the other four values shift into $argB to $argE. Kinds 2, 8, 10 and the default
     * read their Modifier from $argA in this layout. The int before kind is never read.
     */
    public ScreenRenderer(Object second, Object third, Object fourth, Function fifth, Modifier modifier,
            int unused, int kind) {
        this.kind = kind;
        this.$argB = second;
        this.$argC = third;
        this.$argD = fourth;
        this.$argE = fifth;
        this.$argA = modifier;
    }

    /**
     * Same slot layout as the seven-argument general constructor, without the ignored int.
     */
    public ScreenRenderer(Object first, Object second, Object third, Object fourth, Object fifth, int kind) {
        this.kind = kind;
        this.$argA = first;
        this.$argB = second;
        this.$argC = third;
        this.$argD = fourth;
        this.$argE = fifth;
    }
    /**
     * Builds kind 4. The parameter order does not match the slots: onDismiss goes to $argE,
     * language to $argC, textState to $argB and onSave to $argD, matching the casts in the kind-4
     * branch.
     */
    public ScreenRenderer(BookPaperScheme scheme, Function0 onDismiss, AppLanguage language,
            MutableState textState, Function1 onSave) {
        this.kind = 4;
        this.$argA = scheme;
        this.$argE = onDismiss;
        this.$argC = language;
        this.$argB = textState;
        this.$argD = onSave;
    }

    /**
     * Builds kind 9 with the same kind of reordering: onClose goes to $argE, detailsState to
     * $argB, onOpenUrl to $argC and failedState to $argD.
     */
    public ScreenRenderer(BookPaperScheme scheme, Function0 onClose, MutableState detailsState,
            Function1 onOpenUrl, MutableState failedState) {
        this.kind = 9;
        this.$argA = scheme;
        this.$argE = onClose;
        this.$argB = detailsState;
        this.$argC = onOpenUrl;
        this.$argD = failedState;
    }
}
