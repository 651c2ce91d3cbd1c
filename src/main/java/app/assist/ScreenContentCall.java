/*
 * Holds the arguments of one of two composable calls in shared untyped fields. When Compose
 * invokes it, the fields are cast back and forwarded together with the composer. The constructor
 * used fixes kind, and kind decides both how the fields are read and how the changed flags are
 * computed.
 */
package app.assist;





import wallet.CardWalletUi;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Composable wrapper with two layouts: kind 0 calls AssistScreen and kind 1 renders
 * CardWalletUi.InfoRow. The Composer arrives as the first argument, and the second argument is not
 * read.
 */
public final class ScreenContentCall implements Function2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final boolean flag;
    public final Function0 callback;
    public final int size;

    /**
     * Kind 0 constructor: first holds onContinue, second holds onFinish and third holds emit. kind
     * is set to 0 here.
     */
    public ScreenContentCall(boolean flag, int size, Function0 callback, Function0 onContinue, Function1 emit, Function0 onFinish, int kind) {
        this.kind = 0;
        this.flag = flag;
        this.size = size;
        this.callback = callback;
        this.first = onContinue;
        this.third = emit;
        this.second = onFinish;
    }

    /**
     * Kind 1 constructor: first, second and third hold title, tag and message. size is later
     * merged into the changed flags.
     */
    public ScreenContentCall(String title, String tag, String message, boolean flag, Function0 callback, int size) {
        this.kind = 1;
        this.first = title;
        this.second = tag;
        this.third = message;
        this.flag = flag;
        this.callback = callback;
        this.size = size;
    }

    @Override
    public final Object invoke(Object p, Object p1) {
        switch (this.kind) {
            case 0: {
                Function0 onContinue = (Function0) this.first;
                Function1 emit = (Function1) this.third;
                Function0 onFinish = (Function0) this.second;
                Composer composer = (Composer) p;
                // Kind 0 builds its changed flags from 1 alone, so size reaches AssistScreen only
                // as an ordinary argument.
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                AssistScreenKt.AssistScreen(flag, size, callback, onContinue, emit, onFinish, composer, changedFlags);
                break;
            }
            default: {
                String title = (String) this.first;
                String tag = (String) this.second;
                String message = (String) this.third;
                Composer composer = (Composer) p;
                // Kind 1 ORs 1 into size before updateChangedFlags. For example, size 6 becomes 7.
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(size | 1);
                CardWalletUi.InfoRow(title, tag, message, flag, callback, composer, changedFlags);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
