/*
 * A Kotlin Function0 whose kind picks what it supplies. It can build a serializer wrapper for step
 * records, an adapter around an ArgConverter, a window-layout backend chosen by extension version,
 * UI task objects or a Compose mutable state. Other kinds return a fixed value or instance, and
 * kind 6 always throws.
 */
package app.phonecontrol.actions;

import ai.pellaro.mono.phonecontrol.PhoneControlSessionRecord;
import ai.pellaro.mono.phonecontrol.PhoneControlStepRecord;

import androidx.window.extensions.layout.WindowLayoutComponent;

import java.util.List;

import r1.u1_2;

import app.ui.tasks.h1_2;
import app.ui.tasks.p1_2;

import app.ui.g5_2;
import androidx.compose.runtime.SnapshotStateKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ProviderFactory implements Function0 {
  public final int kind;

  public ProviderFactory(int kind) {
    this.kind = kind;
  }

  @Override
  public final Object invoke() {
    switch (kind) {
      case 0: {
        PhoneControlSessionRecord.Companion companion = PhoneControlSessionRecord.Companion;
        // Wraps the generated serializer of PhoneControlStepRecord in a c_2.
        return new ca.c_2(PhoneControlStepRecord.$serializer.INSTANCE);
      }
      case 1: {
        w9.e_2 dispatcher = p9.g0_2.a;
        return w9.d_2.k;
      }
      case 2:
        return new r1.b1_2(1L);
      case 3: {
        s1.a0_2 holder = r1.c1_2.a;
        return null;
      }
      case 4:
        return u1_2.b;
      case 5: {
        // ArgConverter kind 8 runs whatever Function0 it receives. d() is called on the adapter
        // before it is returned.
        e2.z_2 adapter = new e2.z_2(new ArgConverter(8));
        adapter.d();
        return adapter;
      }
      case 6:
        // This kind never returns normally: s1.r_2.b receives the message, then an exception is
        // thrown.
        s1.r_2.b("Unexpected call to default provider");
        throw new androidx.fragment.app.a0_2(0);
      case 7:
        try {
          ClassLoader loader = t5.g_2.class.getClassLoader();
          // A null class loader ends the lookup with null, as does a missing layout component.
          t5.e_2 factory = loader != null ? new t5.e_2(loader, new r5.a_2(loader, 1)) : null;
          if (factory == null) {
            return null;
          }
          WindowLayoutComponent component = factory.a();
          if (component == null) {
            return null;
          }
          r5.a_2 adapter2 = new r5.a_2(loader, 1);
          int version = s5.f_2.a();
          // Highest matching threshold wins. For example, version 7 gives v5.e_2, version 1 gives
          // v5.c_2, and 0 or below gives a plain v5.a_2.
          v5.a_2 result = version >= 9 ? new v5.f_2(component, adapter2) :
              version >= 6 ? new v5.e_2(component, adapter2) :
              version >= 2 ? new v5.d_2(component, adapter2) :
              version == 1 ? new v5.c_2(component, adapter2) :
              new v5.a_2();
          return result;
        } catch (Throwable ignored) {
          return null;
        }
      case 8: {
        s1.a0_2 holder = u.d1_2.a_3;
        return Boolean.FALSE;
      }
      case 9: {
        s1.a0_2 holder = u0.u0_2.a;
        return u0.e0_2.a;
      }
      case 10:
        return new h1_2();
      case 11:
        return new p1_2(0);
      case 12: {
        List items = g5_2.a_3;
        return Unit.INSTANCE;
      }
      case 13:
        // A fresh state starting at false. With structural equality, writing an equal value does
        // not count as a change.
        return SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
      default: {
        float threshold = w0.j0_2.a;
        return Boolean.TRUE;
      }
    }
  }
}
