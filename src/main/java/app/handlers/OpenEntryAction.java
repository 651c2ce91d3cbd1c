package app.handlers;

import app.chat.ScreenKey;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * A timeline entry's link: opens the page that the entry's done file resolves to (a null target is handed on
 * as it is, and the callback decides).
 */
public final class OpenEntryAction implements Function0 {
    public final ScreenKey entry;
    public final Function1 onClick;

    public OpenEntryAction(ScreenKey entry, Function1 onClick) {
        this.entry = entry;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke() {
        this.onClick.invoke(this.entry);
        return Unit.INSTANCE;
    }
}
