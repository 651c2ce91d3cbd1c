package app.phonecontrol.actions;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.serialization.json.JsonBuilder;

/** The JSON settings StringsLoader reads its strings table with: keys it doesn't know are passed over. */
public final class ChatSession implements Function1 {
    public final int kind;

    public ChatSession(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object builder) {
        ((JsonBuilder) builder).setIgnoreUnknownKeys(true);
        return Unit.INSTANCE;
    }
}
