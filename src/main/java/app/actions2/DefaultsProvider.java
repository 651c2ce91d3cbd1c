/*
 * Returns the shared ConnectAction.DEFAULT instance as the default options.
 */
package app.actions2;

public final class DefaultsProvider {
    public static ConnectAction defaultOptions() {
        return ConnectAction.DEFAULT;
    }
}
