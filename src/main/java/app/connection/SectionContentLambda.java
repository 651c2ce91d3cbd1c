/*
 * Captures the arguments of a labelled content call so it can be rerun with a new Composer. Kind 0
 * calls ShopPagesKt.ShopItemScreen, and any other kind calls AgentLinkSheet.showEvidence, both
 * with the same label, description, width, height, enabled flag and onClick.
 */
package app.connection;

import app.office.AgentLinkSheet;
import app.shop.ShopPagesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class SectionContentLambda implements Function2 {
	@Override
	public final Object invoke(final Object composerArg, final Object changedArg) {
		switch(this.kind) {
			case 0:
				{
					final Composer composer = (Composer)composerArg;
					((Integer)changedArg).getClass();
					// Both branches set bit 0 of changedFlags before updateChangedFlags and ignore
					// the changed value given to invoke apart from unboxing it.
					final int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
					ShopPagesKt.ShopItemScreen(this.label, this.description, this.width, this.height, this.enabled, this.onClick, composer, changed);
					break;
				}
		default:
				{
					final Composer composer = (Composer)composerArg;
					((Integer)changedArg).getClass();
					final int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
					AgentLinkSheet.showEvidence(this.label, this.description, this.width, this.height, this.enabled, this.onClick, composer, changed);
					break;
				}
		}
		return Unit.INSTANCE;
	}

	/**
	 * Arguments are stored in the order the target functions take them, with changedFlags and kind
	 * last; kind picks the target.
	 */
	public SectionContentLambda(final String label, final String description,
		final float width, final float height, final boolean enabled,
		final Function0 onClick,
		final int changedFlags, final int kind) {
		this.kind = kind;
		this.label = label;
		this.description = description;
		this.width = width;
		this.height = height;
		this.enabled = enabled;
		this.onClick = onClick;
		this.changedFlags = changedFlags;
	}
	public final int kind;
	public final String label;
	public final String description;
	public final float width;
	public final float height;
	public final boolean enabled;
	public final Function0 onClick;
	public final int changedFlags;
}
