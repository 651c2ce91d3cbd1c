package app.actions2;

// The rest of DrawingLambda (src/main/java/app/actions2/DrawingLambda.java, the other cases): library lambdas that
// Java can't reach, checked with javap. Case 1 is foundation's selection-handle drawing: its content-draw lambda
// `c1.p0_2` is foundation's private `drawSelectionHandle$lambda$0$0$0$0`; its one builder, the pending
// app/preview/SectionContent, is foundation's handle composable. Case 7 resumes runtime's `BroadcastFrameClock`
// awaiter, a package-private class (`BroadcastFrameClock$FrameAwaiter`) with private fields; nothing builds it. Case 2 is
// foundation's cursor-handle semantics: `SelectionHandleInfo`'s constructor takes an `Offset` value class, and its only
// public form is synthetic, which javac doesn't call (and Kotlin can't, the class being internal); nothing builds it.

import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CancellableContinuation;

public final class DrawingLambda {
    public final Object invoke(Object obj) {
        long seed = this.seed;
        Unit unit = Unit.INSTANCE;
        switch (this.caseIndex) {
            case 1: {
                k2.c_2 cacheScope = (k2.c_2) obj;
                // Half the x extent, so a width of 48 gives a radius of 24.
                float radius = Float.intBitsToFloat((int) (cacheScope.i.d() >> 32)) / 2.0F;
                n2.e_2 image = r1.y0_2.q(cacheScope, radius);
                n2.k_2 colorFilter = new n2.k_2(seed, 5);
                return cacheScope.a(new c1.p0_2(radius, image, colorFilter, 1));
            }
            case 2: {
                SemanticsPropertyReceiver semantics = (SemanticsPropertyReceiver) obj;
                m3.w_2 key = r1.n0_2.c;
                r1.l0_2 anchor = r1.l0_2.Middle;
                g1.l0_2 handle = g1.l0_2.Cursor;
                long position = this.seed;
                semantics.b(key, new r1.m0(handle, position, anchor, true));
                return unit;
            }
            case 7: {
                s1.d_2 awaiter = (s1.d_2) obj;
                Function1 onFrame = awaiter.b;
                // The callback runs only when both the callback and the continuation are present.
                // Otherwise nothing resumes.
                if (onFrame != null) {
                    CancellableContinuation continuation = awaiter.a;
                    if (continuation != null) {
                        // Resumes the waiter with the callback's result, or with the failure it threw.
                        Object result;
                        try {
                            result = onFrame.invoke(seed);
                        } catch (Throwable e) {
                            result = new Result.Failure(e);
                        }
                        continuation.g(result);
                    }
                }
                return unit;
            }
        }
    }
}
