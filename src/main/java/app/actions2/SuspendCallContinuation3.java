/*
 * invokeSuspend saves the resumed value in result, sets the sign bit of label, then calls the
 * service's f with this object and returns what f returns. The service is fixed at construction.
 */
package app.actions2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendCallContinuation3 extends ContinuationImpl {
    public int label;
    public Object result;
    public final com.google.firebase.messaging.w_2 service;

    public SuspendCallContinuation3(com.google.firebase.messaging.w_2 messagingService, ContinuationImpl continuation) {
        super(continuation);
        this.service = messagingService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.service.f(this);
    }
}
