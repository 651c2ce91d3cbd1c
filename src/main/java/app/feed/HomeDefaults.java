/*
 * Holds one shared instance, INSTANCE, and declares no fields or behaviour beyond it.
 */
package app.feed;

public final class HomeDefaults {

   public static final HomeDefaults INSTANCE = new HomeDefaults();
}
