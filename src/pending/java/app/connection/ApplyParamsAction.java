package app.connection;

import app.office.AgentLinkSheet;

/** Recomposes the connection row with the captured arguments. */
public final class ApplyParamsAction implements e9.p_2 {
    public final ConnectionEntry entry;
    public final e9.l_2 path;
    public final e9.a_2 msg;
    public final boolean parts;
    public final String data;
    public final boolean set;
    public final int tool;
    public final boolean tools;

    @Override
    public final Object invoke(Object v, Object dp) {
        // The argument order differs from the constructor's: data and parts come before set and
        // tools. The int passed always has its low bit set, whatever tool holds.
        AgentLinkSheet.drawConnectionState(entry, data, parts, set, tools, path, msg, (s1.p_2) v, s1.q_2.I(tool | 1));
        return q8.w_2.a;
    }

    public ApplyParamsAction(ConnectionEntry entry, String data, boolean parts, boolean set, boolean tools, e9.l_2 path, e9.a_2 msg, int tool) {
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
