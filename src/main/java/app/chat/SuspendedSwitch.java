/*
 * Frame for GroupRepository.createGroup that holds only the resume value and label.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendedSwitch extends ContinuationImpl {
    public Object result;
    public int label;
    public final GroupRepository repository;

    public SuspendedSwitch(GroupRepository groupRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = groupRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit tells createGroup, called again with this frame, that it is resuming.
        this.label |= Integer.MIN_VALUE;
        return this.repository.createGroup(null, this);
    }
}
