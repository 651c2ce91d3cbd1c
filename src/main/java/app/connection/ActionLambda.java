/*
 * Holds the arguments of one title-and-subtitle row call so the Compose runtime can rerun it with
 * a fresh Composer. The constructor sets every field once, and invoke only reads them, picks the
 * row function by kind and returns Unit.
 */
package app.connection;

import app.office.AgentLinkSheet;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

/**
 * Recomposition callback for a title and subtitle row. Kind 0 calls AgentLinkSheet.ChevronRow, and
 * any other kind calls AgentLinkSheet.ChoiceRow.
 */
public final class ActionLambda implements Function2 {
	@Override
	public final Object invoke(final Object composerArg, final Object changedArg) {
		final int kind = this.kind;
		final Composer composer = (Composer)composerArg;
		((Integer)changedArg).getClass();
		switch(kind) {
			case 0:
				{
					// Both branches force bit 0 of the stored flags on and pass them through
					// updateChangedFlags. The changed value handed to invoke is only unboxed and
					// never used.
					final int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
					AgentLinkSheet.ChevronRow(this.title, this.subtitle, this.onClick, composer, changed);
					break;
				}
		default:
				{
					final int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
					AgentLinkSheet.ChoiceRow(this.title, this.subtitle, this.onClick, composer, changed);
					break;
				}
		}
		return Unit.INSTANCE;
	}

	public ActionLambda(final String title, final String subtitle,
		final Function0 onClick,
		final int flags, final int kind) {
		this.kind = kind;
		this.title = title;
		this.subtitle = subtitle;
		this.onClick = onClick;
		this.flags = flags;
	}
	public final int kind;
	public final String title;
	public final String subtitle;
	public final Function0 onClick;
	public final int flags;
}
