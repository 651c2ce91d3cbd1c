/*
 * A coroutine body that sets the target's stableCallback. When enabledFlag holds true, it stores a
 * new CameraSwitchAction built from the shared states, cache, owner and config; otherwise it
 * clears the callback. create copies every field into a fresh instance bound to the new
 * continuation, and invoke runs that copy at once. The body never suspends, so one pass finishes
 * the work.
 */
package app.talk;

import app.chat.SyncManager;
import app.paint.AppLanguage;
import java.util.LinkedHashMap;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class TalkCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState enabledFlag;
    public final MutableState flowA;
    public final MutableState flowB;
    public final MutableState flowC;
    public final LinkedHashMap cache;
    public final SyncManager owner;
    public final AppLanguage config;
    public final CoroutineScope scope;
    public final MutableLongState stateSlot;
    public final MutableIntState stateList;
    public final CameraController target;

    public TalkCollector(SyncManager owner, LinkedHashMap cache, AppLanguage config, CoroutineScope scope, MutableState enabledFlag, MutableState flowA, MutableState flowB, MutableState flowC, MutableIntState stateList, MutableLongState stateSlot, Continuation continuation, CameraController target) {
        super(2, continuation);
        this.target = target;
        this.enabledFlag = enabledFlag;
        this.scope = scope;
        this.flowA = flowA;
        this.stateSlot = stateSlot;
        this.cache = cache;
        this.owner = owner;
        this.config = config;
        this.stateList = stateList;
        this.flowB = flowB;
        this.flowC = flowC;
    }

    @Override
    public final Object invoke(Object input, Object completion) {
        // The result of invokeSuspend is not used; invoke always returns Unit, which matches
        // because the body completes in a single pass.
        TalkCollector talkCollector = (TalkCollector) create((CoroutineScope) input, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        talkCollector.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new TalkCollector(this.owner, this.cache, this.config, this.scope, this.enabledFlag, this.flowA, this.flowB, this.flowC, this.stateList, this.stateSlot, completion, this.target);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure result, before any state is read.
        ResultKt.throwOnFailure(result);
        // The flag's value must be a non-null Boolean; anything else fails on the cast or the
        // unboxing.
        if (((Boolean) this.enabledFlag.getValue()).booleanValue()) {
            // Each run replaces any earlier callback with a new action that holds the same shared
            // states.
            this.target.stableCallback = new CameraSwitchAction(this.scope, this.flowA, this.enabledFlag, this.stateSlot, this.cache, this.owner, this.target, this.config, this.stateList, this.flowB, this.flowC, 3);
        } else {
            this.target.stableCallback = null;
        }
        return Unit.INSTANCE;
    }
}
