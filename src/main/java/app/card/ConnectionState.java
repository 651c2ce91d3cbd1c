/*
 * Three connection states, Waiting, Live and Fallback, with no attached behavior.
 */
package app.card;

public enum ConnectionState {
   Waiting,
   Live,
   Fallback;
}
