/*
 * Bridges a five-argument callback to ShortcutHelper.animateItemScroll, adding the captured
 * navigation state, coroutine scope and enabled flag.
 */
package app.chat;

import app.explore.ShortcutHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function5;
import kotlinx.coroutines.CoroutineScope;

public final class TextInputLambda implements Function5 {
    public final CoroutineScope input;
    public final boolean enabled;
    public final NavigationState scope;

    public TextInputLambda(NavigationState scope, CoroutineScope input, boolean enabled) {
        this.scope = scope;
        this.input = input;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object obj, Object num, Object f, Object obj2, Object obj3) {
        String line = (String) obj;
        float floatValue = 1.0F;
        float fValue = (Float) f;
        boolean value = (Boolean) obj2;
        Function0 callback = (Function0) obj3;
        line.getClass();
        ShortcutHelper.animateItemScroll(this.scope, this.input, this.enabled, line, floatValue, fValue, value, callback);
        return Unit.INSTANCE;
    }
}
