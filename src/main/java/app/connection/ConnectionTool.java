/*
 * Immutable record of one tool entry, holding the strings tool, line and kind plus an on flag.
 * Equality covers all four fields, so a copy that differs only in on compares unequal.
 */
package app.connection;

public final class ConnectionTool {
    public final String kind;
    public final boolean on;
    public final String line;
    public final String tool;

    /**
     * Arguments run tool, line, kind, on, which is the order equals, hashCode and toString also
     * use, not the field declaration order.
     */
    public ConnectionTool(String tool, String line, String kind, boolean on) {
        this.tool = tool;
        this.line = line;
        this.kind = kind;
        this.on = on;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            return (other instanceof ConnectionTool && this.tool.equals(((ConnectionTool) other).tool) && this.line.equals(((ConnectionTool) other).line) && this.kind.equals(((ConnectionTool) other).kind) && this.on == ((ConnectionTool) other).on) ? true : false;
        }
        else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // Folds the three string hashes with multiplier 31, then adds Boolean.hashCode(on), which
        // is 1231 for true and 1237 for false, so flipping on shifts the hash by 6.
        int i = ((this.tool.hashCode() *31+ this.line.hashCode()) *31+ this.kind.hashCode()) *31;
        return Boolean.hashCode(this.on) + i;
    }

    @Override
    public final String toString() {
        return new StringBuilder("ConnectionTool(tool=").append(this.tool).append(", line=").append(this.line).append(", kind=").append(this.kind).append(", on=").append(this.on).append(")").toString();
    }
}
