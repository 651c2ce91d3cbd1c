/*
 * Value type whose equality, hash and text form all use both fields.
 */
package app.portrait;

/**
 A day together with a count.
 */
public final class PortraitInk {
    public final String day;
    public final int count;

    public PortraitInk(String day, int count) {
        this.day = day;
        this.count = count;
    }

    /**
     * Identity short-circuits to true. Otherwise the other object must be a PortraitInk with an
     * equal day string and the same count.
     */
    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof PortraitInk)) {
                return false;
            }
            PortraitInk that = (PortraitInk) other;
            if (!this.day.equals(that.day) || this.count != that.count) {
                return false;
            }
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // The day hash is multiplied by 31 and the count is added; for example, a day hashing to
        // 10 with count 3 gives 313. A null day makes this throw.
        return Integer.hashCode(this.count) + (this.day.hashCode() * 31);
    }

    @Override // java.lang.Object
    public final String toString() {
        String day = this.day;
        int count = this.count;
        StringBuilder builder = new StringBuilder();
        builder.append("PortraitInk(day=");
        builder.append(day);
        builder.append(", n=");
        builder.append(count);
        builder.append(")");
        return builder.toString();
    }
}
