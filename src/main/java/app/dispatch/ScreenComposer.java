/*
 * Forwards a Compose call to AttachmentPicker.ThemedScreen as a two-argument function. invoke
 * receives the Composer and passes the eleven stored values along unchanged.
 */
package app.dispatch;

import app.actions2.AuthRepository;
import app.chat.SyncManager;
import app.chat.NavigationState;
import app.files3.AttachmentPicker;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenComposer implements Function2 {
    public final NavigationState authState;
    public final AuthRepository sessionState;
    public final SyncManager colorScheme;
    public final boolean compact;
    public final Function1 onBack;
    public final boolean enabled;
    public final Function1 onAction;
    public final Function0 onSecondary;
    public final Function1 onDismiss;
    public final Function0 onRefresh;
    public final Function1 onError;

    public ScreenComposer(NavigationState authState, AuthRepository sessionState, SyncManager colorScheme, boolean compact, Function1 onBack, boolean enabled, Function1 onAction, Function0 onSecondary, Function1 onDismiss, Function0 onRefresh, Function1 onError, int flags) {
        this.authState = authState;
        this.sessionState = sessionState;
        this.colorScheme = colorScheme;
        this.compact = compact;
        this.onBack = onBack;
        this.enabled = enabled;
        this.onAction = onAction;
        this.onSecondary = onSecondary;
        this.onDismiss = onDismiss;
        this.onRefresh = onRefresh;
        this.onError = onError;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        // The mask passed on comes from updateChangedFlags applied to the constant 1, so it is the
        // same on every call whatever the caller's flags were.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
        // obj must be an Composer, or the cast throws ClassCastException.
        AttachmentPicker.ThemedScreen(this.authState, this.sessionState, this.colorScheme, this.compact, this.onBack, this.enabled, this.onAction, this.onSecondary, this.onDismiss, this.onRefresh, this.onError, (Composer) obj, changedFlags);
        return Unit.INSTANCE;
    }
}
