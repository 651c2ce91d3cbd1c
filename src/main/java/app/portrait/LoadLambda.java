/*
 * Zero-argument callback that resolves a title to a link target through a DayDigest and, when one
 * is found, hands it to the onLoaded callback. Both kind branches behave identically.
 */
package app.portrait;

import app.chat.DayDigest;
import app.chat.ScreenKey;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class LoadLambda implements Function0 {
    public final int $kind;
    public final DayDigest $window;
    public final String $title;
    public final Function1 $onLoaded;

    public LoadLambda(DayDigest window, String title, Function1 onLoaded, int kind) {
        this.$kind = kind;
        this.$window = window;
        this.$title = title;
        this.$onLoaded = onLoaded;
    }

    @Override
    public final Object invoke() {
        switch (this.$kind) {
            case 0:
                {
                    // When linkTarget yields null for the title, onLoaded is not called and the
                    // lambda just returns Unit.
                    ScreenKey portrait = this.$window.linkTarget(this.$title);
                    if (portrait != null) {
                        this.$onLoaded.invoke(portrait);
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    ScreenKey portrait = this.$window.linkTarget(this.$title);
                    if (portrait != null) {
                        this.$onLoaded.invoke(portrait);
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
