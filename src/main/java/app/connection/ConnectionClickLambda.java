/*
 * A no-argument click handler that reports a connection to a one-argument callback; both kind
 * branches do the same thing, so kind does not alter the outcome.
 */
package app.connection;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ConnectionClickLambda implements Function0 {
	@Override
	public final Object invoke() {
		switch(this.kind) {
			case 0:
				{
					// Only the id crosses over: a new app.chat.Connection is built from
					// connectionId, and the stored object is not passed on.
					final app.chat.Connection connectionRef = new app.chat.Connection(this.connection.connectionId);
					this.callback.invoke(connectionRef);
					break;
				}
		default:
				{
					final app.chat.Connection connectionRef = new app.chat.Connection(this.connection.connectionId);
					this.callback.invoke(connectionRef);
					break;
				}
		}
		return Unit.INSTANCE;
	}
	public ConnectionClickLambda(final Function1 callback, final Connection connection, final int kind) {
		this.kind = kind;
		this.callback = callback;
		this.connection = connection;
	}
	public final int kind;
	public final Function1 callback;
	public final Connection connection;
}
