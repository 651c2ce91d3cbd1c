/*
 * Wraps a SniffedMedia as a success value whose equality, hash and text all come from the wrapped
 * media; a null media throws in equals and hashCode.
 */
package app.work;

public final class MediaOk {
    public final SniffedMedia media;

    public MediaOk(SniffedMedia media) {
        this.media = media;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (other instanceof MediaOk) {
            MediaOk that = (MediaOk) other;
            return media.equals(that.media);
        }
        return false;
    }

    public int hashCode() {
        return media.hashCode();
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Ok(media=");
        sb.append(media);
        sb.append(")");
        return sb.toString();
    }
}
