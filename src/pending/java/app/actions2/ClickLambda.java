package app.actions2;

import android.content.Context;
import app.chat.SyncManager;
import app.paint.Localizer;
import app.phonecontrol.actions.PhoneControlManager;
import app.phonecontrol.actions.PhoneControlSettings;
import app.phonecontrol.actions.PhoneControlStatus;
import app.phonecontrol.actions.ServiceStartCoroutine;

public final class ClickLambda implements e9.a_2 {
    public final int caseIndex;
    public final Context context;
    public final p9.u_2 scope;
    public final s1.u0_2 state;
    public final SyncManager viewModel;

    /**
     * dummy selects the branch in invoke: 0 takes the first branch, and any other value takes the
     * phone-control toggle.
     */
    public ClickLambda(Context context, p9.u_2 coroutineScope, s1.u0_2 mutableState, SyncManager syncManager, int dummy) {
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
                // In this branch state holds a Boolean. Passing null to setAppLanguage clears the
                // language override before ResumableTask starts.
                this.state.setValue(Boolean.FALSE);
                s9.e0_2 stateFlow2 = Localizer.localeOverride;
                Localizer.setAppLanguage(this.context, null);
                p9.u_2 coroutineScope = this.scope;
                p9.w_2.t(coroutineScope, null, new ResumableTask(this.viewModel, null, 2), 3);
                return q8.w_2.a;
            default:
                // Here state must hold a PhoneControlStatus, or the cast throws.
                boolean wasEnabled = ((PhoneControlStatus) this.state.getValue()).masterEnabled;
                PhoneControlSettings.setMasterEnabled(this.context, !wasEnabled);
                // stopAll runs only when turning off. The new flag is already written by then.
                if (wasEnabled) {
                    PhoneControlManager manager = PhoneControlManager.INSTANCE;
                    PhoneControlManager.stopAll();
                }
                p9.u_2 coroutineScope2 = this.scope;
                // The service coroutine is launched whether control was switched on or off.
                p9.w_2.t(coroutineScope2, null, new ServiceStartCoroutine(this.viewModel, this.context, null, 2), 3);
                return q8.w_2.a;
        }
    }
}
