/*
 * Holds three strings, mime, kind and ext, as one value: equal only when all three match, and
 * hashed from all three in that order.
 */
package app.work;

public final class SniffedMedia {
    public final String mime;
    public final String kind;
    public final String ext;

    public SniffedMedia(String mime, String kind, String ext) {
        this.mime = mime;
        this.kind = kind;
        this.ext = ext;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (other instanceof SniffedMedia) {
            SniffedMedia that = (SniffedMedia) other;
            if (mime.equals(that.mime) && kind.equals(that.kind) && ext.equals(that.ext)) {
                return true;
            }
            return false;
        }
        return false;
    }

    public int hashCode() {
        // Combines as (mime·31 + kind)·31 + ext in wrapping int arithmetic; for example hashes 1,
        // 2 and 3 give 1·31+2 = 33, then 33·31+3 = 1026.
        int h = mime.hashCode();
        h = h * 31 + kind.hashCode();
        h = h * 31 + ext.hashCode();
        return h;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SniffedMedia(mime=");
        sb.append(mime);
        sb.append(", kind=");
        sb.append(kind);
        sb.append(", ext=");
        sb.append(ext);
        sb.append(")");
        return sb.toString();
    }
}
