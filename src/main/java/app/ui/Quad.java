/*
 * Holds three strings and a Boolean with value equality over all four. The getters return them as
 * Object in a, b, c, d order.
 */
package app.ui;

/**
 * 4-tuple (a, b, c, d)
 */
public final class Quad {
    public final String a;
    public final String b;
    public final String c;
    public final Boolean d;

    /**
     * The Boolean comes first in the constructor but is the fourth component. The strings fill a,
     * b and c in order.
     */
    public Quad(Boolean d, String s, String s2, String s3) {
        a = s;
        b = s2;
        c = s3;
        this.d = d;
    }

    public final Object getFirst() {
        return a;
    }

    public final Object getSecond() {
        return b;
    }

    public final Object getThird() {
        return c;
    }

    public final Object getFourth() {
        return d;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Quad q) {
                // All four fields are dereferenced, so each must be non-null. d is compared by
                // Boolean.equals.
                if (a.equals(q.a)
                        && b.equals(q.b)
                        && c.equals(q.c)
                        && d.equals(q.d)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Expands to ((a*31 + b)*31 + c)*31 + d using each field's hashCode, which keeps equal
        // objects hashing alike.
        return d.hashCode()
                + (c.hashCode()
                + (b.hashCode()
                + a.hashCode() * 31) * 31) * 31;
    }

    @Override
    public final String toString() {
        return "Quad(a=" + a + ", b=" + b + ", c=" + c + ", d=" + d + ")";
    }
}
