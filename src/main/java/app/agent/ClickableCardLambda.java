/*
 * Composes a card in three layers: an outer box moved by an offset lambda built from state and
 * receiving pointer input, a row holding a label and a pressable chip, and a thin progress track
 * along the bottom edge. invoke emits the layout nodes directly on the Composer. It remembers a
 * SwipeOffset and a PointerHandlerImpl in two consecutive slots, and state feeds both of them. The
 * width of the track follows the current value of the colors Animatable.
 */
package app.agent;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;


import app.compose.widget.ComposeHelpers;


import app.office.AgentLinkSheet;

import app.paint.BookPaperScheme;
import app.paint.PaperType;
import app.paint.TextStyle;
import app.paint.UiEvent;

import app.ui.compose.PointerHandlerImpl;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.ui.input.pointer.SuspendingPointerInputFilterKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.internal.InlineClassHelperKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import app.interop.ComposeFoundation;
import app.interop.ComposeGraphics;
import app.interop.ComposeLayout;
import app.interop.ComposeRuntime;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.ranges.RangesKt;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.animation.core.Animatable;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.foundation.layout.OffsetKt;

public final class ClickableCardLambda implements Function3 {
  public ClickableCardLambda(
		  MutableFloatState state,
		  Object key,
		  Function0 onClick,
		  CoroutineScope pointerHandler,
		  BookPaperScheme interactionSource,
		  String label,
		  boolean enabled,
		  Function0 onLongClick,
		  String description,
		  Animatable colors
  ) {
    this.state = state;
    this.key = key;
    this.onClick = onClick;
    this.pointerHandler = pointerHandler;
    this.interactionSource = interactionSource;
    this.label = label;
    this.enabled = enabled;
    this.onLongClick = onLongClick;
    this.description = description;
    this.colors = colors;
  }

  public final MutableFloatState state;

  public final Object key;

  public final Function0 onClick;

  public final CoroutineScope pointerHandler;

  public final BookPaperScheme interactionSource;

  public final String label;

  public final boolean enabled;

  public final Function0 onLongClick;

  public final String description;

  public final Animatable colors;


