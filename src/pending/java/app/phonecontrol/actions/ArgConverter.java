/*
 * A Kotlin Function1 whose kind picks one small conversion. Most kinds pack a pair of floats or
 * ints into one long and unpack it again to and from an AnimationVector2D, in inverse pairs:
 * 16/17, 18/19, 20/21, 22/23 and 14/15; kind 2 is the unpacking half for 3, with an unset check
 * first. Kinds 24 and 25 copy four rect values between two types. Others wrap or unwrap a number,
 * set a flag field, or run a callback or the content draw.
 */
package app.phonecontrol.actions;

import ai.pellaro.mono.push.MonoFirebaseMessagingService;
import androidx.compose.ui.geometry.Rect;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import androidx.compose.animation.core.AnimationVector2D;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.layout.Placeable;

public final class ArgConverter implements Function1 {
  public final int kind;

  public ArgConverter(final int kind) {
    this.kind = kind;
  }

  @Override
  public final Object invoke(Object p1) {
    switch(this.kind) {
      // Kinds 0, 1 and 6 do the same thing: they set field a on the argument to true.
      case 0:
        ((da.f_2) p1).a = true;
        return Unit.INSTANCE;
      case 1:
        ((da.f_2) p1).a = true;
        return Unit.INSTANCE;
      case 2: {
        long packed = ((m2.b_2) p1).a;
        // both halves holding the NaN pattern means no value is set
        if ((packed & 9223372034707292159L) != 9205357640488583168L) {
          float x = Float.intBitsToFloat((int) (packed >> 32));
          float y = Float.intBitsToFloat((int) (packed & 4294967295L));
          return new AnimationVector2D(x, y);
        }
        return r1.s0_2.a;
      }
      case 3: {
        AnimationVector2D vector = (AnimationVector2D) p1;
        int intBits = Float.floatToRawIntBits(vector.a);
        int bits = Float.floatToRawIntBits(vector.b);
        // (long) bits sign-extends a negative int, and the low-32-bit mask keeps that extension
        // from overwriting x in the high half. For example, x 1f and y 2f pack to
        // 0x3F800000_40000000.
        long packed = (long) bits & 4294967295L | (long) intBits << 32;
        return new m2.b_2(packed);
      }
      case 4:
        return new r1.b1_2(((Number) p1).longValue());
      case 5:
        return MonoFirebaseMessagingService.jsonConfig((da.f_2) p1);
      case 6:
        ((da.f_2) p1).a = true;
        return Unit.INSTANCE;
      case 7: {
        s0.h_2 h = (s0.h_2) p1;
        // The only effect is the cast, which fails for an argument of any other type; the default
        // kind behaves the same way.
        return Unit.INSTANCE;
      }
      case 8:
        ((Function0) p1).invoke();
        return Unit.INSTANCE;
      case 9:
        return new s0.k_2(((Number) p1).floatValue());
      case 10:
        return new s0.k_2(((Number) p1).intValue());
      case 11:
        // Narrows field a to an int, dropping any fraction; kind 26 returns it unconverted.
        return (int) ((s0.k_2) p1).a;
      case 12:
        return new s0.k_2(((b4.f_2) p1).i);
      case 13:
        return new b4.f_2(((s0.k_2) p1).a);
      case 14: {
        long packed = ((b4.g_2) p1).a;
        float x = Float.intBitsToFloat((int) (packed >> 32));
        float y = Float.intBitsToFloat((int) (packed & 4294967295L));
        return new AnimationVector2D(x, y);
      }
      case 15: {
        AnimationVector2D vector = (AnimationVector2D) p1;
        int intBits = Float.floatToRawIntBits(vector.a);
        int bits = Float.floatToRawIntBits(vector.b);
        long packed = (long) bits & 4294967295L | (long) intBits << 32;
        return new b4.g_2(packed);
      }
      case 16: {
        long packed = ((m2.e_2) p1).a;
        float x = Float.intBitsToFloat((int) (packed >> 32));
        float y = Float.intBitsToFloat((int) (packed & 4294967295L));
        return new AnimationVector2D(x, y);
      }
      case 17: {
        AnimationVector2D vector = (AnimationVector2D) p1;
        int intBits = Float.floatToRawIntBits(vector.a);
        int bits = Float.floatToRawIntBits(vector.b);
        long packed = (long) bits & 4294967295L | (long) intBits << 32;
        return new m2.e_2(packed);
      }
      case 18: {
        long packed = ((m2.b_2) p1).a;
        float x = Float.intBitsToFloat((int) (packed >> 32));
        float y = Float.intBitsToFloat((int) (packed & 4294967295L));
        return new AnimationVector2D(x, y);
      }
      case 19: {
        AnimationVector2D vector = (AnimationVector2D) p1;
        int intBits = Float.floatToRawIntBits(vector.a);
        int bits = Float.floatToRawIntBits(vector.b);
        long packed = (long) bits & 4294967295L | (long) intBits << 32;
        return new m2.b_2(packed);
      }
      case 20: {
        long packed = ((b4.j_2) p1).a;
        // Casting to int keeps the low 32 bits, so each half comes back as a signed int and is
        // widened to float.
        return new AnimationVector2D((int) (packed >> 32), (int) (packed & 4294967295L));
      }
      case 21: {
        AnimationVector2D vector = (AnimationVector2D) p1;
        // Math.round rounds half up, so 2.5 becomes 3 and -2.5 becomes -2.
        int x = Math.round(vector.a);
        long packed = (long) Math.round(vector.b) & 4294967295L | (long) x << 32;
        return new b4.j_2(packed);
      }
      case 22: {
        long packed = ((b4.l_2) p1).a;
        return new AnimationVector2D((int) (packed >> 32), (int) (packed & 4294967295L));
      }
      // Negative components become 0. For example, (-3.4, 5.6) rounds to (-3, 6) and is stored as
      // (0, 6).
      case 23: {
        AnimationVector2D vector = (AnimationVector2D) p1;
        int x = Math.round(vector.a);
        int clampedY = 0;
        if (x < 0) {
          x = 0;
        }
        int y = Math.round(vector.b);
        if (y >= 0) {
          clampedY = y;
        }
        long packed = (long) clampedY & 4294967295L | (long) x << 32;
        return new b4.l_2(packed);
      }
      case 24: {
        Rect rect = (Rect) p1;
        return new s0.n_2(rect.a, rect.b, rect.c_3, rect.d);
      }
      case 25: {
        s0.n_2 vector = (s0.n_2) p1;
        return new Rect(vector.a, vector.b, vector.c_3, vector.d);
      }
      case 26:
        return ((s0.k_2) p1).a;
      case 27: {
        c3.h0_2 table = ((s1.w0_2) p1).a;
        if (table != null) {
          table.invoke();
        }
        return Unit.INSTANCE;
      }
      case 28:
        ((ContentDrawScope) p1).drawContent();
        return Unit.INSTANCE;
      default: {
        Placeable.PlacementScope t = (Placeable.PlacementScope) p1;
        return Unit.INSTANCE;
      }
    }
  }
}
