/*
 * App event that carries one page string. Equality and the hash use that string alone, and
 * toString renders it as PageRead(page=...).
 */
package app.model2;


public final class PageReadEvent extends AppEvent {
   public final String page;

   public PageReadEvent(String page) {
      super();
      this.page = page;
   }
   
   public final String getPage() {
      return this.page;
   }
   
   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         // Different instances are equal when both are PageReadEvent with equal page strings.
         return other instanceof PageReadEvent && this.page.equals(((PageReadEvent)other).page) ? true : false;
      } else {
         return true;
      }
   }
   
   @Override
   public final int hashCode() {
      return this.page.hashCode();
   }
   
   @Override
   public final String toString() {
      return "PageRead(page=" + this.page + ")";
   }
}
