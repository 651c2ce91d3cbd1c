/*
 * Handles the camera device's open, disconnect and error callbacks for
 * CameraController.openCamera. On open it records the device and wraps the preview texture in a
 * Surface owned by the controller. It then requests a capture session over that surface and the
 * reader's, and SessionCallback carries on from there. On disconnect or error it closes the
 * device; only errors are reported through onError.
 */
package app.talk;

import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraDevice;
import android.media.ImageReader;
import android.os.Handler;
import android.view.Surface;


import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.List;
import kotlin.collections.CollectionsKt;

public final class DeviceCallback extends CameraDevice.StateCallback {
   public final CameraController controller;
   public final Handler handler;
   public final Function1 onError;
   public final Function0 onStarted;
   public final SurfaceTexture texture;
   public final ImageReader reader;

   public DeviceCallback(CameraController controller, SurfaceTexture texture, ImageReader reader, Handler handler, Function0 onStarted, Function1 onError) {
      this.controller = controller;
      this.texture = texture;
      this.reader = reader;
      this.handler = handler;
      this.onStarted = onStarted;
      this.onError = onError;
   }

   /**
    * Clears the controller's field only while it still refers to this device, so a device opened
    * later is not dropped; no error is reported.
    */
   public final void onDisconnected(CameraDevice device) {
      device.getClass();
      device.close();
      CameraController controller = this.controller;
      if (controller.cameraDevice == device) {
         controller.cameraDevice = null;
      }

   }

   public final void onError(CameraDevice device, int error) {
      device.getClass();
      device.close();
      CameraController controller = this.controller;
      if (controller.cameraDevice == device) {
         controller.cameraDevice = null;
      }

      // For example, error code 3 gives "CAMERA_ERROR_3".
      String message = "CAMERA_ERROR_" + error;
      this.onError.invoke(message);
   }

   public final void onOpened(CameraDevice device) {
      device.getClass();
      CameraController controller = this.controller;
      controller.cameraDevice = device;
      Surface[] surfaces = new Surface[2];
      Surface surface = new Surface(this.texture);
      // Stored before the session exists, so closeResources releases it even if session creation
      // fails.
      controller.previewSurface = surface;
      surfaces[0] = surface;
      ImageReader reader = this.reader;
      surfaces[1] = reader.getSurface();
      // The preview surface comes first and the reader surface second; SessionCallback targets the
      // same two.
      List outputs = CollectionsKt.listOf(surfaces);
      Handler handler = this.handler;
      Function0 onStarted = this.onStarted;
      Function1 onError = this.onError;
      Object result;
      try {
         device.createCaptureSession(outputs, new SessionCallback(controller, device, handler, onStarted, surface, reader, onError), handler);
         result = Unit.INSTANCE;
      } catch (Throwable e) {
         result = new Result.Failure(e);
      }

      // A synchronous throw from createCaptureSession is reported as "CAMERA_SESSION_FAILED"; the
      // device stays on the controller for closeResources to close.
      if (result instanceof Result.Failure) {
         this.onError.invoke("CAMERA_SESSION_FAILED");
      }

   }
}
