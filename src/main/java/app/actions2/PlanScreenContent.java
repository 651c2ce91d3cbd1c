/*
 * Restart lambda for the email code form: it keeps every argument of one drawEmailCodeForm call
 * and replays the call with a fresh composer. Field names do not describe their contents, so the
 * constructor order is what maps each value to its slot in the form call.
 */
package app.actions2;

import app.call.ui.AppUtilsKt;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PlanScreenContent implements Function2 {
    public final String CustomHandler;
    public final String OtpAction;
    public final Function1 OtpFlow;
    public final String SubscriptionPlans;
    public final FocusRequester fetchEntryValue;
    public final Function0 formatName;
    /**
     * The EmailChallenge given third; the form receives it as its third argument.
     */
    public final EmailChallenge getDisplayName;
    /**
     * Raw second changed-flags word; invoke passes it through updateChangedFlags before use.
     */
    public final int getStepsCount;
    public final FocusRequester getStoreUrl;
    public final int handlePlanSubmit;
    public final Function0 invokeStep;
    public final boolean isValid;
    public final boolean readProductId;
    public final Function1 sendOtpRequest;
    public final int verifyOtp;
    public final String verifyChallenge;

    /**
     * Strings, callbacks, booleans and focus requesters go to the form in the order given; i3
     * becomes the second changed-flags word and i4 is passed as the final int.
     */
    public PlanScreenContent(String str, Function1 function1, EmailChallenge pendingEmailCheck, String str2, Function1 function12, boolean z, int i, String str3, FocusRequester resourceCloser, FocusRequester resourceCloser2, Function0 actionCallback, String str4, boolean z2, Function0 actionCallback2, int i2, int i3, int i4) {
        this.OtpAction = str;
        this.OtpFlow = function1;
        this.getDisplayName = pendingEmailCheck;
        this.SubscriptionPlans = str2;
        this.sendOtpRequest = function12;
        this.readProductId = z;
        this.verifyOtp = i;
        this.CustomHandler = str3;
        this.fetchEntryValue = resourceCloser;
        this.getStoreUrl = resourceCloser2;
        this.invokeStep = actionCallback;
        this.verifyChallenge = str4;
        this.isValid = z2;
        this.formatName = actionCallback2;
        this.getStepsCount = i3;
        this.handlePlanSubmit = i4;
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer c = (Composer) obj;
        // The first flag word is a fixed constant rather than a stored value, so only the second
        // word varies between instances.
        int changed = RecomposeScopeImplKt.updateChangedFlags(905969713);
        int changed1 = RecomposeScopeImplKt.updateChangedFlags(this.getStepsCount);
        // Argument order matches the constructor; swapping fields here would send values to the
        // wrong form slots without a type error, since several share a type: four strings, two
        // FocusRequesters, two Function1s and two Function0s.
        AppUtilsKt.drawEmailCodeForm(
                this.OtpAction,
                this.OtpFlow,
                this.getDisplayName,
                this.SubscriptionPlans,
                this.sendOtpRequest,
                this.readProductId,
                this.verifyOtp,
                this.CustomHandler,
                this.fetchEntryValue,
                this.getStoreUrl,
                this.invokeStep,
                this.verifyChallenge,
                this.isValid,
                this.formatName,
                c,
                changed,
                changed1,
                this.handlePlanSubmit
        );
        return Unit.INSTANCE;
    }
}
