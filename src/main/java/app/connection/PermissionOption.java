/*
 * Four permission choices, each with a display label and a granted flag that is true only for
 * Allowed.
 */
package app.connection;

public enum PermissionOption {
    Allowed("Allowed", true),
    TurnOn("Turn on", false),
    InSettings("In Settings", false),
    Later("Later", false);

    public final java.lang.String label;

    public final boolean granted;

    PermissionOption(java.lang.String label, boolean granted) {
        this.label = label;
        this.granted = granted;
    }
}
