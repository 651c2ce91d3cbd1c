/*
 * Looks up the element at a numeric index in a captured list and returns null, discarding the
 * fetched element. Each of the eight branches does the same thing, so mode has no effect on the
 * result.
 */
package app.ui;

import kotlin.jvm.functions.Function1;

public final class ItemLoader implements Function1 {
    public final java.util.List items;
    public final int mode;

    public ItemLoader(java.util.List items, int mode) {
        this.mode = mode;
        this.items = items;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.mode) {
            case 0:
                // Any Number is accepted and truncated by intValue, so 2.9 becomes 2; a null value
                // throws.
                int intValue = ((Number) value).intValue();
                // List.get still runs, so an index outside 0 to size minus 1 throws
                // IndexOutOfBoundsException even though its result is unused.
                this.items.get(intValue);
                return null;
            case 1:
                int intValue2 = ((Number) value).intValue();
                this.items.get(intValue2);
                return null;
            case 2:
                int intValue3 = ((Number) value).intValue();
                this.items.get(intValue3);
                return null;
            case 3:
                int intValue4 = ((Number) value).intValue();
                this.items.get(intValue4);
                return null;
            case 4:
                int intValue5 = ((Number) value).intValue();
                this.items.get(intValue5);
                return null;
            case 5:
                int intValue6 = ((Number) value).intValue();
                this.items.get(intValue6);
                return null;
            case 6:
                int intValue7 = ((Number) value).intValue();
                this.items.get(intValue7);
                return null;
            default:
                int intValue8 = ((Number) value).intValue();
                this.items.get(intValue8);
                return null;
        }
    }
}
