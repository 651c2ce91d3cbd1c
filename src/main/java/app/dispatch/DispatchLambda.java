/*
 * Suspend predicates over a flow or state value. invoke builds a fresh instance through create,
 * which keeps the kind and stores the argument in input, then runs its invokeSuspend at once with
 * Unit. Kinds 0 and 1 test whether a load result is SignedIn, and kind 2 tests whether a
 * Recomposer state is ShutDown. The remaining kinds test whether a sharing command is anything
 * other than START. Each returns its answer as a boxed Boolean.
 */
package app.dispatch;


import app.actions2.LoadResult;
import app.actions2.SignedIn;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.SharingCommand;
import androidx.compose.runtime.Recomposer;

/** Suspend lambda whose body is selected by kind. */
public final class DispatchLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int kind;
    public Object input;

    /**
     * create always passes an arity of 2, matching the two parameters of invoke.
     */
    public DispatchLambda(int arity, Continuation completion, int kind) {
        super(arity, completion);
        this.kind = kind;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        DispatchLambda created;
        switch (kind) {
            case 0: { created = new DispatchLambda(2, completion, 0); created.input = value; return created; }
            case 1: { created = new DispatchLambda(2, completion, 1); created.input = value; return created; }
            case 2: { created = new DispatchLambda(2, completion, 2); created.input = value; return created; }
            // Every kind above 2, and any negative kind, is rebuilt as kind 3, which behaves the
            // same in invoke and invokeSuspend.
            default: { created = new DispatchLambda(2, completion, 3); created.input = value; return created; }
        }
    }

    @Override
    public final Object invoke(Object a, Object b) {
        switch (kind) {
            case 0: return ((DispatchLambda) create((LoadResult) a, (Continuation) b)).invokeSuspend(Unit.INSTANCE);
            case 1: return ((DispatchLambda) create((LoadResult) a, (Continuation) b)).invokeSuspend(Unit.INSTANCE);
            case 2: return ((DispatchLambda) create((Recomposer.State) a, (Continuation) b)).invokeSuspend(Unit.INSTANCE);
            default: return ((DispatchLambda) create((SharingCommand) a, (Continuation) b)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object raw) {
        switch (kind) {
            // throwOnFailure rethrows only if raw holds a failed Result; invoke always passes
            // Unit.
            case 0: { ResultKt.throwOnFailure(raw); return input instanceof SignedIn; }
            case 1: { ResultKt.throwOnFailure(raw); return input instanceof SignedIn; }
            case 2: { ResultKt.throwOnFailure(raw); return input == Recomposer.State.ShutDown; }
            default: { ResultKt.throwOnFailure(raw); return input != SharingCommand.START; }
        }
    }
}
