/*
 * Restartable composable body shared by four screens. Each constructor fixes $kind and stores its
 * arguments in a common set of fields, and invoke switches on $kind to cast the loosely typed
 * fields back and call deskPage, renderTaskDetail, showConnectionDetails or showConnectionAccess.
 * The caller's changed mask is only cast; the captured $zero seeds the flags instead. Because the
 * casts in invoke depend on which constructor filled the fields, a new kind needs both a matching
 * constructor and a matching case.
 */
package app.portrait;

import kotlin.Function;
import app.chat.SyncManager;
import app.chat.YearMonthCompanion;
import app.ui.BrainPagesKt;
import app.ui.ConnectionScreensKt;
import app.ui.GateScreensKt;

import app.explore.ShortcutHelperKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class EditorLambda implements Function2 {
    public final int $kind;
    /**
     * Holds a YearMonthCompanion for kind 1 and a String for every other kind; invoke casts it
     * according to $kind.
     */
    public final Object $from;
    public final String $display;
    public final float $sp;
    public final float $textSize;
    public final boolean $enabled;
    public final SyncManager $row;
    public final Function0 $winner;
    public final Function1 $window;
    /**
     * Typed loosely so it can hold either arity: kinds 0, 1 and 3 store a Function1 here, and kind
     * 2 stores a Function2.
     */
    public final Function $onQuery;
    /**
     * For kind 0 this holds a plain String (the done text), for kind 1 a Function1, and for kinds
     * 2 and 3 a Function2.
     */
    public final Object $onDone;
    /**
     * Changed mask of the original call; invoke passes $zero | 1 to updateChangedFlags so that the
     * restarted call is marked as forced.
     */
    public final int $zero;

    /**
     * Kind 1 constructor, for the task detail page. It is the only constructor that takes a
     * YearMonthCompanion, and both of its callbacks are one-argument functions.
     */
    public EditorLambda(YearMonthCompanion from, String display, float sp, float textSize, boolean enabled, SyncManager row, Function0 winner, Function1 window, Function1 onQuery, Function1 onDone, int zero) {
        this.$kind = 1;
        this.$from = from;
        this.$display = display;
        this.$sp = sp;
        this.$textSize = textSize;
        this.$enabled = enabled;
        this.$row = row;
        this.$winner = winner;
        this.$window = window;
        this.$onQuery = onQuery;
        this.$onDone = onDone;
        this.$zero = zero;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.$kind) {
            case 0:
                {
                    String from = (String) this.$from;
                    String doneText = (String) this.$onDone;
                    Function1 onQuery = (Function1) this.$onQuery;
                    Composer composer = (Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    int changed = RecomposeScopeImplKt.updateChangedFlags(this.$zero | 1);
                    // The argument order differs from the field order: display comes before from,
                    // and doneText sits between row and winner.
                    ShortcutHelperKt.deskPage(this.$display, from, this.$sp, this.$textSize, this.$enabled, this.$row, doneText, this.$winner, this.$window, onQuery, composer, changed);
                    break;
                }
            case 1:
                {
                    YearMonthCompanion portrait = (YearMonthCompanion) this.$from;
                    Function1 onQuery = (Function1) this.$onQuery;
                    Function1 onDone = (Function1) this.$onDone;
                    Composer composer = (Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    int changed = RecomposeScopeImplKt.updateChangedFlags(this.$zero | 1);
                    BrainPagesKt.renderTaskDetail(portrait, this.$display, this.$sp, this.$textSize, this.$enabled, this.$row, this.$winner, this.$window, onQuery, onDone, composer, changed);
                    break;
                }
            case 2:
                {
                    String from = (String) this.$from;
                    Function2 onDone = (Function2) this.$onDone;
                    Function2 onQuery = (Function2) this.$onQuery;
                    Composer composer = (Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    int changed = RecomposeScopeImplKt.updateChangedFlags(this.$zero | 1);
                    // For kind 2 the two Function2 callbacks go before window, whereas kind 3
                    // passes window before them and puts winner last.
                    ConnectionScreensKt.showConnectionDetails(this.$display, from, this.$sp, this.$textSize, this.$enabled, this.$row, this.$winner, onDone, onQuery, this.$window, composer, changed);
                    break;
                }
            // Any $kind other than 0, 1 or 2 lands here; among the constructors, only the kind 3
            // one produces such a value.
            default:
                {
                    String from = (String) this.$from;
                    Function2 onDone = (Function2) this.$onDone;
                    Function1 onQuery = (Function1) this.$onQuery;
                    Composer composer = (Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    int changed = RecomposeScopeImplKt.updateChangedFlags(this.$zero | 1);
                    GateScreensKt.showConnectionAccess(this.$display, from, this.$sp, this.$textSize, this.$enabled, this.$row, this.$window, onDone, onQuery, this.$winner, composer, changed);
                    break;
                }
        }
        return Unit.INSTANCE;
    }

    /**
     * Kind 2 constructor; its onDone and onQuery callbacks both take two arguments.
     */
    public EditorLambda(String display, String from, float sp, float textSize, boolean enabled, SyncManager row, Function0 winner, Function2 onDone, Function2 onQuery, Function1 window, int zero) {
        this.$kind = 2;
        this.$display = display;
        this.$from = from;
        this.$sp = sp;
        this.$textSize = textSize;
        this.$enabled = enabled;
        this.$row = row;
        this.$winner = winner;
        this.$onDone = onDone;
        this.$onQuery = onQuery;
        this.$window = window;
        this.$zero = zero;
    }

    /**
     * Kind 3 constructor. Unlike kind 2, its onQuery is a Function1, and its parameter order puts
     * window before the callbacks and winner last.
     */
    public EditorLambda(String display, String from, float sp, float textSize, boolean enabled, SyncManager row, Function1 window, Function2 onDone, Function1 onQuery, Function0 winner, int zero) {
        this.$kind = 3;
        this.$display = display;
        this.$from = from;
        this.$sp = sp;
        this.$textSize = textSize;
        this.$enabled = enabled;
        this.$row = row;
        this.$window = window;
        this.$onDone = onDone;
        this.$onQuery = onQuery;
        this.$winner = winner;
        this.$zero = zero;
    }

    /**
     * Kind 0 constructor; the doneText String is stored in $onDone.
     */
    public EditorLambda(String display, String from, float sp, float textSize, boolean enabled, SyncManager row, String doneText, Function0 winner, Function1 window, Function1 onQuery, int zero) {
        this.$kind = 0;
        this.$display = display;
        this.$from = from;
        this.$sp = sp;
        this.$textSize = textSize;
        this.$enabled = enabled;
        this.$row = row;
        this.$onDone = doneText;
        this.$winner = winner;
        this.$window = window;
        this.$onQuery = onQuery;
        this.$zero = zero;
    }
}
