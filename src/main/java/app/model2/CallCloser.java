/*
 * Function1 callback that cancels the OkHttp Call it holds when invoked. Modes 0, 1 and 2 always
 * cancel, and any other mode cancels only when the Throwable passed in is non-null. It always
 * returns Unit.
 */
package app.model2;

import okhttp3.Call;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CallCloser implements Function1 {
   public final int mode;
   public final Call call;

   public CallCloser(Call call, int mode) {
      this.mode = mode;
      this.call = call;
   }

   @Override
   public final Object invoke(Object p) {
      // The argument is cast directly, so anything other than a Throwable or null fails with
      // ClassCastException.
      Throwable cause = (Throwable) p;
      switch (mode) {
         case 0:
            this.call.cancel();
            break;
         case 1:
            this.call.cancel();
            break;
         case 2:
            this.call.cancel();
            break;
         default:
            // Only cancel when finished with an error
            if (cause != null) {
               this.call.cancel();
            }

            return Unit.INSTANCE;
      }
      return Unit.INSTANCE;
   }
}
