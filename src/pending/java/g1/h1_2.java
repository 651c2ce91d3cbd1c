/*
 * Three-argument composable lambda that switches on kind to one of six unrelated bodies, each
 * reading its captured objects from j, k, l_3 and m. Kind 0 returns a text-field Modifier, 1
 * launches a sync coroutine, 2 lays out a column of shop rows, 3 draws clickable source links, 4
 * lays out a row with a bar beside a route summary or an empty-state label, and any other kind
 * renders a labelled item. Kinds 0, 3 and the default return directly, while 1, 2 and 4 break to
 * the trailing Unit. The four-argument constructor fixes kind 5, which lands in the default
 * branch.
 */
package g1;

import app.chat.MultiActionLambda;

import java.util.Iterator;
import java.util.List;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.graphics.SolidColor;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import app.interop.ComposeFoundation;
import app.interop.ComposeLayout;
import app.interop.ComposeRuntime;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.input.TextFieldValue;

public final class h1_2 implements Function3 {
	public final int i;
	public final Object j;
	public final Object k;
	public final Object l_3;
	public final Object m;

	/**
	 * Sets kind 5, handled by the default branch of invoke, which reads labelProvider from j,
	 * content from l_3 and onClick from m.
	 */
	public h1_2(Function2 labelProvider, v0.d_2 state, Function3 content, Function0 onClick) {
		this.i = 5;
		this.j = labelProvider;
		this.k = state;
		this.l_3 = content;
		this.m = onClick;
	}

	/**
	 * General form: the owner, state, content and extra objects must have the types that the
	 * branch for this kind casts them to.
	 */
	public h1_2(Object owner, Object state, Object content, Object extra, int kind) {
		this.i = kind;
		this.j = owner;
		this.k = state;
		this.l_3 = content;
		this.m = extra;
	}

