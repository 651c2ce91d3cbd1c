package graphics;

import androidx.compose.ui.graphics.Path;

/** A shape drawn as its [path] (app.shop.DispatchLambda 3 fills it with a brush over the content). */
public final class ShapePainter {
    public final Path path;

    public ShapePainter(Path path) {
        this.path = path;
    }
}
