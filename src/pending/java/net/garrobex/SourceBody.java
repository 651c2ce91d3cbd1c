/*
 * Request-body wrapper that reports a fixed content length, no content type, and the given buffer
 * as its source.
 */
package net.garrobex;

import app.io.bytes.Buffer2;
import app.io.bytes.ByteSource;

public final class SourceBody extends GateUiState {
   public final long length;
   public final Buffer2 source;

   public SourceBody(long length, Buffer2 source) {
      this.length = length;
      this.source = source;
   }

   @Override
   public final long contentLength() {
      return this.length;
   }

   @Override
   public final FlowState contentType() {
      // Returning null means this body declares no media type.
      return null;
   }

   @Override
   public final ByteSource source() {
      return this.source;
   }
}
