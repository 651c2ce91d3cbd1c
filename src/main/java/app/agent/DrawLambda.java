/*
 * Two draw callbacks sit behind one Function1, and the constructor used picks between them. Kind 0
 * draws a status marker into a DrawScope: a rounded rectangle when flag is set, otherwise a
 * circle, either filled or stroked depending on the SyncStatus. Kind 1 works in a CacheDrawScope.
 * It builds a rounded path and a tint filter once, then registers an OutlineDrawLambda that draws
 * along with the content. Because subject holds a different type per kind, kind and subject must
 * always come from the same constructor.
 */
package app.agent;

import androidx.compose.ui.draw.CacheDrawScope;
import androidx.compose.ui.graphics.drawscope.DrawStyle;
import app.interop.ComposeGraphics;
import androidx.compose.ui.graphics.drawscope.Fill;
import androidx.compose.ui.graphics.ColorFilter;
import androidx.compose.ui.graphics.Path;
import app.shapes.OutlineDrawLambda;
import app.shapes.Shapes;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DrawLambda implements Function1 {
    public final int kind;
    public final long color;
    public final Object subject;
    public final boolean flag;

    /**
     * Sets kind 1; subject then holds the Function0 handed on to the outline drawer.
     */
    public DrawLambda(long j, Function0 actionCallback, boolean z2) {
        this.kind = 1;
        this.color = j;
        this.subject = actionCallback;
        this.flag = z2;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                SyncStatus status = (SyncStatus) this.subject;
                DrawScope drawContext = (DrawScope) obj;
                drawContext.getClass();
                DrawStyle styleB = Fill.INSTANCE;
                // Only Done switches from a fill to a stroke 1 unit wide. Every other status stays
                // filled, and so does null, because the identity comparison is simply false.
                if (status == SyncStatus.Done) {
                    styleB = ComposeGraphics.stroke(ComposeGraphics.toPx(drawContext, 1), 0.0f, 0, 0, null, 30);
                }
                DrawStyle style = styleB;
                // flag picks the shape. Both shapes use the stored color and the style chosen
                // above.
                if (this.flag) {
                    float radius = ComposeGraphics.toPx(drawContext, 1);
                    // same radius packed into the high and low halves
                    ComposeGraphics.drawRoundRect(drawContext, this.color, 0L, 0L, (((long) Float.floatToRawIntBits(radius)) << 32) | (Float.floatToRawIntBits(radius) & 4294967295L), style, 230);
                } else {
                    ComposeGraphics.drawCircle(drawContext, this.color, 0.0f, 0L, style, 110);
                }
                return Unit.INSTANCE;
            default:
                Function0 callback = (Function0) this.subject;
                CacheDrawScope drawScope = (CacheDrawScope) obj;
                // width is stored in the high 32 bits of the packed size
                int widthBits = (int) (ComposeGraphics.getSize(drawScope) >> 32);
                // The corner radius is half the width, so a width of 48 px gives a radius of 24
                // px.
                Path path = Shapes.roundedPath(drawScope, Float.intBitsToFloat(widthBits) / 2.0f);
                ColorFilter filter = ComposeGraphics.tint(this.color, 5);
                // The returned result comes from onDrawWithContent, so the actual drawing happens
                // later in OutlineDrawLambda. It uses the callback, flag, path and filter captured
                // here.
                return drawScope.onDrawWithContent(new OutlineDrawLambda(callback, this.flag, path, filter));
        }
    }

    /**
     * Sets kind 0; subject then holds a SyncStatus, not an Function0.
     */
    public DrawLambda(SyncStatus status, boolean z2, long j) {
        this.kind = 0;
        this.subject = status;
        this.flag = z2;
        this.color = j;
    }
}
