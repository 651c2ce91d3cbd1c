/*
 * Resumes LibraryRepository.startFollowAlong. invokeSuspend stores the incoming result in L$0,
 * sets the top bit of label, and calls startFollowAlong again with null arguments and itself as
 * the continuation.
 */
package app.feed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadCoverState extends ContinuationImpl {
    public Object L$0;
    public int label;
    public final LibraryRepository this$0;

    public LoadCoverState(LibraryRepository libraryRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = libraryRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.L$0 = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.startFollowAlong(null, null, this);
    }
}
