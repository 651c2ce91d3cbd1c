/*
 * Click handler whose action caseIndex chooses. Index 0 sets the Boolean state to false, calls
 * Localizer.setAppLanguage with a null language and launches a ResumableTask on the shared
 * SyncManager. Any other index flips the phone-control master switch, stops all actions if it was
 * on, and launches a ServiceStartCoroutine. Both paths return Unit without waiting for the
 * launched coroutine.
 */
package app.actions2;

import android.content.Context;
import app.chat.SyncManager;
import app.paint.Localizer;
import app.phonecontrol.actions.PhoneControlManager;
import app.phonecontrol.actions.PhoneControlStatus;
import app.phonecontrol.actions.ServiceStartCoroutine;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class ClickLambda implements Function0 {
    /**
     * Taken from the constructor's last argument. It also fixes what state must hold: a Boolean
     * for 0 and a PhoneControlStatus for every other value, or the cast in invoke fails.
     */
    public final int caseIndex;
    public final Context context;
    public final CoroutineScope scope;
    public final MutableState state;
    public final SyncManager viewModel;

    public ClickLambda(Context context, CoroutineScope coroutineScope, MutableState mutableState, SyncManager syncManager, int dummy) {
        this.caseIndex = dummy;
        this.context = context;
        this.scope = coroutineScope;
        this.state = mutableState;
        this.viewModel = syncManager;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                this.state.setValue(Boolean.FALSE);
                MutableStateFlow stateFlow2 = Localizer.localeOverride;
                Localizer.setAppLanguage(this.context, null);
                CoroutineScope coroutineScope = this.scope;
                BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ResumableTask(this.viewModel, null, 2));
                return Unit.INSTANCE;
            default:
                // The old value is read before setMasterEnabled, so the stored value becomes its
                // negation. True becomes false and stopAll runs; false becomes true and nothing is
                // stopped.
                boolean wasEnabled = ((PhoneControlStatus) this.state.getValue()).masterEnabled;
                PhoneControlManager.setMasterEnabled(this.context, !wasEnabled);
                if (wasEnabled) {
                    PhoneControlManager manager = PhoneControlManager.INSTANCE;
                    PhoneControlManager.stopAll();
                }
                CoroutineScope coroutineScope2 = this.scope;
                BuildersKt.launch(coroutineScope2, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ServiceStartCoroutine(this.viewModel, this.context, null, 2));
                return Unit.INSTANCE;
        }
    }
}
