package app.ui;

import kotlin.Unit;
import app.interop.Geometry;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.MutableIntState;

public final class IntForwarder implements Function1 {
    public final int kind;
    public final MutableIntState intState;

    public IntForwarder(MutableIntState intState, int kind) {
        this.kind = kind;
        this.intState = intState;
    }

    /**
     * Kind 0 expects a b4.l_2 and every other kind an Integer. Any other type throws
     * ClassCastException.
     */
    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // Keep only the low 32 bits of the packed value
                this.intState.setIntValue((int) (Geometry.intSizePacked(obj) & 4294967295L));
                return Unit.INSTANCE;
            default:
                this.intState.setIntValue(((Integer) obj).intValue());
                return Unit.INSTANCE;
        }
    }
}
