/*
 * Lookup table indexed by StatusKind ordinal, in which index 0 holds 1 and every other index holds
 * 0.
 */
package app.actions2;

public abstract class EnumSwitchMapHolder {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] iArr = new int[StatusKind.values().length];
        try {
            iArr[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = iArr;
    }
}
