package app.chat;

public final class FlowContinuation extends w8.c_2 {
    public int label;
    public Object result;
    public String savedString;
    public final FollowRepository followRepository;

    public FlowContinuation(final FollowRepository followRepository, final w8.c_2 continuation) {
        this.followRepository = followRepository;
        super(continuation);
    }

    @Override
    public final Object m(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.followRepository.fetchFollow(null, this);
    }
}
