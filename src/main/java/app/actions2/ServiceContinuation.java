/*
 * Saved frame for a suspended call to the service's y method, with a spare boolean field alongside
 * the result. On resume it records the result, sets the sign bit of label to mark a resumption,
 * and calls y again with null and itself.
 */
package app.actions2;

import com.google.firebase.messaging.w_2;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ServiceContinuation extends ContinuationImpl {
    public boolean spilledFlag;
    public Object result;
    public int label;
    public final w_2 service;

    public ServiceContinuation(w_2 repository, ContinuationImpl continuation) {
        super(continuation);
        this.service = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.service.y(null, this);
    }
}
