/*
 * Immutable value holding a screen's pixel width and height, its density in dpi and an orientation
 * string; equality and hashing use all four fields.
 */
package app.phonecontrol.actions;

import app.common.HashCodes;
import app.widget.holder.StringKeyFactory;

public final /* data */ class ScreenMetrics {
    public final int widthPx;
    public final int heightPx;
    public final int densityDpi;
    /**
     * Must be non-null, because equals and hashCode call methods on it directly.
     */
    public final String orientation;

    public ScreenMetrics(int widthPx, int heightPx, int densityDpi, String orientation) {
        this.widthPx = widthPx;
        this.heightPx = heightPx;
        this.densityDpi = densityDpi;
        this.orientation = orientation;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ScreenMetrics)) {
            return false;
        }
        ScreenMetrics screenMetrics = (ScreenMetrics) obj;
        return this.widthPx == screenMetrics.widthPx && this.heightPx == screenMetrics.heightPx && this.densityDpi == screenMetrics.densityDpi && this.orientation.equals(screenMetrics.orientation);
    }

    @Override
    public final int hashCode() {
        // Uses the same four fields as equals, so instances that compare equal also share a hash.
        return this.orientation.hashCode() + HashCodes.combine(this.densityDpi, HashCodes.combine(this.heightPx, Integer.hashCode(this.widthPx) * 31, 31), 31);
    }

    @Override
    public final String toString() {
        // The builder starts with the width and height labels and values; density and orientation
        // are appended afterwards, ending with a closing parenthesis.
        StringBuilder builder = StringKeyFactory.newBuilder("ScreenMetrics(widthPx=", this.widthPx, ", heightPx=", this.heightPx, ", densityDpi=");
        builder.append(this.densityDpi);
        builder.append(", orientation=");
        builder.append(this.orientation);
        builder.append(")");
        return builder.toString();
    }
}
