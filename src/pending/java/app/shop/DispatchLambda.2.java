package app.shop;

// The rest of DispatchLambda (src/main/java/app/shop/DispatchLambda.java): the cases whose lines wait.
// - cases 18-20: foundation-layout's placement lambdas (OffsetNode / OffsetPxNode / a fill node's measure:
//   placeable.place(x, y) or placeRelative). layout.SizeModifier is foundation-layout's OffsetNode, which is
//   package-private in 1.10 (checked with javap), and its x/y/rtlAware getters are mangled value-class names;
//   the one caller (src/pending/java/layout/SizeModifier.java) is a library copy with no project caller.

import layout.FillModifier;
import layout.PlaceModifier;
import layout.SizeModifier;
import placement.DrawOps;
import placement.DrawTarget;
import unit.PackedIntSize;
import kotlin.Unit;

public final class DispatchLambda {
    public final int caseIndex;
    public final Object capturedA;
    public final Object capturedB;

    public final Object invoke(final Object o) {
        switch (this.caseIndex) {
            case 20: {
                final FillModifier fillModifier = (FillModifier)this.capturedA;
                final DrawTarget drawTarget3 = (DrawTarget)this.capturedB;
                final DrawOps drawOps3 = (DrawOps)o;
                final boolean fillBounds2 = fillModifier.fillBounds;
                final float widthFraction2 = fillModifier.widthFraction;
                if (fillBounds2) {
                    // Cases 20 and 18 have the same body and differ only in the modifier type they
                    // read. fillBounds chooses strokeSized over fillSized, and both receive the
                    // width and height fractions converted to pixels.
                    DrawOps.strokeSized(drawOps3, drawTarget3, drawOps3.toPx(widthFraction2), drawOps3.toPx(fillModifier.heightFraction));
                }
                else {
                    DrawOps.fillSized(drawOps3, drawTarget3, drawOps3.toPx(widthFraction2), drawOps3.toPx(fillModifier.heightFraction));
                }
                return Unit.INSTANCE;
            }
            case 19: {
                final PlaceModifier placeModifier = (PlaceModifier)this.capturedA;
                final DrawTarget drawTarget = (DrawTarget)this.capturedB;
                final DrawOps drawOps = (DrawOps)o;
                final long packed = ((PackedIntSize)placeModifier.offsetFn.invoke(drawOps)).packed;
                // The packed size holds x in the high 32 bits and y in the low 32. For example,
                // 0x0000000A_00000014 gives x=10 and y=20. Masking and then casting to int keeps a
                // negative y, because bit 31 becomes the sign bit again.
                final int x = (int)(packed >> 32);
                final int y = (int)(4294967295L & packed);
                if (placeModifier.useOffset) {
                    DrawOps.drawAt(drawOps, drawTarget, x, y);
                }
                else {
                    DrawOps.drawAtDefault(drawOps, drawTarget, x, y, null, 12);
                }
                return Unit.INSTANCE;
            }
            case 18: {
                final SizeModifier sizeModifier = (SizeModifier)this.capturedA;
                final DrawTarget drawTarget2 = (DrawTarget)this.capturedB;
                final DrawOps drawOps2 = (DrawOps)o;
                final boolean fillBounds = sizeModifier.fillBounds;
                final float widthFraction = sizeModifier.widthFraction;
                if (fillBounds) {
                    DrawOps.strokeSized(drawOps2, drawTarget2, drawOps2.toPx(widthFraction), drawOps2.toPx(sizeModifier.heightFraction));
                }
                else {
                    DrawOps.fillSized(drawOps2, drawTarget2, drawOps2.toPx(widthFraction), drawOps2.toPx(sizeModifier.heightFraction));
                }
                return Unit.INSTANCE;
            }
        }
    }
}
