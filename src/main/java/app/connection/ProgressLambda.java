/*
 * Captures a ServiceInfo, a scale and two int values so AgentLinkSheet.showAvatarLabel can be
 * rerun with a new Composer; invoke makes that call and returns Unit.
 */
package app.connection;

import app.office.AgentLinkSheet;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ProgressLambda implements Function2 {
	public ProgressLambda(final ServiceInfo info, final float scale, final int flags, final int mask) {
		this.info = info;
		this.scale = scale;
		this.flags = flags;
		this.mask = mask;
	}
	@Override
	public final Object invoke(final Object composerArg, final Object changedArg) {
		final Composer composer = (Composer)composerArg;
		((Integer)changedArg).getClass();
		// Only flags gets bit 0 set and goes through updateChangedFlags; mask is passed on
		// unchanged.
		final int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
		AgentLinkSheet.showAvatarLabel(this.info, this.scale, composer, changed, this.mask);
		return Unit.INSTANCE;
	}
	public final ServiceInfo info;
	public final float scale;
	public final int flags;
	public final int mask;
}
