package gestures;

/** A running drag, as an image request's loader is told to stop for it (app.shop.DispatchLambda 14). */
public interface DragState {
}
