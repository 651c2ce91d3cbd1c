/*
 * Frame for a suspended GroupRepository.deleteGroup call, keeping id across the suspension and the
 * resume value in result.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendedRoute extends ContinuationImpl {
    public String id;
    public Object result;
    public int label;
    public final GroupRepository repository;

    public SuspendedRoute(GroupRepository groupRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = groupRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit is set so deleteGroup, re-entered with this frame, sees a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.repository.deleteGroup(null, this);
    }
}
