package app.lambda;

// The rest of ScreenRenderer (src/main/java/app/lambda/ScreenRenderer.java): the kinds whose lines wait, and the
// constructor of kind 9. No file builds any of these kinds. Kinds 2 to 6, 8, 11 and the default build in src/main.
// - kind 0: KeyboardExtension (n1, not settled in library-names) and its render(Function0, Composer, int), c3's
//   LayoutCallbacks.onLayout, app.actions CompositionContext/ComposableLambdas stand nowhere in src/main.
// - kind 1: app.compose ReactionBar, ReactionsParser, PageResult and StateHelpers.draw stand nowhere under any name.
// - kind 7: AnswerViewsKt.showSchedules(String, String, SyncManager, Function1, Function1) stands nowhere.
// - kind 9 (the "What it saw" sheet): app.path.BitmapImage, c3.Scales, app.ui.tasks.Foundation.image, r1.SelectableText,
//   a1.Preconditions, layout.WeightModifier/VerticalArrangement, AttachmentPicker.closeButton, BookPaperScheme.insets,
//   ComposeHelpers.color, layout types; not mended in time.
// - kind 10: AnswerViewsKt.showJobList(String, SyncManager, Function1, Function1, Modifier) stands nowhere.

import app.office.AgentLinkSheet;

import a1.Preconditions;

import androidx.compose.runtime.internal.ComposableLambdaImpl;
import app.actions.ComposableLambdas;
import app.actions.CompositionContext;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import app.dispatch.ComposeHelpers;
import app.dispatch.StateSetter;

import app.actions2.ActionDispatcher;
import app.actions2.ActionHandler2;
import app.actions2.CommonUtils;
import app.actions2.ComposeLabel;
import app.actions2.DeferredAction;

import c3.LayoutCallbacks;
import c3.Scales;

import app.chat.ConvertingLambda;
import app.chat.SyncManager;


import e9.PhotoUploader;

import app.brain.BookSnapshot;


import app.ui.compose.TextFields;

import g2.BoxAlignment;
import g2.HorizontalAlignment;

import app.actions3.InboundReply;

import app.agent.SyncStatus;

import java.util.ArrayList;
import java.util.List;

import app.model.Matter;
import app.model.MatterState;


import app.explore.ShortcutHelper;

import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

import app.paint.AppLanguage;
import app.paint.BookPaperScheme;
import app.paint.Localizer;
import app.paint.NibStroke;
import app.paint.Palette;
import app.paint.PaperType;
import app.paint.Strokes;
import app.paint.TextStyle;


import n1.KeyboardExtension;

import app.path.BitmapImage;
import app.path.ContentBackground;

import app.compose.widget.ClickModifiers;

import app.files3.AttachmentPicker;


import q8.FunctionBase;

import app.portrait.ToggleLambda;

import r1.SelectableText;


import app.compose.PageResult;
import app.compose.ReactionBar;
import app.compose.ReactionsParser;
import app.compose.StateHelpers;



import app.assist.TextStateSetter;

import app.shop.CardComposablesKt;
import app.shop.DispatchLambda;
import app.shop.ShopCrewMember;
import app.shop.VaultRequestCard;

import app.ui.tasks.Foundation;

import app.ui.ActionLambda2;
import app.ui.AnswerViewsKt;

import layout.ColumnMeasure;
import layout.LayoutKt;
import layout.RowMeasurePolicy;
import layout.RowPolicyKt;
import layout.SizedBoxSpacer;
import layout.VerticalArrangement;
import layout.WeightModifier;
import g2.EmptyModifier;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.State;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.graphics.SolidColor;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import kotlin.Result;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.text.StringsKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import androidx.compose.foundation.ScrollKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.graphics.RectangleShapeKt;
import app.interop.ComposeFoundation;
import app.interop.ComposeLayout;
import app.interop.ComposeRuntime;
import androidx.compose.foundation.shape.RoundedCornerShape;

public final class ScreenRenderer implements Function2 {
    public final int kind;
    public final Object $argA;
    public final Object $argB;
    public final Object $argC;
    public final Object $argD;
    public final Object $argE;

