/*
 * Client-side wrapper that holds a remote binder and returns it from asBinder.
 */
package notificationsidechannel;

import android.os.IBinder;

public final class NotificationSideChannelProxy implements NotificationSideChannel {
    public IBinder mRemote;

    @Override
    public final IBinder asBinder() {
        return this.mRemote;
    }
}
