package actions;

/** An action a chat keeps registered in a collection while it is shown (app.shop.DispatchLambda 4 takes it off). */
public interface ChatAction {
}
