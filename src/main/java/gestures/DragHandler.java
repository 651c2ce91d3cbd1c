package gestures;

/** What takes a drag's steps: [kind] 1 is a move by [delta], a packed Offset (app.shop.DispatchLambda 15). */
public interface DragHandler {
    void dispatch(int kind, long delta);
}
