/*
 * Chat state that carries a bot string. Equality and the hash depend only on that string, and
 * toString renders it as Choice(bot=...).
 */
package app.model2;

import app.dispatch.ComposeHelpers;

public final class ChoiceState extends ChatState {
   public final String bot;

   public ChoiceState(String bot) {
      super();
      this.bot = bot;
   }
   
   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         // Two different instances are equal when both are ChoiceState with equal bot strings.
         return other instanceof ChoiceState && this.bot.equals(((ChoiceState)other).bot) ? true : false;
      } else {
         return true;
      }
   }
   
   @Override
   public final int hashCode() {
      return this.bot.hashCode();
   }
   
   @Override
   public final String toString() {
      return ComposeHelpers.concatThree("Choice(bot=", this.bot, ")");
   }
}
