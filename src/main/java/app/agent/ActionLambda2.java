/*
 * Wraps one of two composable calls as a two-argument function that the composer can rerun. Kind 0
 * redraws a faint caption from a stored Modifier and float. Any other kind redraws a connection
 * avatar from a stored Connection and the same float. The Integer argument is read but not used,
 * and the flags passed on come from fixed constants, not from stored fields.
 */
package app.agent;

import app.connection.Connection;
import app.office.AgentLinkSheet;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ActionLambda2 implements Function2 {
    public final int kind;
    public final Object target;
    public final float value;

    public ActionLambda2(Object obj, float f2, int i, int i2) {
        this.kind = i2;
        this.target = obj;
        this.value = f2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Modifier modifier = (Modifier) this.target;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // The changed flags are fixed at 1 rather than stored, so every rerun of the
                // caption passes the same value into updateChangedFlags.
                int flags = RecomposeScopeImplKt.updateChangedFlags(1);
                AgentLinkSheet.faintCaption(this.value, flags, modifier, composer);
                break;
            default:
                Connection connection = (Connection) this.target;
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                // The avatar branch uses its own fixed constant, 49, so its flags differ from the
                // caption branch's.
                int flags2 = RecomposeScopeImplKt.updateChangedFlags(49);
                AgentLinkSheet.connectionAvatar(connection, this.value, composer2, flags2);
                break;
        }
        return Unit.INSTANCE;
    }
}
