/*
 * Base type of the chat state values, exposing one shared StateCompanion as Companion.
 */
package app.model2;

public abstract class ChatState {
   public static final StateCompanion Companion = new StateCompanion();
}
