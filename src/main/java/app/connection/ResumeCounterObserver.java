/*
 * Lifecycle observer that bumps a shared MutableIntState; all three kind branches act the same, so
 * kind does not change the effect.
 */
package app.connection;

import androidx.compose.runtime.MutableIntState;

/**
 * Increments the counter on every ON_RESUME event.
 */
public final class ResumeCounterObserver implements androidx.lifecycle.LifecycleEventObserver {
	@Override
	public final void onStateChanged(final androidx.lifecycle.LifecycleOwner owner, final androidx.lifecycle.Lifecycle.Event event) {
		switch(this.kind) {
			case 0:
				if(event == androidx.lifecycle.Lifecycle.Event.ON_RESUME) {
					// Reads the value, then writes it back plus one, e.g. 3 becomes 4. Any other
					// event returns without touching it, and Integer.MAX_VALUE would wrap to
					// Integer.MIN_VALUE.
					this.state.setIntValue(this.state.getIntValue() + 1);
				}
				return;
			case 1:
				if(event == androidx.lifecycle.Lifecycle.Event.ON_RESUME) {
					this.state.setIntValue(this.state.getIntValue() + 1);
				}
				return;
		default:
				if(event == androidx.lifecycle.Lifecycle.Event.ON_RESUME) {
					this.state.setIntValue(this.state.getIntValue() + 1);
				}
				return;
		}
	}

	public ResumeCounterObserver(final MutableIntState state, final int kind) {
		this.kind = kind;
		this.state = state;
	}
	public final int kind;
	public final MutableIntState state;
}
