package app.dispatch;

import app.actions2.AuthRepository;
import app.chat.ChatRepository;
import app.chat.NavigationState;
import app.files3.AttachmentPicker;
import app.functions.ActionCallback;

/**
 * Forwards every stored field unchanged to AttachmentPicker.ThemedScreen.
 */
public final class ScreenComposer implements e9.p_2 {
    public final NavigationState authState;
    public final AuthRepository sessionState;
    public final ChatRepository colorScheme;
    public final boolean compact;
    public final e9.l_2 onBack;
    public final boolean enabled;
    public final e9.l_2 onAction;
    public final ActionCallback onSecondary;
    public final e9.l_2 onDismiss;
    public final ActionCallback onRefresh;
    public final e9.l_2 onError;

    public ScreenComposer(NavigationState authState, AuthRepository sessionState, ChatRepository colorScheme, boolean compact, e9.l_2 onBack, boolean enabled, e9.l_2 onAction, ActionCallback onSecondary, e9.l_2 onDismiss, ActionCallback onRefresh, e9.l_2 onError, int flags) {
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
        int changedFlags = s1.q_2.I(1);
        // obj must be an s1.p_2, or the cast throws ClassCastException.
        AttachmentPicker.ThemedScreen(this.authState, this.sessionState, this.colorScheme, this.compact, this.onBack, this.enabled, this.onAction, this.onSecondary, this.onDismiss, this.onRefresh, this.onError, (s1.p_2) obj, changedFlags);
        return q8.w_2.a;
    }
}
