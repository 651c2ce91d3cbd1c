/*
 * Restart lambda for ShortcutHelper.Companion.GateRulesContent. It replays the captured title,
 * start and end values, enabled flag, sync manager, value-change callback, label composable,
 * toggle callback and reset action. Compose calls invoke with the composer and an Integer whose
 * value is ignored, and the captured changed mask gets the force bit before it is adjusted.
 */
package app.ui;

import app.explore.ShortcutHelper;

import app.chat.SyncManager;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Composable wrapper that replays the outbound rules (GateRulesContent: title, insets, render flag,
 * services, then open-a-page, report, open-a-link and back) with the captured values.
 */
public final class SettingsLambda implements Function2 {

    /**
     * Only selects a switch branch; both branches make the same GateRulesContent call.
     */
    public final int variant;
    public final String title;
    public final float startValue;
    public final float endValue;
    public final boolean enabled;
    public final SyncManager syncManager;
    public final Function1 onValueChange;
    /**
     * A composable slot passed through as is; it is not invoked here, only handed to
     * GateRulesContent.
     */
    public final Function2 label;
    public final Function1 onToggle;
    public final Function0 onReset;
    /**
     * Changed-flag bits from the original call, replayed with the force bit so GateRulesContent
     * recomposes.
     */
    public final int changed;

    public SettingsLambda(String title, float startValue, float endValue, boolean enabled, SyncManager syncManager, Function1 onValueChange, Function2 label, Function1 onToggle, Function0 onReset, int changed, int variant) {
        this.variant = variant;
        this.title = title;
        this.startValue = startValue;
        this.endValue = endValue;
        this.enabled = enabled;
        this.syncManager = syncManager;
        this.onValueChange = onValueChange;
        this.label = label;
        this.onToggle = onToggle;
        this.onReset = onReset;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composable, Object row) {
        // Every value of variant leads to the same call with the same arguments, so the result
        // does not depend on it.
        switch (this.variant) {
            case 0: {
                Composer composer = (Composer) composable;
                ((Integer) row).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ShortcutHelper.Companion.GateRulesContent(this.title, this.startValue, this.endValue, this.enabled, this.syncManager, this.onValueChange, this.label, this.onToggle, this.onReset, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer2 = (Composer) composable;
                ((Integer) row).intValue();
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ShortcutHelper.Companion.GateRulesContent(this.title, this.startValue, this.endValue, this.enabled, this.syncManager, this.onValueChange, this.label, this.onToggle, this.onReset, composer2, updateChangedFlags2);
                return Unit.INSTANCE;
            }
        }
    }
}
