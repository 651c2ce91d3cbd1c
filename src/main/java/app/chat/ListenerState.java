/*
 * Five states; ordinals follow declaration order, Idle 0 through Unavailable 4.
 */
package app.chat;

public enum ListenerState {
    Idle,
    Starting,
    Listening,
    Denied,
    Unavailable
}
