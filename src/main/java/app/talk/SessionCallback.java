/*
 * Finishes the chain started by CameraController.openCamera. Once the session is configured, it
 * stores the session on the controller and starts a repeating request that feeds both the preview
 * surface and the image reader. It then calls onStarted. A failed configuration and any error
 * while starting the request both report "CAMERA_CONFIG_FAILED".
 */
package app.talk;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.media.ImageReader;
import android.os.Handler;
import android.view.Surface;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SessionCallback extends CameraCaptureSession.StateCallback {
   public final CameraController controller;
   public final CameraDevice device;
   public final Handler handler;
   public final Function0 onStarted;
   public final Function1 onFailure;
   public final Surface surface;
   public final ImageReader reader;

   public SessionCallback(CameraController controller, CameraDevice device, Handler handler, Function0 onStarted, Surface surface, ImageReader reader, Function1 onFailure) {
      this.controller = controller;
      this.device = device;
      this.handler = handler;
      this.onStarted = onStarted;
      this.surface = surface;
      this.reader = reader;
      this.onFailure = onFailure;
   }

   public final void onConfigureFailed(CameraCaptureSession session) {
      session.getClass();
      this.onFailure.invoke("CAMERA_CONFIG_FAILED");
   }

   public final void onConfigured(CameraCaptureSession session) {
      session.getClass();
      CameraController controller = this.controller;
      // If closeResources or a disconnect has already cleared the device, the session is neither
      // stored nor started and no callback fires.
      if (controller.cameraDevice != null) {
         controller.captureSession = session;
         CameraDevice device = this.device;
         Handler handler = this.handler;
         Function0 onStarted = this.onStarted;
         Surface surface = this.surface;
         ImageReader reader = this.reader;

         try {
            CaptureRequest.Builder builder = device.createCaptureRequest(1);
            builder.addTarget(surface);
            // Both targets receive every frame, so the preview and processImage see the same
            // stream.
            builder.addTarget(reader.getSurface());
            builder.set(CaptureRequest.CONTROL_AF_MODE, 4);
            CaptureRequest request = builder.build();
            request.getClass();
            session.setRepeatingRequest(request, null, handler);
            // onStarted runs only after setRepeatingRequest has returned without throwing.
            onStarted.invoke();
         } catch (Throwable e) {
            this.onFailure.invoke("CAMERA_CONFIG_FAILED");
         }
      }

   }
}
