/*
 * Holds a byte array together with a length and a media-type value. It reports the length through
 * getStartTime and the media type through getCoroutineScope. bindView writes that many bytes to a
 * ByteSink.
 */
package net.garrobex;

import app.explore.ShortcutHelper;
import app.io.bytes.ByteSink;

public final class ByteArrayBody extends ShortcutHelper {
   public final FlowState mediaType;
   public final int length;
   public final byte[] bytes;

   public ByteArrayBody(FlowState mediaType, int length, byte[] bytes) {
      super(9);
      this.mediaType = mediaType;
      this.length = length;
      this.bytes = bytes;
   }

   @Override
   public final long getStartTime() {
      return (long)this.length;
   }

   @Override
   public final FlowState getCoroutineScope() {
      return this.mediaType;
   }

   @Override
   public final void bindView(ByteSink sink) {
      // Writes only the stored length, so the array may be longer than the part that is sent.
      sink.write(this.length, this.bytes);
   }
}
