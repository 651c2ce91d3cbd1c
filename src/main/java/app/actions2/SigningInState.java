/*
 * Load result recording which AuthProvider a sign-in is under way with; it prints as
 * SigningIn(provider=...).
 */
package app.actions2;

public final class SigningInState extends LoadResult {
    public final AuthProvider provider;

    public SigningInState(AuthProvider authProvider) {
        super();
        // Calling getClass on a null provider throws NullPointerException, so a state can never
        // hold null.
        authProvider.getClass();
        this.provider = authProvider;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SigningInState)) {
            return false;
        }
        SigningInState signingInState = (SigningInState) obj;
        // Providers are compared by reference, so two states are equal only when they hold the
        // very same provider object.
        if (this.provider == signingInState.provider) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.provider.hashCode();
    }

    @Override
    public final String toString() {
        return "SigningIn(provider=" + this.provider + ")";
    }
}
