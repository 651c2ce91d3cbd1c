/*
 * App event that wraps one GroupSpeaker. Equality and the hash come from the speaker alone, and
 * toString renders the event as GroupSay(speaker=...).
 */
package app.model2;

public final class GroupSayEvent extends AppEvent {
   public final GroupSpeaker speaker;

   public GroupSayEvent(GroupSpeaker speaker) {
      super();
      this.speaker = speaker;
   }
   
   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         // Different instances are equal when both are GroupSayEvent and their speakers are equal
         // by the speaker's own equals.
         return other instanceof GroupSayEvent && this.speaker.equals(((GroupSayEvent)other).speaker) ? true : false;
      } else {
         return true;
      }
   }
   
   @Override
   public final int hashCode() {
      return this.speaker.hashCode();
   }
   
   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      // The printed label is GroupSay, not the class name, so a speaker printed as S gives
      // "GroupSay(speaker=S)".
      builder.append("GroupSay(speaker=");
      builder.append(this.speaker);
      builder.append(")");
      return builder.toString();
   }
}
