package g1;

import app.chat.MultiActionLambda;

import java.util.Iterator;
import java.util.List;

import s1.n2_2;

public final class h1_2 implements e9.q_2 {
	public final int i;
	public final Object j;
	public final Object k;
	public final Object l_3;
	public final Object m;

	/**
	 * Kind 5 matches no case, so objects built this way always run the default branch.
	 */
	public h1_2(e9.p_2 labelProvider, v0.d_2 state, e9.q_2 content, e9.a_2 onClick) {
		this.i = 5;
		this.j = labelProvider;
		this.k = state;
		this.l_3 = content;
		this.m = onClick;
	}

	public h1_2(Object owner, Object state, Object content, Object extra, int kind) {
		this.i = kind;
		this.j = owner;
		this.k = state;
		this.l_3 = content;
		this.m = extra;
	}

	@Override
	public final Object d(Object first, Object second, Object third) {
		switch (this.i) {
			case 0: {
				n2.n0_2 brush = (n2.n0_2) j;
				x0_2 fieldState = (x0_2) this.k;
				u3.x_2 value = (u3.x_2) this.l_3;
				long selection = value.b_3;
				u3.q_2 mapping = (u3.q_2) m;
				g2.p_2 modifier = (g2.p_2) first;
				s1.p_2 composer = (s1.p_2) second;
				composer.b0(-84507373);
				boolean flag = (Boolean) composer.k(f3.l1_2.w);
				boolean changed = composer.h(flag);
				Object memo = composer.Q();
				s1.e_2 empty = s1.l_2.a;
				// The holder is rebuilt only when the read flag changes. Otherwise the same
				// instance survives recomposition.
				if (changed || memo == empty) {
					memo = new p1.g_2(flag);
					composer.k0(memo);
				}

				p1.g_2 holder = (p1.g_2) memo;
				// 16 marks an unspecified value
				int specified = brush.a == 16L ? 0 : 1;
				g2.p_2 result;
				// All four checks must pass. If any fails, the result is the bare g2.m_2.a and the
				// incoming modifier is not returned.
				if ((Boolean) ((f3.w1_2) composer.k(f3.l1_2.t)).a.getValue() && fieldState.b() && p3.m0.c(selection) && specified != 0) {
					// Each branch uses its own group key so their remembered slots never mix. Each
					// branch closes its group before the outer close below.
					composer.b0(-707487962);
					p3.g_2 annotated = value.a;
					p3.m0 range = new p3.m0(selection);
					boolean holderChanged = composer.i(holder);
					Object effect = composer.Q();
					if (holderChanged || effect == empty) {
						effect = new c1.m0(holder, null, 1);
						composer.k0(effect);
					}

					s1.q_2.h(annotated, range, (e9.p_2) effect, composer);
					// Uses | rather than || so all five comparisons run every time and the
					// sequence of checks never varies.
					boolean changedAll = composer.i(holder) | composer.i(mapping) | composer.g(value) | composer.i(fieldState) | composer.g(brush);
					Object handler = composer.Q();
					if (changedAll || handler == empty) {
						handler = new MultiActionLambda(holder, mapping, value, fieldState, brush, 1);
						composer.k0(handler);
					}

					result = k2.f_2.f(modifier, (e9.l_2) handler);
					composer.q(false);
				} else {
					composer.b0(-705473241);
					composer.q(false);
					result = g2.m_2.a;
				}

				// Closes the group opened with -84507373.
				composer.q(false);
				return result;
			}

			case 1: {
				p9.u_2 scope = (p9.u_2) j;
				s1.u0_2 flag = (s1.u0_2) this.k;
				app.chat.SyncManager manager = (app.chat.SyncManager) this.l_3;
				String key = (String) m;
				String text = (String) first;
				Integer count = (Integer) second;
				String extra = (String) third;
				// The flag is cleared before launching, so it is already false while the sync
				// coroutine runs.
				flag.setValue(Boolean.FALSE);
				p9.w_2.t(scope, null, new app.dispatch.MatterSyncCoroutine(manager, key, text, count, extra, null, 19), 3);
				break;
			}

			case 2: {
				Iterable items = (List) j;
				app.paint.AppLanguage language = (app.paint.AppLanguage) this.k;
				e9.l_2 onSelect = (e9.l_2) this.l_3;
				n2_2 packState = (n2_2) m;
				s1.p_2 composer = (s1.p_2) second;
				g2.p_2 base = z0.b_2.o(g2.m_2.a, 1.0F);
				z0.u_2 measure = z0.s_2.a(z0.h_2.c, g2.c_2.u, composer, 0);
				int keyHash = Long.hashCode(composer.T);
				a2.n_2 context = composer.m();
				g2.p_2 materialized = g2.a_2.c(base, composer);
				e3.g_2 factory = e3.h_2.b;
				composer.e0();
				// When inserting, the node is created from the factory. Otherwise the existing
				// node is reused.
				if (composer.S) {
					composer.l(factory);
				} else {
					composer.n0();
				}

				s1.q_2.F(e3.h_2.f, measure, composer);
				s1.q_2.F(e3.h_2.e, context, composer);
				s1.q_2.w(composer, keyHash, e3.h_2.g);
				s1.q_2.B(composer, e3.h_2.h);
				s1.q_2.F(e3.h_2.d, materialized, composer);
				composer.b0(1211584173);
				for (app.shop.AccountShopSummary summary : (Iterable<app.shop.AccountShopSummary>) items) {
					// The pack is dereferenced directly, so every businessKind in the list needs a
					// pack in the snapshot.
					app.shop.KindPack pack = ((app.shop.KindPacksSnapshot) packState.getValue()).findPack(summary.businessKind);
					app.paint.ButtonVariant variant = pack.getIconKind();
					String title = pack.shopTitle(language);
					String name = summary.displayName;
					if (m9.n_2.v0(name)) {
						name = null;
					}
					String area = summary.area;
					if (m9.n_2.v0(area)) {
						area = null;
					}
					// Non-blank parts joined with a middle dot
					String subtitle = r8.l_2.z0(r8.k_2.H1(new String[]{name, area}), " \u00b7 ", null, null, null, 62);
					// Each row keeps its own click handler, rebuilt only when onSelect or that
					// summary changes.
					boolean changedAll = composer.g(onSelect) | composer.g(summary);
					Object handler = composer.Q();
					if (changedAll || handler == s1.l_2.a) {
						handler = new app.ui.CreateSessionAction(onSelect, summary, 1);
						composer.k0(handler);
					}

					app.ui.AnswerViewsKt.renderSettingRow(variant, title, subtitle, 0, true, (e9.a_2) handler, composer, 27648);
					app.compose.widget.ComposeHelpers.drawDivider(null, composer, 0, 1);
				}

				// The first call closes the 1211584173 group and the second ends the node opened
				// by e0.
				composer.q(false);
				composer.q(true);
				break;
			}

			case 3: {
				app.actions3.InboundCard card = (app.actions3.InboundCard) j;
				app.chat.DayDigest digest = (app.chat.DayDigest) this.k;
				e9.l_2 onDay = (e9.l_2) this.l_3;
				e9.l_2 onLink = (e9.l_2) m;
				s1.p_2 composer = (s1.p_2) second;
				int flags = (Integer) third;
				// If the flags show nothing changed (the 0x11 bits equal 16), W may run instead of
				// drawing the links.
				if (composer.T(flags & 1, (flags & 0x11) != 16)) {
					Iterator iterator = ((Iterable) card.sources).iterator();

					while (iterator.hasNext()) {
						String cleaned = m9.n_2.C0((String) iterator.next(), "days/");
						String title = digest.linkTitle(cleaned);
						app.paint.TextStyle style = app.paint.TextStyle.link;
						// The handler is keyed on the cleaned path as well as the callbacks, so
						// each link keeps its own action.
						boolean changedAll = composer.i(digest) | composer.g(cleaned) | composer.g(onDay) | composer.g(onLink);
						Object handler = composer.Q();
						if (changedAll || handler == s1.l_2.a) {
							app.actions2.DeferredAction action = new app.actions2.DeferredAction(digest, cleaned, onDay, onLink, 27);
							composer.k0(action);
							handler = action;
						}

						app.office.AgentLinkSheet.drawTextLabel(title, style, u0.m_2.k(15, (e9.a_2) handler, g2.m_2.a, null, false),
								app.paint.PaperType.Ink2, null, 0, 0, 0, a4.l_2.c, true, null, composer, 905972784, 1264);
					}
				} else {
					composer.W();
				}

				return q8.w_2.a;
			}

			case 4: {
				app.paint.BookPaperScheme scheme = (app.paint.BookPaperScheme) j;
				List items = (List) this.k;
				e9.l_2 onTap = (e9.l_2) this.l_3;
				String emptyText = (String) m;
				s1.p_2 composer = (s1.p_2) second;
				g2.m_2 companion = g2.m_2.a;
				g2.p_2 base = z0.b_2.o(companion, 1.0F);
				// The same 10 is used for the top padding and for the gap between the row's
				// children.
				float spacing = 10;
				g2.p_2 padded = z0.b_2.H(base, 0.0F, spacing, 0.0F, 0.0F, 13);
				z0.j1_2 rowPolicy = z0.i1_2.a(z0.h_2.i(spacing), g2.c_2.r, composer, 6);
				int keyHash = Long.hashCode(composer.T);
				a2.n_2 context = composer.m();
				g2.p_2 materialized = g2.a_2.c(padded, composer);
				e3.g_2 factory = e3.h_2.b;
				composer.e0();
				if (composer.S) {
					composer.l(factory);
				} else {
					composer.n0();
				}

				s1.q_2.F(e3.h_2.f, rowPolicy, composer);
				s1.q_2.F(e3.h_2.e, context, composer);
				s1.q_2.w(composer, keyHash, e3.h_2.g);
				s1.q_2.B(composer, e3.h_2.h);
				s1.q_2.F(e3.h_2.d, materialized, composer);
				g2.p_2 iconModifier = z0.b_2.t(z0.b_2.P(companion, 1.5F), 36);
				app.paint.PaperType ink = app.paint.PaperType.Ink2;
				z0.n_2.a(u0.m_2.f(iconModifier, scheme.paletteFor(ink).color(), n2.x_2.b), composer, 0);
				// Items take priority over emptyText. With no items and a null or empty emptyText,
				// nothing is drawn, but a group is still opened and closed.
				if (items != null && !items.isEmpty()) {
					composer.b0(-1162813152);
					app.ui.AnswerViewsKt.RouteSummary(items, app.paint.TextStyle.body, null, onTap, composer, 48, 4);
					composer.q(false);
				} else {
					if (emptyText != null && emptyText.length() != 0) {
						composer.b0(-1162533532);
						app.office.AgentLinkSheet.drawTextLabel(emptyText, app.paint.TextStyle.body, null, ink, null, 0, 0, 0, null, false, null, composer, 3120, 2036);
					} else {
						composer.b0(-1275123114);
					}

					composer.q(false);
				}

				composer.q(true);
				break;
			}

			default: {
				e9.p_2 labelProvider = (e9.p_2) j;
				e9.q_2 renderer = (e9.q_2) this.l_3;
				e9.a_2 onAction = (e9.a_2) m;
				v0.c_2 item = (v0.c_2) first;
				s1.p_2 composer = (s1.p_2) second;
				int flags = (Integer) third;
				// If the caller left item's change bits unset, they are computed here: 4 means
				// changed, 2 means unchanged.
				if ((flags & 6) == 0) {
					flags |= composer.g(item) ? 4 : 2;
				}

				if (composer.T(flags & 1, (flags & 0x13) != 18)) {
					String label = (String) labelProvider.invoke(composer, 0);
					if (m9.n_2.v0(label)) {
						y0.b_2.c("Label must not be blank");
					}
					Boolean enabled = Boolean.TRUE;
					// Bits 1 to 3 of flags move to bits 10 to 12. For example, flags 4 becomes 4
					// << 9 = 2048.
					Integer bits = flags << 9 & 0x1c00;
					v0.b_2.a.c(label, enabled, item, renderer, onAction, composer, bits);
				} else {
					composer.W();
				}

				return q8.w_2.a;
			}
		}

		// Cases 1, 2 and 4 leave the switch through break and return unit from here.
		return q8.w_2.a;
	}
}
