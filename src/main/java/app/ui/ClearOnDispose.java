/*
 * Clears the held Clearable when the Compose disposable effect is disposed, on leaving composition
 * or on a key change. Both kind branches call the same clear, so kind does not change behavior.
 */
package app.ui;

import androidx.compose.runtime.DisposableEffectResult;
import app.state.Clearable;

public final class ClearOnDispose implements DisposableEffectResult {
    public final int kind;
    public final Clearable clearable;

    public ClearOnDispose(Clearable clearable, int i) {
        this.kind = i;
        this.clearable = clearable;
    }

    @Override
    public final void dispose() {
        switch (this.kind) {
            case 0:
                this.clearable.clear();
                return;
            default:
                this.clearable.clear();
                return;
        }
    }
}
