package app.dispatch;

import s1.n1_2;

import app.actions2.LoadResult;
import app.actions2.SignedIn;

/** Suspend lambda whose body is selected by kind. */
public final class DispatchLambda extends w8.i_2 implements e9.p_2 {
    /**
     * kind selects both the type invoke casts its first argument to and the test m applies. Kinds
     * 0 and 1 behave identically.
     */
    public final int kind;
    public Object input;

    public DispatchLambda(int arity, u8.d_2 completion, int kind) {
        super(arity, completion);
        this.kind = kind;
    }

    @Override
    public final u8.d_2 k(Object value, u8.d_2 completion) {
        DispatchLambda created;
        switch (kind) {
            // Each call makes a fresh instance of the same kind holding value; this instance is
            // left unchanged.
            case 0: { created = new DispatchLambda(2, completion, 0); created.input = value; return created; }
            case 1: { created = new DispatchLambda(2, completion, 1); created.input = value; return created; }
            case 2: { created = new DispatchLambda(2, completion, 2); created.input = value; return created; }
            default: { created = new DispatchLambda(2, completion, 3); created.input = value; return created; }
        }
    }

    @Override
    public final Object invoke(Object a, Object b) {
        switch (kind) {
            // Always runs on a new instance from k, so input never carries over between calls.
            case 0: return ((DispatchLambda) k((LoadResult) a, (u8.d_2) b)).m(q8.w_2.a);
            case 1: return ((DispatchLambda) k((LoadResult) a, (u8.d_2) b)).m(q8.w_2.a);
            case 2: return ((DispatchLambda) k((n1_2) a, (u8.d_2) b)).m(q8.w_2.a);
            default: return ((DispatchLambda) k((s9.y_2) a, (u8.d_2) b)).m(q8.w_2.a);
        }
    }

    @Override
    public final Object m(Object raw) {
        switch (kind) {
            // raw goes through q8.a_2.d before the test. The result is a boxed Boolean.
            case 0: { q8.a_2.d(raw); return input instanceof SignedIn; }
            case 1: { q8.a_2.d(raw); return input instanceof SignedIn; }
            case 2: { q8.a_2.d(raw); return input == n1_2.ShutDown; }
            default: { q8.a_2.d(raw); return input != s9.y_2.START; }
        }
    }
}
