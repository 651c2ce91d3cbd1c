/*
 * Pointer-input handler that picks one of six suspending gesture routines by the kind given at
 * construction, each bound to the single target object. Kinds 0 to 4 cast the target to their own
 * type, and any other kind treats it as u0.c0_2. Each branch hands the scope and continuation to a
 * helper. It returns COROUTINE_SUSPENDED unchanged when the helper suspends and Unit otherwise,
 * which lets the coroutine machinery resume it later.
 */
package g1;

import app.actions2.ActionCoroutine2;
import app.actions2.CallbackAdapter;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import w0.s2_2;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function0;
import androidx.compose.ui.input.pointer.PointerInputScope;

public final class h0_2 implements PointerInputEventHandler {
	public final int a;
	public final Object b;

	/**
	 * The target must match the type that the kind's branch casts to, or invoke throws
	 * ClassCastException on the first event.
	 */
	public h0_2(Object target, int kind) {
		this.a = kind;
		this.b = target;
	}

	@Override
	public final Object invoke(PointerInputScope scope, Continuation continuation) {
		int selector = a;
		CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
		Object target = b;
		Object unit = Unit.INSTANCE;
		switch (selector) {
			case 0: {
				r1.o1_2 state = (r1.o1_2) target;
				// Passes the two state fields A and z along with the scope, so the routine reads
				// their values at the moment the handler starts.
				Object result = r1.y0_2.n(scope, state.A, state.z, continuation);
				return result == suspended ? result : unit;
			}

			case 1: {
				Function0 action = (Function0) target;
				Object result = s2_2.e(scope, null, null, new CallbackAdapter(action, 1), continuation, 7);
				return result == suspended ? result : unit;
			}

			case 2: {
				// A bound reference to the target's tryShowContextMenu with arity 1, wrapped in a
				// k1.b_2 with the trailing argument 0; case 4 uses the same wrapper type with 2.
				n1_2 reference = new n1_2(1, (m1.h_2) target, m1.h_2.class, "tryShowContextMenu",
						"tryShowContextMenu-k-4lQ0M(J)V", 0, 1);
				Object result = com.google.android.gms.internal.auth.v0_2.o(scope, new k1.b_2(reference, null, 0), continuation);
				if (result != suspended) {
					result = unit;
				}
				return result == suspended ? result : unit;
			}

			case 3: {
				Object result = com.google.android.gms.internal.auth.v0_2.o(scope, new o1.c_2((o1.d_2) target, null), continuation);
				return result == suspended ? result : unit;
			}

			case 4: {
				Object result = com.google.android.gms.internal.auth.v0_2.o(scope, new k1.b_2((u0.h_2) target, null, 2), continuation);
				return result == suspended ? result : unit;
			}

			default: {
				u0.c0_2 owner = (u0.c0_2) target;
				// Optional action, only present when the owner is enabled for it
				u0.a0_2 guard = owner.D && owner.T != null ? new u0.a0_2(owner, 0) : null;
				u0.b0_2 body = new u0.b0_2(owner, null);
				u0.a0_2 hook = new u0.a0_2(owner, 1);
				Object gestureDefault = s2_2.a;
				Object result = p9.w_2.h(new ActionCoroutine2(scope, body, guard, null, hook, null, 16), continuation);
				if (result != suspended) {
					result = unit;
				}
				return result == suspended ? result : unit;
			}
		}
	}
}
