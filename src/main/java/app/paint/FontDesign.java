/*
 * Three design voices; FontLoader switches on their ordinals: Date 0, It 1, You 2.
 */
package app.paint;

public enum FontDesign {
    Date,
    It,
    You
}
