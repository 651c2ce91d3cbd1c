package app.connection;

import app.chat.SyncManager;

import java.util.ArrayList;
import java.util.List;

/** Flips the tool's on flag in the tools list state and launches an InstructionSaver for the change. */
public final class SetToolStateAction implements e9.a_2 {
    public final ConnectionTool tool;
    public final p9.u_2 scope;
    public final s1.u0_2 toolsState;
    public final int index;
    public final SyncManager syncManager;
    public final Connection connection;
    public final String text;
    public final s1.u0_2 set;
    public final s1.u0_2 line;
    public final s1.u0_2 state;

    @Override
    public final Object invoke() {
        // tool keeps the old flag; the saver below gets this original tool together with the
        // flipped value as enabled.
        ConnectionTool tool = this.tool;
        boolean enabled = !tool.on;
        s1.u0_2 toolsState = this.toolsState;
        ArrayList mutableList = r8.l_2.Q0((List) toolsState.getValue());
        // Constructor order is tool, line, kind, on. Only on changes, so the new entry matches the
        // old one in every other field.
        ConnectionTool newTool = new ConnectionTool(tool.tool, tool.line, tool.kind, enabled);
        // index must lie inside the list, or ArrayList.set throws IndexOutOfBoundsException.
        mutableList.set(index, newTool);
        toolsState.setValue(mutableList);
        InstructionSaver saver = new InstructionSaver(syncManager, connection, tool, enabled, text, set, toolsState, line, state, null);
        p9.w_2.t(scope, null, saver, 3);
        return q8.w_2.a;
    }

    public SetToolStateAction(ConnectionTool tool, p9.u_2 scope, s1.u0_2 toolsState, int index, SyncManager syncManager, Connection connection, String text, s1.u0_2 set, s1.u0_2 line, s1.u0_2 state) {
        this.tool = tool;
        this.scope = scope;
        this.toolsState = toolsState;
        this.index = index;
        this.syncManager = syncManager;
        this.connection = connection;
        this.text = text;
        this.set = set;
        this.line = line;
        this.state = state;
    }
}
