package gestures;

/** A fling's distance not yet handed on ([pending], in px); app.shop.DispatchLambda 16 hands it on once. */
public final class FlingState {
    public float pending;
}
