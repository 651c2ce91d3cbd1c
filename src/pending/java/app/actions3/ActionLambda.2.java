package app.actions3;

import app.chat.SyncManager;
import androidx.compose.runtime.MutableState;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.serialization.json.JsonObject;

// The rest of ActionLambda (src/main/java/app/actions3/ActionLambda.java): action 1, which launches a RecordingTask
// over five strings, three JSON objects, the SyncManager and two states; no file builds this action and no file
// shows that task's work.
public final class ActionLambda {
    public ActionLambda(CoroutineScope scope, MutableState isBusy, String label, String firstArg, String permissionState, JsonObject messageSink, String secondArg, JsonObject thirdArg, SyncManager repository, String callback, MutableState query, JsonObject context) {
        this.stateIndex = 1;
        this.scope = scope;
        this.isBusy = isBusy;
        this.label = label;
        this.firstArg = firstArg;
        this.permissionState = permissionState;
        this.messageSink = messageSink;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
        this.repository = repository;
        this.callback = callback;
        this.query = query;
        this.context = context;
    }

    public final Object invoke() {
        switch (this.stateIndex) {
            case 1:
                // The busy flag is set here, before the task is launched. The task receives the
                // same isBusy state.
                this.isBusy.setValue(Boolean.TRUE);
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RecordingTask((String) this.label, (String) this.firstArg, (String) this.permissionState, (JsonObject) this.messageSink, (String) this.secondArg, (JsonObject) this.thirdArg, (SyncManager) this.repository, (String) this.callback, this.query, (JsonObject) this.context, this.isBusy, null));
                break;
        }
    }
}
