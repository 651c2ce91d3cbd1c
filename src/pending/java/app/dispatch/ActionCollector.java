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

/**
 * kind decides how each value is cast and where it goes. target must have the matching type, or a
 * ClassCastException follows.
 */
public final class ActionCollector implements s9.h_2 {
    public final int kind;
    public final Object target;
    public ActionCollector(Object activity, int kind) { this.kind = kind; this.target = activity; }

    @Override
    public final Object i(Object result, Continuation continuation) {
        switch (kind) {
            case 0: {
                Object ret;
                if (((LoadResult) result) instanceof SignedIn) {
                    ret = MainActivity.handlePendingInvite((MainActivity) target, continuation);
                    // The suspension marker is passed straight back so the caller can resume
                    // later. Any other outcome ends with the unit value.
                    if (ret == CoroutineSingletons.COROUTINE_SUSPENDED) {
                        return ret;
                    }
                }
                ret = Unit.INSTANCE;
                return ret;
            }
            case 1: {
                c0.b_2 anim = (c0.b_2) result;
                NavigationState nav = (NavigationState) target;
                // For example, c_3 of 1 and a width of 400 give a drag offset of -180.
                float drag = -anim.c_3 * nav.width.g() * 0.45F;
                nav.setDragOffset(drag);
                return Unit.INSTANCE;
            }
            case 2: {
                float progress = ((Number) result).floatValue();
                ((f3.a2_2) target).i.h(progress);
                return Unit.INSTANCE;
            }
            case 3: {
                List goal = (List) result;
                ((MutableState) target).setValue(goal);
                return Unit.INSTANCE;
            }
            default: {
                Unit ret = (Unit) result;
                p1.j_2 client = (p1.j_2) target;
                // startStylusHandwriting exists only from API 34; on older versions this kind does
                // nothing.
                if (Build.VERSION.SDK_INT >= 34) {
                    client.t().startStylusHandwriting((View) client.j);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
