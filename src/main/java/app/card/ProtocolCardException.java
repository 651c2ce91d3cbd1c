/*
 * Card failure type for protocol errors, carrying only its message.
 */
package app.card;

public final class ProtocolCardException extends CardException {
   public ProtocolCardException(String message) {
      super(message);
   }
}
