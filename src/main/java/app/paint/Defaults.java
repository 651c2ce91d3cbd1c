/*
 * Holds one shared float constant, unit, whose value is 1.
 */
package app.paint;

public abstract class Defaults {
    public static final float unit = 1;
}
