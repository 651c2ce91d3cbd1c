/*
 * Connects a TextureView's surface lifecycle to CameraController. An available texture goes to the
 * supplied callback, a size change re-runs configureTransform for this view, and destruction calls
 * release.
 */
package app.talk;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import kotlin.jvm.functions.Function1;

public final class TextureListener implements TextureView.SurfaceTextureListener {
   public final Function1 availableCallback;
   public final CameraController controller;
   public final TextureView textureView;

   public TextureListener(Function1 availableCallback, CameraController controller, TextureView textureView) {
      this.availableCallback = availableCallback;
      this.controller = controller;
      this.textureView = textureView;
   }

   public final void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
      texture.getClass();
      this.availableCallback.invoke(texture);
   }

   public final boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
      texture.getClass();
      this.controller.release();
      // Returning true lets TextureView release the texture now, after release has closed the
      // camera and its preview Surface.
      return true;
   }

   public final void onSurfaceTextureSizeChanged(android.graphics.SurfaceTexture texture, int width, int height) {
      texture.getClass();
      this.controller.configureTransform(this.textureView, width, height);
   }

   public final void onSurfaceTextureUpdated(android.graphics.SurfaceTexture texture) {
      // Frame updates need no action beyond the null check.
      texture.getClass();
   }
}
