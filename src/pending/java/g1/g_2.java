/*
 * Replay lambda that calls h_2.a again with exactly the arguments captured here. h_2.a builds it
 * after endRestartGroup, from the parameter values it resolved, and stores it in the returned
 * scope. When the runtime restarts that group, invoke receives the Composer as its first argument
 * and ignores the second. It adjusts the saved change flags and passes them, with the unchanged
 * defaults mask, back into h_2.a.
 */
package g1;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.SolidColor;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import androidx.compose.ui.text.TextStyle;

public final class g_2 implements Function2 {
	public final String i;
	public final Function1 j;
	public final Modifier k;
	public final boolean l;
	public final TextStyle m;
	public final w0_2 n;
	public final v0_2 o;
	public final boolean p;
	public final int q;
	public final int r;
	public final u3.f0_2 s;
	public final Function1 t;
	public final SolidColor u;
	public final Function3 v;
	public final int w;
	public final int x;
	public final int y;

	public g_2(String text, Function1 onTextChange, Modifier modifier, boolean enabled, TextStyle style, w0_2 options,
			v0_2 actions, boolean singleLine, int maxLines, int minLines, u3.f0_2 transformation, Function1 onLayout,
			SolidColor brush, Function3 decoration, int changed, int changed1, int defaults) {
		this.i = text;
		this.j = onTextChange;
		this.k = modifier;
		this.l = enabled;
		this.m = style;
		this.n = options;
		this.o = actions;
		this.p = singleLine;
		this.q = maxLines;
		this.r = minLines;
		this.s = transformation;
		this.t = onLayout;
		this.u = brush;
		this.v = decoration;
		this.w = changed;
		this.x = changed1;
		this.y = defaults;
	}

	@Override
	public final Object invoke(Object first, Object second) {
		Composer composer = (Composer) first;
		// OR-ing in bit 1 sets the force bit, which h_2.a passes to shouldExecute as dirty & 1, so
		// a replay runs the body instead of skipping it.
		int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(w | 1);
		int updatedChanged1 = RecomposeScopeImplKt.updateChangedFlags(x);
		h_2.a(i, j, k, l, m, n, o, p, q, r, s, t, u, v, composer, updatedChanged, updatedChanged1, y);
		return Unit.INSTANCE;
	}
}
