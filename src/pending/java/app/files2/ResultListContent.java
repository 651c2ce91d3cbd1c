package app.files2;

import app.actions2.CommonUtils;
import app.actions3.IndexActionRunnable;
import app.compose.widget.ComposeHelpers;
import app.dispatch.LayoutHelpers;
import app.office.AgentLinkSheet;
import app.paint.BookPaperScheme;
import app.paint.Defaults;
import app.paint.PaperType;
import app.paint.TextStyle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Draws a title, an optional subtitle, sheet tabs when there is more than one sheet, and the rows
 * of the selected sheet as a table.
 */
public final class ResultListContent implements e9.p_2 {
    public final BookPaperScheme $row;
    public final float $width;
    public final float $tableWidth;
    public final String $title;
    public final String $subtitle;
    public final PreviewItem $workbook;
    public final s1.a1_2 $xPage$delegate;

    public ResultListContent(BookPaperScheme bookPaperScheme, float width, float tableWidth, String title, String subtitle, PreviewItem previewItem, s1.a1_2 xPage) {
        this.$row = bookPaperScheme;
        this.$width = width;
        this.$tableWidth = tableWidth;
        this.$title = title;
        this.$subtitle = subtitle;
        this.$workbook = previewItem;
        this.$xPage$delegate = xPage;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        s1.p_2 composer = (s1.p_2) obj;
        int changed = (Integer) obj2;
        g2.g_2 topAlignment = g2.c_2.r;
        g2.f_2 startAlignment = g2.c_2.u;
        // When T returns false, nothing is emitted and only W is called.
        if (composer.T(changed & 1, (changed & 3) != 2)) {
            g2.p_2 scrolled = u0.m_2.v(z0.b_2.e, u0.m_2.r(composer), false, 14);
            BookPaperScheme bookPaperScheme = this.$row;
            // The two non-zero amounts grow with the widths. For example, width 100 and tableWidth
            // 300 give 162 and 348.
            g2.p_2 padded = z0.b_2.H(z0.b_2.F(scrolled, bookPaperScheme.getPageInset(), 0.0F, 2), 0.0F, this.$width + 62, 0.0F, 48 + this.$tableWidth, 5);
            z0.u_2 columnMeasure = z0.s_2.a(z0.h_2.i(14), startAlignment, composer, 6);
            // Each node uses the hash of composer.T from just before that node is started.
            int intValue = Long.hashCode(composer.T);
            a2.n_2 locals = composer.m();
            g2.p_2 composedModifier = g2.a_2.c(padded, composer);
            e3.i_2.a.getClass();
            e3.g_2 nodeConstructor = e3.h_2.b;
            composer.e0();
            if (composer.S) {
                composer.l(nodeConstructor);
            } else {
                composer.n0();
            }
            e3.f_2 setMeasurePolicy = e3.h_2.f;
            s1.q_2.F(setMeasurePolicy, columnMeasure, composer);
            e3.f_2 setLocals = e3.h_2.e;
            s1.q_2.F(setLocals, locals, composer);
            Integer keyHash = intValue;
            e3.f_2 setKeyHash = e3.h_2.g;
            s1.q_2.w(composer, keyHash, setKeyHash);
            e3.e_2 applyUpdate = e3.h_2.h;
            s1.q_2.B(composer, applyUpdate);
            e3.f_2 setModifier = e3.h_2.d;
            s1.q_2.F(setModifier, composedModifier, composer);
            TextStyle.Companion.getClass();
            TextStyle titleStyle = TextStyle.headline;
            String title = this.$title;
            PaperType ink = PaperType.Ink;
            AgentLinkSheet.drawTextLabel(title, titleStyle, null, ink, null, 0, 0, 0, null, true, null, composer, 805309488, 1524);
            String subtitle = this.$subtitle;
            int length = subtitle.length();
            PaperType faint = PaperType.Faint;
            // The subtitle is drawn only when it is non-empty, and a null subtitle throws here.
            if (length > 0) {
                // Both branches call b0 with their own key and then q(false), so the empty branch
                // keeps the same call sequence.
                composer.b0(-427087882);
                AgentLinkSheet.drawTextLabel(subtitle, TextStyle.caption, null, faint, null, 0, 0, 0, null, true, null, composer, 805309488, 1524);
            } else {
                composer.b0(-481574691);
            }
            composer.q(false);
            ComposeHelpers.paddedBox(null, composer, 0, 1);
            // The preview item must be a Workbook, and any other PreviewItem throws
            // ClassCastException.
            ArrayList sheets = ((Workbook) this.$workbook).sheets;
            int sheetCount = sheets.size();
            n2.h0_2 shape = n2.x_2.b;
            g2.m_2 modifierCompanion = g2.m_2.a;
            s1.a1_2 xPage = this.$xPage$delegate;
            // Tabs appear only for two or more sheets. A single sheet goes straight to its table.
            if (sheetCount > 1) {
                composer.b0(-426779370);
                g2.p_2 s = u0.m_2.s(z0.b_2.o(modifierCompanion, 1.0F), u0.m_2.r(composer), true, false);
                z0.j1_2 rowMeasurePolicy = z0.i1_2.a(z0.h_2.i(16), topAlignment, composer, 6);
                int rowKeyHash = Long.hashCode(composer.T);
                a2.n_2 rowLocals = composer.m();
                g2.p_2 rowModifier = g2.a_2.c(s, composer);
                composer.e0();
                if (composer.S) {
                    composer.l(nodeConstructor);
                } else {
                    composer.n0();
                }
                s1.q_2.F(setMeasurePolicy, rowMeasurePolicy, composer);
                s1.q_2.F(setLocals, rowLocals, composer);
                LayoutHelpers.applyKeyHash(rowKeyHash, composer, setKeyHash, composer, applyUpdate);
                s1.q_2.F(setModifier, rowModifier, composer);
                composer.b0(-2050041659);
                int size = sheets.size();
                int i2 = 0;
                int position = 0;
                while (position < size) {
                    Object item = sheets.get(position);
                    position++;
                    int i3 = i2 + 1;
                    // The index can only be negative after int overflow, and this path never
                    // continues into the loop body.
                    if (i2 < 0) {
                        com.google.android.gms.internal.auth.p0_2.d0();
                        throw null;
                    }
                    SheetPreview sheetPreview = (SheetPreview) item;
                    int i4;
                    // Only the tab whose index equals xPage.g() is selected. It gets weight 600,
                    // Ink colour and the bar below. Other tabs get weight 400 and Faint.
                    if (i2 == xPage.g()) {
                        i4 = 1;
                    } else {
                        i4 = 0;
                    }
                    // The stored click action is rebuilt only when xPage or the index changed, or
                    // when the slot still holds s1.l_2.a. Otherwise the same IndexActionRunnable
                    // is reused.
                    boolean changedState = composer.g(xPage) | composer.e(i2);
                    Object remembered = composer.Q();
                    if (changedState || remembered == s1.l_2.a) {
                        remembered = new IndexActionRunnable(i2, xPage, 1);
                        composer.k0(remembered);
                    }
                    g2.p_2 tabModifier = z0.b_2.F(u0.m_2.k(15, (e9.a_2) remembered, modifierCompanion, null, false), 0.0F, 6, 1);
                    g2.f_2 centerAlignment = g2.c_2.v;
                    z0.u_2 tabMeasure = z0.s_2.a(z0.h_2.c, centerAlignment, composer, 48);
                    int intValue2 = Long.hashCode(composer.T);
                    a2.n_2 tabLocals = composer.m();
                    g2.p_2 composedModifier2 = g2.a_2.c(tabModifier, composer);
                    e3.i_2.a.getClass();
                    e3.g_2 tabConstructor = e3.h_2.b;
                    composer.e0();
                    if (composer.S) {
                        composer.l(tabConstructor);
                    } else {
                        composer.n0();
                    }
                    s1.q_2.F(e3.h_2.f, tabMeasure, composer);
                    s1.q_2.F(e3.h_2.e, tabLocals, composer);
                    s1.q_2.w(composer, intValue2, e3.h_2.g);
                    s1.q_2.B(composer, e3.h_2.h);
                    s1.q_2.F(e3.h_2.d, composedModifier2, composer);
                    String str = sheetPreview.name;
                    TextStyle.Companion.getClass();
                    AgentLinkSheet.drawTextLabel(str, TextStyle.label.withWeight(i4 != 0 ? 600 : 400), null, i4 != 0 ? ink : faint, null, 0, 0, 0, null, true,
                            null, composer, 805306368, 1524);
                    if (i4 != 0) {
                        composer.b0(-1057519596);
                        z0.n_2.a(LayoutHelpers.tintedBackground(bookPaperScheme, ink,
                                z0.b_2.R(z0.b_2.t(z0.b_2.H(modifierCompanion, 0.0F, 4, 0.0F, 0.0F, 13), (float) 1.5), 24, 0.0F, 2), shape),
                                composer, 0);
                    } else {
                        composer.b0(-1113562171);
                    }
                    composer.q(false);
                    composer.q(true);
                    i2 = i3;
                }
                CommonUtils.setFlags(composer, false, true, false);
            } else {
                composer.b0(-481574691);
                composer.q(false);
            }
            // If the lookup by xPage.g() returns null, v0 on the list is tried. If that is also
            // null, the table is skipped.
            SheetPreview currentSheet = (SheetPreview) r8.l_2.w0(xPage.g(), sheets);
            if (currentSheet == null) {
                currentSheet = (SheetPreview) r8.l_2.v0(sheets);
            }
            if (currentSheet != null) {
                composer.b0(-424738919);
                g2.p_2 s2 = u0.m_2.s(z0.b_2.o(modifierCompanion, 1.0F), u0.m_2.r(composer), true, false);
                z0.u_2 columnMeasure3 = z0.s_2.a(z0.h_2.c, startAlignment, composer, 0);
                int intValue3 = Long.hashCode(composer.T);
                a2.n_2 tableLocals = composer.m();
                g2.p_2 composedModifier3 = g2.a_2.c(s2, composer);
                e3.i_2.a.getClass();
                e3.g_2 tableConstructor = e3.h_2.b;
                composer.e0();
                if (composer.S) {
                    composer.l(tableConstructor);
                } else {
                    composer.n0();
                }
                s1.q_2.F(e3.h_2.f, columnMeasure3, composer);
                s1.q_2.F(e3.h_2.e, tableLocals, composer);
                s1.q_2.w(composer, intValue3, e3.h_2.g);
                s1.q_2.B(composer, e3.h_2.h);
                s1.q_2.F(e3.h_2.d, composedModifier3, composer);
                composer.b0(2143293953);
                // Every row must be a List of Strings, and any other element type throws
                // ClassCastException.
                Iterator iterator = ((Iterable) currentSheet.rows).iterator();
                int i5 = 0;
                while (iterator.hasNext()) {
                    Object next = iterator.next();
                    int i6 = i5 + 1;
                    if (i5 < 0) {
                        com.google.android.gms.internal.auth.p0_2.d0();
                        throw null;
                    }
                    Iterable items = (List) next;
                    // The header row gets the surface colour, the others the paper colour
                    g2.p_2 h = u0.m_2.h(u0.m_2.f(modifierCompanion, bookPaperScheme.paletteFor(i5 == 0 ? PaperType.Surface : PaperType.Paper).getHighlightColor(), shape), Defaults.unit,
                            bookPaperScheme.paletteFor(PaperType.Rule2).getHighlightColor(), shape);
                    z0.j1_2 rowMeasurePolicy2 = z0.i1_2.a(z0.h_2.a, topAlignment, composer, 0);
                    int intValue4 = Long.hashCode(composer.T);
                    a2.n_2 cellLocals = composer.m();
                    g2.p_2 composedModifier4 = g2.a_2.c(h, composer);
                    e3.i_2.a.getClass();
                    e3.g_2 cellConstructor = e3.h_2.b;
                    composer.e0();
                    if (composer.S) {
                        composer.l(cellConstructor);
                    } else {
                        composer.n0();
                    }
                    s1.q_2.F(e3.h_2.f, rowMeasurePolicy2, composer);
                    s1.q_2.F(e3.h_2.e, cellLocals, composer);
                    s1.q_2.w(composer, intValue4, e3.h_2.g);
                    s1.q_2.B(composer, e3.h_2.h);
                    s1.q_2.F(e3.h_2.d, composedModifier4, composer);
                    composer.b0(698144048);
                    for (String str2 : (Iterable<String>) items) {
                        TextStyle textStyle;
                        // Only row 0 gets bold cell text (weight 600).
                        if (i5 == 0) {
                            TextStyle.Companion.getClass();
                            textStyle = TextStyle.body.withWeight(600);
                        } else {
                            TextStyle.Companion.getClass();
                            textStyle = TextStyle.body;
                        }
                        AgentLinkSheet.drawTextLabel(str2, textStyle, z0.b_2.E(z0.b_2.Q(modifierCompanion, 84, 220), 10, 8), ink, null, 0, 0, 0, null, true, null, composer,
                                805309824, 1520);
                    }
                    composer.q(false);
                    composer.q(true);
                    i5 = i6;
                }
                CommonUtils.setFlags(composer, false, true, false);
            } else {
                composer.b0(-481574691);
                composer.q(false);
            }
            composer.q(true);
        } else {
            composer.W();
        }
        return q8.w_2.a;
    }
}
