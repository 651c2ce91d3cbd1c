/*
 * Stateless AuthResult for failure: any FailedState equals any other, hashCode is a fixed constant
 * and toString is "Failed", so INSTANCE and any new instance behave alike.
 */
package app.connection;

public final class FailedState implements AuthResult {
	public FailedState() {
	}
    public static final FailedState INSTANCE;
	@Override
	public final boolean equals(final Object object) {
		if(FailedState.this == object) {
			return true;
		}
		if(!(object instanceof FailedState)) {
			return false;
		}
		return true;
	}
	@Override
	public final int hashCode() {
		return -457463317;
	}
	@Override
	public final String toString() {
		return "Failed";
	}
	static {
		INSTANCE = new FailedState();
	}
}
