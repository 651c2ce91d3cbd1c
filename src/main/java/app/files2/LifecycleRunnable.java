package app.files2;

import java.util.List;
import kotlin.jvm.functions.Function1;

/** A lazy list's content-type lambda over a list (kind 0: every row of the list is of one type, null). */
public final class LifecycleRunnable implements Function1 {
    public final int kind;
    public final List list;

    public LifecycleRunnable(int kind, List list) {
        this.kind = kind;
        this.list = list;
    }

    @Override
    public final Object invoke(Object index) {
        return null;
    }
}
