/*
 * Starts transform-gesture detection on the pointer scope and feeds each gesture into a
 * ZoomPanHandler built over the same scale and x/y offset states. The two branches differ only in
 * the variant number given to the handler. ZoomPanHandler runs variants 0 and 1 through one shared
 * branch, so both behave alike.
 */
package app.files2;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.runtime.MutableFloatState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import androidx.compose.ui.input.pointer.PointerInputScope;

public final class PinchZoomInput implements PointerInputEventHandler {
   public final int $kind;
   public final MutableFloatState scale;
   public final MutableFloatState offsetX;
   public final MutableFloatState offsetY;

   public PinchZoomInput(MutableFloatState scale, MutableFloatState offsetX, MutableFloatState offsetY, int kind) {
      this.$kind = kind;
      this.scale = scale;
      this.offsetX = offsetX;
      this.offsetY = offsetY;
   }

   @Override
   public Object invoke(PointerInputScope scope, Continuation continuation) {
      switch (this.$kind) {
         case 0: {
            Object result = app.interop.Geometry.detectTransformGestures(scope, new ZoomPanHandler(this.scale, this.offsetX, this.offsetY, 0), continuation);
            // While detection suspends, the suspension marker is returned so the coroutine can
            // resume later; any other result is reported as Unit.
            return result != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result;
         }
         default: {
            Object result = app.interop.Geometry.detectTransformGestures(scope, new ZoomPanHandler(this.scale, this.offsetX, this.offsetY, 1), continuation);
            return result != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result;
         }
      }
   }
}
