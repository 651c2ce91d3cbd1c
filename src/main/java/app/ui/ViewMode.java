/*
 * Two view modes, River and Read, in that ordinal order.
 */
package app.ui;

public enum ViewMode {
    River,
    Read
}
