package app.files2;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

/**
 * Pointer input handler that runs a ZoomPanHandler over separate scale, x and y float states. Both
 * kinds choose the handler's separate-offset branch.
 */
public final class PinchZoomInput implements PointerInputEventHandler {
   public final int $kind;
   public final s1.z0_2 scale;
   public final s1.z0_2 offsetX;
   public final s1.z0_2 offsetY;

   public PinchZoomInput(s1.z0_2 scale, s1.z0_2 offsetX, s1.z0_2 offsetY, int kind) {
      this.$kind = kind;
      this.scale = scale;
      this.offsetX = offsetX;
      this.offsetY = offsetY;
   }

   @Override
   public Object invoke(z2.w_2 scope, u8.d_2 continuation) {
      switch (this.$kind) {
         case 0: {
            Object result = oa.d_2.V0(scope, new ZoomPanHandler(this.scale, this.offsetX, this.offsetY, 0), continuation);
            // The suspension marker is passed through unchanged so the coroutine can resume. Any
            // other result becomes unit.
            return result != v8.a_2.COROUTINE_SUSPENDED ? q8.w_2.a : result;
         }
         default: {
            Object result = oa.d_2.V0(scope, new ZoomPanHandler(this.scale, this.offsetX, this.offsetY, 1), continuation);
            return result != v8.a_2.COROUTINE_SUSPENDED ? q8.w_2.a : result;
         }
      }
   }
}
