/*
 * Resumes LibraryRepository.setAuthorFollowing. invokeSuspend stores the result in L$0, sets the
 * top bit of label, and calls setAuthorFollowing with null, false and itself. Z$0 and Z$1 are not
 * touched here.
 */
package app.feed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadStopsState extends ContinuationImpl {
    public boolean Z$0;
    public boolean Z$1;
    public Object L$0;
    public int label;
    public final LibraryRepository this$0;

    public LoadStopsState(LibraryRepository libraryRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = libraryRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.L$0 = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.setAuthorFollowing(null, false, this);
    }
}
