/*
 * Immutable value holding five doubles, named as x, y, width and height in points plus a rotation
 * in degrees, with equality and hashing by value.
 */
package app.files2;

public final class SlideRect {
    public final double xPt, yPt, wPt, hPt;
    public final double rotDeg;

    public SlideRect(double x, double y, double w, double h, double r) {
        xPt = x; yPt = y; wPt = w; hPt = h; rotDeg = r;
    }

    /**
     * Fields compare with Double.compare, so NaN equals NaN and 0.0 differs from -0.0.
     */
    @Override
    public final boolean equals(Object o) { if (this == o) return true; if (!(o instanceof SlideRect)) return false; SlideRect p = (SlideRect) o; if (Double.compare(xPt, p.xPt) != 0) return false; if (Double.compare(yPt, p.yPt) != 0) return false; if (Double.compare(wPt, p.wPt) != 0) return false; if (Double.compare(hPt, p.hPt) != 0) return false; if (Double.compare(rotDeg, p.rotDeg) != 0) return false; return true; }
    /**
     * Combines the five hashes with factor 31 in the same field order as equals, so equal objects
     * hash alike.
     */
    @Override
    public final int hashCode() { int r = Double.hashCode(xPt); r = r * 31 + Double.hashCode(yPt); r = r * 31 + Double.hashCode(wPt); r = r * 31 + Double.hashCode(hPt); r = r * 31 + Double.hashCode(rotDeg); return r; }
    @Override
    public final String toString() { return "SlideRect(xPt=" + xPt + ", yPt=" + yPt + ", wPt=" + wPt + ", hPt=" + hPt + ", rotDeg=" + rotDeg + ")"; }
}
