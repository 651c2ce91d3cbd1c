/*
 * A StoreType value with a shared instance. All ElsewhereApple objects compare equal and share one
 * fixed hash. isManaged is true only when ElsewhereWeb.INSTANCE passes this class's equals, which
 * accepts any ElsewhereApple.
 */
package app.actions2;

public final class ElsewhereApple implements StoreType {
    public static final ElsewhereApple instance = new ElsewhereApple();

    @Override
    public final boolean isManaged() {
        return equals(ElsewhereWeb.INSTANCE);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ElsewhereApple)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return -1146547773;
    }

    @Override
    public final String toString() {
        return "ElsewhereApple";
    }
}
