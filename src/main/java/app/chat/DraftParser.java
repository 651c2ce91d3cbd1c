/*
 * Renders one composable item. When Compose must run the body, it reads the route of the current
 * Page destination, the navigation tag and the dismissed flag. It then builds four callbacks
 * around action that are remembered across recompositions, and passes them with the other fields
 * to ShortcutHelper.drawItem. When the group may be skipped it only calls skipToGroupEnd.
 */
package app.chat;

import app.actions2.SignedIn;
import app.explore.ShortcutHelper;
import app.paint.PaperKind;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Holds the inputs captured for one composition. Each field goes to drawItem unchanged, except
 * chatState and navigation, which are read first, and action, which is wrapped four times.
 */
public final class DraftParser implements Function2 {
    public final HapticTarget chatState;
    public final NavigationState navigation;
    public final SyncManager repository;
    public final PaperKind paperKind;
    public final Function1 onAction;
    public final SignedIn signedIn;
    public final Function1 onClose;
    public final Function0 onTap;
    public final float width;
    public final float height;
    public final boolean dense;
    public final Function0 onHold;
    public final Function2 action;
    public final Function1 onChange;
    public final Function3 renderer;

    public DraftParser(HapticTarget chatState, NavigationState navigation, SyncManager repository,
                       PaperKind paperKind, Function1 onAction, SignedIn signedIn, Function1 onClose,
                       Function0 onTap, float width, float height, boolean dense,
                       Function0 onHold, Function2 action, Function1 onChange,
                       Function3 renderer) {
        this.chatState = chatState;
        this.navigation = navigation;
        this.repository = repository;
        this.paperKind = paperKind;
        this.onAction = onAction;
        this.signedIn = signedIn;
        this.onClose = onClose;
        this.onTap = onTap;
        this.width = width;
        this.height = height;
        this.dense = dense;
        this.onHold = onHold;
        this.action = action;
        this.onChange = onChange;
        this.renderer = renderer;
    }

    /**
     * o1 must be the Composer and o2 the boxed change flags. A wrong type throws
     * ClassCastException, and a null o2 throws on unboxing.
     */
    @Override
    public final Object invoke(Object o1, Object o2) {
        Composer composer = (Composer) o1;
        int intValue = (Integer) o2;
        // The low two bits decide the first argument. Flags of 2 give false and 0, which lets
        // shouldExecute report that the body can be skipped. Any other pattern, such as 3, passes
        // true.
        if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            // chatState's destination must be a Page, or this cast throws ClassCastException.
            ScreenKey yearMonthCompanion = ((Page) this.chatState.getDestination()).getRoute();
            String backLabel = this.navigation.getTag();
            boolean enabled = this.chatState.getDismissed();
            boolean changed = composer.changed(this.action);
            Object remembered = composer.rememberedValue();
            Object emptyMarker = Composer.Companion.getEmpty();
            // The cached wrapper is rebuilt only when action changed or the slot is still empty on
            // first composition. Each callback therefore keeps its identity between recompositions
            // until action itself changes.
            if (changed || remembered == emptyMarker) {
                remembered = new ActionInvoker(3, this.action);
                composer.updateRememberedValue(remembered);
            }
            Function1 function1 = (Function1) remembered;
            // The four changed/rememberedValue pairs read Compose slots by position. Reordering
            // them, adding one or making one conditional would shift which cached object each read
            // returns.
            boolean changed2 = composer.changed(this.action);
            Object remembered2 = composer.rememberedValue();
            if (changed2 || remembered2 == emptyMarker) {
                remembered2 = new ConstantCallback(6, this.action);
                composer.updateRememberedValue(remembered2);
            }
            Function0 actionCallback = (Function0) remembered2;
            boolean changed3 = composer.changed(this.action);
            Object remembered3 = composer.rememberedValue();
            if (changed3 || remembered3 == emptyMarker) {
                remembered3 = new ActionInvoker(4, this.action);
                composer.updateRememberedValue(remembered3);
            }
            Function1 function12 = (Function1) remembered3;
            boolean changed4 = composer.changed(this.action);
            Object remembered4 = composer.rememberedValue();
            if (changed4 || remembered4 == emptyMarker) {
                remembered4 = new ConstantCallback(7, this.action);
                composer.updateRememberedValue(remembered4);
            }
            // Argument order matters: the remembered callbacks sit between the plain fields, and
            // the composer is followed by three zero ints.
            ShortcutHelper.drawItem(
                    yearMonthCompanion, backLabel, enabled, this.repository, this.paperKind, this.onAction,
                    this.signedIn, this.onClose, this.onTap, this.width, this.height, this.dense,
                    this.onHold, function1, this.onChange, this.renderer, actionCallback, function12,
                    (Function0) remembered4, composer, 0, 0, 0);
        } else {
            // Skipping leaves the previously drawn content in place and builds no new callbacks.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
