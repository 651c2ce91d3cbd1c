package e2;

import java.util.List;
import kotlin.jvm.functions.Function1;

/**
 * A lazy list's per-index lambda over a list (kind 3: the key of item {@code index}, by {@code mapper}).
 */
public final class EntryBuilder implements Function1 {
    public final int kind;
    public final Function1 mapper;
    public final List list;

    public EntryBuilder(int kind, Function1 mapper, List list) {
        this.kind = kind;
        this.mapper = mapper;
        this.list = list;
    }

    @Override
    public final Object invoke(Object index) {
        return this.mapper.invoke(this.list.get((Integer) index));
    }
}
