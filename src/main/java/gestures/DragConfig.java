package gestures;

import androidx.compose.foundation.gestures.Orientation;

/** A drag's settings as app.shop.DispatchLambda 15 reads them: the axis it moves on. */
public final class DragConfig {
    public final Orientation orientation;

    public DragConfig(Orientation orientation) {
        this.orientation = orientation;
    }
}
