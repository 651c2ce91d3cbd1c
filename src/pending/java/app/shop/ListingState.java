package app.shop;

import kotlin.collections.SetsKt;

public interface ListingState {

    CardParser Companion = CardParser.INSTANCE;

    default boolean isEditable() {
        // Statuses are matched exactly. Any other status is neither editable nor busy.
        return !isBusy() && SetsKt.setOf(new String[]{"open", "pending", "draft"}).contains(getStatus());
    }

    default boolean isBusy() {
        // A status in this list blocks editing.
        return SetsKt.setOf(new String[]{"sending", "publishing", "withdrawing", "destroying"}).contains(getStatus());
    }

    String getCurrency();

    String getId();

    String getLocale();

    String getName();

    String getUpdatedAt();

    String getStatus();

    int getVersion();
}
