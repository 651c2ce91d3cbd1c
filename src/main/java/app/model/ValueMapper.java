package app.model;

import app.ui.OutlineHeading;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.serialization.json.JsonBuilder;

/**
 * Small mapping lambdas picked by {@code kind}: 5 gives an outline heading's list key (its id); 14 sets up a JSON
 * format that reads unknown keys leniently and writes pretty-printed.
 */
public final class ValueMapper implements Function1 {
    public final int kind;

    public ValueMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 5:
                return ((OutlineHeading) value).id;
            case 14: {
                JsonBuilder builder = (JsonBuilder) value;
                builder.setIgnoreUnknownKeys(true);
                builder.setPrettyPrint(true);
                return Unit.INSTANCE;
            }
            default:
                throw new IllegalArgumentException("kind " + this.kind);
        }
    }
}
