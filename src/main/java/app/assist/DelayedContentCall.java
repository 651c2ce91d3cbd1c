/*
 * Compose callback that passes the stored delay and the composer it receives to p0_2.g, with
 * changed flags of 1 run through updateChangedFlags. The second argument is ignored.
 */
package app.assist;




import com.google.android.gms.internal.auth.p0_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DelayedContentCall implements Function2 {
    public final long delayMillis;

    public DelayedContentCall(long delayMillis, int changed) {
        this.delayMillis = delayMillis;
    }

    @Override
    public final Object invoke(Object p, Object p1) {
        Composer composer = (Composer) p;
        // The constructor's changed value is not used here; the flags always start from 1.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
        p0_2.g(delayMillis, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
