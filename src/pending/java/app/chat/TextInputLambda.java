package app.chat;

import app.explore.ShortcutHelper;
import q8.Unit;

public final class TextInputLambda implements e9.u_2 {
    public final p9.u_2 input;
    public final boolean enabled;
    public final NavigationState scope;

    public TextInputLambda(NavigationState scope, p9.u_2 input, boolean enabled) {
        this.scope = scope;
        this.input = input;
        this.enabled = enabled;
    }

    @Override
    public final Object e(Object obj, Integer num, Float f, Object obj2, Object obj3) {
        String line = (String) obj;
        float floatValue = 1.0F;
        // f and obj2 are unboxed here, so a null Float or Boolean throws NullPointerException.
        float fValue = f;
        boolean value = (Boolean) obj2;
        e9.a_2 callback = (e9.a_2) obj3;
        line.getClass();
        ShortcutHelper.animateItemScroll(this.scope, this.input, this.enabled, line, floatValue, fValue, value, callback);
        return Unit.a;
    }
}
