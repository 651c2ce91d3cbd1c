package app.dispatch;

// The rest of DefaultValueProvider (src/main/java/app/dispatch/DefaultValueProvider.java): the kinds whose lines
// Java can't compile (checked with javap against the 1.10.0 / 1.9.0 jars):
// - kind 6: androidx.compose.runtime.saveable.SaveableStateHolderImpl is package-private (final class, no public);
// - kind 10: kotlinx.serialization.json.JsonLiteralSerializer is package-private;
// - kind 18: SolidColor(long) is private, its public (long, DefaultConstructorMarker) constructor synthetic;
// - kinds 20, 21, 26: b4.j_2 / b4.f_2 are androidx.compose.ui.unit value classes (packed long / Dp), whose
//   constructors are private and whose box-impl is a mangled name.

import java.util.LinkedHashMap;

import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.SolidColor;

public final class DefaultValueProvider {
    public final int kind;

    public final Object invoke() {
        switch (kind) {
            case 6: return new d2.e_2(new LinkedHashMap());
            case 10: return da.o_2.b;
            case 18: return new SolidColor(ColorKt.Color(1308617531));
            case 20: return new b4.j_2(0L);
            case 21: return new b4.j_2(0L);
            case 26: return new b4.f_2(0.0F);
        }
    }
}
