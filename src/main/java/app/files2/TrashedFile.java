/*
 * Wraps a BookFile as a LoadPending state. equals and hashCode delegate to the wrapped file, so
 * two wrappers over equal files compare equal, but a HereFile over the same file never does.
 */
package app.files2;

public final class TrashedFile implements LoadPending {
    public final BookFile file;

    public TrashedFile(BookFile bookFile) {
        this.file = bookFile;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof TrashedFile) && this.file.equals(((TrashedFile) obj).file);
        }
        return true;
    }

    public final int hashCode() {
        return this.file.hashCode();
    }

    public final String toString() {
        return "Trashed(file=" + this.file + ")";
    }
}
