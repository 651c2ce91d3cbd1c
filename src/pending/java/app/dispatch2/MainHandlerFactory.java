/*
 * Builds one process-wide AsyncHandler over an asynchronous main-thread Handler when the class
 * loads. If creating it fails for any reason, mainHandler is left null and class initialization
 * still succeeds.
 */
package app.dispatch2;

import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;


import java.lang.reflect.Method;
import kotlin.Result;

public abstract class MainHandlerFactory {
    public static final int zero;
    public static final AsyncHandler mainHandler;
    private static volatile Choreographer choreographer;

    static {
        zero = 0;

        Object invoke;

        try {
            final AsyncHandler instance = new AsyncHandler(createAsyncHandler(Looper.getMainLooper()));

            invoke = instance;
        } catch (final Throwable tr) {
            invoke = new Result.Failure(tr);
        }

        mainHandler = (AsyncHandler) (invoke instanceof Result.Failure ? null : invoke);
    }

    public static final Handler createAsyncHandler(Looper looper) {
        try {
            // Handler.createAsync is looked up by reflection. Any failure, including a missing
            // method or an exception wrapped by the reflective call, is rethrown unchanged to the
            // caller.
            Method method = Handler.class.getDeclaredMethod("createAsync", Looper.class);

            Handler result = (Handler) method.invoke(null, looper);

            result.getClass();

            return result;
        } catch (final Throwable tr) {
            throw rethrow(tr);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thisException) throws T {
        // The cast to T is erased, so the original throwable is thrown as is. The RuntimeException
        // return type lets callers write throw rethrow(tr).
        throw (T) thisException;
    }
}