  /**
   * Only the second argument, cast to Composer, is read. Slots are positional: each
   * rememberedValue, changed and node call consumes the next one, so reordering, adding or
   * removing calls shifts every later slot.
   */
  @Override
  public final Object invoke(Object obj, Object obj2, Object obj3) {
    Composer action = (Composer) obj2;

    Modifier.Companion name = Modifier.Companion;
    Modifier instance = SizeKt.fillMaxWidth(name, 1.0f);
    MutableFloatState state = this.state;
    boolean stateChanged = action.changed(state);
    Object screen = action.rememberedValue();
    Object empty = Composer.Companion.getEmpty();
    // A new SwipeOffset replaces the remembered value only when state changed or nothing is
    // remembered yet. Otherwise the earlier one is reused.
    if (stateChanged || screen == empty) {
      screen = new SwipeOffset(state);
      action.updateRememberedValue(screen);
    }
    Modifier anchor = OffsetKt.offset(instance, (Function1) screen);

    boolean stateChanged2 = action.changed(state);
    Function0 disabledPrefix = onClick;
    // The handler is rebuilt when state, onClick or the scope changes, and the scope is compared
    // by instance. Bitwise | is used instead of || so that every changed call runs and keeps its
    // slot, even after an earlier one has returned true.
    boolean z = stateChanged2 | action.changed(disabledPrefix);
    CoroutineScope pv = pointerHandler;
    boolean shouldInvalidatePV = z | action.changedInstance(pv);
    Object jsonAdapter = action.rememberedValue();
    if (shouldInvalidatePV || jsonAdapter == empty) {
      jsonAdapter = new PointerHandlerImpl(disabledPrefix, pv, state);
      action.updateRememberedValue(jsonAdapter);
    }
    PointerInputEventHandler handler = (PointerInputEventHandler) jsonAdapter;
    // Besides the remembered handler, pointerInput also restarts its input handling whenever key
    // changes.
    Modifier size2 = SuspendingPointerInputFilterKt.pointerInput(anchor, this.key, handler);
    // The value 12 is reused as the first number given to shadow, as the last two padding values
    // of the row and as the spacer size, so changing it moves all four together.
    float cornerRadius = 12;
    RoundedCornerShape shape = RoundedCornerShapeKt.getCircleShape();
    long shadowColor = ComposeGraphics.getBlack();
    // The shadow colors are black at 0.24 and 0.28 alpha. The clip comes after the shadow, so the
    // background added next is cut to the same circle shape.
    Modifier offset1 = ClipKt.clip(ComposeGraphics.shadow(size2, cornerRadius, shape, false, ComposeGraphics.copy(shadowColor, 0.24f), ComposeGraphics.copy(shadowColor, 0.28f)), shape);
    PaperType ink = PaperType.Ink;
    BookPaperScheme scheme = interactionSource;
    long inkColor = scheme.colorFor(ink);
    Shape rectangle = RectangleShapeKt.getRectangleShape();
    // In dark schemes a 0.5 border in the outline color is chained after the background; otherwise
    // Modifier.Companion adds nothing.
    Modifier textView = ComposeFoundation.background(offset1, inkColor, rectangle).then(scheme.getDark() ? ComposeFoundation.border(name, (float) 0.5, scheme.getOutlineColor(), shape) : name);

    // Outer box
	  Alignment alignment2 = Alignment.Companion.getTopStart();
    MeasurePolicy rememberBoxMeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignment2, false);
    // Long.hashCode folds the 64-bit composite key hash to the int that is later stored on the
    // node.
    int i = Long.hashCode(action.getCompositeKeyHashCode());
    CompositionLocalMap defaultPicRsp = action.getCurrentCompositionLocalMap();
    Modifier pinnableContainer = ComposedModifierKt.materializeModifier(action, textView);
    Function0 childModif = ComposeUiNode.Companion.getConstructor();
    // Every node here opens the same way: startReusableNode, then createNode while inserting or
    // useNode when not, then the setters in this order. Each opening is matched by a later endNode.
    action.startReusableNode();
    if (action.getInserting()) {
      action.createNode(childModif);
    } else {
      action.useNode();
    }
    Function2 setRememberBoxMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
    ComposeRuntime.set(action, rememberBoxMeasurePolicy, setRememberBoxMeasurePolicy);
    Function2 setDefaultPicRsp = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
    ComposeRuntime.set(action, defaultPicRsp, setDefaultPicRsp);

    Integer secondFieldReader = i;
    Function2 rowKey = ComposeUiNode.Companion.getSetCompositeKeyHash();
    ComposeRuntime.set(action, secondFieldReader, rowKey);
    Function1 secondFiledR = ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion();
    ComposeRuntime.reconcile(action, secondFiledR);

    Function2 firstFiledW = ComposeUiNode.Companion.getSetModifier();

    ComposeRuntime.set(action, pinnableContainer, firstFiledW);

    BoxScopeInstance boxScope = BoxScopeInstance.INSTANCE;
    // The row fills the width and is at least 46 tall; NaN leaves the minimum width unspecified.
    Modifier modifier = ComposeLayout.defaultMinSize(SizeKt.fillMaxWidth(name, 1.0f), Float.NaN, 46);

    float horizontalPadding = 18;
    Modifier modif = ComposeLayout.padding(modifier, horizontalPadding, 11, cornerRadius, cornerRadius);

