/*
 * Value holder for a stored image, identified by a file id, a name and an extension. Equality,
 * hashing and the string form all use these three fields.
 */
package app.chat;


public final class Photo {
    public final String ext;
    public final String fileId;
    public final String name;

    /**
     * The argument order (fileId, name, ext) differs from the field declaration order; equals and
     * hashCode call methods on all three fields, so each must be non-null.
     */
    public Photo(String fileId, String name, String ext) {
        this.fileId = fileId;
        this.name = name;
        this.ext = ext;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Photo)) {
            return false;
        }
        Photo photo = (Photo) other;
        return this.fileId.equals(photo.fileId) && this.name.equals(photo.name) && this.ext.equals(photo.ext);
    }

    @Override
    public final int hashCode() {
        // Combines the hashes as (fileId*31 + name)*31 + ext; with hashes 1, 2 and 3 this gives
        // (31+2)*31+3 = 1026, matching the field order used in equals.
        int iB = (this.fileId.hashCode() * 31 + this.name.hashCode()) * 31;
        return this.ext.hashCode() + iB;
    }

    @Override
    public final String toString() {
        return "Photo(fileId=" + this.fileId + ", name=" + this.name + ", ext=" + this.ext + ")";
    }
}
