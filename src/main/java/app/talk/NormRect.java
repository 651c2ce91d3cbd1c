/*
 * An immutable rectangle of four floats: left, top, width and height. It has value equality, a
 * combined hash and a text form that labels left and top as x and y.
 */
package app.talk;

import app.actions2.CommonUtils;

public final class NormRect {
    public final float height;
    public final float left;
    public final float top;
    public final float width;

    public NormRect(float left, float top, float width, float height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NormRect)) {
            return false;
        }
        NormRect normRect = (NormRect) obj;
        // Float.compare treats NaN as equal to NaN, and 0.0f as different from -0.0f, unlike the
        // == operator.
        return Float.compare(this.left, normRect.left) == 0 && Float.compare(this.top, normRect.top) == 0 && Float.compare(this.width, normRect.width) == 0 && Float.compare(this.height, normRect.height) == 0;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in the order left, top, width, height with multiplier 31 through
        // CommonUtils.hashFloat. height is added last without being multiplied.
        return Float.hashCode(this.height) + CommonUtils.hashFloat(this.width, CommonUtils.hashFloat(this.top, Float.hashCode(this.left) * 31, 31), 31);
    }

    @Override
    public final String toString() {
        // Fields print in the order x (left), y (top), width, height.
        return "NormRect(x=" + this.left + ", y=" + this.top + ", width=" + this.width + ", height=" + this.height + ")";
    }
}
