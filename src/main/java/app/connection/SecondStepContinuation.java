/*
 * Resume state for ConnectionRepository.setToolEnabled. When resumed, it stores the result, sets
 * the top bit of label and calls setToolEnabled again with null, null, false and itself.
 */
package app.connection;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SecondStepContinuation extends ContinuationImpl {
	public int label;
	public Object result;
	public final ConnectionRepository owner;

	public SecondStepContinuation(final ConnectionRepository type, final ContinuationImpl completion) {
		super(completion);
		this.owner = type;
	}

	@Override
	public final Object invokeSuspend(final Object object) {
		this.result = object;
		this.label |= Integer.MIN_VALUE;
		return this.owner.setToolEnabled(null, null, false, this);
	}
}
