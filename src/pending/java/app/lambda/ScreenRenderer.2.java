/*
 * Kind 0 of ScreenRenderer wraps caller content in a Box. It remembers a StateSetter over the
 * given MutableState and hands it, with the caller's modifier, to LayoutCallbacks.onLayout. It
 * then emits one Box node with top-start alignment and propagated min constraints, and composes
 * the caller's content followed by keyboardExtension.render with the stored callback. The slots
 * are read in fixed roles, so whatever builds a kind-0 instance must place the modifier, state,
 * content lambda, KeyboardExtension and Function0 in $argA to $argE, in that order.
 */
package app.lambda;

// The rest of ScreenRenderer (src/main/java/app/lambda/ScreenRenderer.java): the kinds whose lines wait. No file builds
// kind 0. Kinds 1 to 11 and the default build in src/main.
// - kind 0: a library copy, foundation's ProvideBasicTextContextMenu box body (checked with javap against foundation
//   1.10: BasicTextContextMenuProviderKt.ProvideBasicTextContextMenu$lambda$4(Modifier, MutableState, content,
//   BasicTextContextMenuProvider): a Box with propagateMinConstraints over onGloballyPositioned storing the
//   LayoutCoordinates, the content, then the provider's ContextMenu(Function0<LayoutCoordinates>, Composer, int)).
//   n1.KeyboardExtension is foundation's BasicTextContextMenuProvider and render its ContextMenu, c3's
//   LayoutCallbacks.onLayout ui's onGloballyPositioned (app.dispatch.StateSetter kind 20 stores the coordinates), and
//   app.actions.CompositionContext is CompositionLocalMap. No file builds it (the pending ComposeHelpers copy's
//   ProvideOverlayHost, that provider's outer body, is a library copy too, with no caller).
// (Kind 1, StateHelpers.draw over ReactionBar, ReactionsParser and PageResult, builds in src/main: the four were written
// in app/compose/ReactionBar.kt from that call, the reactions bar of a river line held long.)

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
    /**
     * Selects the branch in invoke; this switch has a case only for 0.
     */
    public final int kind;
    /**
     * For kind 0, $argA is the caller's modifier, $argB the MutableState wrapped by the remembered
     * StateSetter, $argC the content lambda, $argD the KeyboardExtension, and $argE the Function0
     * handed to its render.
     */
    public final Object $argA;
    public final Object $argB;
    public final Object $argC;
    public final Object $argD;
    public final Object $argE;

    /**
     * argA is the Composer and argB the boxed changed mask; the branch returns Unit after either
     * emitting or skipping.
     */
    @Override
    public final Object invoke(Object argA, Object argB) {
        PaperType paper = PaperType.Paper;
        ContentBackground rectangle = RectangleShapeKt.getRectangleShape();
        EmptyModifier root = Modifier.Companion;
        // The sentinel rememberedValue returns for a slot never written; the check below compares
        // against it so the StateSetter is created only when that slot is empty.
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
                // When shouldExecute returns false, skipToGroupEnd keeps the Box, the content and
                // the render output from the previous pass.
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    // The setter carries no key: it is built once, while the slot is empty, and
                    // reused on every later pass.
                    Object onLayout = composer.rememberedValue();
                    if (onLayout == empty) {
                        onLayout = new StateSetter(mutableState, 20);
                        composer.updateRememberedValue(onLayout);
                    }
                    // The hook is added to the caller's modifier before it is materialized, so the
                    // caller's modifiers and the hook both apply to the Box node itself.
                    Modifier boxModifier = LayoutCallbacks.onLayout(modifier, (Function1) onLayout);
                    // true is the propagateMinConstraints argument: the Box passes its incoming
                    // minimum size down to its children, which are placed from the top-start
                    // corner.
                    MeasurePolicy boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getTopStart(), true);
                    int keyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                    CompositionContext localMap = composer.getCurrentCompositionLocalMap();
                    Modifier materialized = ComposedModifierKt.materializeModifier(composer, boxModifier);
                    Function0 constructor = ComposeUiNode.Companion.getConstructor();
                    // This opens the Box. createNode runs while the composer is inserting, useNode
                    // reuses the node on later passes, and the set calls push the measure policy,
                    // composition locals, key hash and materialized modifier onto it. The endNode
                    // below must close it.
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
                    // content is composed before render, so within the Box the render output comes
                    // after the content's nodes and is drawn above them.
                    content.invoke(composer, 0);
                    // render receives the stored Function0 from $argE as its first argument, along
                    // with the composer.
                    keyboardExtension.render(actionCallback, composer, 6);
                    // Closes the Box opened above.
                    composer.endNode();
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}
