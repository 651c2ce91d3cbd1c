/*
 * Disposal handle for a Compose DisposableEffect. When the effect leaves composition or its keys
 * change, dispose puts the dictation session back into the Idle listener state.
 */
package app.assist;

import app.chat.DictationSession;
import app.chat.ListenerState;

import androidx.compose.runtime.DisposableEffectResult;

public final class IdleStateDisposable implements DisposableEffectResult {
    public final DictationSession controller;
    public final int kind;

    public IdleStateDisposable(DictationSession dictationSession, int i) {
        this.kind = i;
        this.controller = dictationSession;
    }

    @Override
    public final void dispose() {
        // Kind 0 and every other kind take the same action.
        switch (this.kind) {
            case 0:
                this.controller.setState(ListenerState.Idle);
                break;
            default:
                this.controller.setState(ListenerState.Idle);
                break;
        }
    }
}
