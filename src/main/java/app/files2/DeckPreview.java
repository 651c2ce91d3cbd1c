/*
 * Holds a slide-deck preview: a slide count, an aspect ratio and two HTML strings. Equality,
 * hashing and the text form are all defined over these four fields.
 */
package app.files2;

public final class DeckPreview extends PreviewItem {
   public final int slideCount;
   public final float aspectRatio;
   /**
    * Both HTML strings must be non-null, because equals and hashCode call methods on them
    * directly.
    */
   public final String previewHtml;
   public final String fullHtml;

   public DeckPreview(int slideCount, float aspectRatio, String previewHtml, String fullHtml) {
      this.slideCount = slideCount;
      this.aspectRatio = aspectRatio;
      this.previewHtml = previewHtml;
      this.fullHtml = fullHtml;
   }

   @Override
   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof DeckPreview) {
            DeckPreview deck = (DeckPreview)other;
            // Aspect ratios use Float.compare, so NaN equals NaN and 0.0 differs from -0.0. This
            // matches Float.hashCode below and keeps equal objects hashing alike.
            if (this.slideCount == deck.slideCount
               && Float.compare(this.aspectRatio, deck.aspectRatio) == 0
               && this.previewHtml.equals(deck.previewHtml)
               && this.fullHtml.equals(deck.fullHtml)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   @Override
   public int hashCode() {
      // The fields are folded in declaration order with multiplier 31. For example, slideCount 2
      // gives 62; then the aspect-ratio hash is added and the sum multiplied by 31, and so on.
      // fullHtml's hash is added last with no further multiply.
      int result = Integer.hashCode(this.slideCount) * 31;
      result = (result + Float.hashCode(this.aspectRatio)) * 31;
      result = (result + this.previewHtml.hashCode()) * 31;
      return this.fullHtml.hashCode() + result;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder("Deck(slideCount=");
      builder.append(this.slideCount);
      builder.append(", aspectRatio=");
      builder.append(this.aspectRatio);
      builder.append(", previewHtml=");
      builder.append(this.previewHtml);
      builder.append(", fullHtml=");
      builder.append(this.fullHtml);
      builder.append(")");
      return builder.toString();
   }
}
