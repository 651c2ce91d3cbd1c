package app.chat;

import java.util.ArrayList;
import java.util.Iterator;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Collects t5.c_2 features from each emitted layout and stores a SelectionState in the display
 * state.
 */
public final class ThresholdAction implements s9.h_2 {
    public final float $availableWidthPx;
    public final MutableState $displayState$delegate;

    public ThresholdAction(float availableWidthPx, MutableState displayState) {
        this.$availableWidthPx = availableWidthPx;
        this.$displayState$delegate = displayState;
    }

    @Override
    public final Object i(Object value, Continuation continuation) {
        t5.i_2 layoutInfo = (t5.i_2) value;
        t5.b_2 expected = t5.b_2.d;
        Object features = layoutInfo.a;
        // Only t5.c_2 entries are kept; other feature types are ignored.
        ArrayList arrayList = new ArrayList<>();
        for (Iterator it = ((Iterable) features).iterator(); it.hasNext();) {
            Object next = it.next();
            if (next instanceof t5.c_2) {
                arrayList.add(next);
            }
        }
        int size = arrayList.size();
        int index = 0;
        Object match;
        s5.b_2 bounds;
        // Take the first collected feature whose bounds map to the expected kind.
        do {
            if (index >= size) {
                match = null;
                break;
            }
            match = arrayList.get(index);
            index++;
            bounds = ((t5.c_2) match).a;
        } while (!(bounds.b() > bounds.a() ? t5.b_2.e : expected).equals(expected));
        t5.c_2 feature = (t5.c_2) match;
        SelectionState selectionState;
        if (feature != null) {
            // With a match, the state is enabled and carries the horizontal center of that
            // feature's bounds.
            Integer centerX = Integer.valueOf(feature.a.c().centerX());
            selectionState = new SelectionState(true, centerX);
        } else {
            // Without a match, the state is enabled only from 720 px up (719.9 gives false, 720
            // gives true), and no center is set.
            boolean wide = this.$availableWidthPx >= 720.0f;
            selectionState = new SelectionState(wide, null);
        }
        this.$displayState$delegate.setValue(selectionState);
        return Unit.INSTANCE;
    }
}
