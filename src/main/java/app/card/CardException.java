/*
 * Base checked exception for card failures, carrying only a message.
 */
package app.card;

public abstract class CardException extends Exception {
   public CardException(String message) {
      super(message);
   }
}