	@Override
	public final Object invoke(Object first, Object second, Object third) {
		switch (this.i) {
			case 0: {
				SolidColor brush = (SolidColor) j;
				x0_2 fieldState = (x0_2) this.k;
				TextFieldValue value = (TextFieldValue) this.l_3;
				long selection = value.b_3;
				u3.q_2 mapping = (u3.q_2) m;
				Modifier modifier = (Modifier) first;
				Composer composer = (Composer) second;
				// Every path through this case closes this group with the endReplaceGroup just
				// before the return, keeping the composer's group stack balanced.
				composer.startReplaceGroup(-84507373);
				boolean flag = (Boolean) composer.consume(f3.l1_2.w);
				boolean changed = composer.changed(flag);
				Object memo = composer.rememberedValue();
				Object empty = Composer.Companion.getEmpty();
				// The p1.g_2 holder is rebuilt only when the consumed flag changes or on first
				// composition, so one instance persists across recompositions with the same flag.
				if (changed || memo == empty) {
					memo = new p1.g_2(flag);
					composer.updateRememberedValue(memo);
				}

				p1.g_2 holder = (p1.g_2) memo;
				// 16 marks an unspecified value
				int specified = brush.a == 16L ? 0 : 1;
				Modifier result;
				// All four checks must pass. If any fails, the result is the bare Modifier.Companion and the
				// incoming modifier is not returned.
				if ((Boolean) ((f3.w1_2) composer.consume(f3.l1_2.t)).a.getValue() && fieldState.b() && p3.m0.c(selection) && specified != 0) {
					composer.startReplaceGroup(-707487962);
					AnnotatedString annotated = value.a;
					p3.m0 range = new p3.m0(selection);
					// The c1.m0 effect is keyed on the holder instance, so a new holder, after the
					// flag flips, gets a fresh effect object.
					boolean holderChanged = composer.changedInstance(holder);
					Object effect = composer.rememberedValue();
					if (holderChanged || effect == empty) {
						effect = new c1.m0(holder, null, 1);
						composer.updateRememberedValue(effect);
					}

					s1.q_2.h(annotated, range, (Function2) effect, composer);
					// The single | operators are not short-circuit, so every changed call runs on
					// each pass and the composer reads its slots in the same order every time. A
					// change in any of the five values rebuilds the handler.
					boolean changedAll = composer.changedInstance(holder) | composer.changedInstance(mapping) | composer.changed(value) | composer.changedInstance(fieldState) | composer.changed(brush);
					Object handler = composer.rememberedValue();
					if (changedAll || handler == empty) {
						handler = new MultiActionLambda(holder, mapping, value, fieldState, brush, 1);
						composer.updateRememberedValue(handler);
					}

					// The handler is attached to the incoming modifier only in this branch; the
					// else branch drops the incoming modifier.
					result = k2.f_2.f(modifier, (Function1) handler);
					composer.endReplaceGroup();
				} else {
					// An empty group with its own key marks this branch apart from the other in
					// the slot table.
					composer.startReplaceGroup(-705473241);
					composer.endReplaceGroup();
					result = Modifier.Companion;
				}

				composer.endReplaceGroup();
				return result;
			}

			case 1: {
				CoroutineScope scope = (CoroutineScope) j;
				MutableState flag = (MutableState) this.k;
				app.chat.SyncManager manager = (app.chat.SyncManager) this.l_3;
				String key = (String) m;
				String text = (String) first;
				Integer count = (Integer) second;
				String extra = (String) third;
				// The flag is set to false before the launch, so it already reads false while the
				// coroutine is still pending.
				flag.setValue(Boolean.FALSE);
				// launch returns at once on the captured scope, so this case finishes without
				// waiting and yields Unit through the final return.
				BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new app.dispatch.MatterSyncCoroutine(manager, key, text, count, extra, null, 19));
				break;
			}

			case 2: {
				Iterable items = (List) j;
				app.paint.AppLanguage language = (app.paint.AppLanguage) this.k;
				Function1 onSelect = (Function1) this.l_3;
				State packState = (State) m;
				Composer composer = (Composer) second;
				// The column fills the full width, and its children stack from the top, aligned to
				// the start.
				Modifier base = SizeKt.fillMaxWidth(Modifier.Companion, 1.0F);
				MeasurePolicy measure = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), composer, 0);
				int keyHash = Long.hashCode(composer.getCompositeKeyHashCode());
				CompositionLocalMap context = composer.getCurrentCompositionLocalMap();
				Modifier materialized = ComposedModifierKt.materializeModifier(composer, base);
				Function0 factory = ComposeUiNode.Companion.getConstructor();
				// On first composition a new layout node is created from the factory, and later
				// passes reuse the existing node; endNode at the end of the case closes it.
				composer.startReusableNode();
				if (composer.getInserting()) {
					composer.createNode(factory);
				} else {
					composer.useNode();
				}

