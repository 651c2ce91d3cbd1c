/*
 * Adapts a two-argument callback into a no-argument function by binding a fixed pair of arguments
 * chosen by an integer index. Construct it with the index and the callback; each call to invoke
 * looks up the index and forwards that index's constant arguments. The callback's own return value
 * is discarded, and Unit is always returned.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Many indexes forward identical arguments (for example 0, 3, 12, 15 and 20), so the index picks a
 * case rather than a unique destination.
 */
public final class ConstantCallback implements Function0 {
    /**
     * Selects the switch branch in invoke; values outside 0 to 28, negatives included, fall to the
     * default branch.
     */
    public final int index;
    /**
     * Receives the bound pair; for most indexes the pair is a destination object and false, but
     * index 5 passes an Integer and a Float, and indexes 25 to 28 pass two strings.
     */
    public final Function2 callback;

    public ConstantCallback(int index, Function2 callback) {
        this.index = index;
        this.callback = callback;
    }

    // Each index hands one fixed destination (or fixed pair of values) to the callback.
    @Override
    public final Object invoke() {
        // DrawerState and Page wrappers are built fresh on every call, while ContentsDestination
        // is forwarded as its shared singleton, so a callback comparing by identity would see
        // these two kinds behave differently.
        switch (this.index) {
            case 0:
                this.callback.invoke(new DrawerState(MainEntry.INSTANCE), Boolean.FALSE);
                return Unit.INSTANCE;
            case 1:
                this.callback.invoke(new Page(StartPage.INSTANCE), Boolean.FALSE);
                return Unit.INSTANCE;
            case 2:
                this.callback.invoke(ContentsDestination.INSTANCE, Boolean.FALSE);
                return Unit.INSTANCE;
            case 3:
                this.callback.invoke(new DrawerState(MainEntry.INSTANCE), Boolean.FALSE);
                return Unit.INSTANCE;
            case 4:
                this.callback.invoke(new DrawerState(ListEntry.INSTANCE), Boolean.FALSE);
                return Unit.INSTANCE;
            case 5:
                // The only branch with numeric arguments: the boxed Integer 0 and Float 0.0 are
                // passed instead of a destination and flag.
                this.callback.invoke(0, 0.0F);
                return Unit.INSTANCE;
            case 6:
                this.callback.invoke(new DrawerState(ListEntry.INSTANCE), Boolean.FALSE);
                return Unit.INSTANCE;
            case 7:
                this.callback.invoke(new DrawerState(DetailEntry.INSTANCE), Boolean.FALSE);
                return Unit.INSTANCE;
            case 8:
                this.callback.invoke(new DrawerState(EditEntry.INSTANCE), Boolean.FALSE);
                return Unit.INSTANCE;
            case 9:
                this.callback.invoke(new Page(StartPage.INSTANCE), Boolean.FALSE);
                return Unit.INSTANCE;
            case 10:
                this.callback.invoke(new DrawerState(SearchEntry.INSTANCE), Boolean.FALSE);
                return Unit.INSTANCE;
            case 11:
                this.callback.invoke(new Page(ExtraPage.INSTANCE), Boolean.FALSE);
                return Unit.INSTANCE;
            case 12:
                this.callback.invoke(new DrawerState(MainEntry.INSTANCE), Boolean.FALSE);
                return Unit.INSTANCE;
            case 13:
                this.callback.invoke(new DrawerState(ListEntry.INSTANCE), Boolean.FALSE);
                return Unit.INSTANCE;
            case 14:
                this.callback.invoke(new Page(ExtraPage.INSTANCE), Boolean.FALSE);
                return Unit.INSTANCE;
            case 15:
                this.callback.invoke(new DrawerState(MainEntry.INSTANCE), Boolean.FALSE);
                return Unit.INSTANCE;
            case 16:
                this.callback.invoke(ContentsDestination.INSTANCE, Boolean.FALSE);
                return Unit.INSTANCE;
            case 17:
                this.callback.invoke(new DrawerState(SearchEntry.INSTANCE), Boolean.FALSE);
                return Unit.INSTANCE;
            case 18:
                this.callback.invoke(new DrawerState(ListEntry.INSTANCE), Boolean.FALSE);
                return Unit.INSTANCE;
            case 19:
                this.callback.invoke(new DrawerState(EditEntry.INSTANCE), Boolean.FALSE);
                return Unit.INSTANCE;
            case 20:
                this.callback.invoke(new DrawerState(MainEntry.INSTANCE), Boolean.FALSE);
                return Unit.INSTANCE;
            case 21:
                this.callback.invoke(new DrawerState(ListEntry.INSTANCE), Boolean.FALSE);
                return Unit.INSTANCE;
            case 22:
                this.callback.invoke(new DrawerState(DetailEntry.INSTANCE), Boolean.FALSE);
                return Unit.INSTANCE;
            case 23:
                this.callback.invoke(new DrawerState(ListEntry.INSTANCE), Boolean.FALSE);
                return Unit.INSTANCE;
            case 24:
                this.callback.invoke(new DrawerState(DetailEntry.INSTANCE), Boolean.FALSE);
                return Unit.INSTANCE;
            case 25:
                this.callback.invoke("mono", "Mono");
                return Unit.INSTANCE;
            case 26:
                this.callback.invoke("oak", "Oak");
                return Unit.INSTANCE;
            case 27:
                // Indexes 27, 28 and every unmatched index all pass this same key with an empty
                // second string.
                this.callback.invoke("phone-control-settings", "");
                return Unit.INSTANCE;
            case 28:
                this.callback.invoke("phone-control-settings", "");
                return Unit.INSTANCE;
            default:
                this.callback.invoke("phone-control-settings", "");
                return Unit.INSTANCE;
        }
    }
}
