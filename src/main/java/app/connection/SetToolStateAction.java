/*
 * Toggles one tool in response to a UI event. invoke replaces the entry at index in toolsState
 * with a copy whose on flag is inverted, then launches an InstructionSaver in scope with the new
 * value. The state update happens first, and launch returns without waiting, so the list shows the
 * new value while the saver runs.
 */
package app.connection;

import app.chat.SyncManager;

import java.util.ArrayList;
import java.util.List;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

/** Flips the tool's on flag in the tools list state and launches an InstructionSaver for the change. */
public final class SetToolStateAction implements Function0 {
    public final ConnectionTool tool;
    public final CoroutineScope scope;
    public final MutableState toolsState;
    public final int index;
    public final SyncManager syncManager;
    public final Connection connection;
    public final String text;
    public final MutableState set;
    public final MutableState line;
    public final MutableState state;

    @Override
    public final Object invoke() {
        ConnectionTool tool = this.tool;
        boolean enabled = !tool.on;
        MutableState toolsState = this.toolsState;
        // Copies the current list instead of editing it in place, so setValue receives a new list.
        // index must be within the list's size, or set throws IndexOutOfBoundsException.
        ArrayList mutableList = (ArrayList) CollectionsKt.toMutableList((java.util.Collection) toolsState.getValue());
        ConnectionTool newTool = new ConnectionTool(tool.tool, tool.line, tool.kind, enabled);
        mutableList.set(index, newTool);
        toolsState.setValue(mutableList);
        // The saver receives the original tool together with the inverted flag. For example, a
        // tool with on=true yields enabled=false, and its row is stored as on=false.
        InstructionSaver saver = new InstructionSaver(syncManager, connection, tool, enabled, text, set, toolsState, line, state, null);
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, saver);
        return Unit.INSTANCE;
    }

    public SetToolStateAction(ConnectionTool tool, CoroutineScope scope, MutableState toolsState, int index, SyncManager syncManager, Connection connection, String text, MutableState set, MutableState line, MutableState state) {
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
