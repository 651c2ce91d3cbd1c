/*
 * The three horizontal placements a value of this type can take.
 */
package app.ui;

public enum Alignment {
    Left,
    Center,
    Right
}
