/*
 * Ten named surface and ink kinds with no data or behaviour attached.
 */
package app.paint;

public enum PaperType {
    Paper,
    Sheet,
    Surface,
    Faint,
    Wet,
    Ink2,
    Ink,
    Rule,
    Rule2,
    Scrim
}
