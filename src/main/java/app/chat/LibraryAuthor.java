/*
 * Value object for an author id. Two LibraryAuthor objects are equal, and hash alike, exactly when
 * their authorId strings are equal.
 */
package app.chat;

public final class LibraryAuthor implements YearMonthCompanion {
    public final String authorId;

    public LibraryAuthor(String authorId) {
        this.authorId = authorId;
    }

    public final String getAuthorId() {
        return this.authorId;
    }

    @Override
    public final boolean equals(Object other) {
        // The same reference is equal at once. Any other object must be a LibraryAuthor whose id
        // is equal.
        if (this != other) {
            if (other instanceof LibraryAuthor) {
                LibraryAuthor otherAuthor = (LibraryAuthor) other;
                if (this.authorId.equals(otherAuthor.authorId)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.authorId.hashCode();
    }

    @Override
    public final String toString() {
        return "LibraryAuthor(id=" + this.authorId + ")";
    }
}
