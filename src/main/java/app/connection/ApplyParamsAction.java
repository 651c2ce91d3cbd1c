/*
 * Defers a call to AgentLinkSheet.drawConnectionState. The constructor captures a connection, a
 * string, three flags, two callbacks and an int. When invoke is given a Composer, it replays those
 * values in constructor order.
 */
package app.connection;

import app.office.AgentLinkSheet;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** Recomposes the connection row with the captured arguments. */
public final class ApplyParamsAction implements Function2 {
    public final Connection entry;
    public final Function1 path;
    public final Function0 msg;
    public final boolean parts;
    public final String data;
    public final boolean set;
    /**
     * Bit flags. Invoke sets their low bit and passes them through updateChangedFlags as the final
     * argument of drawConnectionState.
     */
    public final int tool;
    public final boolean tools;

    @Override
    public final Object invoke(Object v, Object dp) {
        AgentLinkSheet.drawConnectionState(entry, data, parts, set, tools, path, msg, (Composer) v, RecomposeScopeImplKt.updateChangedFlags(tool | 1));
        return Unit.INSTANCE;
    }

    public ApplyParamsAction(Connection entry, String data, boolean parts, boolean set, boolean tools, Function1 path, Function0 msg, int tool) {
        this.entry = entry;
        this.data = data;
        this.parts = parts;
        this.set = set;
        this.tools = tools;
        this.path = path;
        this.msg = msg;
        this.tool = tool;
    }
}
