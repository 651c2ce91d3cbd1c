/*
 * Singleton chat state with no fields: any ConversationState equals any other, hashes to one
 * constant and prints as Conversation.
 */
package app.model2;

public final class ConversationState extends ChatState {
   public static final ConversationState instance = new ConversationState();
   
   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         return other instanceof ConversationState ? true : false;
      } else {
         return true;
      }
   }
   
   @Override
   public final int hashCode() {
      // The fixed hash is valid because equals treats all instances alike.
      return -1534099162;
   }
   
   @Override
   public final String toString() {
      return "Conversation";
   }
}
