/*
 * Six call states, declared in order from Connecting to Failed.
 */
package app.talk;

public enum CallState {
   Connecting,
   Talking,
   Ending,
   Ended,
   Dropped,
   Failed;

   private CallState() {
   }
}
