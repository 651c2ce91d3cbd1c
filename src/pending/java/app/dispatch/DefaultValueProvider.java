package app.dispatch;

import app.actions3.AudioTrackPool;

import bootstrap.Bootstrap;

import java.util.LinkedHashMap;

import kotlinx.serialization.descriptors.SerialDescriptor;

import app.paint.AppLanguage;
import app.paint.BookPaperScheme;
import theme.ThemeLocals;

import app.chat.SyncManager;
import ui.SyncManagerCompanion;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.SolidColor;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

public final class DefaultValueProvider implements Function0 {
    public final int kind;

    /**
     * This constructor always selects kind 5.
     */
    public DefaultValueProvider(ca.l0_2 serializer) { this.kind = 5; }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: return Unit.INSTANCE;
            case 1: return new b1.d0_2(0, 0);
            case 2: { s1.o2_2 ref = b2.b_2.a; return b2.a_2.i; }
            case 3: return 0;
            case 4: return Boolean.FALSE;
            // Builds a descriptor named "kotlin.Unit" with no element descriptors. If either check
            // fails, the message goes to ta.e_2.e, and null is returned should that call return.
            case 5: {
                aa.g_2 structure = aa.g_2.g;
                SerialDescriptor[] descriptors = new SerialDescriptor[0];
                aa.e_2 desc;
                if (!StringsKt.isBlank("kotlin.Unit")) {
                    if (!structure.equals(aa.g_2.d)) {
                        aa.a_2 a = new aa.a_2("kotlin.Unit");
                        desc = new aa.e_2("kotlin.Unit", structure, a.b.size(), r8.k_2.O1(descriptors), a);
                    } else {
                        ta.e_2.e("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead");
                        desc = null;
                    }
                } else {
                    ta.e_2.e("Blank serial names are prohibited");
                    desc = null;
                }
                return desc;
            }
            case 6: return new d2.e_2(new LinkedHashMap());
            // Reads the reference, then returns null. Kinds 16, 17, 19 and 28 follow the same
            // pattern.
            case 7: { s1.o2_2 ref = d2.i_2.a; return null; }
            case 8: return da.u_2.b;
            case 9: return da.q_2.b;
            case 10: return da.o_2.b;
            case 11: return da.t_2.b;
            case 12: return da.e_2.b;
            case 13: { SyncManagerCompanion companion = SyncManager.Companion; return Unit.INSTANCE; }
            case 14: return Unit.INSTANCE;
            // Kinds 15 and 27 throw instead of supplying a value, so reading either default fails
            // at once.
            case 15: throw new IllegalStateException("CompositionLocal LocalLifecycleOwner not present");
            case 16: { s1.o2_2 ref = f2.f_2.a; return null; }
            case 17: { s1.o2_2 ref = f2.h_2.a; return null; }
            case 18: return new SolidColor(ColorKt.Color(1308617531));
            case 19: { s1.o2_2 ref = g1.q_2.a; return null; }
            case 20: return new b4.j_2(0L);
            case 21: return new b4.j_2(0L);
            case 22: return new AudioTrackPool();
            case 23: return AppLanguage.En;
            case 24: return BookPaperScheme.DEFAULT;
            case 25: { s1.o2_2 ref = ThemeLocals.LocalFlag; return Boolean.FALSE; }
            case 26: return new b4.f_2(0.0F);
            case 27: throw new IllegalStateException("CompositionLocal LocalSavedStateRegistryOwner not present");
            case 28: { s1.a0_2 ref = n1.f_2.a; return null; }
            // Any kind above 28, or below 0, touches Bootstrap.INSTANCE and returns the unit
            // value.
            default: { Bootstrap ref = Bootstrap.INSTANCE; return Unit.INSTANCE; }
        }
    }

    /**
     * kind is not range-checked; unknown values reach the default branch.
     */
    public DefaultValueProvider(int kind) { this.kind = kind; }
}
