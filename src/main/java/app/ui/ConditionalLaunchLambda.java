/*
 * A no-argument callback that, when invoked, hands its captured instructions, coroutine scope,
 * five mutable states, sync manager, message and language to AnswerViewsKt.startRequest. The int
 * variant chosen at construction decides only the final boolean argument: variant 0 passes true
 * and any other value passes false. Every field is final, so each invocation hands over the same
 * captured states, and invoke always returns Unit.
 */
package app.ui;

import app.chat.Instructions;
import app.chat.SyncManager;
import app.paint.AppLanguage;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class ConditionalLaunchLambda implements Function0 {
    public final int variant;
    public final Instructions scope;
    public final CoroutineScope state;
    public final MutableState first;
    public final MutableState second;
    public final MutableState third;
    public final MutableState fourth;
    public final MutableState fifth;
    public final SyncManager request;
    public final String message;
    public final AppLanguage options;

    /**
     * The variant comes last in this argument list but is stored first; the five MutableState
     * arguments reach startRequest in the same order they arrive here.
     */
    public ConditionalLaunchLambda(Instructions instructions, CoroutineScope coroutineScope, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, SyncManager syncManager, String str, AppLanguage appLanguage, int i) {
        this.variant = i;
        this.scope = instructions;
        this.state = coroutineScope;
        this.first = mutableState;
        this.second = mutableState2;
        this.third = mutableState3;
        this.fourth = mutableState4;
        this.fifth = mutableState5;
        this.request = syncManager;
        this.message = str;
        this.options = appLanguage;
    }

    @Override
    public Object invoke() {
        switch (this.variant) {
            case 0: {
                AppLanguage appLanguage = this.options;
                AnswerViewsKt.startRequest(this.scope, this.state, this.first, this.second, this.third, this.fourth, this.fifth, this.request, this.message, appLanguage, true);
                break;
            }
            default: {
                AppLanguage appLanguage = this.options;
                AnswerViewsKt.startRequest(this.scope, this.state, this.first, this.second, this.third, this.fourth, this.fifth, this.request, this.message, appLanguage, false);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
