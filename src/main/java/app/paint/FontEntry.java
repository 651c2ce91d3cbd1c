/*
 * Value type for one downloadable font file, holding its weight, file name, URL and expected
 * SHA-256. Equality and hashing both cover all four fields.
 */
package app.paint;


public final class FontEntry {
    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof FontEntry)) return false;
            FontEntry fontEntry = (FontEntry) other;
            // The string fields are dereferenced, so a null field throws NullPointerException here
            // and in hashCode.
            if (this.weight != fontEntry.weight || !this.fileName.equals(fontEntry.fileName)
                    || !this.url.equals(fontEntry.url) || !this.sha256.equals(fontEntry.sha256))
                return false;
        }
        return true;
    }

    public int hashCode() {
        // Folds the fields with multiplier 31 as ((weight*31 + fileName)*31 + url)*31 + sha256
        // hashes, with int overflow wrapping.
        int numH = Integer.hashCode(this.weight) * 31;
        int strH = (numH + this.fileName.hashCode()) * 31;

        int urlH = (strH + this.url.hashCode()) * 31;
        return urlH + this.sha256.hashCode();
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("FontEntry(weight=");
        sb.append(this.weight).append(", fileName=").append(this.fileName).append(", url=");
        sb.append(this.url).append(", sha256=");
        sb.append(this.sha256).append(")");
        String sbToStr = sb.toString();
        return sbToStr;
    }

    public FontEntry(int weight, String fileName, String url, String sha256) {
        this.weight = weight;
        this.fileName = fileName;
        this.url = url;
        this.sha256 = sha256;
    }

    public final int weight;
    public final String fileName;
    public final String url;
    public final String sha256;
}
