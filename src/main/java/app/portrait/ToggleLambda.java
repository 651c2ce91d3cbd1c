/*
 * One zero-argument callback class for many small state writes. The kind fixed at construction
 * selects what invoke writes into the captured MutableState. Most kinds store a constant, while a
 * few flip the current Boolean value.
 */
package app.portrait;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ToggleLambda implements Function0 {
    public final int $kind;
    /**
     * Shared by every kind, so the value it must accept depends on the kind: Boolean for most,
     * String for kinds 5, 12 and 21, and null for kinds 13 and 24.
     */
    public final MutableState $scene;

    public ToggleLambda(MutableState mutableState, int kind) {
        this.$kind = kind;
        this.$scene = mutableState;
    }

    @Override
    public final Object invoke() {
        // Kinds 0, 1, 3, 6, 8, 9 and 15 to 18 write false. Kinds 4, 7, 10, 11, 14, 22, 23, 27 and
        // 28, and any unlisted value, write true. Kinds 5 and 12 write fixed keys, 21 writes an
        // empty string, and 13 and 24 write null.
        switch (this.$kind) {
            case 0:
                this.$scene.setValue(Boolean.FALSE);
                break;
            case 1:
                this.$scene.setValue(Boolean.FALSE);
                break;
            case 2:
                // Kinds 2, 19, 20, 25 and 26 negate the current value. For these the state must
                // hold a non-null Boolean; otherwise the cast or the unboxing throws.
                this.$scene.setValue(Boolean.valueOf(!((Boolean) this.$scene.getValue()).booleanValue()));
                break;
            case 3:
                this.$scene.setValue(Boolean.FALSE);
                break;
            case 4:
                this.$scene.setValue(Boolean.TRUE);
                break;
            case 5:
                this.$scene.setValue("quota_pool");
                break;
            case 6:
                this.$scene.setValue(Boolean.FALSE);
                break;
            case 7:
                this.$scene.setValue(Boolean.TRUE);
                break;
            case 8:
                this.$scene.setValue(Boolean.FALSE);
                break;
            case 9:
                this.$scene.setValue(Boolean.FALSE);
                break;
            case 10:
                this.$scene.setValue(Boolean.TRUE);
                break;
            case 11:
                this.$scene.setValue(Boolean.TRUE);
                break;
            case 12:
                this.$scene.setValue("shop_confirms");
                break;
            case 13:
                this.$scene.setValue(null);
                break;
            case 14:
                this.$scene.setValue(Boolean.TRUE);
                break;
            case 15:
                this.$scene.setValue(Boolean.FALSE);
                break;
            case 16:
                this.$scene.setValue(Boolean.FALSE);
                break;
            case 17:
                this.$scene.setValue(Boolean.FALSE);
                break;
            case 18:
                this.$scene.setValue(Boolean.FALSE);
                break;
            case 19:
                this.$scene.setValue(Boolean.valueOf(!((Boolean) this.$scene.getValue()).booleanValue()));
                break;
            case 20:
                this.$scene.setValue(Boolean.valueOf(!((Boolean) this.$scene.getValue()).booleanValue()));
                break;
            case 21:
                this.$scene.setValue("");
                break;
            case 22:
                this.$scene.setValue(Boolean.TRUE);
                break;
            case 23:
                this.$scene.setValue(Boolean.TRUE);
                break;
            case 24:
                this.$scene.setValue(null);
                break;
            case 25:
                this.$scene.setValue(Boolean.valueOf(!((Boolean) this.$scene.getValue()).booleanValue()));
                break;
            case 26:
                this.$scene.setValue(Boolean.valueOf(!((Boolean) this.$scene.getValue()).booleanValue()));
                break;
            case 27:
                this.$scene.setValue(Boolean.TRUE);
                break;
            case 28:
                this.$scene.setValue(Boolean.TRUE);
                break;
            default:
                // The default also catches negative kinds and any kind above 28.
                this.$scene.setValue(Boolean.TRUE);
                break;
        }
        return Unit.INSTANCE;
    }
}
