/*
 * Holds one version entry of a file: its number, timestamp, author, note and size. It has value
 * equality over all five fields and a readable toString.
 */
package app.files2;

import app.dispatch.ComposeHelpers;

public final class FileVersion {
    public final String author;
    public final String note;
    public final int number;
    public final long size;
    public final long timestamp;

    /**
     * Parameter order is number, timestamp, author, note, size. The parser passes values in this
     * order.
     */
    public FileVersion(int i10, long j10, String str, String str2, long j11) {
        this.number = i10;
        this.timestamp = j10;
        this.author = str;
        this.note = str2;
        this.size = j11;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FileVersion)) {
            return false;
        }
        FileVersion fileVersion = (FileVersion) obj;
        // Both author and note must be non-null, because they are compared with equals. The parser
        // always supplies at least "".
        return this.number == fileVersion.number && this.timestamp == fileVersion.timestamp && this.author.equals(fileVersion.author) && this.note.equals(fileVersion.note) && this.size == fileVersion.size;
    }

    @Override
    public final int hashCode() {
        int numberHash = Integer.hashCode(this.number) * 31;
        // Every field that equals compares also goes into the hash, so equal versions hash
        // equally.
        return Long.hashCode(this.size) + ComposeHelpers.combineString(ComposeHelpers.combineString(ComposeHelpers.combineLong(this.timestamp, numberHash, 31), this.author, 31), this.note, 31);
    }

    @Override
    public final String toString() {
        // The output starts with "Version(v=", then the number, and ends with the size and a
        // closing parenthesis.
        StringBuilder sb = new StringBuilder("Version(v=");
        sb.append(this.number);
        sb.append(", at=");
        sb.append(this.timestamp);
        ComposeHelpers.appendFour(sb, ", by=", this.author, ", note=", this.note);
        return sb.append(", size=").append(this.size).append(")").toString();
    }
}
