/*
 * One-argument factory that ignores its argument and returns a new ClearOnDispose for the held
 * Store, passing 0 when $r8$classId is 0 and 1 for any other id.
 */
package app.ui;

import app.state.Store;
import kotlin.jvm.functions.Function1;

public final class ModeFactory implements Function1 {
    public final int $r8$classId;
    public final Store f$0;

    public ModeFactory(Store store, int i) {
        this.$r8$classId = i;
        this.f$0 = store;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.$r8$classId) {
            case 0:
                return new ClearOnDispose(this.f$0, 0);
            default:
                return new ClearOnDispose(this.f$0, 1);
        }
    }
}
