/*
 * Holds every argument of one AgentLinkSheet.AnimatedText call so the composer can rerun it.
 * invoke supplies the fresh Composer and updated flags, and passes everything else through in its
 * stored order. Only the changed flags are adjusted, by setting bit 0, while the defaults mask
 * goes through untouched.
 */
package app.agent;

import app.office.AgentLinkSheet;
import app.paint.TextStyle;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StateLambda implements Function2 {
    public final String text;
    public final Modifier modifier;
    public final TextStyle style;
    /**
     * This is a boxed Long, so it may be null. It is forwarded unchanged.
     */
    public final Long key;
    public final double firstValue;
    public final double secondValue;
    public final double thirdValue;
    public final double fourthValue;
    public final int changed;
    public final int defaults;

    public StateLambda(String str, Modifier modifier, TextStyle textStyle, Long key, double d2, double d3, double d4, double d5, int i2, int i3) {
        this.text = str;
        this.modifier = modifier;
        this.style = textStyle;
        this.key = key;
        // The four doubles are passed in the same order as they are stored, firstValue through
        // fourthValue.
        this.firstValue = d2;
        this.secondValue = d3;
        this.thirdValue = d4;
        this.fourthValue = d5;
        this.changed = i2;
        this.defaults = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Setting bit 0 turns a stored 8 into 9 before updateChangedFlags.
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        AgentLinkSheet.AnimatedText(this.text, this.modifier, this.style, this.key, this.firstValue, this.secondValue, this.thirdValue, this.fourthValue, composer, flags, this.defaults);
        return Unit.INSTANCE;
    }
}