    // Row with the label and the action chip
    Alignment.Vertical rowName = Alignment.Companion.getCenterVertically();
    MeasurePolicy measurePolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getSpaceBetween(), rowName, action, 54);
    int key2 = Long.hashCode(action.getCompositeKeyHashCode());
    CompositionLocalMap contxt = action.getCurrentCompositionLocalMap();
    Modifier cdc = ComposedModifierKt.materializeModifier(action, modif);
    action.startReusableNode();
    if (action.getInserting()) {
      action.createNode(childModif);
    } else {
      action.useNode();
    }
    // This node and the nodes below reuse the setter functions fetched for the outer box.
    ComposeRuntime.set(action, measurePolicy, setRememberBoxMeasurePolicy);
    ComposeRuntime.set(action, contxt, setDefaultPicRsp);
    ComposeRuntime.setKeyHash(key2, action, rowKey, action, secondFiledR);
    ComposeRuntime.set(action, cdc, firstFiledW);

    TextStyle textStyle = TextStyle.DEFAULT;
    if (!(1.0F > 0.0)) {
      InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero");
    }
    // A weight of 1 with fill true gives the label the width left over after the spacer and the
    // chip.
    Modifier weight = RowScopeInstance.INSTANCE.weight(Modifier.Companion, 1.0F, true);
    PaperType paper = PaperType.Paper;
    // Only the label receives enabled; the description drawn below gets false in the same argument
    // position.
    AgentLinkSheet.drawTextLabel(label, textStyle, weight, paper, null, 1, 0, 0, null, enabled, null, action, 199680, 0x5d0);

    SpacerKt.Spacer(ComposeLayout.size(name, cornerRadius), action, 0);
    // onClick is not passed here and reaches only the pointer handler. The chip is clipped to the
    // circle shape, given press feedback with 0.94, UiEvent.PrimaryTap and onLongClick, and then
    // padded by 8 and 4.
    Modifier combinedClick = ComposeLayout.padding(ComposeHelpers.applyPressFeedbackDefaults(ClipKt.clip(name, shape), false, 0.94f, null, UiEvent.PrimaryTap, onLongClick, 13), 8, 4);

    MeasurePolicy rowMeasurePoicy = BoxKt.maybeCachedBoxMeasurePolicy(alignment2, false);
    int rowKey3 = Long.hashCode(action.getCompositeKeyHashCode());
    CompositionLocalMap rowContxt3 = action.getCurrentCompositionLocalMap();
    Modifier rowM = ComposedModifierKt.materializeModifier(action, combinedClick);
    action.startReusableNode();
    if (action.getInserting()) {
      action.createNode(childModif);
    } else {
      action.useNode();
    }
    ComposeRuntime.set(action, rowMeasurePoicy, setRememberBoxMeasurePolicy);
    ComposeRuntime.set(action, rowContxt3, setDefaultPicRsp);
    ComposeRuntime.setKeyHash(rowKey3, action, rowKey, action, secondFiledR);
    ComposeRuntime.set(action, rowM, firstFiledW);

    TextStyle textStyle2 = textStyle.withWeight(600);

    AgentLinkSheet.drawTextLabel(description, textStyle2, null, paper, null, 1, 0, 0, null, false, null, action, 199680, 0x7d4);
    // The first endNode closes the chip box and the second closes the row. The outer box stays
    // open, so the track can still be placed in its BoxScope.
    action.endNode();
    action.endNode();

    // Progress track along the bottom edge
    Modifier maxWidth = ComposeLayout.padding(SizeKt.fillMaxWidth(boxScope.align(name, Alignment.Companion.getBottomStart()), 1.0f), horizontalPadding, 0.0F);
    float trackHeight = 2;
    Modifier maxWidthSize = ComposeLayout.height(maxWidth, trackHeight);

    MeasurePolicy columnMeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignment2, false);
    int columnKey = Long.hashCode(action.getCompositeKeyHashCode());
    CompositionLocalMap columnContext = action.getCurrentCompositionLocalMap();
    Modifier maxiddenComposite = ComposedModifierKt.materializeModifier(action, maxWidthSize);
    action.startReusableNode();
    if (action.getInserting()) {
      action.createNode(childModif);
    } else {
      action.useNode();
    }
    ComposeRuntime.set(action, columnMeasurePolicy, setRememberBoxMeasurePolicy);
    ComposeRuntime.set(action, columnContext, setDefaultPicRsp);
    ComposeRuntime.setKeyHash(columnKey, action, rowKey, action, secondFiledR);
    ComposeRuntime.set(action, maxiddenComposite, firstFiledW);

    // The filled width is the colors value clamped to 0..1. For example, 0.5 fills half the track,
    // 1.3 becomes 1 and fills all of it, and -0.2 becomes 0 and shows nothing. The fill uses the
    // Paper palette color at 0.45 alpha.
    Modifier boxModifier = ComposeFoundation.background(ComposeLayout.height(SizeKt.fillMaxWidth(name, RangesKt.coerceIn(((Number) this.colors.getValue()).floatValue(), 0.0f, 1.0f)), trackHeight), ComposeGraphics.copy(scheme.paletteFor(paper).color(), 0.45f), rectangle);
    BoxKt.Box(boxModifier, action, 0);
    // These calls close the track box and then the outer box, balancing the last two open nodes.
    action.endNode();
    action.endNode();
    return Unit.INSTANCE;
  }
}