				// These five writes push the measure policy, resolved locals, key hash and
				// materialized modifier into the current node, in the order the node expects.
				ComposeRuntime.set(composer, measure, ComposeUiNode.Companion.getSetMeasurePolicy());
				ComposeRuntime.set(composer, context, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
				ComposeRuntime.set(composer, keyHash, ComposeUiNode.Companion.getSetCompositeKeyHash());
				ComposeRuntime.reconcile(composer, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
				ComposeRuntime.set(composer, materialized, ComposeUiNode.Companion.getSetModifier());
				composer.startReplaceGroup(1211584173);
				// Each summary gets one setting row followed by a divider, in list order, and an
				// empty list leaves the column with no children.
				for (app.shop.AccountShopSummary summary : (Iterable<app.shop.AccountShopSummary>) items) {
					// Reading packState.getValue() during composition subscribes this lambda to
					// the state, so a new packs snapshot triggers recomposition.
					app.shop.KindPack pack = ((app.shop.KindPacksSnapshot) packState.getValue()).findPack(summary.businessKind);
					app.paint.ButtonVariant variant = pack.getIconKind();
					String title = pack.shopTitle(language);
					String name = summary.displayName;
					// Blank names and areas become null so that the join below leaves them out,
					// with no dangling separator.
					if (StringsKt.isBlank(name)) {
						name = null;
					}
					String area = summary.area;
					if (StringsKt.isBlank(area)) {
						area = null;
					}
					// Non-blank parts joined with a middle dot
					String subtitle = CollectionsKt.joinToString(r8.k_2.H1(new String[]{name, area}), " \u00b7 ", "", "", -1, "...", null);
					// The click handler is rebuilt only when onSelect or this summary changes, and
					// otherwise the remembered instance is reused.
					boolean changedAll = composer.changed(onSelect) | composer.changed(summary);
					Object handler = composer.rememberedValue();
					if (changedAll || handler == Composer.Companion.getEmpty()) {
						handler = new app.ui.CreateSessionAction(onSelect, summary, 1);
						composer.updateRememberedValue(handler);
					}

					app.ui.AnswerViewsKt.renderSettingRow(variant, title, subtitle, 0, true, (Function0) handler, composer, 27648);
					app.compose.widget.ComposeHelpers.drawDivider(null, composer, 0, 1);
				}

				composer.endReplaceGroup();
				composer.endNode();
				break;
			}

			case 3: {
				app.actions3.InboundCard card = (app.actions3.InboundCard) j;
				app.chat.DayDigest digest = (app.chat.DayDigest) this.k;
				Function1 onDay = (Function1) this.l_3;
				Function1 onLink = (Function1) m;
				Composer composer = (Composer) second;
				int flags = (Integer) third;
				// The third argument carries the change flags, and the composer can skip the whole
				// body when they show nothing changed and the force bit, flags & 1, is clear.
				if (composer.shouldExecute((flags & 0x11) != 16, flags & 1)) {
					Iterator iterator = ((Iterable) card.sources).iterator();

					while (iterator.hasNext()) {
						// removePrefix strips only a leading "days/", so "days/monday" becomes
						// "monday" and paths without the prefix pass through unchanged.
						String cleaned = StringsKt.removePrefix((String) iterator.next(), "days/");
						String title = digest.linkTitle(cleaned);
						app.paint.TextStyle style = app.paint.TextStyle.link;
						// The per-link handler is keyed on the digest, the cleaned path and both
						// callbacks, so it is rebuilt whenever any of them changes.
						boolean changedAll = composer.changedInstance(digest) | composer.changed(cleaned) | composer.changed(onDay) | composer.changed(onLink);
						Object handler = composer.rememberedValue();
						if (changedAll || handler == Composer.Companion.getEmpty()) {
							app.actions2.DeferredAction action = new app.actions2.DeferredAction(digest, cleaned, onDay, onLink, 27);
							composer.updateRememberedValue(action);
							handler = action;
						}

						// Each title is drawn in the link style, underlined and clickable, using
						// the remembered handler.
						app.office.AgentLinkSheet.drawTextLabel(title, style, ComposeFoundation.clickable(Modifier.Companion, true, (Function0) handler),
								app.paint.PaperType.Ink2, null, 0, 0, 0, androidx.compose.ui.text.style.TextDecoration.Companion.getUnderline(), true, null, composer, 905972784, 1264);
					}
				} else {
					composer.skipToGroupEnd();
				}

				return Unit.INSTANCE;
			}

			case 4: {
				app.paint.BookPaperScheme scheme = (app.paint.BookPaperScheme) j;
				List items = (List) this.k;
				Function1 onTap = (Function1) this.l_3;
				String emptyText = (String) m;
				Composer composer = (Composer) second;
				Modifier.Companion companion = Modifier.Companion;
				Modifier base = SizeKt.fillMaxWidth(companion, 1.0F);
				// The same 10 is used both as the top padding and as the gap between the row's
				// children.
				float spacing = 10;
				Modifier padded = ComposeLayout.padding(base, 0.0F, spacing, 0.0F, 0.0F);
				MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(ComposeLayout.spacedBy(spacing), Alignment.Companion.getTop(), composer, 6);
				int keyHash = Long.hashCode(composer.getCompositeKeyHashCode());
				CompositionLocalMap context = composer.getCurrentCompositionLocalMap();
				Modifier materialized = ComposedModifierKt.materializeModifier(composer, padded);
				Function0 factory = ComposeUiNode.Companion.getConstructor();
				composer.startReusableNode();
				if (composer.getInserting()) {
					composer.createNode(factory);
				} else {
					composer.useNode();
				}

				ComposeRuntime.set(composer, rowPolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
				ComposeRuntime.set(composer, context, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
				ComposeRuntime.set(composer, keyHash, ComposeUiNode.Companion.getSetCompositeKeyHash());
				ComposeRuntime.reconcile(composer, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
				ComposeRuntime.set(composer, materialized, ComposeUiNode.Companion.getSetModifier());
				// A 1.5 by 36 bar, filled with the scheme's Ink2 color, comes first in the row,
				// before the content.
				Modifier iconModifier = ComposeLayout.height(ComposeLayout.width(companion, 1.5F), 36);
				app.paint.PaperType ink = app.paint.PaperType.Ink2;
				BoxKt.Box(ComposeFoundation.background(iconModifier, scheme.paletteFor(ink).color(), RectangleShapeKt.getRectangleShape()), composer, 0);
				// A null or empty list falls back to emptyText, and when emptyText is also null or
				// empty nothing is drawn beside the bar.
				if (items != null && !items.isEmpty()) {
					composer.startReplaceGroup(-1162813152);
					app.ui.AnswerViewsKt.RouteSummary(items, app.paint.TextStyle.body, null, onTap, composer, 48, 4);
					composer.endReplaceGroup();
				} else {
					if (emptyText != null && emptyText.length() != 0) {
						composer.startReplaceGroup(-1162533532);
						app.office.AgentLinkSheet.drawTextLabel(emptyText, app.paint.TextStyle.body, null, ink, null, 0, 0, 0, null, false, null, composer, 3120, 2036);
					} else {
						// A separate group key for the nothing-drawn case keeps it distinct from
						// the label case, and the shared endReplaceGroup below closes both.
						composer.startReplaceGroup(-1275123114);
					}

					composer.endReplaceGroup();
				}

				composer.endNode();
				break;
			}

			default: {
				Function2 labelProvider = (Function2) j;
				Function3 renderer = (Function3) this.l_3;
				Function0 onAction = (Function0) m;
				v0.c_2 item = (v0.c_2) first;
				Composer composer = (Composer) second;
				int flags = (Integer) third;
				// When the caller left the item's change bits at 0, they are filled here: 4 if the
				// composer sees a changed item, 2 if not.
				if ((flags & 6) == 0) {
					flags |= composer.changed(item) ? 4 : 2;
				}

				// The body is skipped only when the flags match pattern 18 under mask 0x13 and the
				// force bit is clear; skipToGroupEnd then keeps the previous output.
				if (composer.shouldExecute((flags & 0x13) != 18, flags & 1)) {
					String label = (String) labelProvider.invoke(composer, 0);
					// The label is checked after it is computed, and y0.b_2.c receives the message
					// when the label is blank.
					if (StringsKt.isBlank(label)) {
						y0.b_2.c("Label must not be blank");
					}
					Boolean enabled = Boolean.TRUE;
					// Moves the item's change bits, mask 0xe, into the 0x1c00 slot of the callee's
					// flags. Example: flags 4 gives 4 << 9 = 2048, which lies inside that mask.
					Integer bits = flags << 9 & 0x1c00;
					v0.b_2.a.c(label, enabled, item, renderer, onAction, composer, bits);
				} else {
					composer.skipToGroupEnd();
				}

				return Unit.INSTANCE;
			}
		}

		// Reached only from kinds 1, 2 and 4, which break out of the switch instead of returning.
		return Unit.INSTANCE;
	}
}
