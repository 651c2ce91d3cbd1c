/*
 * Binder interface whose only member is the descriptor string, built at class load by swapping
 * each '$' for '.'.
 */
package notificationsidechannel;

import android.os.IInterface;

public interface NotificationSideChannel extends IInterface {
    public static final String DESCRIPTOR = "android$support$v4$app$INotificationSideChannel".replace('$', '.');
}
