/*
 * Passes each available ImageReader frame to CameraController.processImage, on whatever handler
 * the reader was given.
 */
package app.talk;

import android.media.Image;
import android.media.ImageReader;

import kotlin.Result;

public final class ImageListener implements ImageReader.OnImageAvailableListener {
   public final CameraController controller;

   public ImageListener(CameraController controller) {
      this.controller = controller;
   }

   public final void onImageAvailable(ImageReader reader) {
      CameraController controller = this.controller;
      Object result;
      try {
         // acquireLatestImage drops older queued frames and returns null when none is ready; a
         // throw is treated like null.
         result = reader.acquireLatestImage();
      } catch (Throwable e) {
         result = new Result.Failure(e);
      }

      Image image = (Image)(result instanceof Result.Failure ? null : result);
      if (image != null) {
         try {
            controller.processImage(image);
         } finally {
            // Closing in finally returns the buffer even if processing throws, which matters under
            // the reader's two-image limit.
            image.close();
         }
      }

   }
}
