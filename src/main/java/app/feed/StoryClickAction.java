/*
 * Click handler that hands one story card to a callback, in a form chosen by variant.
 */
package app.feed;

import app.chat.LibraryAuthor;
import app.chat.LibraryStory;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class StoryClickAction implements Function0 {

   public final int variant;
   public final Function1 onClick;
   public final LibraryStoryCard story;


   public StoryClickAction(Function1 onClick, LibraryStoryCard story, int variant) {
      this.variant = variant;
      this.onClick = onClick;
      this.story = story;
   }

   /**
    * Variant 0 sends a LibraryStory with the card's id, variant 1 sends the card itself, and any
    * other variant sends a LibraryAuthor with the card's author id.
    */
   public Object invoke() {
      switch(this.variant) {
      case 0:
         this.onClick.invoke(new LibraryStory(this.story.getId()));
         break;
      case 1:
         this.onClick.invoke(this.story);
         break;
      default:
         this.onClick.invoke(new LibraryAuthor(this.story.getAuthorId()));
      }

      return Unit.INSTANCE;
   }
}
