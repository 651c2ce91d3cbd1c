/*
 * Four named motion presets, each declared with three float values.
 */
package app.paint;

public enum MotionPreset {
    Settle(0.2f, 0.8f, 0.2f),
    Fold(0.4f, 0.0f, 0.2f),
    Away(0.4f, 0.0f, 1.0f),
    Dry(0.45f, 0.05f, 0.25f);

    MotionPreset(float first, float second, float third){}
}
