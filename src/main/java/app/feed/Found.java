/*
 * Lookup result that carries a single found value; equality, hash code and text form delegate to
 * that value.
 */
package app.feed;

public final class Found implements LookupResult {

   public final Object value;


   public Found(Object value) {
      this.value = value;
   }

   /**
    * Equal only to another Found whose value equals this one by the value's own equals; value must
    * be non-null, or equals and hashCode throw NullPointerException.
    */
   public boolean equals(Object other) {
      if(this != other) {
         if(other instanceof Found) {
            Found that = (Found)other;
            if(this.value.equals(that.value)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   public int hashCode() {
      return this.value.hashCode();
   }

   public String toString() {
      StringBuilder builder = new StringBuilder("Found(value=");
      builder.append(this.value);
      builder.append(")");
      return builder.toString();
   }
}
