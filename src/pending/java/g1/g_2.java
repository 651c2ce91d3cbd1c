package g1;

/**
 * Holds every argument of h_2.a so the same call can be replayed later with identical values.
 */
public final class g_2 implements e9.p_2 {
	public final String i;
	public final e9.l_2 j;
	public final g2.p_2 k;
	public final boolean l;
	public final p3.n0_2 m;
	public final w0_2 n;
	public final v0_2 o;
	public final boolean p;
	public final int q;
	public final int r;
	public final u3.f0_2 s;
	public final e9.l_2 t;
	public final n2.n0_2 u;
	public final e9.q_2 v;
	public final int w;
	public final int x;
	public final int y;

	public g_2(String text, e9.l_2 onTextChange, g2.p_2 modifier, boolean enabled, p3.n0_2 style, w0_2 options,
			v0_2 actions, boolean singleLine, int maxLines, int minLines, u3.f0_2 transformation, e9.l_2 onLayout,
			n2.n0_2 brush, e9.q_2 decoration, int changed, int changed1, int defaults) {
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
		s1.p_2 composer = (s1.p_2) first;
		// Bit 1 is set only on the first flag word. In h_2.a that bit keeps the passed values and
		// skips refilling defaults, unless C() holds.
		int updatedChanged = s1.q_2.I(w | 1);
		int updatedChanged1 = s1.q_2.I(x);
		h_2.a(i, j, k, l, m, n, o, p, q, r, s, t, u, v, composer, updatedChanged, updatedChanged1, y);
		return q8.w_2.a;
	}
}
