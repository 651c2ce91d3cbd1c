/*
 * Restart lambda that redraws CardComposablesKt.CardState with the card state, callbacks, action
 * handler and modifier it captured. Every variant, including the default, runs the same body, so
 * the variant number does not change what is drawn. The composer arrives as the first argument,
 * and the boxed second argument is unboxed but not used.
 */
package app.shop;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ShopCardLambda implements Function2 { public final int variant;
	public final FlashOfferCard state;
	public final KindPack callbacks;
	public final Function3 onAction;
	public final Modifier modifier;
	public final int flags;
	public final int changed;

	/**
	 * Keeps the arguments of the original CardState call so that a later invoke can repeat that
	 * call exactly.
	 */
	public ShopCardLambda(FlashOfferCard authRepository, KindPack loadResult, Function3 composeRender, Modifier modifier2, int flags, int changed, int variant) { this.variant = variant;
		this.state = authRepository;
		this.callbacks = loadResult;
		this.onAction = composeRender;
		this.modifier = modifier2;
		this.flags = flags;
		this.changed = changed;
	}

	@Override
	public final Object invoke(Object composer, Object changedArg) { switch (variant) { case 0: {
		((Integer) changedArg).intValue();
		// Bit 1 is ORed in before updateChangedFlags, so the restarted call always has it set
		// whatever the stored value; for example, flags 6 becomes 7 before the update.
		int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
		// changed is passed on unmodified as the second flags word.
		CardComposablesKt.CardState(state, callbacks, onAction, modifier, (Composer) composer, updatedFlags, changed);
		return Unit.INSTANCE; } case 1: {
		((Integer) changedArg).intValue();
		int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
		CardComposablesKt.CardState(state, callbacks, onAction, modifier, (Composer) composer, updatedFlags, changed);
		return Unit.INSTANCE; } case 2: {
		((Integer) changedArg).intValue();
		int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
		CardComposablesKt.CardState(state, callbacks, onAction, modifier, (Composer) composer, updatedFlags, changed);
		return Unit.INSTANCE; } default: {
		((Integer) changedArg).intValue();
		int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
		CardComposablesKt.CardState(state, callbacks, onAction, modifier, (Composer) composer, updatedFlags, changed);
		return Unit.INSTANCE; } } }
}
