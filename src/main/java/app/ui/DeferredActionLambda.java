/*
 * Defers a call to AnswerViewsKt.setPendingItem until invoked, replaying the sync manager, brain
 * line, two strings, three mutable states, draft callback and flag captured at construction;
 * invoke always returns Unit.
 */
package app.ui;

import app.brain.BrainLine;
import app.chat.SyncManager;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DeferredActionLambda implements Function0 {
    public final DraftCallback provider;
    public final BrainLine config;
    public final MutableState first;
    public final SyncManager request;
    public final String key;
    public final boolean enabled;
    public final String label;
    public final MutableState second;
    public final MutableState third;

    /**
     * Parameter order differs from the call order: str becomes key and str2 becomes label, and the
     * draft callback and flag arrive last here but are passed to setPendingItem only after the
     * three states.
     */
    public DeferredActionLambda(SyncManager syncManager, BrainLine brainLine, String str, String str2, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, DraftCallback draftCallback, boolean z) {
        this.provider = draftCallback;
        this.config = brainLine;
        this.first = mutableState;
        this.request = syncManager;
        this.key = str;
        this.enabled = z;
        this.label = str2;
        this.second = mutableState2;
        this.third = mutableState3;
    }

    @Override
    public Object invoke() {
        MutableState mutableState = this.second;
        MutableState mutableState2 = this.third;
        AnswerViewsKt.setPendingItem(this.request, this.config, this.key, this.label, this.first, mutableState, mutableState2, this.provider, this.enabled);
        return Unit.INSTANCE;
    }
}
