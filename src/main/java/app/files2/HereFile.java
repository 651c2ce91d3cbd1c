/*
 * Wraps a BookFile as a LoadPending state. equals and hashCode delegate to the wrapped file, so
 * two wrappers over equal files compare equal, but a TrashedFile over the same file never does.
 */
package app.files2;

public final class HereFile implements LoadPending {
    public final BookFile file;

    public HereFile(BookFile bookFile) {
        this.file = bookFile;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof HereFile) && this.file.equals(((HereFile) obj).file);
        }
        return true;
    }

    public final int hashCode() {
        return this.file.hashCode();
    }

    public final String toString() {
        return "Here(file=" + this.file + ")";
    }
}
