/*
 * Collects flow values and handles each one according to kind, which is fixed with target at
 * construction. Kind 0 reacts to a SignedIn load result by running
 * MainActivity.handlePendingInvite on the target activity. Kind 1 turns a back gesture's progress
 * into a drag offset on a NavigationState. Kind 3 stores an emitted list into a MutableState. Any
 * kind without a case throws IllegalStateException.
 */
package app.dispatch;

import ai.pellaro.mono.MainActivity;

import android.os.Build;
import android.view.View;

import java.util.List;

import app.actions2.LoadResult;
import app.actions2.SignedIn;

import app.chat.NavigationState;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.FlowCollector;
import androidx.activity.BackEventCompat;

public final class ActionCollector implements FlowCollector {
    public final int kind;
    public final Object target;
    public ActionCollector(Object activity, int kind) { this.kind = kind; this.target = activity; }

    @Override
    public final Object emit(Object result, Continuation continuation) {
        switch (kind) {
            case 0: {
                Object ret;
                if (((LoadResult) result) instanceof SignedIn) {
                    ret = MainActivity.handlePendingInvite((MainActivity) target, continuation);
                    // Passing COROUTINE_SUSPENDED up suspends this emit until the invite handling
                    // resumes it; any other result falls through to Unit.
                    if (ret == CoroutineSingletons.COROUTINE_SUSPENDED) {
                        return ret;
                    }
                }
                ret = Unit.INSTANCE;
                return ret;
            }
            // Kinds 2 and 4 (foundation's text-field internals) wait as the piece ActionCollector.2.java.
            case 1: {
                BackEventCompat anim = (BackEventCompat) result;
                NavigationState nav = (NavigationState) target;
                // For example, a progress of 1 and a width of 400 give a drag offset of -180.
                float drag = -anim.getProgress() * nav.getWidth().getFloatValue() * 0.45F;
                nav.setDragOffset(drag);
                return Unit.INSTANCE;
            }
            case 3: {
                // The emitted list itself becomes the state's value, replacing the previous one.
                List goal = (List) result;
                ((MutableState) target).setValue(goal);
                return Unit.INSTANCE;
            }
            default:
                throw new IllegalStateException("ActionCollector kind " + kind);
        }
    }
}
