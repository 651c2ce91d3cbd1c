/*
 * App event wrapping one FileMade. Equality, hashing and text all delegate to that file, so two
 * events with equal files are equal.
 */
package app.model2;

public final class FileEvent extends AppEvent {
    public final FileMade file;

    public FileEvent(FileMade file) {
        this.file = file;
    }

    public final FileMade getFile() {
        return this.file;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof FileEvent) && this.file.equals(((FileEvent) obj).file);
        }
        return true;
    }

    public int hashCode() {
        return this.file.hashCode();
    }

    public String toString() {
        return "FileEvent(file=" + this.file + ")";
    }
}
