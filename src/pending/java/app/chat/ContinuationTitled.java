package app.chat;

/**
 * The title and item fields keep values across suspension. Resuming re-enters
 * FeedRepository.refreshFollows with a null first argument.
 */
public final class ContinuationTitled extends w8.c_2 {
    public String title;
    public FollowParserKt item;
    public Object input;
    public int state;
    public final FeedRepository helper;

    public ContinuationTitled(FeedRepository feedRepository, w8.c_2 continuation) {
        super(continuation);
        this.helper = feedRepository;
    }

    @Override
    public final Object m(Object result) {
        // The result is stored before re-entry so that it is available in input.
        this.input = result;
        // Flag the label so the suspend function resumes from its saved state.
        this.state |= Integer.MIN_VALUE;
        return this.helper.refreshFollows(null, this);
    }
}
