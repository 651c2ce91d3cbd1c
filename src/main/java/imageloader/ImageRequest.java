package imageloader;

import gestures.DragState;

/** An image request and the [loader] that runs it (app.shop.DispatchLambda 14 cancels it for a drag). */
public final class ImageRequest {
    /** What runs a request: [cancel] stops the work started for [state]. */
    public interface Loader {
        void cancel(DragState state);
    }

    public final Loader loader;

    public ImageRequest(Loader loader) {
        this.loader = loader;
    }
}
