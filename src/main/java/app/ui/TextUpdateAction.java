/*
 * Click handler with two behaviours chosen by variant. Variants 0 and 1 commit a task edit through
 * AnswerViewsKt.commitTaskEdit with a sync manager and three states. Variant 2 either stores a
 * value in a state or follows a line's first source to a screen. The target, secondary and
 * tertiary fields are typed as Object, and the cast applied to them depends on the variant. The
 * constructor used therefore decides which casts succeed.
 */
package app.ui;

import app.brain.BrainLine;
import app.chat.DayDigest;
import app.chat.ScreenKey;
import app.chat.SyncManager;

import java.util.List;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class TextUpdateAction implements Function0 {
    public final int variant;
    /**
     * Holds a SyncManager for variants 0 and 1 and a BrainLine for variant 2.
     */
    public final Object target;
    public final String key;
    public final boolean clear;
    public final String value;
    public final MutableState valueState;
    /**
     * Holds a MutableState for variants 0 and 1 and a DayDigest for variant 2.
     */
    public final Object secondary;
    /**
     * Holds a MutableState for variants 0 and 1 and the day-click callback for variant 2.
     */
    public final Object tertiary;

    /**
     * Always sets variant 2, so the casts in the default branch match the types given here.
     */
    public TextUpdateAction(String key, boolean clear, String value, BrainLine target, DayDigest secondary, Function1 tertiary, MutableState valueState) {
        this.variant = 2;
        this.key = key;
        this.clear = clear;
        this.value = value;
        this.target = target;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.valueState = valueState;
    }

    /**
     * Meant for variants 0 and 1. Given any other variant, the default branch would cast a
     * SyncManager to BrainLine and throw ClassCastException.
     */
    public TextUpdateAction(SyncManager target, String key, boolean clear, String value, MutableState valueState, MutableState secondary, MutableState tertiary, int variant) {
        this.variant = variant;
        this.target = target;
        this.key = key;
        this.clear = clear;
        this.value = value;
        this.valueState = valueState;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    @Override
    public final Object invoke() {
        // Variants 0 and 1 make the same commitTaskEdit call; any other value takes the
        // line/digest path.
        switch (this.variant) {
            case 0: {
                SyncManager taskManager = (SyncManager) this.target;
                String str = this.key;
                boolean z = this.clear;
                String str2 = this.value;
                MutableState titleState = this.valueState;
                MutableState descriptionState = (MutableState) this.secondary;
                MutableState destination = (MutableState) this.tertiary;
                AnswerViewsKt.commitTaskEdit(taskManager, str, z, str2, titleState, descriptionState, destination);
                return Unit.INSTANCE;
            }
            case 1: {
                SyncManager taskManager2 = (SyncManager) this.target;
                String str3 = this.key;
                boolean z2 = this.clear;
                String str4 = this.value;
                MutableState titleState2 = this.valueState;
                MutableState descriptionState2 = (MutableState) this.secondary;
                MutableState destination2 = (MutableState) this.tertiary;
                AnswerViewsKt.commitTaskEdit(taskManager2, str3, z2, str4, titleState2, descriptionState2, destination2);
                return Unit.INSTANCE;
            }
            default: {
                BrainLine line = (BrainLine) this.target;
                DayDigest digest = (DayDigest) this.secondary;
                Function1 onDayClick = (Function1) this.tertiary;
                String str5 = this.key;
                // A non-null key means a value is being set. Example: clear true stores null, and
                // clear false stores the captured value.
                if (str5 != null) {
                    String messageId = this.clear ? null : this.value;
                    this.valueState.setValue(messageId);
                } else {
                    // With no key, the first source of the line is used. An empty source list, a
                    // missing link target or a null result stops quietly without invoking
                    // onDayClick.
                    String sourceId = (String) CollectionsKt.firstOrNull((List) line.sources);
                    if (sourceId != null) {
                        ScreenKey linkTarget = digest.linkTarget(sourceId);
                        if (linkTarget != null) {
                            onDayClick.invoke(linkTarget);
                        }
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
}
