/*
 * One-argument callback that ignores its argument, calls AnswerViewsKt.submitText with eight
 * captured values and returns Unit. It holds the same fields in the same order as
 * DeferredSettingsAction and makes the same call, so the two differ only in how many arguments
 * invoke takes.
 */
package app.ui;

import androidx.compose.runtime.MutableState;
import app.chat.Choice;
import app.chat.SyncManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

public final class SettingsChangeHandler implements Function1 {
    public final Choice f$0;
    public final SyncManager f$1;
    public final MutableState f$2;
    public final CoroutineScope f$3;
    public final MutableState f$4;
    public final MutableState f$5;
    public final boolean f$6;
    public final boolean f$7;

    public SettingsChangeHandler(SyncManager syncManager, Choice choice, CoroutineScope coroutineScope, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, boolean z, boolean z2) {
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
    public final Object invoke(Object obj) {
        AnswerViewsKt.submitText(this.f$1, this.f$0, this.f$3, this.f$2, this.f$4, this.f$5, this.f$6, this.f$7);
        return Unit.INSTANCE;
    }
}
