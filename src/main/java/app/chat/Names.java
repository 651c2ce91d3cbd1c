/*
 * Keys a screen by one directory string. equals, hashCode and toString read only dir, so two Names
 * with equal dir are interchangeable as keys.
 */
package app.chat;

public final class Names implements ScreenKey {

    public final String dir;

    public Names(String dir) {
        this.dir = dir;
    }

    public final String getDir() {
        return this.dir;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // A null dir makes equals and hashCode throw NullPointerException.
        return (obj instanceof Names) && this.dir.equals(((Names) obj).dir);
    }

    @Override
    public final int hashCode() {
        return this.dir.hashCode();
    }

    @Override
    public final String toString() {
        return "Names(dir=" + this.dir + ")";
    }
}
