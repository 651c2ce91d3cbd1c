package app.chat;

import android.graphics.Rect;
import androidx.window.layout.FoldingFeature;
import androidx.window.layout.WindowLayoutInfo;
import java.util.ArrayList;
import java.util.Iterator;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Collects folding features from each emitted layout and stores a FoldablePosture in the display
 * state.
 */
public final class ThresholdAction implements FlowCollector {
    public final float $availableWidthPx;
    public final MutableState $displayState$delegate;

    public ThresholdAction(float availableWidthPx, MutableState displayState) {
        this.$availableWidthPx = availableWidthPx;
        this.$displayState$delegate = displayState;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        WindowLayoutInfo layoutInfo = (WindowLayoutInfo) value;
        FoldingFeature.Orientation expected = FoldingFeature.Orientation.VERTICAL;
        Object features = layoutInfo.getDisplayFeatures();
        // Only folding-feature entries are kept; other feature types are ignored.
        ArrayList arrayList = new ArrayList<>();
        for (Iterator it = ((Iterable) features).iterator(); it.hasNext();) {
            Object next = it.next();
            if (next instanceof FoldingFeature) {
                arrayList.add(next);
            }
        }
        int size = arrayList.size();
        int index = 0;
        Object match;
        Rect bounds;
        // Take the first collected feature whose bounds map to the expected kind.
        do {
            if (index >= size) {
                match = null;
                break;
            }
            match = arrayList.get(index);
            index++;
            bounds = ((FoldingFeature) match).getBounds();
        } while (!(bounds.width() > bounds.height() ? FoldingFeature.Orientation.HORIZONTAL : expected).equals(expected));
        FoldingFeature feature = (FoldingFeature) match;
        FoldablePosture selectionState;
        if (feature != null) {
            // With a match, the state is enabled and carries the horizontal center of that
            // feature's bounds.
            Integer centerX = Integer.valueOf(feature.getBounds().centerX());
            selectionState = new FoldablePosture(true, centerX);
        } else {
            // Without a match, the state is enabled only from 720 dp up (719.9 gives false, 720
            // gives true), and no center is set.
            boolean wide = this.$availableWidthPx >= 720.0f;
            selectionState = new FoldablePosture(wide, null);
        }
        this.$displayState$delegate.setValue(selectionState);
        return Unit.INSTANCE;
    }
}
