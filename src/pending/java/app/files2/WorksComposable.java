package app.files2;

import android.content.Context;

import app.actions2.CommonUtils;
import app.agent.ModeFactory;
import app.brain.BookSnapshot;
import app.brain.BrainPage;
import app.brain.PagePathsKt;
import app.chat.SyncManager;
import app.compose.widget.ActionButtons;
import app.dispatch.ComposeHelpers;
import app.files.FileRepository;
import app.files3.AttachmentPicker;
import app.office.AgentLinkSheet;
import app.paint.AppLanguage;
import app.paint.BookPaperScheme;
import app.paint.ButtonVariant;
import app.paint.Defaults;
import app.paint.Localizer;
import app.paint.PaperType;
import app.paint.TextStyle;
import app.ui.FetchAndPassAction;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Composable content with two layouts sharing one set of fields. caseIndex 0 draws the Share and
 * More buttons, and caseIndex 1 draws the list of open and closed pages. Each field holds a
 * different type per case, so the casts in invoke must match the constructor that set caseIndex.
 */
public final class WorksComposable implements e9.p_2 {
    public final int caseIndex;
    public final AppLanguage bundle;
    public final Object navigator;
    public final Object pageCache;
    public final Object context;
    public final Object owner;
    public final Object handler;
    public final s1.u0_2 stateValue;
    public final Object titleState;
    public final Object draftState;
    public final Object formatter;

    /**
     * Button constructor: caseIndex 0. formatter holds the state given to the More button's
     * LedgerEntry, not a date formatter.
     */
    public WorksComposable(AppLanguage appLanguage, p9.u_2 coroutineScope, FileRepository fileRepository, Context context, BookFile bookFile, SyncManager syncManager, s1.u0_2 shareState, s1.u0_2 titleValue, s1.u0_2 linkValue, s1.u0_2 moreState) {
        this.caseIndex = 0;
        this.bundle = appLanguage;
        this.navigator = coroutineScope;
        this.pageCache = fileRepository;
        this.context = context;
        this.owner = bookFile;
        this.handler = syncManager;
        this.stateValue = shareState;
        this.titleState = titleValue;
        this.draftState = linkValue;
        this.formatter = moreState;
    }

