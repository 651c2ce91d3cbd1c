/*
 * Effect body that registers a ResumeCounterObserver on the owner's lifecycle and returns a
 * DisposableAction holding the owner and that observer. kind picks the observer's kind and the
 * action's code as pairs: 0 gives 0 and 5, 1 gives 2 and 6, and any other value gives 1 and 4. The
 * observer and the caller share the same MutableIntState.
 */
package app.connection;

import androidx.compose.runtime.DisposableEffectScope;
import app.imageloader.DisposableAction;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.MutableIntState;

public final class LifecycleDisposableEffect implements Function1 {
	@Override
	public final Object invoke(final Object scope) {
		final int kind = this.kind;
		((DisposableEffectScope)scope).getClass();
		switch(kind) {
			case 0:
				{
					final ResumeCounterObserver observer = new ResumeCounterObserver(this.state, 0);
					// The observer is added before the action is built, so the returned action
					// refers to an observer that is already registered.
					this.owner.getLifecycle().addObserver(observer);
					return new DisposableAction(5, this.owner, observer);
				}
		case 1:
				{
					final ResumeCounterObserver observer = new ResumeCounterObserver(this.state, 2);
					this.owner.getLifecycle().addObserver(observer);
					return new DisposableAction(6, this.owner, observer);
				}
		default:
				{
					final ResumeCounterObserver observer = new ResumeCounterObserver(this.state, 1);
					this.owner.getLifecycle().addObserver(observer);
					return new DisposableAction(4, this.owner, observer);
				}
		}
	}
	public LifecycleDisposableEffect(final androidx.lifecycle.LifecycleOwner owner, final MutableIntState state, final int kind) {
		this.kind = kind;
		this.owner = owner;
		this.state = state;
	}
	public final int kind;
	public final androidx.lifecycle.LifecycleOwner owner;
	public final MutableIntState state;
}
