/*
 * Declares the two panel kinds, River and StatusBar.
 */
package app.agent;

public enum PanelKind {
    River,
    StatusBar
}
