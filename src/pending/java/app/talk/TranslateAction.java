package app.talk;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TranslateAction implements Function1 {
    public final float x;
    public final float y;

    public TranslateAction(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public final Object invoke(Object obj) {
        n2.i0_2 layerScope = (n2.i0_2) obj;
        // A null scope throws here, before x or y is applied.
        layerScope.getClass();
        layerScope.p(this.x);
        layerScope.l(this.y);
        return Unit.INSTANCE;
    }
}
