package actions;

/** A draft's remove action, kept in a collection while it is shown (app.shop.DispatchLambda 1 takes it off). */
public interface RemoveDraftAction {
}
