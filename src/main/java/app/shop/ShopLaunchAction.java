/*
 * Starts an asynchronous submit when called with a ListingState and three Strings. Shared
 * MutableState flags keep a new run from starting while submitting is true. If submitting is
 * false, it sets submitting to true and completed to false. It then launches a SaveCoroutine in
 * the held CoroutineScope, passing the submit function, the four arguments and the completed,
 * failure and submitting states. Nothing here sets submitting back to false; that state is only
 * handed to the coroutine.
 */
package app.shop;

import app.chat.SaveCoroutine;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function4;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class ShopLaunchAction implements Function4 {
    public final CoroutineScope scope;
    public final MutableState submitting;
    public final MutableState completed;
    public final kotlin.jvm.functions.Function5 submitAction;
    public final MutableState failure;

    public ShopLaunchAction(CoroutineScope scope, MutableState submitting, MutableState completed, kotlin.jvm.functions.Function5 submitAction, MutableState failure) {
        this.scope = scope;
        this.submitting = submitting;
        this.completed = completed;
        this.submitAction = submitAction;
        this.failure = failure;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3, Object p4) {
        ListingState regionState = (ListingState) p1;
        String ordinal = (String) p2;
        String headlineSize = (String) p3;
        String question = (String) p4;

        // Fails fast with NullPointerException on a null listing state or ordinal. The headline
        // and question are not checked and can reach the coroutine as null.
        regionState.getClass();
        ordinal.getClass();

        // Ignore repeated submits while one is still running
        if (!(Boolean) submitting.getValue()) {
            // Set before launching, so a second call made while this one is still running finds
            // submitting true and returns Unit without starting another coroutine.
            submitting.setValue(true);
            completed.setValue(false);
            SaveCoroutine coroutine = new SaveCoroutine(
                    submitAction,
                    regionState,
                    ordinal,
                    headlineSize,
                    question,
                    completed,
                    failure,
                    submitting,
                    null
            );
            BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, coroutine);
        }
        return Unit.INSTANCE;
    }
}
