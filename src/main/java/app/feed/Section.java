/*
 * Marker interface for feed sections; Companion holds HomeDefaults.INSTANCE.
 */
package app.feed;

public interface Section {
    public static final HomeDefaults Companion = HomeDefaults.INSTANCE;
}
