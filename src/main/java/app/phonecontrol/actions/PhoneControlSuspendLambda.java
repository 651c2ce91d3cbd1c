/*
 * Suspend block taking a coroutine scope that does one of two jobs on the stored Context, chosen
 * by $r8$classId. Id 1 and any id outside 0 to 5 prune SessionStore, while ids 0, 2, 3, 4 and 5
 * refresh PhoneControlManager state. create copies the context and id into a fresh instance bound
 * to the given continuation, and invoke builds that instance and runs its body once. invokeSuspend
 * does the work, and no branch suspends, so each run finishes inside that single call.
 */
package app.phonecontrol.actions;

import android.content.Context;






import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class PhoneControlSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * This id selects the behaviour in create, invoke and invokeSuspend, and is copied into every
     * new instance.
     */
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ Context $context;

    public /* synthetic */ PhoneControlSuspendLambda(Context context, Continuation continuation, int i) {
        // Arity 2: the coroutine scope and the continuation.
        super(2, continuation);
        this.$r8$classId = i;
        this.$context = context;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        // Each branch reuses this.$context with the same id. Any id outside 0 to 5 becomes 6,
        // which invokeSuspend also treats as a prune.
        switch (this.$r8$classId) {
            case 0:
                return new PhoneControlSuspendLambda(this.$context, continuation, 0);
            case 1:
                return new PhoneControlSuspendLambda(this.$context, continuation, 1);
            case 2:
                return new PhoneControlSuspendLambda(this.$context, continuation, 2);
            case 3:
                return new PhoneControlSuspendLambda(this.$context, continuation, 3);
            case 4:
                return new PhoneControlSuspendLambda(this.$context, continuation, 4);
            case 5:
                return new PhoneControlSuspendLambda(this.$context, continuation, 5);
            default:
                return new PhoneControlSuspendLambda(this.$context, continuation, 6);
        }
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        // Every branch does the same work. It casts the scope and continuation, creates a fresh
        // instance, and runs its body with Unit as the resume value. The value handed back is
        // always Unit.
        switch (this.$r8$classId) {
            case 0:
                PhoneControlSuspendLambda phoneControlSuspendLambda = (PhoneControlSuspendLambda) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit = Unit.INSTANCE;
                phoneControlSuspendLambda.invokeSuspend(unit);
                return unit;
            case 1:
                PhoneControlSuspendLambda phoneControlSuspendLambda2 = (PhoneControlSuspendLambda) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit2 = Unit.INSTANCE;
                phoneControlSuspendLambda2.invokeSuspend(unit2);
                return unit2;
            case 2:
                PhoneControlSuspendLambda phoneControlSuspendLambda3 = (PhoneControlSuspendLambda) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit3 = Unit.INSTANCE;
                phoneControlSuspendLambda3.invokeSuspend(unit3);
                return unit3;
            case 3:
                PhoneControlSuspendLambda phoneControlSuspendLambda4 = (PhoneControlSuspendLambda) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit4 = Unit.INSTANCE;
                phoneControlSuspendLambda4.invokeSuspend(unit4);
                return unit4;
            case 4:
                PhoneControlSuspendLambda phoneControlSuspendLambda5 = (PhoneControlSuspendLambda) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit5 = Unit.INSTANCE;
                phoneControlSuspendLambda5.invokeSuspend(unit5);
                return unit5;
            case 5:
                PhoneControlSuspendLambda phoneControlSuspendLambda6 = (PhoneControlSuspendLambda) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit6 = Unit.INSTANCE;
                phoneControlSuspendLambda6.invokeSuspend(unit6);
                return unit6;
            default:
                PhoneControlSuspendLambda phoneControlSuspendLambda7 = (PhoneControlSuspendLambda) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit7 = Unit.INSTANCE;
                phoneControlSuspendLambda7.invokeSuspend(unit7);
                return unit7;
        }
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        int i = this.$r8$classId;
        Unit unit = Unit.INSTANCE;
        Context context = this.$context;
        switch (i) {
            case 0:
                // throwOnFailure rethrows if the resume value carries a failure, so the refresh
                // runs only on a successful resume.
                ResultKt.throwOnFailure(obj);
                Object state = PhoneControlManager.state;
                // This refresh body is shared by ids 0, 2, 3, 4 and 5, and returns after one call.
                PhoneControlManager.refreshState(context);
                return unit;
            case 1:
                ResultKt.throwOnFailure(obj);
                Object state2 = SessionStore.state;
                // This prune body is repeated in the default branch below.
                SessionStore.prune(context);
                return unit;
            case 2:
                ResultKt.throwOnFailure(obj);
                Object state3 = PhoneControlManager.state;
                PhoneControlManager.refreshState(context);
                return unit;
            case 3:
                ResultKt.throwOnFailure(obj);
                Object state4 = PhoneControlManager.state;
                PhoneControlManager.refreshState(context);
                return unit;
            case 4:
                ResultKt.throwOnFailure(obj);
                Object state5 = PhoneControlManager.state;
                PhoneControlManager.refreshState(context);
                return unit;
            case 5:
                ResultKt.throwOnFailure(obj);
                Object state6 = PhoneControlManager.state;
                PhoneControlManager.refreshState(context);
                return unit;
            default:
                ResultKt.throwOnFailure(obj);
                Object state7 = SessionStore.state;
                // Any id other than 0 to 5 lands here and prunes SessionStore.
                SessionStore.prune(context);
                return unit;
        }
    }
}
