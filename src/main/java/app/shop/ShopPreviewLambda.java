/*
 * Restart lambda that calls one of two content composables again with the spacing values, icon
 * source and click callback it captured. Variant 0 calls ShortcutHelper.GateRulesContent, and
 * every other variant calls ComposeHelpers.Content with the same arguments. The boxed second
 * argument is unboxed but not used.
 */
package app.shop;

import app.chat.SyncManager;
import app.explore.ShortcutHelper;
import app.compose.widget.ComposeHelpers;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ShopPreviewLambda implements Function2 { public final int variant;
	public final float spacingX;
	public final float spacingY;
	public final SyncManager icon;
	public final Function0 onClick;
	public final int flags;

	/**
	 * Keeps the arguments of the original content call so that invoke can repeat that call
	 * unchanged.
	 */
	public ShopPreviewLambda(float spacingX, float spacingY, SyncManager syncManager, Function0 actionCallback, int flags, int variant) { this.variant = variant;
		this.spacingX = spacingX;
		this.spacingY = spacingY;
		this.icon = syncManager;
		this.onClick = actionCallback;
		this.flags = flags;
	}

	@Override
	public final Object invoke(Object composer, Object changedArg) { switch (variant) { case 0: {
		((Integer) changedArg).intValue();
		// Bit 1 is ORed in before updateChangedFlags, so the restarted call always carries it; for
		// example, flags 4 becomes 5 before the update.
		int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
		ShortcutHelper.GateRulesContent(spacingX, spacingY, icon, onClick, (Composer) composer, updatedFlags);
		return Unit.INSTANCE; } case 1: {
		((Integer) changedArg).intValue();
		int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
		// Variant 1 and the default case run the same call, so any variant other than 0 draws
		// ComposeHelpers.Content.
		ComposeHelpers.Content(spacingX, spacingY, icon, onClick, (Composer) composer, updatedFlags);
		return Unit.INSTANCE; } default: {
		((Integer) changedArg).intValue();
		int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
		ComposeHelpers.Content(spacingX, spacingY, icon, onClick, (Composer) composer, updatedFlags);
		return Unit.INSTANCE; } } }
}
