/*
 * Holds a document preview as two HTML strings, a short preview and the full text, with equality,
 * hashing and text form over both. Both must be non-null, because equals and hashCode call methods
 * on them directly.
 */
package app.files2;

public final class WordPreview extends PreviewItem {
   public final String previewHtml;
   public final String fullHtml;

   public WordPreview(String previewHtml, String fullHtml) {
      this.previewHtml = previewHtml;
      this.fullHtml = fullHtml;
   }

   @Override
   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof WordPreview) {
            if (!this.previewHtml.equals(((WordPreview)other).previewHtml) || !this.fullHtml.equals(((WordPreview)other).fullHtml)) {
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
      // The hash is previewHtml's hash times 31, plus fullHtml's hash, so swapping the two strings
      // usually changes it.
      int result = this.previewHtml.hashCode() * 31;
      return this.fullHtml.hashCode() + result;
   }

   @Override
   public String toString() {
      return "Word(previewHtml=" + this.previewHtml + ", fullHtml=" + this.fullHtml + ")";
   }
}
