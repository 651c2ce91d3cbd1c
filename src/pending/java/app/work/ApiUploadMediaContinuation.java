package app.work;

import app.mono.api.MonoApiClient;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation state for MonoApiClient.uploadMedia. */
public final class ApiUploadMediaContinuation extends ContinuationImpl {
    public final MonoApiClient owner;
    public int label;
    public Object result;
    public ApiUploadMediaContinuation(MonoApiClient owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    /**
     * The throws clause lets the checked offer exceptions leave this method from the re-entered
     * uploadMedia call.
     */
    @Override
    public final Object invokeSuspend(Object result) throws OfferFieldException, OfferStateException, OfferTextException {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.uploadMedia(null, null, null, null, null, this);
    }
}
