/*
 * Immutable value holding an encoded JPEG with its pixel size and capture time in ms. It is
 * compared by content: equals checks the byte arrays element by element, and hashCode and toString
 * include the array's contents.
 */
package app.talk;

import app.actions2.CommonUtils;

import java.util.Arrays;

public final class CapturedFrame {
   public final byte[] jpeg;
   public final int width;
   public final int height;
   public final long takenAtMs;

   /**
    * Arguments come as jpeg, width, takenAtMs, height, unlike the field order; an int height
    * passed in the third slot still compiles because it widens to long.
    */
   public CapturedFrame(byte[] jpeg, int width, long takenAtMs, int height) {
      this.jpeg = jpeg;
      this.width = width;
      this.height = height;
      this.takenAtMs = takenAtMs;
   }

   public final boolean equals(Object other) {
      if (this != other) {
         if (other instanceof CapturedFrame) {
            CapturedFrame frame = (CapturedFrame)other;
            if (Arrays.equals(this.jpeg, frame.jpeg) && this.width == frame.width && this.height == frame.height && this.takenAtMs == frame.takenAtMs) {
               return true;
            }

            return false;
         } else {
            return false;
         }
      } else {
         return true;
      }
   }

   public final int hashCode() {
      return Long.hashCode(this.takenAtMs) + CommonUtils.hashInt(this.height, CommonUtils.hashInt(this.width, Arrays.hashCode(this.jpeg) * 31, 31), 31);
   }

   public final String toString() {
      return "CapturedFrame(jpeg=" + Arrays.toString(this.jpeg) + ", width=" + this.width + ", height=" + this.height + ", takenAtMs=" + this.takenAtMs + ")";
   }
}