    /**
     * argA must be the Composer. In the cases that read argB, it must be an Integer holding the
     * changed flags. Every case returns Unit.
     */
    @Override
    public final Object invoke(Object argA, Object argB) {
        PaperType paper = PaperType.Paper;
        ContentBackground rectangle = RectangleShapeKt.getRectangleShape();
        EmptyModifier root = Modifier.Companion;
        Object empty = Composer.Companion.getEmpty();
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0: {
                Modifier modifier = (Modifier) this.$argA;
                MutableState mutableState = (MutableState) this.$argB;
                ComposableLambdaImpl content = (ComposableLambdaImpl) this.$argC;
                KeyboardExtension keyboardExtension = (KeyboardExtension) this.$argD;
                Function0 actionCallback = (Function0) this.$argE;
                Composer composer = (Composer) argA;
                int changed = (Integer) argB;
                // The body is skipped via skipToGroupEnd only when shouldRender returns false. Its
                // second argument is false exactly when the two low bits of changed are binary 10,
                // for example changed = 2 or 6.
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    // The StateSetter is created the first time this slot is composed and reused
                    // afterwards. It is not keyed on mutableState.
                    Object onLayout = composer.rememberedValue();
                    if (onLayout == empty) {
                        onLayout = new StateSetter(mutableState, 20);
                        composer.updateRememberedValue(onLayout);
                    }
                    Modifier boxModifier = LayoutCallbacks.onLayout(modifier, (Function1) onLayout);
                    MeasurePolicy boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getTopStart(), true);
                    int keyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                    CompositionContext localMap = composer.getCurrentCompositionLocalMap();
                    Modifier materialized = ComposedModifierKt.materializeModifier(composer, boxModifier);
                    Function0 constructor = ComposeUiNode.Companion.getConstructor();
                    // A new node is created while inserting; otherwise the existing one is reused.
                    // The measure policy, locals, key hash, init and modifier must then be set in
                    // this order before any children are emitted.
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(constructor);
                    } else {
                        composer.useNode();
                    }
                    ComposeRuntime.set(composer, boxPolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
                    ComposeRuntime.set(composer, localMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    ComposeRuntime.set(composer, keyHash, ComposeUiNode.Companion.getSetCompositeKeyHash());
                    ComposeRuntime.reconcile(composer, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
                    ComposeRuntime.set(composer, materialized, ComposeUiNode.Companion.getSetModifier());
                    // content is emitted before keyboardExtension, so the extension is the later
                    // child of the box.
                    content.invoke(composer, 0);
                    keyboardExtension.render(actionCallback, composer, 6);
                    // Matches the startReusableNode above.
                    composer.endNode();
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 1: {
                ReactionBar reactionBar = (ReactionBar) this.$argA;
                ReactionsParser reactionsParser = (ReactionsParser) this.$argB;
                Float f = (Float) this.$argC;
                Float f2 = (Float) this.$argD;
                PageResult pageResult = (PageResult) this.$argE;
                // Forwarding cases like this ignore argB and pass fixed changed flags to the
                // callee.
                StateHelpers.draw(reactionBar, reactionsParser, f, f2, pageResult, (Composer) argA,
                        RecomposeScopeImplKt.updateChangedFlags(1));
                return unit;
            }
            case 7: {
                String first = (String) this.$argA;
                String second = (String) this.$argB;
                SyncManager syncManager = (SyncManager) this.$argC;
                Function1 onChange = (Function1) this.$argD;
                Function2 dispatch = (Function2) this.$argE;
                Composer composer = (Composer) argA;
                int changed = (Integer) argB;
                // Same skip rule as kind 0.
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    Modifier columnModifier = ComposeLayout.padding(SizeKt.fillMaxWidth(root, 1.0F), 18);
                    ColumnMeasure columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), composer, 0);
                    int keyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                    CompositionContext localMap = composer.getCurrentCompositionLocalMap();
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
                    // onChange is wrapped once and re-wrapped only when onChange changes.
                    boolean onChangeChanged = composer.changed(onChange);
                    Object converted = composer.rememberedValue();
                    if (onChangeChanged || converted == empty) {
                        converted = new ConvertingLambda(onChange, 11);
                        composer.updateRememberedValue(converted);
                    }
                    Function1 onChangeWrapper = (Function1) converted;
                    // first is captured by the dispatch handler, so it is a key along with
                    // dispatch. second is only passed to showSchedules and is not a key.
                    boolean dispatchChanged = composer.changed(dispatch) | composer.changed(first);
                    Object onDispatch = composer.rememberedValue();
                    if (dispatchChanged || onDispatch == empty) {
                        onDispatch = new DispatchLambda(6, dispatch, first);
                        composer.updateRememberedValue(onDispatch);
                    }
                    AnswerViewsKt.showSchedules(first, second, syncManager, onChangeWrapper, (Function1) onDispatch,
                            composer, 0);
                    composer.endNode();
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 9: {
                BookPaperScheme scheme = (BookPaperScheme) this.$argA;
                Function0 onClose = (Function0) this.$argE;
                State detailsState = (MutableState) this.$argB;
                Function1 onOpenUrl = (Function1) this.$argC;
                State failedState = (MutableState) this.$argD;
                Composer composer = (Composer) argA;
                int changed = (Integer) argB;
                // Same skip rule as kind 0.
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    Modifier sheet = ComposeLayout.padding(ComposeFoundation.background(SizeKt.fillMaxSize(Modifier.Companion, 1.0F), ComposeHelpers.color(scheme, paper), rectangle), scheme.insets(), 20);
                    VerticalArrangement top = Arrangement.INSTANCE.getTop();
                    HorizontalAlignment start = Alignment.Companion.getStart();
                    ColumnMeasure sheetPolicy = ColumnKt.columnMeasurePolicy(top, start, composer, 0);
                    int sheetKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                    CompositionContext sheetLocals = composer.getCurrentCompositionLocalMap();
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
                    // The close button comes before the scroll area, so it stays in place while
                    // the content scrolls.
                    AttachmentPicker.closeButton("Close", onClose, null, null, null, composer, 6, 28);
                    if (!(1.0F > 0.0)) {
                        Preconditions.invalidArgument("invalid weight; must be greater than zero");
                    }
                    // Weight 1 lets the scroll area take the column's remaining height.
                    Modifier scrollArea = ScrollKt.verticalScroll(new WeightModifier(1.0F, true), ScrollKt.rememberScrollState(0, composer, 0, 1), true, null, false);
                    // spacing (12) is also the screenshot's corner radius below.
                    float spacing = 12;
                    Modifier contentModifier = ComposeLayout.padding(scrollArea, 0.0F, spacing, 0.0F, 24);
                    ColumnMeasure contentPolicy = ColumnKt.columnMeasurePolicy(ComposeLayout.spacedBy(14), start, composer, 6);
                    int contentKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                    CompositionContext contentLocals = composer.getCurrentCompositionLocalMap();
                    Modifier contentMaterialized = ComposedModifierKt.materializeModifier(composer, contentModifier);
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(constructor);
                    } else {
                        composer.useNode();
                    }
                    ComposeRuntime.set(composer, contentPolicy, setMeasurePolicy);
                    ComposeRuntime.set(composer, contentLocals, setLocalMap);
                    ComposeHelpers.setKeyHashAndInit(contentKeyHash, composer, setKeyHash, composer, applyInit);
                    ComposeRuntime.set(composer, contentMaterialized, setModifier);
                    AgentLinkSheet.drawTextLabel("What it saw", TextStyle.sheetTitle, null, PaperType.Ink, null, 0, 0,
                            0, null, false, null, composer, 3126, 2036);
                    JsonObject details = (JsonObject) detailsState.getValue();
                    // Details take priority: once details is non-null, the failure note and the
                    // loading indicator are not shown, even if failedState is still true. With no
                    // details and no failure, the loading indicator shows.
                    if (details != null) {
                        // Each optional region opens its own replace group and closes it with
                        // end(false) on both branches. This keeps the slot table aligned whichever
                        // branch runs. Every empty branch uses the same key.
                        composer.startReplaceGroup(1778685633);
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
                        // The goal is shown only when it is a non-null primitive that is not
                        // blank. An object, an array, JSON null or whitespace draws nothing.
                        if (goal != null && !StringsKt.isBlank(goal)) {
                            composer.startReplaceGroup(1778749617);
                            AgentLinkSheet.drawTextLabel(goal, TextStyle.caption, null, ink2, null, 0, 0, 0, null, true,
                                    null, composer, 805309488, 1524);
                        } else {
                            composer.startReplaceGroup(1726543757);
                        }
                        composer.endReplaceGroup();
                        boolean detailsChanged = composer.changed(details);
                        Object rememberedImage = composer.rememberedValue();
                        // The screenshot is decoded only on first composition or when
                        // composer.changed reports a different details value. Otherwise the
                        // remembered result is reused, including a remembered null, so a payload
                        // that fails to decode is not decoded again on every recomposition.
                        if (detailsChanged || rememberedImage == empty) {
                            Object screenshotElement = details.get("screenshot_b64");
                            JsonPrimitive screenshotPrimitive;
                            if (screenshotElement instanceof JsonPrimitive) {
                                screenshotPrimitive = (JsonPrimitive) screenshotElement;
                            } else {
                                screenshotPrimitive = null;
                            }
                            BitmapImage decodedImage;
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
                                        // Flag 0 is Base64.DEFAULT. Malformed Base64 throws and is
                                        // caught below, and bytes that are not an image make
                                        // decodeByteArray return null. Both cases end as no image,
                                        // and the user sees no error.
                                        byte[] bytes = Base64.decode(encoded, 0);
                                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                        if (bitmap != null) {
                                            decoded = new BitmapImage(bitmap);
                                        } else {
                                            decoded = null;
                                        }
                                    } catch (Throwable e) {
                                        decoded = new Result.Failure(e);
                                    }
                                    // A caught Result.Failure becomes null here, so nothing past this
                                    // point sees the exception.
                                    decodedImage = (BitmapImage) (decoded instanceof Result.Failure ? null : decoded);
                                } else {
                                    decodedImage = null;
                                }
                            } else {
                                decodedImage = null;
                            }
                            composer.updateRememberedValue(decodedImage);
                            rememberedImage = decodedImage;
                        }
                        BitmapImage screenshot = (BitmapImage) rememberedImage;
                        if (screenshot != null) {
                            composer.startReplaceGroup(1779346615);
                            Foundation.image(screenshot, null, ClipKt.clip(SizeKt.fillMaxWidth(root, 1.0F), ComposeFoundation.RoundedCornerShape(spacing)), Scales.crop,
                                    composer, 24624);
                        } else {
                            composer.startReplaceGroup(1726543757);
                        }
                        composer.endReplaceGroup();
                        Object urlsElement = details.get("urls");
                        JsonArray urlsArray;
                        if (urlsElement instanceof JsonArray) {
                            urlsArray = (JsonArray) urlsElement;
                        } else {
                            urlsArray = null;
                        }
                        Iterable urls;
                        if (urlsArray != null) {
                            // Only primitives are kept; JSON nulls, objects and nested arrays are
                            // dropped. Numbers and booleans are primitives, so they are kept as
                            // their text. For example, ["a", null, {}, "b", "a"] yields ["a",
                            // "b"].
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
                        // A missing or non-array "urls" becomes an empty list, so the loop group
                        // below still opens and closes, with no rows.
                        Iterable links = urls == null ? CollectionsKt.emptyList() : urls;
                        // The link rows sit inside one replace group, and their remembered click
                        // handlers are matched by position, not by url. The handler at a given
                        // index is rebuilt when onOpenUrl or the url at that index changes.
                        composer.startReplaceGroup(1304342488);
                        for (String url : (Iterable<String>) links) {
                            Object host;
                            try {
                                // getHost returns null for a string with no authority, such as a
                                // bare word, and then the whole url is used as the label. An
                                // exception while parsing falls back to the url the same way.
                                host = Uri.parse(url).getHost();
                            } catch (Throwable e) {
                                host = new Result.Failure(e);
                            }
                            if (host instanceof Result.Failure) {
                                host = null;
                            }
                            String label = (String) host;
                            if (label == null) {
                                label = url;
                            }
                            // For example, a host of "docs" gives the label "docs ↗".
                            String linkText = CommonUtils.concatPair(label, " \u2197");
                            TextStyle linkStyle = TextStyle.link;
                            boolean linkChanged = composer.changed(onOpenUrl) | composer.changed(url);
                            Object onClick = composer.rememberedValue();
                            if (linkChanged || onClick == empty) {
                                onClick = new ActionDispatcher(onOpenUrl, url, 14);
                                composer.updateRememberedValue(onClick);
                            }
                            AgentLinkSheet.drawTextLabel(linkText, linkStyle,
                                    ComposeFoundation.clickable(root, true, (Function0) onClick), ink2, null,
                                    1, 0, 0, null, true, null, composer, 805506096, 1488);
                        }
                        composer.endReplaceGroup();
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
                        // Missing, null or whitespace-only text ends up as "", and the selectable
                        // block is skipped.
                        if (text == null) {
                            text = "";
                        }
                        if (text.length() > 0) {
                            composer.startReplaceGroup(1780520585);
                            SelectableText.container(null,
                                    ComposableLambdas.remember(478700038, new ComposeLabel(text, 12), composer),
                                    composer, 48);
                        } else {
                            composer.startReplaceGroup(1726543757);
                        }
                        composer.endReplaceGroup();
                        // Closes the details group opened before the goal line.
                        composer.endReplaceGroup();
                    } else if ((Boolean) failedState.getValue()) {
                        composer.startReplaceGroup(1780748714);
                        AgentLinkSheet.drawTextLabel("This one can't be opened right now.", TextStyle.note, null,
                                PaperType.Faint, null, 0, 0, 0, null, false, null, composer, 3126, 2036);
                        composer.endReplaceGroup();
                    } else {
                        composer.startReplaceGroup(1780882882);
                        AgentLinkSheet.LoadingIndicator(SyncStatus.Working, null, composer, 6);
                        composer.endReplaceGroup();
                    }
                    // Closes the content column, then the outer sheet column.
                    composer.endNode();
                    composer.endNode();
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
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
        }
    }

    /**
     * Fixes kind 9. detailsState goes to $argB and failedState to $argD, matching case 9.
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
