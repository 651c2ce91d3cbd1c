package app.files2;

import app.ui.AnswerViewsKt;

/**
 * Gesture callback whose behaviour depends on $kind. Kinds 0 and 1 keep x and y in two separate
 * float states. Any other kind keeps one packed offset state and bounds it using the size state.
 */
public final class ZoomPanHandler implements e9.r_2 {
   public final int $kind;
   public final s1.z0_2 scale;
   public final s1.u0_2 offset;
   public final s1.u0_2 size;

   public ZoomPanHandler(s1.z0_2 scale, s1.u0_2 offset, s1.u0_2 size, int kind) {
      this.$kind = kind;
      this.scale = scale;
      this.offset = offset;
      this.size = size;
   }

   @Override
   public Object f(Object centroid, Object pan, Object zoom, Object rotation) {
      switch (this.$kind) {
         case 0:
         case 1: {
            // In these variants the two states hold the x and y offsets separately.
            s1.z0_2 offsetX = (s1.z0_2)this.offset;
            s1.z0_2 offsetY = (s1.z0_2)this.size;
            m2.b_2 panOffset = (m2.b_2)pan;
            float zoomFactor = (Float)zoom;
            s1.z0_2 scale = this.scale;
            float newScale = r6.f_2.E(scale.g() * zoomFactor, 1.0F, 4.0F);
            scale.h(newScale);
            // At scale 1 or below, both offsets are set to 0 rather than accumulating the pan.
            if (newScale > 1.0F) {
               // Offsets are packed as two floats in one long: x in the high bits, y in the low bits.
               float x = offsetX.g();
               offsetX.h(Float.intBitsToFloat((int)(panOffset.a >> 32)) + x);
               float y = offsetY.g();
               offsetY.h(Float.intBitsToFloat((int)(panOffset.a & 0xffffffffL)) + y);
            } else {
               offsetX.h(0.0F);
               offsetY.h(0.0F);
            }

            return q8.w_2.a;
         }
         default: {
            m2.b_2 panOffset = (m2.b_2)pan;
            float zoomFactor = (Float)zoom;
            s1.z0_2 scale = this.scale;
            float newScale = r6.f_2.E(scale.g() * zoomFactor, 1.0F, 4.0F);
            scale.h(newScale);
            s1.u0_2 offset = this.offset;
            // The 1.01 threshold also resets the pan for a scale only slightly above 1.
            if (newScale <= 1.01F) {
               offset.setValue(new m2.b_2(0L));
            } else {
               // Clamp the pan so the zoomed content cannot move past its own edges.
               s1.n2_2 size = this.size;
               // Size is packed as two 32-bit ints (width high, height low), not as float bits.
               // For example, width 1000 at scale 2 gives maxX = 1000 * 1 / 2 = 500, so x stays
               // within -500..500.
               float width = (int)(((b4.l_2)size.getValue()).a >> 32);
               float extra = newScale - 1.0F;
               float maxX = width * extra / 2.0F;
               float maxY = (int)(((b4.l_2)size.getValue()).a & 0xffffffffL) * extra / 2.0F;
               float currentX = Float.intBitsToFloat((int)(AnswerViewsKt.packedOffset(offset) >> 32));
               float newX = r6.f_2.E(Float.intBitsToFloat((int)(panOffset.a >> 32)) + currentX, -maxX, maxX);
               float currentY = Float.intBitsToFloat((int)(((m2.b_2)offset.getValue()).a & 0xffffffffL));
               float newY = r6.f_2.E(Float.intBitsToFloat((int)(panOffset.a & 0xffffffffL)) + currentY, -maxY, maxY);
               // y is masked to its low 32 bits so that its sign bit does not overwrite the x bits
               // in the high half.
               long packed = (long)Float.floatToRawIntBits(newX) << 32 | Float.floatToRawIntBits(newY) & 0xffffffffL;
               offset.setValue(new m2.b_2(packed));
            }

            return q8.w_2.a;
         }
      }
   }
}
