/*
 * Turns a picked time into a zero-padded HH:mm string and launches a PageLoadTask with it on the
 * given scope and SyncManager.
 */
package app.actions2;

import android.app.TimePickerDialog;
import android.widget.TimePicker;
import app.chat.SyncManager;
import java.util.Arrays;
import java.util.Locale;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class TimePickerListener implements TimePickerDialog.OnTimeSetListener {
    public final CoroutineScope scope;
    public final SyncManager state;

    public TimePickerListener(CoroutineScope coroutineScope, SyncManager syncManager) {
        this.scope = coroutineScope;
        this.state = syncManager;
    }

    @Override
    public final void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        // Locale.US keeps ASCII digits whatever the device locale. %02d pads each number to two
        // digits, so hour 9 and minute 5 give 09:05.
        String format = String.format(Locale.US, "%02d:%02d", Arrays.copyOf(new Object[]{Integer.valueOf(hourOfDay), Integer.valueOf(minute)}, 2));
        PageLoadTask deletingState = new PageLoadTask(this.state, format, null, 0);
        // onTimeSet returns once the task is launched; the task itself runs in the scope's
        // context.
        BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, deletingState);
    }
}
