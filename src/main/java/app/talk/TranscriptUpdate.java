/*
 * Event holding a piece of text with an item id plus the mine and isFinal flags. equals compares
 * all four fields, and hashCode folds them together through ComposeHelpers in the order mine,
 * text, isFinal, itemId.
 */
package app.talk;

import app.dispatch.ComposeHelpers;

public final class TranscriptUpdate extends Event {
   public final String itemId;
   public final boolean mine;
   public final boolean isFinal;
   public final String text;

   /**
    * Arguments run text, itemId, mine, isFinal; the two Strings are adjacent, so swapping them
    * still compiles.
    */
   public TranscriptUpdate(String text, String itemId, boolean mine, boolean isFinal) {
      this.mine = mine;
      this.text = text;
      this.isFinal = isFinal;
      this.itemId = itemId;
   }

   public final boolean equals(Object other) {
      if (this != other) {
         if (other instanceof TranscriptUpdate) {
            TranscriptUpdate update = (TranscriptUpdate)other;
            if (this.mine != update.mine || !this.text.equals(update.text) || this.isFinal != update.isFinal || !this.itemId.equals(update.itemId)) {
               return false;
            }

            return true;
         }

         return false;
      } else {
         return true;
      }
   }

   public final int hashCode() {
      return this.itemId.hashCode() + ComposeHelpers.combineBoolean(ComposeHelpers.combineString(Boolean.hashCode(this.mine) * 31, this.text, 31), 31, this.isFinal);
   }

   public final String toString() {
      return "Transcript(mine=" + this.mine + ", text=" + this.text + ", isFinal=" + this.isFinal + ", itemId=" + this.itemId + ")";
   }
}
