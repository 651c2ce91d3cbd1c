/*
 * Zero-argument callback that forwards eight captured values to AnswerViewsKt.submitText and
 * returns Unit. The constructor's parameter order, the field numbering and the submitText argument
 * order all differ from one another.
 */
package app.ui;

import androidx.compose.runtime.MutableState;
import app.chat.Choice;
import app.chat.SyncManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class DeferredSettingsAction implements Function0 {
    public final Choice f$0;
    public final SyncManager f$1;
    public final MutableState f$2;
    public final CoroutineScope f$3;
    public final MutableState f$4;
    public final MutableState f$5;
    public final boolean f$6;
    public final boolean f$7;

    /**
     * The first MutableState becomes f$2 and is passed to submitText right after the scope,
     * followed by the other two states and then z and z2, in that order.
     */
    public DeferredSettingsAction(SyncManager syncManager, Choice choice, CoroutineScope coroutineScope, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, boolean z, boolean z2) {
        this.f$6 = z;
        this.f$0 = choice;
        this.f$2 = mutableState;
        this.f$3 = coroutineScope;
        this.f$4 = mutableState2;
        this.f$5 = mutableState3;
        this.f$7 = z2;
        this.f$1 = syncManager;
    }

    @Override
    public final Object invoke() {
        Choice choice = this.f$0;
        MutableState mutableState = this.f$2;
        CoroutineScope coroutineScope = this.f$3;
        // Argument order here is SyncManager, choice, scope, f$2, f$4, f$5, then the two flags;
        // keep it in step with submitText's parameters when changing either.
        AnswerViewsKt.submitText(this.f$1, choice, coroutineScope, mutableState, this.f$4, this.f$5, this.f$6, this.f$7);
        return Unit.INSTANCE;
    }
}
