/*
 * Two-argument lambda whose behaviour caseIndex picks from ten branches. Cases 0 to 3 and 6 to 8
 * all expect two Strings, wrap them in an ExtraPage and hand it to operator. Case 4 and the
 * default branch render composables with operator as their callback, and case 5 forwards its first
 * argument unchanged. Every branch returns Unit.
 */
package app.actions2;

import app.chat.ExtraPage;
import app.office.AgentLinkSheet;
import app.ui.AnswerViewsKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DispatchLambda2Pair implements Function2 {
    /**
     * Values 0 to 8 pick a case; any other value, negative ones included, renders AnswerActions.
     */
    public final int caseIndex;
    public final Function1 operator;

    public DispatchLambda2Pair(Function1 callback, int caseIndex) {
        this.caseIndex = caseIndex;
        this.operator = callback;
    }

    public DispatchLambda2Pair(Function1 callback, int dummy, int caseIndex) {
        this.caseIndex = caseIndex;
        this.operator = callback;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.caseIndex) {
            case 0: {
                String str = (String) obj;
                String str2 = (String) obj2;
                // getClass() throws NullPointerException on a null argument, so a null on either
                // side fails before operator is called. Non-String arguments already fail at the
                // casts above.
                str.getClass();
                str2.getClass();
                this.operator.invoke(new ExtraPage(str, str2));
                return Unit.INSTANCE;
            }
            case 1: {
                String str = (String) obj;
                String str2 = (String) obj2;
                str.getClass();
                str2.getClass();
                this.operator.invoke(new ExtraPage(str, str2));
                return Unit.INSTANCE;
            }
            case 2: {
                String str = (String) obj;
                String str2 = (String) obj2;
                str.getClass();
                str2.getClass();
                this.operator.invoke(new ExtraPage(str, str2));
                return Unit.INSTANCE;
            }
            case 3: {
                String str = (String) obj;
                String str2 = (String) obj2;
                str.getClass();
                str2.getClass();
                this.operator.invoke(new ExtraPage(str, str2));
                return Unit.INSTANCE;
            }
            case 4: {
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                // The integer second argument is unboxed and discarded. Content receives a fixed
                // flag and the default Modifier instead.
                AgentLinkSheet.Content(RecomposeScopeImplKt.updateChangedFlags(1), this.operator, Modifier.Companion, composer);
                return Unit.INSTANCE;
            }
            case 5: {
                // The cast checks only that the second argument is a Unit or null. The first
                // argument goes to operator with no type check.
                Unit unit = (Unit) obj2;
                this.operator.invoke(obj);
                return Unit.INSTANCE;
            }
            case 6: {
                String str = (String) obj;
                String str2 = (String) obj2;
                str.getClass();
                str2.getClass();
                this.operator.invoke(new ExtraPage(str, str2));
                return Unit.INSTANCE;
            }
            case 7: {
                String str = (String) obj;
                String str2 = (String) obj2;
                str.getClass();
                str2.getClass();
                this.operator.invoke(new ExtraPage(str, str2));
                return Unit.INSTANCE;
            }
            case 8: {
                String str = (String) obj;
                String str2 = (String) obj2;
                str.getClass();
                str2.getClass();
                this.operator.invoke(new ExtraPage(str, str2));
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) obj;
                // Unlike case 4, this branch never reads obj2, so any second argument is accepted.
                int changed = RecomposeScopeImplKt.updateChangedFlags(7);
                AnswerViewsKt.AnswerActions(this.operator, composer, changed);
                return Unit.INSTANCE;
            }
        }
    }
}
