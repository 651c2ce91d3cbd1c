/*
 * Click handler that captures a sheet state, a coroutine scope, four MutableState holders, a
 * ConnectionRepository and a callback, and hands them all to AgentLinkSheet.resetAndRun when
 * invoked. All three kind branches make that same call.
 */
package app.connection;

import app.office.AgentLinkSheet;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.MutableState;
import kotlinx.coroutines.CoroutineScope;

public final class LaunchActionLambda implements Function0 {
	@Override
	public final Object invoke() {
		switch(this.kind) {
			case 0:
			{
				final Function1 callback = this.callback;
				final MutableState changed = this.changed;
				// The owner given first to the constructor is passed last to resetAndRun, while
				// the other arguments keep their constructor order. A change to either signature
				// must keep this mapping.
				AgentLinkSheet.resetAndRun(this.flow, this.scope, this.state, this.setup, this.repository, callback, changed, this.owner);
				break;
			}
		case 1:
			{
				final Function1 callback = this.callback;
				final MutableState changed = this.changed;
				AgentLinkSheet.resetAndRun(this.flow, this.scope, this.state, this.setup, this.repository, callback, changed, this.owner);
				break;
			}
		default:
			{
				final Function1 callback = this.callback;
				final MutableState changed = this.changed;
				AgentLinkSheet.resetAndRun(this.flow, this.scope, this.state, this.setup, this.repository, callback, changed, this.owner);
				break;
			}
		}
		return Unit.INSTANCE;
	}

	/**
	 * kind is stored, but it does not change which call invoke makes.
	 */
	public LaunchActionLambda(final AgentLinkSheetState owner,
		final CoroutineScope flow, final MutableState scope,
		final MutableState state, final MutableState setup,
		final ConnectionRepository repository,
		final Function1 callback,
		final MutableState changed, final int kind) {
		this.kind = kind;
		this.owner = owner;
		this.flow = flow;
		this.scope = scope;
		this.state = state;
		this.setup = setup;
		this.repository = repository;
		this.callback = callback;
		this.changed = changed;
	}
	public final int kind;
	public final AgentLinkSheetState owner;
	public final CoroutineScope flow;
	public final MutableState scope;
	public final MutableState state;
	public final MutableState setup;
	public final ConnectionRepository repository;
	public final Function1 callback;
	public final MutableState changed;
}
