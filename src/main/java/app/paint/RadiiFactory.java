/*
 * Maps a non-null PaperKind by ordinal to a fixed Radii set. Ordinal 0 gives (16,18,20,6,4,8), 1
 * gives (6,6,6,2,2,4) and 2 gives all 2. Any other ordinal throws NoWhenBranchMatchedException.
 */
package app.paint;

public final class RadiiFactory {
    public static Radii radiiFor(PaperKind kind) {
        kind.getClass();
        int ordinal = kind.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal == 2) {
                    return new Radii(2, 2, 2, 2, 2, 2);
                }
                throw new kotlin.NoWhenBranchMatchedException();
            }
            return new Radii(6, 6, 6, 2, 2, 4);
        }
        return new Radii(16, 18, 20, 6, 4, 8);
    }
}