    /**
     * Page-list constructor: caseIndex 1, which takes the default branch. navigator holds all
     * pages, pageCache the open pairs and context the closed pairs. owner holds the counts by
     * title and handler the open callback.
     */
    public WorksComposable(List allPages, List openPages, List closedPages, HashMap counts, e9.l_2 onOpen, String tag, BookPaperScheme bookPaperScheme, s1.u0_2 snapshotState, DateTimeFormatter dateTimeFormatter, AppLanguage appLanguage) {
        this.caseIndex = 1;
        this.navigator = allPages;
        this.pageCache = openPages;
        this.context = closedPages;
        this.owner = counts;
        this.handler = onOpen;
        this.titleState = tag;
        this.draftState = bookPaperScheme;
        this.stateValue = snapshotState;
        this.formatter = dateTimeFormatter;
        this.bundle = appLanguage;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.caseIndex) {
            case 0: {
                s1.p_2 composer = (s1.p_2) obj;
                int intValue = (Integer) obj2;
                // The low two bits of the changed mask decide whether this content may be skipped.
                // When it may, W skips it and nothing below runs.
                if (!composer.T(intValue & 1, (intValue & 3) != 2)) {
                    composer.W();
                } else {
                    // Row with 10 spacing between the buttons. The node it opens is closed by the
                    // q(true) at the end of this branch.
                    z0.j1_2 rememberRowMeasurePolicy = z0.i1_2.a(z0.h_2.i(10), g2.c_2.s, composer, 54);
                    int keyHash = Long.hashCode(composer.T);
                    a2.n_2 localMap = composer.m();
                    g2.p_2 materialize = g2.a_2.c(g2.m_2.a, composer);
                    e3.i_2.a.getClass();
                    e3.g_2 nodeConstructor = e3.h_2.b;
                    composer.e0();
                    // S is true while new content is being inserted, so a node is created.
                    // Otherwise the existing node is used before its properties are set below.
                    if (composer.S) {
                        composer.l(nodeConstructor);
                    } else {
                        composer.n0();
                    }
                    s1.q_2.F(e3.h_2.f, rememberRowMeasurePolicy, composer);
                    s1.q_2.F(e3.h_2.e, localMap, composer);
                    s1.q_2.w(composer, keyHash, e3.h_2.g);
                    s1.q_2.B(composer, e3.h_2.h);
                    s1.q_2.F(e3.h_2.d, materialize, composer);
                    s9.e0_2 localeOverride = Localizer.localeOverride;
                    String translateWithDecorations = Localizer.translateWithDecorations("Share", this.bundle);
                    p9.u_2 coroutineScope = (p9.u_2) this.navigator;
                    FileRepository fileRepository = (FileRepository) this.pageCache;
                    Context context = (Context) this.context;
                    // The remembered ShareToggleAction is rebuilt only when the scope, repository
                    // or context changes. The state holders are not part of the key, so swapping
                    // them alone keeps the old action.
                    boolean changed = composer.i(coroutineScope) | composer.i(fileRepository) | composer.i(context);
                    Object rememberedValue = composer.Q();
                    if (changed || rememberedValue == s1.l_2.a) {
                        rememberedValue = new ShareToggleAction(this.stateValue, coroutineScope, (s1.u0_2) this.titleState, fileRepository, context, (s1.u0_2) this.draftState);
                        composer.k0(rememberedValue);
                    }
                    ActionButtons.statusLabel(ButtonVariant.Share, translateWithDecorations, (e9.a_2) rememberedValue, null, 0.0f, 0.0f, false, composer, 6, 248);
                    // More appears only for books whose origin is "made" and only when a
                    // SyncManager is present. The two branches open groups with different keys,
                    // and the q(false) below closes whichever was opened.
                    if (((BookFile) this.owner).origin.equals("made") && ((SyncManager) this.handler) != null) {
                        composer.b0(-1471205173);
                        String substituteNamed = Localizer.substituteNamed("works_action_more", "More", r8.u_2.i, this.bundle);
                        Object rememberedValue2 = composer.Q();
                        // Remembered without keys, so the LedgerEntry keeps the first state holder
                        // it received for as long as this slot lives.
                        if (rememberedValue2 == s1.l_2.a) {
                            rememberedValue2 = new LedgerEntry((s1.u0_2) this.formatter, 6);
                            composer.k0(rememberedValue2);
                        }
                        ActionButtons.statusLabel(ButtonVariant.MoreHoriz, substituteNamed, (e9.a_2) rememberedValue2, null, 0.0f, 0.0f, false, composer, 390, 248);
                    } else {
                        composer.b0(-1531854689);
                    }
                    composer.q(false);
                    composer.q(true);
                }
                return q8.w_2.a;
            }
            default: {
                s1.p_2 composer = (s1.p_2) obj;
                int intValue = (Integer) obj2;
                g2.g_2 centerVertically = g2.c_2.s;
                ModeFactory modeFactory = ModeFactory.SECONDARY;
                if (!composer.T(intValue & 1, (intValue & 3) != 2)) {
                    composer.W();
                    return q8.w_2.a;
                }
                PaperType faint = PaperType.Faint;
                // Emptiness is judged on the full page list, but rows come from the open and
                // closed lists. If the full list has entries and both others are empty, nothing is
                // drawn.
                if (((List) this.navigator).isEmpty()) {
                    composer.b0(-1803454184);
                    TextStyle.Companion.getClass();
                    AgentLinkSheet.drawTextLabel("Nothing here yet. Mention someone or a place in conversation and Mono will start a page for them.", TextStyle.Hint, null, faint, null, 0, 0, 0, null, false, null, composer, 3126, 2036);
                    composer.q(false);
                } else {
                    composer.b0(-1803078712);
                    // This group is opened before the open-page loop and closed by q(false) after
                    // it. The outer group is closed after the closed-page loop.
                    composer.b0(-612354049);
                    e9.l_2 function1 = (e9.l_2) this.handler;
                    String tag = (String) this.titleState;
                    BookPaperScheme scheme = (BookPaperScheme) this.draftState;
                    for (q8.h_2 pair : (Iterable<q8.h_2>) this.pageCache) {
                        // Each pair carries the page key in i, used for the snapshot lookup, and
                        // the display title in j.
                        String pageKey = (String) pair.i;
                        String title = (String) pair.j;
                        // The snapshot may lack the key. A missing page gives no summary property
                        // and no date.
                        BrainPage page = ((BookSnapshot) this.stateValue.getValue()).getPage(pageKey);
                        String oneline = com.google.android.gms.internal.auth.v0_2.G(page != null ? (String) page.properties.get("oneline") : null);
                        String since = page != null ? (String) page.properties.get("since") : null;
                        // The started property is used when since is absent.
                        if (since == null) {
                            if (page != null) {
                                since = (String) page.properties.get("started");
                            } else {
                                since = null;
                            }
                        }
                        // A date that does not parse drops the date part entirely rather than
                        // showing the raw text.
                        if (since != null) {
                            Set set = PagePathsKt.ROOT_FILES;
                            LocalDate parseDate = PagePathsKt.parseDate(since);
                            String format = parseDate != null ? parseDate.format((DateTimeFormatter) this.formatter) : null;
                            if (format != null) {
                                s9.e0_2 localeOverride = Localizer.localeOverride;
                                since = Localizer.translate("since %@", new Object[]{format}, this.bundle);
                            } else {
                                since = null;
                            }
                        }
                        // The summary and the translated date are joined with " · ". The subtitle
                        // under the row is drawn only when this result is non-empty.
                        String joinToString = r8.l_2.z0(r8.k_2.H1(new String[]{oneline, since}), " \u00b7 ", null, null, null, 62);
                        // Counts are looked up by title, not by page key. A title with no entry
                        // shows no count.
                        Integer count = (Integer) ((HashMap) this.owner).get(title);
                        String countLabel = count != null ? count.toString() : null;
                        g2.p_2 fullWidth = z0.b_2.o(g2.m_2.a, 1.0f);
                        // The interaction source is remembered once per slot and never rebuilt.
                        Object rememberedValue3 = composer.Q();
                        if (rememberedValue3 == s1.l_2.a) {
                            rememberedValue3 = ComposeHelpers.rememberHelper(composer);
                        }
                        x0.g_2 interactionSource = (x0.g_2) rememberedValue3;
                        // The click action is rebuilt when the callback, tag or title changes.
                        // Variant 1 marks open pages; the closed-page loop uses 0.
                        boolean changed2 = composer.g(function1) | composer.g(tag) | composer.g(title);
                        Object rememberedValue4 = composer.Q();
                        if (changed2 || rememberedValue4 == s1.l_2.a) {
                            rememberedValue4 = new FetchAndPassAction(function1, title, tag, 1);
                            composer.k0(rememberedValue4);
                        }
                        g2.p_2 padding = z0.b_2.F(u0.m_2.j(fullWidth, interactionSource, modeFactory, false, null, (e9.a_2) rememberedValue4, 28), 0.0f, 12, 1);
                        // Open-page rows nest three nodes: this clickable column, a full-width row
                        // and an inner row. They are closed by q(true) in reverse order, after the
                        // chevron and the subtitle.
                        z0.u_2 columnPolicy = z0.s_2.a(z0.h_2.c, g2.c_2.u, composer, 0);
                        int keyHash2 = Long.hashCode(composer.T);
                        a2.n_2 localMap2 = composer.m();
                        g2.p_2 materialize2 = g2.a_2.c(padding, composer);
                        e3.i_2.a.getClass();
                        e3.g_2 nodeConstructor2 = e3.h_2.b;
                        composer.e0();
                        if (composer.S) {
                            composer.l(nodeConstructor2);
                        } else {
                            composer.n0();
                        }
                        e3.f_2 setMeasurePolicy = e3.h_2.f;
                        s1.q_2.F(setMeasurePolicy, columnPolicy, composer);
                        e3.f_2 setLocalMap = e3.h_2.e;
                        s1.q_2.F(setLocalMap, localMap2, composer);
                        Integer boxedKeyHash = keyHash2;
                        e3.f_2 setKeyHash = e3.h_2.g;
                        s1.q_2.w(composer, boxedKeyHash, setKeyHash);
                        e3.e_2 nodeUpdater = e3.h_2.h;
                        s1.q_2.B(composer, nodeUpdater);
                        e3.f_2 setModifier = e3.h_2.d;
                        s1.q_2.F(setModifier, materialize2, composer);
                        g2.p_2 rowModifier = z0.b_2.o(g2.m_2.a, 1.0f);
                        z0.j1_2 rememberRowMeasurePolicy2 = z0.i1_2.a(z0.h_2.g, centerVertically, composer, 54);
                        int keyHash3 = Long.hashCode(composer.T);
                        a2.n_2 localMap3 = composer.m();
                        g2.p_2 materialize3 = g2.a_2.c(rowModifier, composer);
                        composer.e0();
                        if (composer.S) {
                            composer.l(nodeConstructor2);
                        } else {
                            composer.n0();
                        }
                        s1.q_2.F(setMeasurePolicy, rememberRowMeasurePolicy2, composer);
                        s1.q_2.F(setLocalMap, localMap3, composer);
                        ComposeHelpers.applyKeyHash(keyHash3, composer, setKeyHash, composer, nodeUpdater);
                        s1.q_2.F(setModifier, materialize3, composer);
                        TextStyle.Companion.getClass();
                        TextStyle body = TextStyle.Body;
                        // A weight must be positive, and the constant 1.0 always passes. The title
                        // takes the width left after the count and chevron.
                        if (!(1.0f > 0.0)) {
                            a1.a_2.a("invalid weight; must be greater than zero");
                        }
                        AgentLinkSheet.drawTextLabel(title, body, new z0.x0_2(1.0f, true), PaperType.Ink, null, 0, 0, 0, null, true, null, composer, 805309488, 1520);
                        z0.j1_2 rememberRowMeasurePolicy3 = z0.i1_2.a(z0.h_2.i(6), centerVertically, composer, 54);
                        int keyHash4 = Long.hashCode(composer.T);
                        a2.n_2 localMap4 = composer.m();
                        g2.p_2 materialize4 = g2.a_2.c(g2.m_2.a, composer);
                        composer.e0();
                        if (composer.S) {
                            composer.l(nodeConstructor2);
                        } else {
                            composer.n0();
                        }
                        s1.q_2.F(setMeasurePolicy, rememberRowMeasurePolicy3, composer);
                        s1.q_2.F(setLocalMap, localMap4, composer);
                        ComposeHelpers.applyKeyHash(keyHash4, composer, setKeyHash, composer, nodeUpdater);
                        s1.q_2.F(setModifier, materialize4, composer);
                        // The count label and its group appear only when a count exists. q(false)
                        // closes the group from either branch.
                        if (countLabel != null) {
                            composer.b0(-887998406);
                            AgentLinkSheet.drawTextLabel(countLabel, TextStyle.Label, null, faint, null, 0, 0, 0, null, true, null, composer, 805309488, 1524);
                        } else {
                            composer.b0(-898653943);
                        }
                        composer.q(false);
                        AttachmentPicker.drawIndicator(ButtonVariant.ChevronRight, null, 15, faint, null, false, composer, 200070, 18);
                        composer.q(true);
                        composer.q(true);
                        if (joinToString.length() > 0) {
                            composer.b0(189760376);
                            AgentLinkSheet.drawTextLabel(joinToString, TextStyle.Label, z0.b_2.H(g2.m_2.a, 0.0f, 3, 0.0f, 0.0f, 13), PaperType.Ink2, null, 0, 0, 0, null, true, null, composer, 805309872, 1520);
                        } else {
                            composer.b0(178692353);
                        }
                        composer.q(false);
                        composer.q(true);
                        // Each row ends with a divider of height Defaults.unit in the scheme's
                        // Rule2 colour.
                        z0.n_2.a(CommonUtils.resolveWith(scheme, PaperType.Rule2, z0.b_2.t(z0.b_2.o(g2.m_2.a, 1.0f), Defaults.unit), n2.x_2.b), composer, 0);
                    }
                    composer.q(false);
                    // Closed pages skip the snapshot lookup and show a faint title with a fixed
                    // "closed" label.
                    for (q8.h_2 pair : (Iterable<q8.h_2>) this.context) {
                        String title = (String) pair.j;
                        g2.p_2 fullWidth2 = z0.b_2.o(g2.m_2.a, 1.0f);
                        Object rememberedValue5 = composer.Q();
                        if (rememberedValue5 == s1.l_2.a) {
                            rememberedValue5 = ComposeHelpers.rememberHelper(composer);
                        }
                        x0.g_2 interactionSource2 = (x0.g_2) rememberedValue5;
                        boolean changed3 = composer.g(function1) | composer.g(tag) | composer.g(title);
                        Object rememberedValue6 = composer.Q();
                        if (changed3 || rememberedValue6 == s1.l_2.a) {
                            rememberedValue6 = new FetchAndPassAction(function1, title, tag, 0);
                            composer.k0(rememberedValue6);
                        }
                        g2.p_2 padding2 = z0.b_2.F(u0.m_2.j(fullWidth2, interactionSource2, modeFactory, false, null, (e9.a_2) rememberedValue6, 28), 0.0f, 12, 1);
                        // Closed rows nest two nodes, closed by the two q(true) calls after the
                        // chevron.
                        z0.j1_2 rememberRowMeasurePolicy4 = z0.i1_2.a(z0.h_2.g, centerVertically, composer, 54);
                        int keyHash5 = Long.hashCode(composer.T);
                        a2.n_2 localMap5 = composer.m();
                        g2.p_2 materialize5 = g2.a_2.c(padding2, composer);
                        e3.i_2.a.getClass();
                        e3.g_2 nodeConstructor3 = e3.h_2.b;
                        composer.e0();
                        if (composer.S) {
                            composer.l(nodeConstructor3);
                        } else {
                            composer.n0();
                        }
                        e3.f_2 setMeasurePolicy2 = e3.h_2.f;
                        s1.q_2.F(setMeasurePolicy2, rememberRowMeasurePolicy4, composer);
                        e3.f_2 setLocalMap2 = e3.h_2.e;
                        s1.q_2.F(setLocalMap2, localMap5, composer);
                        Integer boxedKeyHash2 = keyHash5;
                        e3.f_2 setKeyHash2 = e3.h_2.g;
                        s1.q_2.w(composer, boxedKeyHash2, setKeyHash2);
                        e3.e_2 nodeUpdater2 = e3.h_2.h;
                        s1.q_2.B(composer, nodeUpdater2);
                        e3.f_2 setModifier2 = e3.h_2.d;
                        s1.q_2.F(setModifier2, materialize5, composer);
                        TextStyle.Companion.getClass();
                        AgentLinkSheet.drawTextLabel(title, TextStyle.Body, null, faint, null, 0, 0, 0, null, true, null, composer, 805309488, 1524);
                        z0.j1_2 rememberRowMeasurePolicy5 = z0.i1_2.a(z0.h_2.i(6), centerVertically, composer, 54);
                        int keyHash6 = Long.hashCode(composer.T);
                        a2.n_2 localMap6 = composer.m();
                        g2.p_2 materialize6 = g2.a_2.c(g2.m_2.a, composer);
                        composer.e0();
                        if (composer.S) {
                            composer.l(nodeConstructor3);
                        } else {
                            composer.n0();
                        }
                        s1.q_2.F(setMeasurePolicy2, rememberRowMeasurePolicy5, composer);
                        s1.q_2.F(setLocalMap2, localMap6, composer);
                        ComposeHelpers.applyKeyHash(keyHash6, composer, setKeyHash2, composer, nodeUpdater2);
                        s1.q_2.F(setModifier2, materialize6, composer);
                        AgentLinkSheet.drawTextLabel("closed", TextStyle.Label, null, faint, null, 0, 0, 0, null, false, null, composer, 3126, 2036);
                        AttachmentPicker.drawIndicator(ButtonVariant.ChevronRight, null, 15, faint, null, false, composer, 200070, 18);
                        composer.q(true);
                        composer.q(true);
                        z0.n_2.a(CommonUtils.resolveWith(scheme, PaperType.Rule2, z0.b_2.t(z0.b_2.o(g2.m_2.a, 1.0f), Defaults.unit), n2.x_2.b), composer, 0);
                    }
                    // Closes the group opened for the non-empty branch.
                    composer.q(false);
                }
                return q8.w_2.a;
            }
        }
    }
}
