package app.connection;

import java.util.Collection;

/**
 * One permission row's answer as DeferredAction kind 10 reads it: how it stands ([option]: allowed, to turn on, in
 * Settings, later), the Android permissions it asks for, and the row's id ("notifications" opens the app's
 * notification settings). Written from that one caller, with only the fields it reads.
 */
public final class PermissionResult {
    public final PermissionOption option;
    public final Collection<String> permissions;
    public final String appId;

    public PermissionResult(PermissionOption option, Collection<String> permissions, String appId) {
        this.option = option;
        this.permissions = permissions;
        this.appId = appId;
    }
}
