/*
 * Stores a list and an int index together as one Pair in a MutableState, so both change in a
 * single state write.
 */
package app.ui;

import java.util.List;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.MutableState;

public final class ListSetter implements Function2 {
    public final MutableState state;

    public ListSetter(MutableState state) {
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        List list = (List) obj;
        int intValue = ((Number) obj2).intValue();
        list.getClass();
        Integer num = intValue;
        Pair pair = new Pair(list, num);
        this.state.setValue(pair);
        return Unit.INSTANCE;
    }
}
