package app.chat;

import app.explore.ShortcutHelper;
import app.paint.PaperKind;
import app.actions2.SignedIn;

/**
 * Holds every argument of ShortcutHelper.ListPane so that the call can be made again later with
 * the same values and a fresh composer.
 */
public final class ListPaneContent implements e9.p_2 {

    public final ChatState state;

    public final ChatRepository viewModel;

    public final float padTop;

    public final float padBottom;

    public final float padStart;

    public final float padEnd;

    public final PaperKind style;

    public final e9.l_2 onTap;

    public final SignedIn signedIn;

    public final e9.l_2 onSelect;

    public final e9.a_2 onAction;

    public final float scrollFraction;

    public final float heightFraction;

    public final boolean expanded;

    public final e9.p_2 content;

    public final e9.q_2 renderBody;

    public final e9.l_2 onChange;

    public final e9.p_2 footer;

    public final e9.a_2 header;

    public final e9.u_2 provider;

    public final e9.p_2 extra;

    /**
     * The changed parameter is not stored. invoke derives its flags from the constant 1 instead.
     */
    public ListPaneContent(ChatState state, ChatRepository viewModel, float padTop, float padBottom, float padStart, float padEnd, PaperKind style, e9.l_2 onTap, SignedIn signedIn, e9.l_2 onSelect, e9.a_2 onAction, float scrollFraction, float heightFraction, boolean expanded, e9.p_2 content, e9.q_2 renderBody, e9.l_2 onChange, e9.p_2 footer, e9.a_2 header, e9.u_2 provider, e9.p_2 extra, int changed) {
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
        s1.p_2 composer = (s1.p_2) obj;
        ((Integer) obj2).getClass();
        // The flags come from the fixed value 1, whatever changed was at construction.
        int flags = s1.q_2.I(1);
        ShortcutHelper.ListPane(this.state, this.viewModel, this.padTop, this.padBottom, this.padStart, this.padEnd, this.style, this.onTap, this.signedIn, this.onSelect, this.onAction, this.scrollFraction, this.heightFraction, this.expanded, this.content, this.renderBody, this.onChange, this.footer, this.header, this.provider, this.extra, composer, flags);
        return q8.w_2.a;
    }
}
