/*
 * Singleton deletion phase: every PreparingState equals every other, hashes to a fixed constant
 * and prints as "Preparing".
 */
package app.actions2;

public final class PreparingState extends DeletionPhase {
    public static final PreparingState INSTANCE = new PreparingState();

    @Override
    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof PreparingState);
    }

    @Override
    public final int hashCode() {
        return 108337352;
    }

    @Override
    public final String toString() {
        return "Preparing";
    }
}
