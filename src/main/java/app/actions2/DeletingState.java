/*
 * Singleton Deleting phase whose equality is by type, so every DeletingState instance is equal,
 * and hashCode returns one constant to stay consistent with that.
 */
package app.actions2;

public final class DeletingState extends DeletionPhase {
    public static final DeletingState DELETING = new DeletingState();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return !(obj instanceof DeletingState) ? false : true;
    }

    @Override
    public final int hashCode() {
        return -1083824540;
    }

    @Override
    public final String toString() {
        return "Deleting";
    }
}
