/*
 * Deletion phase holding an AuthProvider; two instances are equal when their providers are the
 * same reference, and the hash and text form come from that provider.
 */
package app.actions2;

public final class ProvingState extends DeletionPhase {
    public final AuthProvider provider;

    public ProvingState(AuthProvider authProvider) {
        this.provider = authProvider;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof ProvingState) && this.provider == ((ProvingState) obj).provider;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.provider.hashCode();
    }

    @Override
    public final String toString() {
        return "Proving(provider=" + this.provider + ")";
    }
}
