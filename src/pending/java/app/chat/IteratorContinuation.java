package app.chat;

import java.util.Iterator;

public final class IteratorContinuation extends w8.c_2 {

    public int label;
    public Object result;
    public final FollowRepository followRepository;
    public Iterator iterator;

    public IteratorContinuation(final FollowRepository followRepository, final w8.c_2 continuation) {
        this.followRepository = followRepository;
        super(continuation);
    }

    @Override
    public final Object m(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.followRepository.refreshAccounts(null, this);
    }
}
