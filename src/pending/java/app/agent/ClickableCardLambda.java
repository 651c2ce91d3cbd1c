package app.agent;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import app.chat.TargetAction;

import app.compose.widget.ComposeHelpers;

import app.dispatch.UiHelpers;

import app.office.AgentLinkSheet;

import app.paint.BookPaperScheme;
import app.paint.PaperType;
import app.paint.TextStyle;
import app.paint.UiEvent;

import app.ui.compose.PointerHandlerImpl;

/**
 * Builds an outer box holding a row with the label and a tappable chip, plus a bottom track. Only
 * obj2 is used.
 */
public final class ClickableCardLambda implements e9.q_2 {
  public ClickableCardLambda(
		  s1.z0_2 state,
		  Object key,
		  e9.a_2 onClick,
		  p9.u_2 pointerHandler,
		  BookPaperScheme interactionSource,
		  String label,
		  boolean enabled,
		  e9.a_2 onLongClick,
		  String description,
		  s0.c_2 colors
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

  public final s1.z0_2 state;

  public final Object key;

  public final e9.a_2 onClick;

  public final p9.u_2 pointerHandler;

  public final BookPaperScheme interactionSource;

  public final String label;

  public final boolean enabled;

  public final e9.a_2 onLongClick;

  public final String description;

  public final s0.c_2 colors;


  @Override
  public final Object d(Object obj, Object obj2, Object obj3) {
    s1.p_2 action = (s1.p_2) obj2;

    g2.m_2 name = g2.m_2.a;
    g2.p_2 instance = z0.b_2.o(name, 1.0f);
    s1.z0_2 state = this.state;
    boolean stateChanged = action.g(state);
    Object screen = action.Q();
    s1.e_2 empty = s1.l_2.a;
    // A new TargetAction replaces the value from Q only when g reports state as changed or Q
    // returns the empty marker. Otherwise the earlier one is reused.
    if (stateChanged || screen == empty) {
      screen = new TargetAction(state, 2);
      action.k0(screen);
    }
    g2.p_2 anchor = z0.b_2.A(instance, (e9.l_2) screen);

    boolean stateChanged2 = action.g(state);
    e9.a_2 disabledPrefix = onClick;
    // Bitwise | rather than || so every g and i check runs on each pass, even after one reports a
    // change.
    boolean z = stateChanged2 | action.g(disabledPrefix);
    p9.u_2 pv = pointerHandler;
    boolean shouldInvalidatePV = z | action.i(pv);
    Object jsonAdapter = action.Q();
    // The pointer handler is rebuilt whenever state, onClick or pv changed, since all three are
    // captured in it.
    if (shouldInvalidatePV || jsonAdapter == empty) {
      jsonAdapter = new PointerHandlerImpl(disabledPrefix, pv, state);
      action.k0(jsonAdapter);
    }
    PointerInputEventHandler handler = (PointerInputEventHandler) jsonAdapter;
    g2.p_2 size2 = z2.f0_2.a(anchor, this.key, handler);
    // The same 12 feeds the shadow, two of the row's paddings and the J call before the chip, so
    // changing it moves all of them.
    float cornerRadius = 12;
    f1.d_2 shape = f1.e_2.a;
    long shadowColor = n2.s_2.b;
    g2.p_2 offset1 = k2.f_2.b(k2.f_2.h(size2, cornerRadius, shape, false, n2.s_2.c(shadowColor, 0.24f), n2.s_2.c(shadowColor, 0.28f)), shape);
    PaperType ink = PaperType.Ink;
    BookPaperScheme scheme = interactionSource;
    long inkColor = UiHelpers.resolveColor(scheme, ink);
    n2.h0_2 rectangle = n2.x_2.b;
    // Only a dark scheme chains the h variant with the overlay color; otherwise name is chained in
    // its place.
    g2.p_2 textView = u0.m_2.f(offset1, inkColor, rectangle).d(scheme.isDark ? u0.m_2.h(name, (float) 0.5, scheme.getOverlayColor(), shape) : name);

    // Outer box
	  g2.h_2 alignment2 = g2.c_2.i;
    c3.o0_2 rememberBoxMeasurePolicy = z0.n_2.d(alignment2, false);
    int i = Long.hashCode(action.T);
    a2.n_2 defaultPicRsp = action.m();
    g2.p_2 pinnableContainer = g2.a_2.c(textView, action);
    e3.g_2 childModif = e3.h_2.b;
    // Every node here opens the same way: e0, then l with childModif when S is set or n0 when not,
    // then the F writes in this order. Each opening is matched by a later q(true).
    action.e0();
    if (action.S) {
      action.l(childModif);
    } else {
      action.n0();
    }
    e3.f_2 setRememberBoxMeasurePolicy = e3.h_2.f;
    s1.q_2.F(setRememberBoxMeasurePolicy, rememberBoxMeasurePolicy, action);
    e3.f_2 setDefaultPicRsp = e3.h_2.e;
    s1.q_2.F(setDefaultPicRsp, defaultPicRsp, action);

    Integer secondFieldReader = i;
    e3.f_2 rowKey = e3.h_2.g;
    s1.q_2.w(action, secondFieldReader, rowKey);
    e3.e_2 secondFiledR = e3.h_2.h;
    s1.q_2.B(action, secondFiledR);

    e3.f_2 firstFiledW = e3.h_2.d;

    s1.q_2.F(firstFiledW, pinnableContainer, action);

    z0.q_2 boxScope = z0.q_2.b;
    g2.p_2 modifier = z0.b_2.j(z0.b_2.o(name, 1.0f), Float.NaN, 46);

    float horizontalPadding = 18;
    // The same 18 is passed as the bottom track's inset, so both change together.
    g2.p_2 modif = z0.b_2.G(modifier, horizontalPadding, 11, cornerRadius, cornerRadius);

    // Row with the label and the action chip
    g2.g_2 rowName = g2.c_2.s;
    z0.j1_2 measurePolicy = z0.i1_2.a(z0.h_2.g, rowName, action, 54);
    int key2 = Long.hashCode(action.T);
    a2.n_2 contxt = action.m();
    g2.p_2 cdc = g2.a_2.c(modif, action);
    action.e0();
    if (action.S) {
      action.l(childModif);
    } else {
      action.n0();
    }
    s1.q_2.F(setRememberBoxMeasurePolicy, measurePolicy, action);
    s1.q_2.F(setDefaultPicRsp, contxt, action);
    // Takes the same key and setter pair that the outer box passes to w and B separately.
    UiHelpers.setAll(key2, action, rowKey, action, secondFiledR);
    s1.q_2.F(firstFiledW, cdc, action);

    TextStyle textStyle = TextStyle.DEFAULT;
    if (!(1.0F > 0.0)) {
      a1.a_2.a("invalid weight; must be greater than zero");
    }
    z0.x0_2 weight = new z0.x0_2(1.0F, true);
    PaperType paper = PaperType.Paper;
    AgentLinkSheet.drawTextLabel(label, textStyle, weight, paper, null, 1, 0, 0, null, enabled, null, action, 199680, 0x5d0);

    z0.b_2.e(z0.b_2.J(name, cornerRadius), action);
    g2.p_2 combinedClick = z0.b_2.E(ComposeHelpers.applyPressFeedbackDefaults(k2.f_2.b(name, shape), false, 0.94f, null, UiEvent.PrimaryTap, onLongClick, 13), 8, 4);

    c3.o0_2 rowMeasurePoicy = z0.n_2.d(alignment2, false);
    int rowKey3 = Long.hashCode(action.T);
    a2.n_2 rowContxt3 = action.m();
    g2.p_2 rowM = g2.a_2.c(combinedClick, action);
    action.e0();
    if (action.S) {
      action.l(childModif);
    } else {
      action.n0();
    }
    s1.q_2.F(setRememberBoxMeasurePolicy, rowMeasurePoicy, action);
    s1.q_2.F(setDefaultPicRsp, rowContxt3, action);
    UiHelpers.setAll(rowKey3, action, rowKey, action, secondFiledR);
    s1.q_2.F(firstFiledW, rowM, action);

    TextStyle textStyle2 = textStyle.withWeight(600);

    AgentLinkSheet.drawTextLabel(description, textStyle2, null, paper, null, 1, 0, 0, null, false, null, action, 199680, 0x7d4);
    // Closes the chip box and then the row, leaving the outer box open for the track.
    action.q(true);
    action.q(true);

    // Progress track along the bottom edge
    g2.p_2 maxWidth = z0.b_2.F(z0.b_2.o(boxScope.e(name, g2.c_2.o), 1.0f), horizontalPadding, 0.0f, 2);
    float trackHeight = 2;
    g2.p_2 maxWidthSize = z0.b_2.t(maxWidth, trackHeight);

    c3.o0_2 columnMeasurePolicy = z0.n_2.d(alignment2, false);
    int columnKey = Long.hashCode(action.T);
    a2.n_2 columnContext = action.m();
    g2.p_2 maxiddenComposite = g2.a_2.c(maxWidthSize, action);
    action.e0();
    if (action.S) {
      action.l(childModif);
    } else {
      action.n0();
    }
    s1.q_2.F(setRememberBoxMeasurePolicy, columnMeasurePolicy, action);
    s1.q_2.F(setDefaultPicRsp, columnContext, action);
    UiHelpers.setAll(columnKey, action, rowKey, action, secondFiledR);
    s1.q_2.F(firstFiledW, maxiddenComposite, action);

    g2.p_2 boxModifier = u0.m_2.f(z0.b_2.t(z0.b_2.o(name, r6.f_2.E(((Number) this.colors.e()).floatValue(), 0.0f, 1.0f)), trackHeight), n2.s_2.c(scheme.paletteFor(paper).getColor(), 0.45f), rectangle);
    z0.n_2.a(boxModifier, action, 0);
    // Closes the track box and then the outer box, matching the four openings above.
    action.q(true);
    action.q(true);
    return q8.w_2.a;
  }
}
