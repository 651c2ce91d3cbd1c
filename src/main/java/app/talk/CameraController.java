/*
 * Runs a Camera2 preview on a TextureView and turns each frame into a shared NV21 buffer with a
 * coarse motion check. openCamera picks a camera by facing, starts a dedicated handler thread, and
 * sizes the preview and an ImageReader. It then hands off to DeviceCallback and SessionCallback,
 * which open the device, create the session and start a repeating request before calling
 * onStarted. ImageListener delivers each reader frame to processImage on that thread. The frame
 * fields and thumbnail are guarded by lock, and release tears the whole chain down and stops the
 * thread.
 */
package app.talk;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;

import kotlin.collections.ArraysKt;
import kotlin.ranges.RangesKt;

import kotlin.Result;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CameraController {
   public CameraCaptureSession captureSession;
   public CameraDevice cameraDevice;
   public final CameraManager cameraManager;
   public HandlerThread cameraThread;
   /**
    * A value of "front" selects the front lens and any other string selects back; it is volatile
    * so a write from another thread is seen by the next openCamera.
    */
   public volatile String cameraFacing = "back";
   public Handler cameraHandler;
   /**
    * latestFrame, frameWidth, frameHeight and frameTimeMs are written together by processImage and
    * cleared by release, always while holding lock.
    */
   public byte[] latestFrame;
   public int frameWidth;
   public int frameHeight;
   public long frameTimeMs;
   /**
    * Invoked outside lock when two successive thumbnails differ enough; it is volatile so it can
    * be replaced while frames arrive.
    */
   public volatile CameraSwitchAction stableCallback;
   public byte[] thumbnail;
   /**
    * Starts at 0, so the first frame after construction always takes a sample.
    */
   public long lastThumbnailMs;
   public Surface previewSurface;
   public TextureView textureView;
   /**
    * Used until openCamera reads the sensor's value; 90 or 270 makes configureTransform swap the
    * preview width and height.
    */
   public int sensorOrientation = 90;
   public ImageReader imageReader;
   /**
    * Default until openCamera replaces it with the result of chooseOutputSize.
    */
   public Size previewSize = new Size(1280, 720);
   public final Object lock = new Object();

   /**
    * The getClass calls throw NullPointerException for a null context or service, and the cast
    * fails if the service is not a CameraManager.
    */
   public CameraController(Context context) {
      context.getClass();
      Object service = context.getApplicationContext().getSystemService("camera");
      service.getClass();
      this.cameraManager = (CameraManager)service;
   }

   /**
    * Prefers sizes at most 1280 wide and 960 high and at least 640 wide, taking the largest area
    * among them. Otherwise it takes the width nearest 1024, and for an empty list 1280x720. Ties
    * keep the earlier size because the comparisons are strict. Example: [1920x1080, 1280x720,
    * 640x480] gives 1280x720; [1920x1080, 320x240] has no candidate, width distances are 896 and
    * 704, so 320x240.
    */
   public static Size chooseOutputSize(List sizes) {
      ArrayList candidates = new ArrayList();
      Iterator iterator = sizes.iterator();

      while(iterator.hasNext()) {
         Object item = iterator.next();
         Size size = (Size)item;
         if (size.getWidth() <= 1280 && size.getHeight() <= 960 && size.getWidth() >= 640) {
            candidates.add(item);
         }
      }

      // largest area among the candidates
      Object best = null;
      Iterator candidateIterator = candidates.iterator();
      if (candidateIterator.hasNext()) {
         best = candidateIterator.next();
         Size first = (Size)best;
         int bestArea = first.getWidth() * first.getHeight();

         while(candidateIterator.hasNext()) {
            Object next = candidateIterator.next();
            Size size = (Size)next;
            int area = size.getWidth() * size.getHeight();
            if (bestArea < area) {
               best = next;
               bestArea = area;
            }
         }
      }

      Size chosen = (Size)best;
      if (chosen != null) {
         return chosen;
      }

      // otherwise the size whose width is closest to 1024
      Object closest = null;
      Iterator fallbackIterator = sizes.iterator();
      if (fallbackIterator.hasNext()) {
         closest = fallbackIterator.next();
         int bestDistance = Math.abs(((Size)closest).getWidth() - 1024);

         while(fallbackIterator.hasNext()) {
            Object next = fallbackIterator.next();
            int distance = Math.abs(((Size)next).getWidth() - 1024);
            if (bestDistance > distance) {
               closest = next;
               bestDistance = distance;
            }
         }
      }

      Size fallback = (Size)closest;
      return fallback != null ? fallback : new Size(1280, 720);
   }

   /**
    * Scales the preview about the view centre so its aspect ratio matches the view, enlarging only
    * one axis. Example: a 1280x720 preview at 90 degrees becomes 720x1280 (ratio 0.5625). A
    * 1080x1080 view has ratio 1, so scaleY = 1/0.5625 ≈ 1.78 and scaleX stays 1. A zero or
    * negative size leaves the current transform untouched.
    */
   public final void configureTransform(TextureView view, int width, int height) {
      if (width > 0 && height > 0) {
         int orientation = this.sensorOrientation;
         int previewWidth = orientation != 90 && orientation != 270 ? this.previewSize.getWidth() : this.previewSize.getHeight();
         int previewHeight = orientation != 90 && orientation != 270 ? this.previewSize.getHeight() : this.previewSize.getWidth();
         float viewWidth = (float)width;
         float viewHeight = (float)height;
         float viewRatio = viewWidth / viewHeight;
         float previewRatio = (float)previewWidth / (float)previewHeight;
         float scaleX = 1.0F;
         float scaleY;
         if (previewRatio > viewRatio) {
            scaleY = 1.0F;
            scaleX = previewRatio / viewRatio;
         } else {
            scaleY = viewRatio / previewRatio;
         }

         Matrix matrix = new Matrix();
         matrix.setScale(scaleX, scaleY, viewWidth / 2.0F, viewHeight / 2.0F);
         view.setTransform(matrix);
      }
   }

   /**
    * Closes session, device, reader and preview surface in that order, each in its own try so one
    * failure does not skip the rest. Every field is nulled even if its close threw, so a second
    * call does nothing.
    */
   public final void closeResources() {
      try {
         CameraCaptureSession session = this.captureSession;
         if (session != null) {
            session.close();
         }
      } catch (Throwable e) {
      }

      this.captureSession = null;

      try {
         CameraDevice device = this.cameraDevice;
         if (device != null) {
            device.close();
         }
      } catch (Throwable e) {
      }

      this.cameraDevice = null;

      try {
         ImageReader reader = this.imageReader;
         if (reader != null) {
            reader.close();
         }
      } catch (Throwable e) {
      }

      this.imageReader = null;

      try {
         Surface surface = this.previewSurface;
         if (surface != null) {
            surface.release();
         }
      } catch (Throwable e) {
      }

      this.previewSurface = null;
   }

   /**
    * Copies a three-plane YUV image into a tightly packed NV21 array, publishes it under lock, and
    * at most every 300 ms samples a 16x12 luma grid to compare with the previous sample. Example:
    * a 1280x720 image gives 921600 luma bytes followed by 460800 interleaved chroma bytes, 1382400
    * in all.
    */
   public final void processImage(Image image) {
      int width = image.getWidth();
      int height = image.getHeight();
      // Assumes at least three planes in Y, U, V order; fewer would throw
      // ArrayIndexOutOfBoundsException.
      Image.Plane yPlane = image.getPlanes()[0];
      Image.Plane uPlane = image.getPlanes()[1];
      Image.Plane vPlane = image.getPlanes()[2];
      yPlane.getClass();
      uPlane.getClass();
      vPlane.getClass();
      // NV21 layout: full luma plane followed by interleaved V/U at half resolution
      byte[] nv21 = new byte[width * height * 3 / 2];
      ByteBuffer yBuffer = yPlane.getBuffer();
      int yRowStride = yPlane.getRowStride();
      int yPixelStride = yPlane.getPixelStride();
      int offset = 0;

      // Each row starts at row * rowStride, so any padding past width bytes at the end of a row is
      // skipped.
      for(int row = 0; row < height; row++) {
         int rowStart = row * yRowStride;
         // With a pixel stride of 1 a row can be bulk-copied; otherwise each luma byte is fetched
         // at col * pixelStride.
         if (yPixelStride == 1) {
            ((Buffer)yBuffer).position(rowStart);
            yBuffer.get(nv21, offset, width);
            offset += width;
         } else {
            for(int col = 0; col < width; col++, offset++) {
               nv21[offset] = yBuffer.get(col * yPixelStride + rowStart);
            }
         }
      }

      ByteBuffer uBuffer = uPlane.getBuffer();
      ByteBuffer vBuffer = vPlane.getBuffer();
      // The V plane's row and pixel strides address both chroma planes.
      int chromaRowStride = vPlane.getRowStride();
      int chromaPixelStride = vPlane.getPixelStride();
      int chromaHeight = height / 2;
      int chromaWidth = width / 2;

      // Writes V then U for each chroma sample and advances offset by 2, giving NV21's interleaved
      // order. Each index is clamped to the buffer's last byte, so a read that would run past the
      // limit returns that byte instead of throwing.
      for(int row = 0; row < chromaHeight; row++) {
         int rowStart = row * chromaRowStride;

         for(int col = 0; col < chromaWidth; col++) {
            int index = col * chromaPixelStride + rowStart;
            int next = offset + 1;
            nv21[offset] = vBuffer.get(Math.min(index, vBuffer.limit() - 1));
            offset += 2;
            nv21[next] = uBuffer.get(Math.min(index, uBuffer.limit() - 1));
         }
      }

      long now = System.currentTimeMillis();
      boolean moved;
      // Holding lock makes the frame, its size and its time change together, and keeps release
      // from clearing them in between.
      synchronized(this.lock) {
         this.latestFrame = nv21;
         this.frameWidth = width;
         this.frameHeight = height;
         this.frameTimeMs = now;
         if (now - this.lastThumbnailMs >= 300L) {
            this.lastThumbnailMs = now;
            // 16x12 luma samples, compared with the previous ones to detect movement
            byte[] samples = new byte[192];

            for(int row = 0; row < 12; row++) {
               int rowStart = RangesKt.coerceIn((int)((row + 0.5F) * height / 12), 0, height - 1) * width;

               for(int col = 0; col < 16; col++) {
                  samples[row * 16 + col] = nv21[RangesKt.coerceIn((int)((col + 0.5F) * width / 16), 0, width - 1) + rowStart];
               }
            }

            byte[] previous = this.thumbnail;
            this.thumbnail = samples;
            // With no previous sample (first frame, or after release) there is no motion; a length
            // mismatch counts as a difference of 0.
            if (previous != null) {
               int difference;
               if (192 != previous.length) {
                  difference = 0;
               } else {
                  int sum = 0;

                  for(int index = 0; index < 192; index++) {
                     // Masking with 0xff reads bytes as 0..255 rather than signed, so the mean
                     // lies in 0..255 and only a value above 14 counts as movement.
                     sum += Math.abs((samples[index] & 0xff) - (previous[index] & 0xff));
                  }

                  difference = sum / 192;
               }

               moved = difference > 14;
            } else {
               moved = false;
            }
         } else {
            moved = false;
         }
      }

      // The callback runs after the synchronized block, so lock is not held while it executes.
      if (moved) {
         CameraSwitchAction callback = this.stableCallback;
         if (callback != null) {
            callback.invoke();
         }
      }

   }

   /**
    * Returns the first camera ID whose LENS_FACING is 0 for "front" and 1 for any other string. It
    * returns null when none matches or the camera service throws. The labelled block lets a match
    * break out while result still holds that ID.
    */
   public final String findCameraId(String facing) {
      CameraManager manager = this.cameraManager;
      int lensFacing = !facing.equals("front") ? 1 : 0;
      Object result;
      found: {
         try {
            String[] cameraIdList = manager.getCameraIdList();
            cameraIdList.getClass();

            for(String id : cameraIdList) {
               result = id;
               Integer value = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
               if (value != null && value.intValue() == lensFacing) {
                  break found;
               }
            }

            result = null;
         } catch (Throwable e) {
            result = new Result.Failure(e);
         }
      }

      return (String)(!(result instanceof Result.Failure) ? result : null);
   }

   /**
    * Starts the open chain; results arrive later on the camera thread through onStarted, or
    * through onError with a code string. If the preferred facing is missing it tries the opposite
    * one. Only when both are missing does it report "NO_CAMERA" and return without creating the
    * thread.
    */
   public final void openCamera(SurfaceTexture texture, int width, int height, Function0 onStarted, Function1 onError) {
      String cameraId = this.findCameraId(this.cameraFacing);
      if (cameraId == null) {
         cameraId = this.findCameraId(this.cameraFacing.equals("back") ? "front" : "back");
      }

      if (cameraId == null) {
         onError.invoke("NO_CAMERA");
         return;
      }

      // The thread and handler are created once and reused across reopenings until release clears
      // them.
      if (this.cameraThread == null) {
         HandlerThread thread = new HandlerThread("mono-talk-camera");
         thread.start();
         this.cameraThread = thread;
         this.cameraHandler = new Handler(thread.getLooper());
      }

      Handler handler = this.cameraHandler;
      if (handler != null) {
         Object result;
         try {
            CameraCharacteristics characteristics = this.cameraManager.getCameraCharacteristics(cameraId);
            characteristics.getClass();
            Integer orientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
            // Stored before the transform is posted, so configureTransform swaps dimensions
            // correctly for this sensor.
            this.sensorOrientation = orientation != null ? orientation : 90;
            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            Size[] outputSizes;
            List sizes;
            if (map != null && (outputSizes = map.getOutputSizes(SurfaceTexture.class)) != null) {
               sizes = ArraysKt.toList(outputSizes);
            } else {
               sizes = null;
            }

            // A missing configuration map gives an empty list, so chooseOutputSize returns
            // 1280x720.
            this.previewSize = chooseOutputSize(sizes == null ? EmptyList.INSTANCE : sizes);
            // The texture's buffer size must be set before DeviceCallback.onOpened wraps the
            // texture in a Surface.
            texture.setDefaultBufferSize(this.previewSize.getWidth(), this.previewSize.getHeight());
            TextureView view = this.textureView;
            if (view != null) {
               // Posted so configureTransform runs on the view's own thread rather than the
               // current one.
               view.post(() -> configureTransform(view, width, height));
            }

            int previewWidth = this.previewSize.getWidth();
            // The reader is capped at 1280x960, so when chooseOutputSize fell back to a larger
            // size the reader's frames are smaller than the preview.
            int readerWidth = previewWidth > 1280 ? 1280 : previewWidth;
            int previewHeight = this.previewSize.getHeight();
            // The reader holds at most 2 images, so ImageListener must close each one for frames
            // to keep flowing.
            ImageReader reader = ImageReader.newInstance(readerWidth, previewHeight > 960 ? 960 : previewHeight, 35, 2);
            reader.getClass();
            // Callbacks use the camera handler, so processImage runs on the camera thread.
            reader.setOnImageAvailableListener(new ImageListener(this), handler);
            this.imageReader = reader;
            this.cameraManager.openCamera(cameraId, new DeviceCallback(this, texture, reader, handler, onStarted, onError), handler);
            result = Unit.INSTANCE;
         } catch (Throwable e) {
            result = new Result.Failure(e);
         }

         // Any synchronous failure above, including a rejected openCamera call, is reported as
         // "CAMERA_OPEN_FAILED"; a reader already stored stays for closeResources.
         if (result instanceof Result.Failure) {
            onError.invoke("CAMERA_OPEN_FAILED");
         }
      }
   }

   /**
    * Closes everything, then stops the camera thread with quitSafely, which lets queued messages
    * finish first. A later openCamera builds a new thread. Detaching the texture listener stops
    * further size or destroy callbacks from reaching this controller.
    */
   public final void release() {
      this.closeResources();
      TextureView view = this.textureView;
      if (view != null) {
         view.setSurfaceTextureListener(null);
      }

      this.textureView = null;
      HandlerThread thread = this.cameraThread;
      if (thread != null) {
         thread.quitSafely();
      }

      this.cameraThread = null;
      this.cameraHandler = null;
      // Cleared under lock so this cannot interleave with processImage publishing a frame.
      synchronized(this.lock) {
         this.latestFrame = null;
         this.thumbnail = null;
      }

   }
}
