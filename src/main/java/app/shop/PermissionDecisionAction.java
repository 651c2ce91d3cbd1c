/*
 * Zero-argument callback that answers one outbound ask card: invoking it passes the stored
 * request, a decision word chosen by kind, and null to the three-argument responder, then returns
 * Unit.
 */
package app.shop;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public final class PermissionDecisionAction implements Function0 {
    public final int kind;
    public final Function3 responder;
    public final OutboundAskCard request;

    public PermissionDecisionAction(Function3 responder, OutboundAskCard request, int kind) {
        this.kind = kind;
        this.responder = responder;
        this.request = request;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.responder.invoke(this.request, "deny", null);
                return Unit.INSTANCE;
            case 1:
                this.responder.invoke(this.request, "once", null);
                return Unit.INSTANCE;
            // Any kind other than 0 ("deny") or 1 ("once"), negatives included, yields "always".
            default:
                this.responder.invoke(this.request, "always", null);
                return Unit.INSTANCE;
        }
    }
}
