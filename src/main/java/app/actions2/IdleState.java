/*
 * Stateless idle phase of a deletion flow, shared through INSTANCE; it prints as Idle.
 */
package app.actions2;


public final class IdleState extends DeletionPhase {
    public static final IdleState INSTANCE = new IdleState();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IdleState)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is constant, so every IdleState, each of which equals every other, hashes
        // alike.
        return 1155678352;
    }

    @Override
    public final String toString() {
        return "Idle";
    }
}
