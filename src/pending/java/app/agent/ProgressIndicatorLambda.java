package app.agent;

import app.paint.BookPaperScheme;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.graphics.drawscope.Stroke;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import app.interop.ComposeGraphics;

public final class ProgressIndicatorLambda implements Function1 {

    public final BookPaperScheme scheme;
    public final int secondFieldReader;

    public ProgressIndicatorLambda(BookPaperScheme designColors, int variant) {
        this.secondFieldReader = variant;
        this.scheme = designColors;
    }

    @Override
    public final Object invoke(Object obj) {
        // Variants differ only in gradient stop, stroke width and box size. Variant 0 uses a fixed
        // size from b0(26); the others use half the draw height. Variants 1 and 2 draw
        // identically.
        switch (this.secondFieldReader) {
            case 0:
                ContentDrawScope drawScope = (ContentDrawScope) obj;
                drawScope.drawContent();
                Pair[] pairArr = {new Pair(Float.valueOf(0.0f), ComposeGraphics.box(this.scheme.getSelectedColor())), new Pair(Float.valueOf(0.36f), ComposeGraphics.box(ComposeGraphics.getTransparent()))};
                n2.b0_2 verticalGradient = n2.n_2.o(pairArr);
                float px = drawScope.b0(26);
                // The same float goes into both 32-bit halves, giving a square size. Masking the
                // low half stops a negative bit pattern from overwriting the high half when
                // widened to long.
                long j = ((long) Float.floatToRawIntBits(px) << 32) | (Float.floatToRawIntBits(px) & 4294967295L);
                DrawScope.U(drawScope, verticalGradient, 0L, 0L, j, new Stroke(drawScope.b0((float) 0.8), 0.0f, 0, 0, null, 30), 214);
                return Unit.INSTANCE;
            case 1:
                ContentDrawScope drawScope2 = (ContentDrawScope) obj;
                drawScope2.drawContent();
                Pair[] pairArr3 = {new Pair(Float.valueOf(0.0f), ComposeGraphics.box(this.scheme.getSelectedColor())), new Pair(Float.valueOf(0.42f), ComposeGraphics.box(ComposeGraphics.getTransparent()))};
                n2.b0_2 verticalGradient3 = n2.n_2.o(pairArr3);
                // Reads the float held in the low 32 bits of the packed size and halves it, so a
                // value of 60 gives a 30 by 30 box.
                float size = Float.intBitsToFloat((int) (drawScope2.i.d() & 4294967295L)) / 2.0f;
                long j3 = ((long) Float.floatToRawIntBits(size) << 32) | (4294967295L & Float.floatToRawIntBits(size));
                float px3 = drawScope2.b0((float) 0.75);
                DrawScope.U(drawScope2, verticalGradient3, 0L, 0L, j3, new Stroke(px3, 0.0f, 0, 0, null, 30), 214);
                return Unit.INSTANCE;
            case 2:
                ContentDrawScope drawScope3 = (ContentDrawScope) obj;
                drawScope3.drawContent();
                Pair[] pairArr4 = {new Pair(Float.valueOf(0.0f), ComposeGraphics.box(this.scheme.getSelectedColor())), new Pair(Float.valueOf(0.42f), ComposeGraphics.box(ComposeGraphics.getTransparent()))};
                n2.b0_2 verticalGradient4 = n2.n_2.o(pairArr4);
                float size2 = Float.intBitsToFloat((int) (drawScope3.i.d() & 4294967295L)) / 2.0f;
                long j4 = ((long) Float.floatToRawIntBits(size2) << 32) | (4294967295L & Float.floatToRawIntBits(size2));
                float px4 = drawScope3.b0((float) 0.75);
                DrawScope.U(drawScope3, verticalGradient4, 0L, 0L, j4, new Stroke(px4, 0.0f, 0, 0, null, 30), 214);
                return Unit.INSTANCE;
            default:
                ContentDrawScope drawScope4 = (ContentDrawScope) obj;
                drawScope4.drawContent();
                Pair[] pairArr5 = {new Pair(Float.valueOf(0.0f), ComposeGraphics.box(this.scheme.getSelectedColor())), new Pair(Float.valueOf(0.36f), ComposeGraphics.box(ComposeGraphics.getTransparent()))};
                n2.b0_2 verticalGradient5 = n2.n_2.o(pairArr5);
                float size3 = Float.intBitsToFloat((int) (drawScope4.i.d() & 4294967295L)) / 2.0f;
                long j5 = ((long) Float.floatToRawIntBits(size3) << 32) | (Float.floatToRawIntBits(size3) & 4294967295L);
                float px5 = drawScope4.b0((float) 0.8);
                DrawScope.U(drawScope4, verticalGradient5, 0L, 0L, j5, new Stroke(px5, 0.0f, 0, 0, null, 30), 214);
                return Unit.INSTANCE;
        }
    }
}
