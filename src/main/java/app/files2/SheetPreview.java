/*
 * Pairs a sheet name with its rows, with equality, hashing and text form over both. rows is typed
 * as Object but filled from a List, so two previews match when their lists are equal element by
 * element. The hash is the name hash times 31, plus the rows hash.
 */
package app.files2;

import java.util.List;

public final class SheetPreview {
   public final String name;
   public final Object rows;

   public SheetPreview(String name, List rows) {
      this.name = name;
      this.rows = rows;
   }

   @Override
   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof SheetPreview) {
            if (!this.name.equals(((SheetPreview)other).name) || !this.rows.equals(((SheetPreview)other).rows)) {
               return false;
            }

            return true;
         } else {
            return false;
         }
      } else {
         return true;
      }
   }

   @Override
   public int hashCode() {
      int result = this.name.hashCode() * 31;
      return this.rows.hashCode() + result;
   }

   @Override
   public String toString() {
      return "Sheet(name=" + this.name + ", rows=" + this.rows + ")";
   }
}
