/*
 * Click handler that reports the first story of a list to a callback, as a LibraryStory built from
 * that card's id.
 */
package app.feed;

import app.chat.LibraryStory;

import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class FirstStoryAction implements Function0 {

   public final int variant;
   public final Function1 callback;
   public final List stories;


   public FirstStoryAction(Function1 onClick, List story, int variant) {
      this.variant = variant;
      this.callback = onClick;
      this.stories = story;
   }

   /**
    * Reads only index 0 and casts it to LibraryStoryCard, so an empty list throws
    * IndexOutOfBoundsException and a non-card element throws ClassCastException.
    */
   public Object invoke() {
      switch(this.variant) {
      case 0:
         this.callback.invoke(new LibraryStory(((LibraryStoryCard)this.stories.get(0)).getId()));
         break;
      default:
         this.callback.invoke(new LibraryStory(((LibraryStoryCard)this.stories.get(0)).getId()));
      }

      return Unit.INSTANCE;
   }
}
