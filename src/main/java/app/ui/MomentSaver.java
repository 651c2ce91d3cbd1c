/*
 * Saves a string as a day entry under the held page's date string. With case 0, the value gets a
 * "moment:" prefix, so "abc" is stored as "moment:abc". Any other case stores the value unchanged.
 */
package app.ui;

import app.chat.DayPageData;
import app.chat.SyncManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MomentSaver implements Function1 {
    public final int caseId;
    public final SyncManager store;
    public final DayPageData entry;

    @Override
    public final Object invoke(Object obj) {
        String value = (String) obj;
        switch (this.caseId) {
            case 0:
                String dateString = this.entry.dateString;
                String fullKey = "moment:".concat(value);
                this.store.saveDayEntry(dateString, fullKey);
                break;
            default:
                String dateString2 = this.entry.dateString;
                this.store.saveDayEntry(dateString2, value);
                break;
        }
        return Unit.INSTANCE;
    }

    public MomentSaver(SyncManager syncManager, DayPageData dayPageData, int i) {
        this.caseId = i;
        this.store = syncManager;
        this.entry = dayPageData;
    }
}
