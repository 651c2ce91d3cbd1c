package app.dispatch;

import android.os.Build;
import android.view.View;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

// The rest of ActionCollector (src/main/java/app/dispatch/ActionCollector.java): kind 2 (a progress handed to
// f3.a2_2's internal state) and kind 4 (foundation's text-field stylus handwriting, p1.j_2), copies of library
// internals with no caller.
public final class ActionCollector {
    public final Object emit(Object result, Continuation continuation) {
        switch (kind) {
            case 2: {
                float progress = ((Number) result).floatValue();
                ((f3.a2_2) target).i.h(progress);
                return Unit.INSTANCE;
            }
            default: {
                Unit ret = (Unit) result;
                p1.j_2 client = (p1.j_2) target;
                // startStylusHandwriting exists only from API 34; on older versions this kind does
                // nothing.
                if (Build.VERSION.SDK_INT >= 34) {
                    client.t().startStylusHandwriting((View) client.j);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
