/*
 * Mutable scroll-anchor fields, plus a helper that finds the index just past either end of a
 * dispatcher's points.
 */
package app.callbacks;

import app.imageloader.ChatState;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ScrollAnchor {
    public int index;
    public ChatState layoutInfo;
    public boolean isVisible;
    public int offset;
    public float scale;

    /**
     * Returns the last point's index plus one when neighborAfterLast is true, otherwise the first
     * point's index minus one. For example, points indexed 4 through 9 give 10 or 3. An empty
     * points list makes first or last throw NoSuchElementException.
     */
    public static int findAdjacentIndex(LifecycleDispatcher lifecycle, boolean neighborAfterLast) {
        return neighborAfterLast ? ((PlotPoint) CollectionsKt.last((List) lifecycle.points)).index + 1 : ((PlotPoint) CollectionsKt.first((List) lifecycle.points)).index - 1;
    }
}
