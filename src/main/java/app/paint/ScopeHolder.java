/*
 * Provides a static composition local for the app language, which defaults to English when no
 * provider sets one.
 */
package app.paint;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;
import kotlin.jvm.functions.Function0;

public abstract class ScopeHolder {
    public static final ProvidableCompositionLocal scope;

    static {
        // Being static, a change to the provided value recomposes the whole subtree below the
        // provider instead of tracking individual readers.
        Function0<AppLanguage> provider = () -> AppLanguage.En;
        scope = CompositionLocalKt.staticCompositionLocalOf(provider);
    }

    public static final ProvidableCompositionLocal getScope() {
        return scope;
    }
}
