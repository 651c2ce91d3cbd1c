/*
 * Defers one of three composable calls, ConnectionsContent, showAboutYou or BookingPromo, each
 * with the same captured floats, SyncManager, callbacks, string and flag. The constructor used
 * fixes which one runs: each constructor sets variant, and invoke switches on it when given a
 * Composer. The three constructors differ only in parameter order, so Java picks the variant from
 * the argument types at the call site. The two constructors that both start with a String are told
 * apart by whether the Function0 comes before or after the first Function1.
 */
package app.connection;

import app.chat.SyncManager;
import app.explore.ConnectionsContentKt;
import app.ui.AnswerViewsKt;
import app.ui.BrainPagesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** Recomposes one of three composables, chosen by variant, with the captured arguments. */
public final class ContentLambda implements Function2 {
    public final float code;
    public final SyncManager dataOrError;
    public final String errorOrToken;
    public final Function1 message;
    public final Function1 path;
    public final float request;
    public final boolean response;
    public final int state;
    public final Function0 sync;
    public final int variant;

    @Override
    public final Object invoke(Object composer, Object obj2) {
        switch (this.variant) {
            case 0:
                Composer composer0 = (Composer) composer;
                // All three calls use the same argument order; state is passed with its low bit set.
                ConnectionsContentKt.ConnectionsContent(this.request, this.code, this.dataOrError, this.sync, this.path, this.message, this.errorOrToken, this.response, composer0, RecomposeScopeImplKt.updateChangedFlags(this.state | 1));
                break;
            case 1:
                Composer composer1 = (Composer) composer;
                // Unlike the other two branches, this call takes an extra null before the composer
                // and a trailing 256.
                BrainPagesKt.showAboutYou(this.request, this.code, this.dataOrError, this.sync, this.path, this.message, this.errorOrToken, this.response, null, composer1, RecomposeScopeImplKt.updateChangedFlags(this.state | 1), 256);
                break;
            // Reached for variant 2, the only other value any constructor sets.
            default:
                Composer composer2 = (Composer) composer;
                AnswerViewsKt.BookingPromo(this.request, this.code, this.dataOrError, this.sync, this.path, this.message, this.errorOrToken, this.response, composer2, RecomposeScopeImplKt.updateChangedFlags(this.state | 1));
                break;
        }
        return Unit.INSTANCE;
    }

    /**
     * Selects ConnectionsContent: it starts with the String and places the Function0 after the
     * first Function1.
     */
    public ContentLambda(String errorOrToken, float request, float code, boolean response, SyncManager dataOrError, Function1 path, Function0 sync, Function1 message, int state) {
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
     * Selects BookingPromo, and it is the only constructor whose first parameter is the boolean.
     */
    public ContentLambda(boolean response, String errorOrToken, float request, float code, SyncManager dataOrError, Function1 path, Function1 message, Function0 sync, int state) {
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
     * Selects showAboutYou: it has the same leading types as the variant 0 constructor, but the
     * Function0 comes ahead of both Function1 arguments.
     */
    public ContentLambda(String errorOrToken, float request, float code, boolean response, SyncManager dataOrError, Function0 sync, Function1 path, Function1 message, int state) {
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
