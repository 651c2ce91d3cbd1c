/*
 * Immutable snapshot of a library home screen: an open flag, a version string and three lists
 * named sections, newFrom and following. The lists are stored as Object and cast back to List by
 * the getters, and equals, hashCode and toString cover all five fields.
 */
package app.feed;


import java.util.List;

public final class LibraryHome {

   public static final FeedParser Companion = FeedParser.INSTANCE;
   public final boolean open;
   public final String version;
   public final Object sections;
   public final Object newFrom;
   public final Object following;


   public LibraryHome(boolean open, String version, List sections, List newFrom, List following) {
      this.open = open;
      this.version = version;
      this.sections = sections;
      this.newFrom = newFrom;
      this.following = following;
   }

   public final List getNewFrom() {
      return (List)this.newFrom;
   }

   public final List getSections() {
      return (List)this.sections;
   }

   public boolean equals(Object other) {
      if(this != other) {
         if(other instanceof LibraryHome) {
            LibraryHome that = (LibraryHome)other;
            // Any one differing field makes the two unequal; version and each list must be
            // non-null, or this comparison throws NullPointerException.
            if(this.open != that.open || !this.version.equals(that.version) || !this.sections.equals(that.sections) || !this.newFrom.equals(that.newFrom) || !this.following.equals(that.following)) {
               return false;
            }
         } else {
            return false;
         }
      }

      return true;
   }

   public int hashCode() {
      // Folds the fields in declaration order with multiplier 31 and wraps silently on int
      // overflow; for example, open set to true contributes Boolean.hashCode(true), which is 1231,
      // times 31 before the version hash is added.
      int versionHash = (Boolean.hashCode(this.open) * 31 + this.version.hashCode()) * 31;
      int sectionsHash = (versionHash + this.sections.hashCode()) * 31;
      int newFromHash = (sectionsHash + this.newFrom.hashCode()) * 31;
      return this.following.hashCode() + newFromHash;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder("LibraryHome(open=");
      builder.append(this.open);
      builder.append(", version=");
      builder.append(this.version);
      builder.append(", sections=");
      builder.append(this.sections);
      builder.append(", newFrom=");
      builder.append(this.newFrom);
      builder.append(", following=");
      builder.append(this.following);
      builder.append(")");
      return builder.toString();
   }
}
