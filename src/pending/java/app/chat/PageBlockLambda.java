package app.chat;

import app.dispatch.DefaultValueProvider;
import app.paint.BookPaperScheme;
import app.paint.LocaleStrings;
import app.paint.Localizer;
import app.paint.PaperType;
import app.paint.TextStyle;
import app.text.AppText;
import app.ui.ActionLambda3;
import app.ui.AnswerViewsKt;
import app.ui.Speaker;
import java.util.List;

/**
 * One callback type for five separate bodies, chosen by kind. The meaning and type of arg0, arg1
 * and arg2 depend entirely on kind, so each case casts them differently.
 */
public final class PageBlockLambda implements e9.q_2 {

    public final int kind;

    public final Object arg0;

    public final Object arg1;

    public final Object arg2;

    public PageBlockLambda(Object arg0, Object arg1, Object arg2, int i) {
        this.kind = i;
        this.arg0 = arg0;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    /**
     * Builds kind 3. The parameters are stored out of order: the state goes to arg1 and the
     * callback to arg0, which is what case 3 reads back.
     */
    public PageBlockLambda(s1.u0_2 mutableState, e9.p_2 onOpen, List list) {
        this.kind = 3;
        this.arg1 = mutableState;
        this.arg0 = onOpen;
        this.arg2 = list;
    }

    @Override
    public final Object d(Object obj, Object obj2, Object obj3) {
        int i = this.kind;
        g2.m_2 modifier = g2.m_2.a;
        s1.e_2 empty = s1.l_2.a;
        q8.w_2 unit = q8.w_2.a;
        Object third = this.arg2;
        Object second = this.arg1;
        Object first = this.arg0;
        switch (i) {
            case 0:
                e9.p_2 onSettle = (e9.p_2) first;
                ChatScreenState chatScreenState = (ChatScreenState) second;
                e9.u_2 valueProvider = (e9.u_2) third;
                float dragged = (Float) obj;
                float velocity = (Float) obj2;
                float height = (Float) obj3;
                // A drag of 120 over a height of 480 gives 0.25, which already settles. A velocity
                // above 450 always settles, and one below -450 always animates back. Otherwise the
                // drag settles when fraction reaches 0.25 or fraction + velocity * 0.00014 reaches
                // 0.33; for example 0.2 plus 1000 * 0.00014 gives 0.34. A height of zero makes
                // fraction infinite or NaN.
                float fraction = dragged / height;
                // A fast fling or a drag projected past about a third goes to the callback; anything else animates back.
                if (!(velocity > 450.0F) && (velocity < -450.0F
                        || !(fraction >= 0.25F) && !(velocity / 1000.0F * 0.14F + fraction >= 0.32999998F))) {
                    // The start velocity is negated and expressed per unit of height. Heights of 1
                    // or less use 0, so there is no division by a zero or tiny height.
                    float startVelocity = height > 1.0F ? -velocity / height : 0.0F;
                    valueProvider.e(chatScreenState.offset, 280, startVelocity, Boolean.TRUE, new DefaultValueProvider(0));
                    return unit;
                }
                onSettle.invoke(chatScreenState, new DefaultValueProvider(0));
                return unit;
            case 1:
                // Lays out the speaker name over a "subject · just now" caption in one column.
                // Each e0 call here is paired with the q(true) at the end.
                Speaker speaker = (Speaker) first;
                String subject = (String) second;
                LocaleStrings localeStrings = (LocaleStrings) third;
                r0.l_2 columnScope = (r0.l_2) obj;
                s1.p_2 composer = (s1.p_2) obj2;
                ((Integer) obj3).getClass();
                columnScope.getClass();
                g2.p_2 padded = z0.b_2.H(g2.m_2.a, 0.0F, 8, 0.0F, 0.0F, 13);
                z0.u_2 columnPolicy = z0.s_2.a(z0.h_2.i(2), g2.c_2.u, composer, 6);
                int hash = Long.hashCode(composer.T);
                a2.n_2 localMap = composer.m();
                g2.p_2 materialized = g2.a_2.c(padded, composer);
                e3.i_2.a.getClass();
                e3.g_2 nodeFactory = e3.h_2.b;
                composer.e0();
                if (composer.S) {
                    composer.l(nodeFactory);
                } else {
                    composer.n0();
                }
                s1.q_2.F(e3.h_2.f, columnPolicy, composer);
                s1.q_2.F(e3.h_2.e, localMap, composer);
                s1.q_2.w(composer, hash, e3.h_2.g);
                s1.q_2.B(composer, e3.h_2.h);
                s1.q_2.F(e3.h_2.d, materialized, composer);
                String name = speaker.name;
                TextStyle.Companion.getClass();
                AppText.label(name, TextStyle.speaker, null, PaperType.Ink, null, 0, 0, 0, null, false, null, composer, 3120, 2036);
                s9.e0_2 languageFlow = Localizer.current;
                // The %@ placeholder is filled with subject through localeStrings.
                AppText.label(Localizer.format("%@ · just now", new Object[]{subject}, localeStrings), TextStyle.caption, null, PaperType.Faint, null, 0, 0, 0, null, true, null, composer, 805309488, 1524);
                composer.q(true);
                return unit;
            case 2:
                // The input is bound to the string in state. Each handler is rebuilt only when its
                // input changed or nothing is stored yet; otherwise the stored instance is passed
                // again.
                ChatRepository chatRepository = (ChatRepository) first;
                e9.l_2 onChange = (e9.l_2) second;
                s1.n2_2 state = (s1.u0_2) third;
                b1.c_2 contentScope = (b1.c_2) obj;
                s1.p_2 composer2 = (s1.p_2) obj2;
                int changedFlags = (Integer) obj3;
                contentScope.getClass();
                // When changedFlags & 17 equals 16, the second argument is false, and the else
                // branch calls W instead of drawing the input.
                if (composer2.T(changedFlags & 1, (changedFlags & 17) != 16)) {
                    String value = (String) state.getValue();
                    boolean changeChanged = composer2.g(onChange);
                    Object changeHandler = composer2.Q();
                    if (changeChanged || changeHandler == empty) {
                        changeHandler = new TurnSpeaker(onChange, 14);
                        composer2.k0(changeHandler);
                    }
                    e9.l_2 onValueChange = (e9.l_2) changeHandler;
                    boolean repositoryChanged = composer2.i(chatRepository);
                    Object convertHandler = composer2.Q();
                    if (repositoryChanged || convertHandler == empty) {
                        convertHandler = new ConvertingLambda(chatRepository, 2);
                        composer2.k0(convertHandler);
                    }
                    AnswerViewsKt.answerInput(value, chatRepository, onValueChange, (e9.l_2) convertHandler, null, composer2, 0);
                } else {
                    composer2.W();
                }
                return unit;
            case 3:
                // Draws one clickable full-width row per closed group, with avatars followed by
                // the title and a fixed note. The nested e0 openings are closed in reverse order
                // by the q(true) calls at the loop's end.
                s1.n2_2 groupsState = (s1.u0_2) second;
                e9.p_2 onOpen = (e9.p_2) first;
                List list = (List) third;
                r0.l_2 listScope = (r0.l_2) obj;
                s1.p_2 composer3 = (s1.p_2) obj2;
                ((Integer) obj3).getClass();
                listScope.getClass();
                g2.p_2 fillWidth = z0.b_2.o(modifier, 1.0F);
                z0.c_2 arrangement = z0.h_2.c;
                g2.f_2 alignment = g2.c_2.u;
                z0.u_2 outerPolicy = z0.s_2.a(arrangement, alignment, composer3, 0);
                int outerHash = Long.hashCode(composer3.T);
                a2.n_2 outerLocalMap = composer3.m();
                g2.p_2 outerModifier = g2.a_2.c(fillWidth, composer3);
                e3.i_2.a.getClass();
                e3.g_2 outerFactory = e3.h_2.b;
                composer3.e0();
                if (composer3.S) {
                    composer3.l(outerFactory);
                } else {
                    composer3.n0();
                }
                s1.q_2.F(e3.h_2.f, outerPolicy, composer3);
                s1.q_2.F(e3.h_2.e, outerLocalMap, composer3);
                s1.q_2.w(composer3, outerHash, e3.h_2.g);
                s1.q_2.B(composer3, e3.h_2.h);
                s1.q_2.F(e3.h_2.d, outerModifier, composer3);
                // This fixed-key group wraps the whole loop and is closed by q(false) after it.
                composer3.b0(1475892980);
                for (GroupEntry entry : (List<GroupEntry>) ((GroupsState) groupsState.getValue()).closed) {
                    g2.p_2 rowWidth = z0.b_2.o(modifier, 1.0F);
                    // A non-short-circuit | makes both g and i run every time; || would skip the
                    // second call whenever the first returned true.
                    boolean entryChanged = composer3.g(onOpen) | composer3.i(entry);
                    Object onClick = composer3.Q();
                    if (entryChanged || onClick == empty) {
                        onClick = new ActionLambda3(16, onOpen, entry);
                        composer3.k0(onClick);
                    }
                    g2.p_2 rowModifier = z0.b_2.E(u0.m_2.k(15, (e9.a_2) onClick, rowWidth, null, false), 24, 10);
                    g2.g_2 rowAlignment = g2.c_2.s;
                    z0.j1_2 rowPolicy = z0.i1_2.a(z0.h_2.i(12), rowAlignment, composer3, 54);
                    int rowHash = Long.hashCode(composer3.T);
                    a2.n_2 rowLocalMap = composer3.m();
                    g2.p_2 rowMaterialized = g2.a_2.c(rowModifier, composer3);
                    e3.i_2.a.getClass();
                    e3.g_2 rowFactory = e3.h_2.b;
                    composer3.e0();
                    if (composer3.S) {
                        composer3.l(rowFactory);
                    } else {
                        composer3.n0();
                    }
                    e3.f_2 setPolicy = e3.h_2.f;
                    s1.q_2.F(setPolicy, rowPolicy, composer3);
                    e3.f_2 setLocalMap = e3.h_2.e;
                    s1.q_2.F(setLocalMap, rowLocalMap, composer3);
                    Integer boxedRowHash = rowHash;
                    e3.f_2 setHash = e3.h_2.g;
                    s1.q_2.w(composer3, boxedRowHash, setHash);
                    e3.e_2 applyNode = e3.h_2.h;
                    s1.q_2.B(composer3, applyNode);
                    e3.f_2 setModifier = e3.h_2.d;
                    s1.q_2.F(setModifier, rowMaterialized, composer3);
                    AnswerViewsKt.avatarRow((List) entry.members, list, 30, 22, k2.f_2.a(modifier, 0.5F), composer3, 28032, 0);
                    // The weight is the constant 1.0, so this check never fails here. It matters
                    // only if the weight becomes zero or negative.
                    if (!(1.0F > 0.0)) {
                        a1.a_2.a("invalid weight; must be greater than zero");
                    }
                    z0.x0_2 weight = new z0.x0_2(1.0F, true);
                    z0.u_2 textPolicy = z0.s_2.a(z0.h_2.c, alignment, composer3, 0);
                    int textHash = Long.hashCode(composer3.T);
                    a2.n_2 textLocalMap = composer3.m();
                    g2.p_2 textModifier = g2.a_2.c(weight, composer3);
                    composer3.e0();
                    if (composer3.S) {
                        // The inner text column is built with the same factory as the row.
                        composer3.l(rowFactory);
                    } else {
                        composer3.n0();
                    }
                    s1.q_2.F(setPolicy, textPolicy, composer3);
                    s1.q_2.F(setLocalMap, textLocalMap, composer3);
                    s1.q_2.w(composer3, textHash, setHash);
                    s1.q_2.B(composer3, applyNode);
                    s1.q_2.F(setModifier, textModifier, composer3);
                    String title = entry.title;
                    TextStyle.Companion.getClass();
                    AppText.label(title, TextStyle.title, null, PaperType.Ink2, null, 0, 0, 0, null, true, null, composer3, 805309488, 1524);
                    AppText.label("Closed · what was said is here", TextStyle.note, null, PaperType.Faint, null, 0, 0, 0, null, false, null, composer3, 3126, 2036);
                    // The first call closes the text column and the second closes the row, in that
                    // order.
                    composer3.q(true);
                    composer3.q(true);
                }
                composer3.q(false);
                composer3.q(true);
                return unit;
            default:
                // A tappable "Latest ↓" chip on the Surface paper color. The tap action is built
                // from coroutineScope and syncCoordinator and is rebuilt only when either one
                // changes.
                BookPaperScheme bookPaperScheme = (BookPaperScheme) first;
                p9.u_2 coroutineScope = (p9.u_2) second;
                u0.p1_2 syncCoordinator = (u0.p1_2) third;
                r0.l_2 boxScope = (r0.l_2) obj;
                s1.p_2 composer4 = (s1.p_2) obj2;
                ((Integer) obj3).getClass();
                boxScope.getClass();
                g2.p_2 background = u0.m_2.f(k2.f_2.b(modifier, f1.e_2.a), bookPaperScheme.colorOf(PaperType.Surface).b(), n2.x_2.b);
                // Like case 3, | keeps both change checks running.
                boolean scopeChanged = composer4.i(coroutineScope) | composer4.g(syncCoordinator);
                Object onTap = composer4.Q();
                if (scopeChanged || onTap == empty) {
                    onTap = new ActionLambda3(25, coroutineScope, syncCoordinator);
                    composer4.k0(onTap);
                }
                g2.p_2 clickable = z0.b_2.E(u0.m_2.k(15, (e9.a_2) onTap, background, null, false), 12, 6);
                c3.o0_2 boxPolicy = z0.n_2.d(g2.c_2.i, false);
                int boxHash = Long.hashCode(composer4.T);
                a2.n_2 boxLocalMap = composer4.m();
                g2.p_2 boxModifier = g2.a_2.c(clickable, composer4);
                e3.i_2.a.getClass();
                e3.g_2 boxFactory = e3.h_2.b;
                composer4.e0();
                if (composer4.S) {
                    composer4.l(boxFactory);
                } else {
                    composer4.n0();
                }
                s1.q_2.F(e3.h_2.f, boxPolicy, composer4);
                s1.q_2.F(e3.h_2.e, boxLocalMap, composer4);
                s1.q_2.w(composer4, boxHash, e3.h_2.g);
                s1.q_2.B(composer4, e3.h_2.h);
                s1.q_2.F(e3.h_2.d, boxModifier, composer4);
                TextStyle.Companion.getClass();
                AppText.label("Latest ↓", TextStyle.caption, null, PaperType.Ink2, null, 0, 0, 0, null, false, null, composer4, 3126, 2036);
                composer4.q(true);
                return unit;
        }
    }
}
