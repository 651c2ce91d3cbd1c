package app.connection;

import app.chat.SyncManager;
import app.office.AgentLinkSheet;
import app.ui.AnswerViewsKt;

/** Recomposes one of three composables, chosen by variant, with the captured arguments. */
public final class ContentLambda implements e9.p_2 {
    public final float code;
    public final SyncManager dataOrError;
    public final String errorOrToken;
    public final e9.l_2 message;
    public final e9.l_2 path;
    public final float request;
    public final boolean response;
    public final int state;
    public final e9.a_2 sync;
    public final int variant;

    @Override
    public final Object invoke(Object composer, Object obj2) {
        // variant is fixed by which constructor ran. 0 and 1 each name a composable; any other
        // value, in practice 2, goes to BookingPromo.
        switch (this.variant) {
            case 0:
                s1.p_2 composer0 = (s1.p_2) composer;
                // All three calls use the same argument order, with composer and response last.
                // state is passed with its low bit set.
                AgentLinkSheet.ConnectionsContent(this.request, this.code, s1.q_2.I(this.state | 1), this.dataOrError, this.sync, this.path, this.message, this.errorOrToken, composer0, this.response);
                break;
            case 1:
                s1.p_2 composer1 = (s1.p_2) composer;
                AnswerViewsKt.showAboutYou(this.request, this.code, s1.q_2.I(this.state | 1), this.dataOrError, this.sync, this.path, this.message, this.errorOrToken, composer1, this.response);
                break;
            default:
                s1.p_2 composer2 = (s1.p_2) composer;
                AnswerViewsKt.BookingPromo(this.request, this.code, s1.q_2.I(this.state | 1), this.dataOrError, this.sync, this.path, this.message, this.errorOrToken, composer2, this.response);
                break;
        }
        return q8.w_2.a;
    }

    /**
     * Variant 0. This overload differs from the variant 1 one only in whether path or sync comes
     * sixth. Swapping those two arguments at a call site changes which composable is drawn.
     */
    public ContentLambda(String errorOrToken, float request, float code, boolean response, SyncManager dataOrError, e9.l_2 path, e9.a_2 sync, e9.l_2 message, int state) {
        this.variant = 0;
        this.errorOrToken = errorOrToken;
        this.request = request;
        this.code = code;
        this.response = response;
        this.dataOrError = dataOrError;
        this.path = path;
        this.sync = sync;
        this.message = message;
        this.state = state;
    }

    /**
     * Variant 2, selected by the leading boolean.
     */
    public ContentLambda(boolean response, String errorOrToken, float request, float code, SyncManager dataOrError, e9.l_2 path, e9.l_2 message, e9.a_2 sync, int state) {
        this.variant = 2;
        this.response = response;
        this.errorOrToken = errorOrToken;
        this.request = request;
        this.code = code;
        this.dataOrError = dataOrError;
        this.path = path;
        this.message = message;
        this.sync = sync;
        this.state = state;
    }

    /**
     * Variant 1: sync comes before path.
     */
    public ContentLambda(String errorOrToken, float request, float code, boolean response, SyncManager dataOrError, e9.a_2 sync, e9.l_2 path, e9.l_2 message, int state) {
        this.variant = 1;
        this.errorOrToken = errorOrToken;
        this.request = request;
        this.code = code;
        this.response = response;
        this.dataOrError = dataOrError;
        this.sync = sync;
        this.path = path;
        this.message = message;
        this.state = state;
    }
}
