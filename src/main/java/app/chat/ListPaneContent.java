/*
 * Holds every argument of one ShortcutHelper.ListPane call and replays that call each time it is
 * invoked with a Composer and an Integer. The Integer is only checked for null. The flag word sent
 * to ListPane is computed as updateChangedFlags(1) on each invoke and is not taken from any stored
 * field. The four pad values and the two fractions reach ListPane in the same order the
 * constructor received them.
 */
package app.chat;

import app.explore.ShortcutHelper;
import app.paint.PaperKind;
import app.actions2.SignedIn;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function5;

public final class ListPaneContent implements Function2 {

    public final RiverLine state;

    public final SyncManager viewModel;

    public final float padTop;

    public final float padBottom;

    public final float padStart;

    public final float padEnd;

    public final PaperKind style;

    public final Function1 onTap;

    public final SignedIn signedIn;

    public final Function1 onSelect;

    public final Function0 onAction;

    public final float scrollFraction;

    public final float heightFraction;

    public final boolean expanded;

    public final Function2 content;

    public final Function3 renderBody;

    public final Function1 onChange;

    public final Function2 footer;

    public final Function0 header;

    public final Function5 provider;

    public final Function2 extra;

    public ListPaneContent(RiverLine state, SyncManager viewModel, float padTop, float padBottom, float padStart, float padEnd, PaperKind style, Function1 onTap, SignedIn signedIn, Function1 onSelect, Function0 onAction, float scrollFraction, float heightFraction, boolean expanded, Function2 content, Function3 renderBody, Function1 onChange, Function2 footer, Function0 header, Function5 provider, Function2 extra, int changed) {
        this.state = state;
        this.viewModel = viewModel;
        this.padTop = padTop;
        this.padBottom = padBottom;
        this.padStart = padStart;
        this.padEnd = padEnd;
        this.style = style;
        this.onTap = onTap;
        this.signedIn = signedIn;
        this.onSelect = onSelect;
        this.onAction = onAction;
        this.scrollFraction = scrollFraction;
        this.heightFraction = heightFraction;
        this.expanded = expanded;
        this.content = content;
        this.renderBody = renderBody;
        this.onChange = onChange;
        this.footer = footer;
        this.header = header;
        this.provider = provider;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The cast throws ClassCastException if the first argument is not a Composer, and the null
        // check that follows throws NullPointerException when the Integer is null.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Only bit 0 is set before the conversion, so every invoke passes the same flag value to
        // ListPane.
        int flags = RecomposeScopeImplKt.updateChangedFlags(1);
        // State and viewModel lead the argument list, and the Composer and the flags are appended
        // last, after extra.
        ShortcutHelper.ListPane(this.state, this.viewModel, this.padTop, this.padBottom, this.padStart, this.padEnd, this.style, this.onTap, this.signedIn, this.onSelect, this.onAction, this.scrollFraction, this.heightFraction, this.expanded, this.content, this.renderBody, this.onChange, this.footer, this.header, this.provider, this.extra, composer, flags);
        return Unit.INSTANCE;
    }
}
