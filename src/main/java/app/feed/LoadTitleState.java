/*
 * Resumes LibraryRepository.loadBitmap. invokeSuspend stores the incoming result in L$0, sets the
 * top bit of label, and calls loadBitmap with null and itself. L$1 is not set here.
 */
package app.feed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadTitleState extends ContinuationImpl {
    public String L$1;
    public Object L$0;
    public int label;
    public final LibraryRepository this$0;

    public LoadTitleState(LibraryRepository libraryRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = libraryRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.L$0 = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.loadBitmap(null, this);
    }
}
