/*
 * Looks up a list element by the index it is given and discards it, returning null in both modes.
 */
package app.files2;

import java.util.List;
import kotlin.jvm.functions.Function1;

public final class IndexedGetAction implements Function1 {
    public final int mode;
    public final List items$inlined;

    public IndexedGetAction(int mode, List list) {
        this.mode = mode;
        this.items$inlined = list;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                // obj must be a Number; an int value outside the list's range makes get throw.
                int intValue = ((Number) obj).intValue();
                this.items$inlined.get(intValue);
                return null;
            default:
                intValue = ((Number) obj).intValue();
                this.items$inlined.get(intValue);
                return null;
        }
    }
}
