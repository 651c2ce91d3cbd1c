/*
 * The array is sized to the number of UiState constants; ordinals 0, 1 and 2 map to labels 1, 2
 * and 3, and any later ordinal keeps 0, the no-match default.
 */
package app.ui;

// Maps UiState ordinals to switch case labels.
public abstract class StateSwitchMap {
    public static final int[] $SwitchMap$app$ui$UiState;

    static {
        int[] is = new int[UiState.values().length];
        try {
            is[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[2] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$ui$UiState = is;
    }
}
