package app.talk;

import app.actions2.MonoApi;

public final class ProcessContinuation extends w8.c_2 {
    public Object result;
    public int label;
    public final MonoApi owner;

    public ProcessContinuation(MonoApi monoApi, w8.c_2 continuation) {
        super(continuation);
        this.owner = monoApi;
    }

    @Override
    public final Object m(Object obj) {
        this.result = obj;
        // Sets the sign bit of label, then re-enters endTalk with this continuation so it resumes
        // from the saved label.
        this.label |= Integer.MIN_VALUE;
        return this.owner.endTalk(null, this);
    }
}
