package app.feed;

/**
 * Suspension state whose fields carry fetchAuthor's progress across a resume.
 */
public final class LoadDaysState extends w8.c_2 {
    public Object L$0;
    public int label;
    public final LibraryRepository this$0;

    public LoadDaysState(LibraryRepository libraryRepository, w8.c_2 continuation) {
        super(continuation);
        this.this$0 = libraryRepository;
    }

    @Override
    public final Object m(Object obj) {
        this.L$0 = obj;
        // Stores the resumed value and sets label's sign bit before re-entering fetchAuthor with
        // this state.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.fetchAuthor(null, this);
    }
}
