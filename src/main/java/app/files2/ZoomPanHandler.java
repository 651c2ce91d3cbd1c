/*
 * Applies one transform-gesture step to shared zoom and pan state; of the four arguments, only pan
 * and zoom are used. Every variant multiplies the scale by the zoom factor and clamps it to 1–4.
 * Variants 0 and 1 treat the two extra states as separate float x and y offsets: they add the pan
 * freely while zoomed and zero both offsets at scale 1. Other variants hold one packed offset plus
 * a packed integer size, and clamp the pan so the content stays within its own edges.
 */
package app.files2;

import app.interop.Geometry;
import app.ui.AnswerViewsKt;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.ranges.RangesKt;

public final class ZoomPanHandler implements Function4 {
   public final int $kind;
   public final MutableFloatState scale;
   /**
    * In variants 0 and 1 this is the float x offset; otherwise it holds a packed offset value.
    */
   public final MutableState offset;
   /**
    * In variants 0 and 1 this is the y offset; otherwise it is a packed integer size with width in
    * the high 32 bits and height in the low.
    */
   public final MutableState size;

   public ZoomPanHandler(MutableFloatState scale, MutableState offset, MutableState size, int kind) {
      this.$kind = kind;
      this.scale = scale;
      this.offset = offset;
      this.size = size;
   }

   @Override
   public Object invoke(Object centroid, Object pan, Object zoom, Object rotation) {
      switch (this.$kind) {
         case 0:
         case 1: {
            // In these variants the two states hold the x and y offsets separately.
            MutableFloatState offsetX = (MutableFloatState)this.offset;
            MutableFloatState offsetY = (MutableFloatState)this.size;
            long panOffset = Geometry.offsetPacked(pan);
            float zoomFactor = (Float)zoom;
            MutableFloatState scale = this.scale;
            // For example, scale 3.5 with zoom 1.5 gives 5.25, clamped to 4; scale 1 with zoom 0.5
            // gives 0.5, clamped to 1.
            float newScale = RangesKt.coerceIn(scale.getFloatValue() * zoomFactor, 1.0F, 4.0F);
            scale.setFloatValue(newScale);
            if (newScale > 1.0F) {
               // Offsets are packed as two floats in one long: x in the high bits, y in the low bits.
               float x = offsetX.getFloatValue();
               offsetX.setFloatValue(Float.intBitsToFloat((int)(panOffset >> 32)) + x);
               float y = offsetY.getFloatValue();
               offsetY.setFloatValue(Float.intBitsToFloat((int)(panOffset & 0xffffffffL)) + y);
            } else {
               offsetX.setFloatValue(0.0F);
               offsetY.setFloatValue(0.0F);
            }

            return Unit.INSTANCE;
         }
         default: {
            long panOffset = Geometry.offsetPacked(pan);
            float zoomFactor = (Float)zoom;
            MutableFloatState scale = this.scale;
            float newScale = RangesKt.coerceIn(scale.getFloatValue() * zoomFactor, 1.0F, 4.0F);
            scale.setFloatValue(newScale);
            MutableState offset = this.offset;
            // A scale up to 1.01 counts as unzoomed and snaps the offset back to the origin
            // instead of allowing tiny pans.
            if (newScale <= 1.01F) {
               offset.setValue(Geometry.offset(0L));
            } else {
               // Clamp the pan so the zoomed content cannot move past its own edges.
               State size = this.size;
               float width = (int)(Geometry.intSizePacked(size.getValue()) >> 32);
               float extra = newScale - 1.0F;
               // The largest pan on each axis is half the extra size. For example, width 1000 at
               // scale 2 gives 1000 × 1 / 2 = 500, so x stays within −500 to 500.
               float maxX = width * extra / 2.0F;
               float maxY = (int)(Geometry.intSizePacked(size.getValue()) & 0xffffffffL) * extra / 2.0F;
               float currentX = Float.intBitsToFloat((int)(AnswerViewsKt.packedOffset(offset) >> 32));
               float newX = RangesKt.coerceIn(Float.intBitsToFloat((int)(panOffset >> 32)) + currentX, -maxX, maxX);
               // The current x comes from the high 32 bits and y from the low 32 bits of the
               // stored offset; each then has the pan added and is clamped.
               float currentY = Float.intBitsToFloat((int)(Geometry.offsetPacked(offset.getValue()) & 0xffffffffL));
               float newY = RangesKt.coerceIn(Float.intBitsToFloat((int)(panOffset & 0xffffffffL)) + currentY, -maxY, maxY);
               // newX's raw bits go into the high half. newY is masked to the low 32 bits so its
               // sign bit does not spread into the high half when widened.
               long packed = (long)Float.floatToRawIntBits(newX) << 32 | Float.floatToRawIntBits(newY) & 0xffffffffL;
               offset.setValue(Geometry.offset(packed));
            }

            return Unit.INSTANCE;
         }
      }
   }
}
