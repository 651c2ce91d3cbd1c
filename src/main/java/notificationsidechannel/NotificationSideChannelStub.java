/*
 * Abstract binder base for the side-channel interface, with a transaction code constant fixed at
 * zero.
 */
package notificationsidechannel;

import android.os.Binder;

public abstract class NotificationSideChannelStub extends Binder implements NotificationSideChannel {
    public static final int DEFAULT_TRANSACTION;

    static {
        DEFAULT_TRANSACTION = 0;
    }
}
