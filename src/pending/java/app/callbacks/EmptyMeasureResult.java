/*
 * A measure result with zero width and height, no alignment lines and nothing to place, so it can
 * stand in wherever a layout result is required.
 */
package app.callbacks;

import measure.MeasureResult;

import java.util.Map;

import collections.DefaultFilter;

public final class EmptyMeasureResult implements MeasureResult {
    @Override
    public final Map getAlignmentLines() {
        return DefaultFilter.EMPTY;
    }

    @Override
    public final int getHeight() {
        return 0;
    }

    @Override
    public final int getWidth() {
        return 0;
    }

    @Override
    public final void placeChildren() {
    }
}
