package app.ui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Content block of the search overlay. All state and callbacks come in through the constructor,
 * and d lays out the whole screen each time it is invoked.
 */
public final class SearchScreen implements e9.q_2 {
    public final l.d_2 $theme;
    public final float $topBandHeight;
    public final float $totalHeight;
    public final s1.u0_2 $expanded;
    public final s1.u0_2 $query;
    public final List $results;
    public final s1.n2_2 $online;
    public final s1.u0_2 $recent;
    public final e9.l_2 $onOpenRecent;
    public final e9.l_2 $onSelect;

    public SearchScreen(l.d_2 theme, float topBandHeight, float totalHeight, s1.u0_2 expanded, s1.u0_2 query, List results, s1.u0_2 online, s1.u0_2 recent, e9.l_2 onOpenRecent, e9.l_2 onSelect) {
        this.$theme = theme;
        this.$topBandHeight = topBandHeight;
        this.$totalHeight = totalHeight;
        this.$expanded = expanded;
        this.$query = query;
        this.$results = results;
        this.$online = online;
        this.$recent = recent;
        this.$onOpenRecent = onOpenRecent;
        this.$onSelect = onSelect;
    }

    @Override
    public final Object d(Object scopeObj, Object composerObj, Object changedObj) {
        r0.l_2 scope = (r0.l_2) scopeObj;
        s1.p_2 composer = (s1.p_2) composerObj;
        ((Integer) changedObj).getClass();
        g2.g_2 centerVertically = g2.c_2.s;
        g2.f_2 start = g2.c_2.u;
        scope.getClass();
        // focusRequester is created only when the value read back is emptyMarker. The same
        // instance goes to the focus effect and to the text field modifier, so both must keep
        // using this one object.
        Object focusRequesterObj = composer.Q();
        s1.e_2 emptyMarker = s1.l_2.a;
        if (focusRequesterObj == emptyMarker) {
            focusRequesterObj = new l2.u_2();
            composer.k0(focusRequesterObj);
        }
        l2.u_2 focusRequester = (l2.u_2) focusRequesterObj;
        s1.u0_2 expanded = this.$expanded;
        Boolean expandedValue = (Boolean) expanded.getValue();
        expandedValue.booleanValue();
        Object focusEffect = composer.Q();
        if (focusEffect == emptyMarker) {
            // The effect captures expanded and focusRequester and is stored once. expandedValue is
            // passed alongside it on every call.
            focusEffect = new b.i_2(expanded, focusRequester, null, 10);
            composer.k0(focusEffect);
        }
        s1.q_2.g((e9.p_2) focusEffect, expandedValue, composer);
        l.y0_2.Companion.getClass();
        l.y0_2 bodyStyle = l.y0_2.n;
        l.w_2 ink = l.w_2.Ink;
        p3.n0_2 textStyle = (p3.n0_2) a.a_2.g1(bodyStyle, ink, 0, composer, 54, 4).i;
        z0.z_2 fillMaxSize = z0.b_2.e;
        l.w_2 paper = l.w_2.Paper;
        l.d_2 theme = this.$theme;
        g2.p_2 background = z0.b_2.F(u0.m_2.f(fillMaxSize, theme.q(paper).b(), n2.x_2.b), 22, 0.0F, 2);
        float gap = 14;
        // Top padding clears the top band plus gap, and bottom padding clears totalHeight plus 24.
        // With topBandHeight 56 and totalHeight 80, that gives 70 above and 104 below.
        g2.p_2 padded = z0.b_2.H(background, 0.0F, this.$topBandHeight + gap, 0.0F, this.$totalHeight + 24, 5);
        z0.c_2 top = z0.h_2.c;
        z0.u_2 columnPolicy = z0.s_2.a(top, start, composer, 0);
        int columnHash = Long.hashCode(composer.T);
        a2.n_2 columnLocals = composer.m();
        g2.p_2 columnModifier = g2.a_2.c(padded, composer);
        e3.i_2.a.getClass();
        e3.g_2 nodeFactory = e3.h_2.b;
        composer.e0();
        if (composer.S) {
            composer.l(nodeFactory);
        } else {
            composer.n0();
        }
        e3.f_2 setMeasurePolicy = e3.h_2.f;
        s1.q_2.F(setMeasurePolicy, columnPolicy, composer);
        e3.f_2 setLocals = e3.h_2.e;
        s1.q_2.F(setLocals, columnLocals, composer);
        Integer columnHashKey = columnHash;
        e3.f_2 setHash = e3.h_2.g;
        s1.q_2.w(composer, columnHashKey, setHash);
        e3.e_2 hashUpdater = e3.h_2.h;
        s1.q_2.B(composer, hashUpdater);
        e3.f_2 setModifier = e3.h_2.d;
        s1.q_2.F(setModifier, columnModifier, composer);
        g2.m_2 modifier = g2.m_2.a;
        // Full width, with gap (14) below the row before the list starts.
        g2.p_2 searchRowModifier = z0.b_2.H(z0.b_2.o(modifier, 1.0F), 0.0F, 0.0F, 0.0F, gap, 7);
        float rowGap = 12;
        z0.j1_2 searchRowPolicy = z0.i1_2.a(z0.h_2.i(rowGap), centerVertically, composer, 54);
        int searchRowHash = Long.hashCode(composer.T);
        a2.n_2 searchRowLocals = composer.m();
        g2.p_2 searchRowMaterialized = g2.a_2.c(searchRowModifier, composer);
        composer.e0();
        if (composer.S) {
            composer.l(nodeFactory);
        } else {
            composer.n0();
        }
        s1.q_2.F(setMeasurePolicy, searchRowPolicy, composer);
        s1.q_2.F(setLocals, searchRowLocals, composer);
        b.d_2.x(searchRowHash, composer, setHash, composer, hashUpdater);
        s1.q_2.F(setModifier, searchRowMaterialized, composer);
        float largeGap = 18;
        l.b0_2 searchIcon = l.b0_2.Search;
        l.w_2 faint = l.w_2.Faint;
        oa.d_2.c0(searchIcon, null, largeGap, faint, null, false, composer, 200070, 18);
        double weight = 1.0F;
        if (!(weight > 0.0)) {
            a1.a_2.a("invalid weight; must be greater than zero");
        }
        z0.x0_2 weighted = new z0.x0_2(1.0F, true);
        c3.o0_2 fieldBoxPolicy = z0.n_2.d(g2.c_2.i, false);
        int fieldBoxHash = Long.hashCode(composer.T);
        a2.n_2 fieldBoxLocals = composer.m();
        g2.p_2 fieldBoxModifier = g2.a_2.c(weighted, composer);
        composer.e0();
        if (composer.S) {
            composer.l(nodeFactory);
        } else {
            composer.n0();
        }
        s1.q_2.F(setMeasurePolicy, fieldBoxPolicy, composer);
        s1.q_2.F(setLocals, fieldBoxLocals, composer);
        b.d_2.x(fieldBoxHash, composer, setHash, composer, hashUpdater);
        s1.q_2.F(setModifier, fieldBoxModifier, composer);
        s1.u0_2 query = this.$query;
        // Placeholder shown while the query is empty.
        if (((String) query.getValue()).length() == 0) {
            // Both branches call b0 with different keys, so the single q(false) after the if/else
            // closes whichever one ran.
            composer.b0(-577836816);
            a.a_2.w("Find a person, a day, a sentence", bodyStyle, null, faint, null, 1, 0, 0, null, false, null, composer, 199734,
                    2004);
        } else {
            composer.b0(-612855377);
        }
        composer.q(false);
        String queryText = (String) query.getValue();
        n2.n0_2 cursorBrush = new n2.n0_2(theme.q(ink).b());
        g2.p_2 fieldModifier = l2.d_2.j(z0.b_2.o(modifier, 1.0F), focusRequester);
        Object onQueryChange = composer.Q();
        if (onQueryChange == emptyMarker) {
            // Built from query alone and stored once, so it does not depend on any other input.
            onQueryChange = new t.h_2(query, 8);
            composer.k0(onQueryChange);
        }
        g1.h_2.a(queryText, (e9.l_2) onQueryChange, fieldModifier, false, textStyle, null, null, true, 0, 0, null, null, cursorBrush, null, composer, 100663344, 0,
                48856);
        composer.q(true);
        // Clear button, only while there is something to clear.
        if (((String) query.getValue()).length() > 0) {
            composer.b0(-179417179);
            g2.p_2 clearClip = k2.f_2.b(z0.b_2.J(modifier, 28), f1.e_2.a);
            Object onClear = composer.Q();
            if (onClear == emptyMarker) {
                onClear = new r.s_2(query, 21);
                composer.k0(onClear);
            }
            g2.p_2 clearModifier = o7.b_2.W(clearClip, false, 0.9F, null, null, (e9.a_2) onClear, 29);
            c3.o0_2 clearPolicy = z0.n_2.d(g2.c_2.m, false);
            int clearHash = Long.hashCode(composer.T);
            a2.n_2 clearLocals = composer.m();
            g2.p_2 clearMaterialized = g2.a_2.c(clearModifier, composer);
            composer.e0();
            if (composer.S) {
                composer.l(nodeFactory);
            } else {
                composer.n0();
            }
            s1.q_2.F(setMeasurePolicy, clearPolicy, composer);
            s1.q_2.F(setLocals, clearLocals, composer);
            b.d_2.x(clearHash, composer, setHash, composer, hashUpdater);
            s1.q_2.F(setModifier, clearMaterialized, composer);
            oa.d_2.c0(l.b0_2.Close, null, 15, faint, null, false, composer, 200070, 18);
            composer.q(true);
        } else {
            composer.b0(-215326091);
        }
        composer.q(false);
        l.y0_2 buttonStyle = l.y0_2.o;
        Object onCancel = composer.Q();
        if (onCancel == emptyMarker) {
            // Cancel captures both query and expanded, the two states it acts on.
            onCancel = new h.a0_2(query, expanded, 15);
            composer.k0(onCancel);
        }
        g2.p_2 cancelModifier = z0.b_2.E(o7.b_2.W(modifier, false, 0.95F, null, null, (e9.a_2) onCancel, 29), 2, 6);
        l.w_2 ink2 = l.w_2.Ink2;
        s1.n2_2 queryState = query;
        a.a_2.w("Cancel", buttonStyle, cancelModifier, ink2, null, 0, 0, 0, null, false, null, composer, 3126, 2032);
        composer.q(true);
        o7.b_2.h(null, composer, 0, 1);
        // The list column starts gap (14) below the search row and has no padding on the other
        // sides.
        g2.p_2 listModifier = z0.b_2.H(u0.m_2.v(fillMaxSize, u0.m_2.r(composer), false, 14), 0.0F, gap, 0.0F, 0.0F, 13);
        z0.u_2 listPolicy = z0.s_2.a(top, start, composer, 0);
        int listHash = Long.hashCode(composer.T);
        a2.n_2 listLocals = composer.m();
        g2.p_2 listMaterialized = g2.a_2.c(listModifier, composer);
        composer.e0();
        if (composer.S) {
            composer.l(nodeFactory);
        } else {
            composer.n0();
        }
        s1.q_2.F(setMeasurePolicy, listPolicy, composer);
        s1.q_2.F(setLocals, listLocals, composer);
        b.d_2.x(listHash, composer, setHash, composer, hashUpdater);
        s1.q_2.F(setModifier, listMaterialized, composer);
        // The notice needs both conditions: online is false, and v0 returns false for the query.
        // The same v0 test below chooses results over recent files.
        if (!(Boolean) this.$online.getValue() && !m9.n_2.v0((String) queryState.getValue())) {
            composer.b0(1732053951);
            a.a_2.w("Offline \u00b7 Searching this device", l.y0_2.p, z0.b_2.H(modifier, 0.0F, 0.0F, 0.0F, 8, 7), faint, null,
                    0, 0, 0, null, false, null, composer, 3510, 2032);
        } else {
            composer.b0(1694695107);
        }
        composer.q(false);
        boolean queryBlank = m9.n_2.v0((String) queryState.getValue());
        e9.l_2 onOpenRecent = this.$onOpenRecent;
        if (queryBlank) {
            // With no query, the three most recent files are listed instead of results.
            composer.b0(1732315126);
            List recentFiles = r8.l_2.L0(((m.n0_2) this.$recent.getValue()).a, 3);
            if (!recentFiles.isEmpty()) {
                composer.b0(1732503761);
                Widgets.SectionHeader("Recent files", false, composer, 6, 2);
                Iterator iterator = recentFiles.iterator();
                int index = 0;
                while (iterator.hasNext()) {
                    Object next = iterator.next();
                    int nextIndex = index + 1;
                    // index starts at 0 and only goes up, so it can be negative only after
                    // wrapping past Integer.MAX_VALUE. That branch ends in a throw.
                    if (index < 0) {
                        com.google.android.gms.internal.auth.p0_2.d0();
                        throw null;
                    }
                    m.c_2 file = (m.c_2) next;
                    // o7.b_2.h runs before every row except the first, so three rows get two
                    // calls.
                    if (index > 0) {
                        composer.b0(-996076660);
                        o7.b_2.h(null, composer, 0, 1);
                    } else {
                        composer.b0(-851559740);
                    }
                    composer.q(false);
                    String fileTitle = file.b_3;
                    String fileSubtitle = file.i;
                    // A missing subtitle is passed on as an empty string, never as null.
                    if (fileSubtitle == null) {
                        fileSubtitle = "";
                    }
                    // The click action is rebuilt when onOpenRecent or file reports a change, or
                    // when nothing is stored yet. Using | rather than || makes both checks run
                    // every time.
                    boolean changed = composer.g(onOpenRecent) | composer.i(file);
                    Object onClick = composer.Q();
                    if (changed || onClick == emptyMarker) {
                        onClick = new ClickActions(onOpenRecent, file, expanded, 5);
                        composer.k0(onClick);
                    }
                    Widgets.ListRow(l.b0_2.FileDoc, fileTitle, fileSubtitle, false, true, (e9.a_2) onClick, composer, 24582, 8);
                    index = nextIndex;
                }
            } else {
                composer.b0(1694695107);
            }
            composer.q(false);
            composer.q(false);
        } else {
            List results = this.$results;
            // A non-blank query with no hits shows only this message, with no section header.
            if (results.isEmpty()) {
                composer.b0(1733316333);
                a.a_2.w("It's not in the book yet.", l.y0_2.x, z0.b_2.H(modifier, 0.0F, largeGap, 0.0F, 0.0F, 13), faint, null, 0, 0,
                        0, null, false, null, composer, 3510, 2032);
                composer.q(false);
            } else {
                composer.b0(1733720170);
                // Grouping is redone only when results reports a change or nothing is stored yet.
                // Otherwise the stored map is reused.
                boolean resultsChanged = composer.g(results);
                Object grouped = composer.Q();
                if (resultsChanged || grouped == emptyMarker) {
                    // Group the results by their category, keeping first-seen order.
                    LinkedHashMap map = new LinkedHashMap<>();
                    grouped = map;
                    Iterator iterator = results.iterator();
                    while (iterator.hasNext()) {
                        Object item = iterator.next();
                        f.g0_2 category = ((f.k0_2) item).b_3;
                        Object bucket = map.get(category);
                        if (bucket == null) {
                            bucket = new ArrayList<>();
                            map.put(category, bucket);
                        }
                        ((List) bucket).add(item);
                    }
                    composer.k0(grouped);
                }
                Map byCategory = (Map) grouped;
                // Sections follow the order of f.g0_2.q, not the map's first-seen order. A
                // category missing from q is never shown, even if it has results.
                for (f.g0_2 category : (Iterable<f.g0_2>) f.g0_2.q) {
                    List list = (List) byCategory.get(category);
                    if (list == null) {
                        // Categories with no results get r8.t_2.i. That value then goes through
                        // the same isEmpty check as the others.
                        list = r8.t_2.i;
                    }
                    if (!list.isEmpty()) {
                        composer.b0(-6697884);
                        Widgets.SectionHeader(category.i, false, composer, 0, 2);
                        composer.b0(-1247138981);
                        Iterator iterator = list.iterator();
                        int index = 0;
                        while (iterator.hasNext()) {
                            Object next = iterator.next();
                            int nextIndex = index + 1;
                            if (index < 0) {
                                com.google.android.gms.internal.auth.p0_2.d0();
                                throw null;
                            }
                            f.k0_2 result = (f.k0_2) next;
                            if (index > 0) {
                                composer.b0(-677836633);
                                o7.b_2.h(null, composer, 0, 1);
                            } else {
                                composer.b0(422533897);
                            }
                            composer.q(false);
                            g2.p_2 itemModifier = z0.b_2.o(modifier, 1.0F);
                            // Rebuilt when result, onOpenRecent or onSelect reports a change.
                            // Again | keeps every check running.
                            boolean changed = composer.i(result) | composer.g(onOpenRecent);
                            e9.l_2 onSelect = this.$onSelect;
                            boolean changedAny = changed | composer.g(onSelect);
                            Object onClick = composer.Q();
                            if (changedAny || onClick == emptyMarker) {
                                c.d1_2 click = new c.d1_2(result, onOpenRecent, onSelect, expanded, queryState, 19);
                                composer.k0(click);
                                onClick = click;
                            }
                            // Each result row gets rowGap (12) as vertical padding around its
                            // clickable area.
                            g2.p_2 itemPadded = z0.b_2.F(o7.b_2.X(itemModifier, false, (e9.a_2) onClick, 3), 0.0F, rowGap, 1);
                            z0.u_2 itemPolicy = z0.s_2.a(z0.h_2.c, start, composer, 0);
                            int itemHash = Long.hashCode(composer.T);
                            a2.n_2 itemLocals = composer.m();
                            g2.p_2 itemMaterialized = g2.a_2.c(itemPadded, composer);
                            e3.i_2.a.getClass();
                            e3.g_2 itemNodeFactory = e3.h_2.b;
                            composer.e0();
                            if (composer.S) {
                                composer.l(itemNodeFactory);
                            } else {
                                composer.n0();
                            }
                            e3.f_2 itemSetMeasurePolicy = e3.h_2.f;
                            s1.q_2.F(itemSetMeasurePolicy, itemPolicy, composer);
                            e3.f_2 itemSetLocals = e3.h_2.e;
                            s1.q_2.F(itemSetLocals, itemLocals, composer);
                            Integer itemHashKey = itemHash;
                            e3.f_2 itemSetHash = e3.h_2.g;
                            s1.q_2.w(composer, itemHashKey, itemSetHash);
                            e3.e_2 itemHashUpdater = e3.h_2.h;
                            s1.q_2.B(composer, itemHashUpdater);
                            e3.f_2 itemSetModifier = e3.h_2.d;
                            s1.q_2.F(itemSetModifier, itemMaterialized, composer);
                            g2.p_2 headerModifier = z0.b_2.o(modifier, 1.0F);
                            // The title and the optional meta share one row. The title gets the
                            // same z0.x0_2(1.0F, true) as the text field box.
                            z0.j1_2 headerPolicy = z0.i1_2.a(z0.h_2.g, centerVertically, composer, 54);
                            int headerHash = Long.hashCode(composer.T);
                            a2.n_2 headerLocals = composer.m();
                            g2.p_2 headerMaterialized = g2.a_2.c(headerModifier, composer);
                            composer.e0();
                            if (composer.S) {
                                composer.l(itemNodeFactory);
                            } else {
                                composer.n0();
                            }
                            s1.q_2.F(itemSetMeasurePolicy, headerPolicy, composer);
                            s1.q_2.F(itemSetLocals, headerLocals, composer);
                            b.d_2.x(headerHash, composer, itemSetHash, composer, itemHashUpdater);
                            s1.q_2.F(itemSetModifier, headerMaterialized, composer);
                            String resultTitle = result.c;
                            l.y0_2.Companion.getClass();
                            l.y0_2 titleStyle = l.y0_2.n;
                            if (!(weight > 0.0)) {
                                a1.a_2.a("invalid weight; must be greater than zero");
                            }
                            a.a_2.w(resultTitle, titleStyle, new z0.x0_2(1.0F, true), ink, null, 0, 0, 0, null, true, null, composer,
                                    805309488, 1520);
                            String resultMeta = result.e;
                            // Meta and snippet are optional. When either is null, no text is
                            // drawn, but a b0 group with its own key is still opened and closed.
                            if (resultMeta == null) {
                                composer.b0(-2044093710);
                            } else {
                                composer.b0(-2044093709);
                                a.a_2.w(resultMeta, l.y0_2.p, null, faint, null, 0, 0, 0, null, true, null, composer, 805309488, 1524);
                            }
                            composer.q(false);
                            composer.q(true);
                            String resultSnippet = result.d;
                            if (resultSnippet == null) {
                                composer.b0(1792121425);
                                composer.q(false);
                            } else {
                                composer.b0(1792121426);
                                a.a_2.w(resultSnippet, l.y0_2.p, z0.b_2.H(modifier, 0.0F, 3, 0.0F, 0.0F, 13), ink2, null, 2, 0, 0, null,
                                        true, null, composer, 805506480, 1488);
                                composer.q(false);
                            }
                            composer.q(true);
                            index = nextIndex;
                        }
                        composer.q(false);
                        // Every non-empty category ends with this call, sized by gap (14), after
                        // its last row.
                        z0.b_2.e(z0.b_2.t(modifier, gap), composer);
                    } else {
                        composer.b0(-45979968);
                    }
                    composer.q(false);
                }
                composer.q(false);
            }
        }
        // These match the e0 calls that opened the list column and the outer column.
        composer.q(true);
        composer.q(true);
        return q8.w_2.a;
    }
}
