package app.dispatch;

import ai.pellaro.mono.account.WholeAccountDeletion;

import chrome.ScreenChrome;

import app.ui.MarkdownRenderer;
import app.ui.ViewMode;

import app.agent.PanelKind;

import session.ContentLambda;

import sheets.Sheets;

import app.paint.BookPaperScheme;
import app.paint.PaperType;

import app.chat.SyncManager;

import app.install.UpdateChecker;

/**
 * Each constructor fixes kind, and invoke casts the Object fields back according to it. Field
 * types must match the kind that the constructor set.
 */
public final class ScreenContent implements e9.p_2 {
    public final int kind;
    public final Object owner;
    public final Object extra;
    public final Object content;
    public final float width;
    public final float height;

    public ScreenContent(WholeAccountDeletion owner, SyncManager syncManager, float width, float height,
                         e9.l_2 content, int flags) {
        this.kind = 2; this.owner = owner; this.extra = syncManager; this.width = width; this.height = height; this.content = content;
    }

    @Override
    public final Object invoke(Object composer2, Object changed) {
        switch (kind) {
            case 0: {
                // Kinds 0 to 2 pass s1.q_2.I(1) as the flags to their sheet call.
                Sheets.UpdateSheet((UpdateChecker) owner, width, height, (e9.a_2) extra, (e9.l_2) content, (s1.p_2) composer2, s1.q_2.I(1));
                break;
            }
            case 1: {
                Sheets.actionSheet((SyncManager) owner, width, height, (e9.l_2) content, (e9.a_2) extra, (s1.p_2) composer2, s1.q_2.I(1));
                break;
            }
            case 2: {
                com.google.android.gms.internal.auth.v0_2.a((WholeAccountDeletion) owner, (SyncManager) extra, width, height, (e9.l_2) content, (s1.p_2) composer2, s1.q_2.I(1));
                break;
            }
            default: {
                // Paper-coloured box holding a scrolling column with the text, then the status-bar chrome on top.
                BookPaperScheme scheme = (BookPaperScheme) owner;
                String title = (String) extra;
                s1.u0_2 sheetController = (s1.u0_2) content;
                s1.p_2 _composer = (s1.p_2) composer2;
                int _changed = (Integer) changed;
                // When T returns false, only W runs and no node is emitted.
                if (_composer.T(_changed & 1, (_changed & 3) != 2)) {
                    z0.z_2 fillMaxSize$default = z0.b_2.e;
                    g2.p_2 modifier = u0.m_2.f(fillMaxSize$default, scheme.specFor(PaperType.Paper).b(), n2.x_2.b);
                    c3.o0_2 boxPolicy = z0.n_2.d(g2.c_2.i, false);
                    // Key hash, local map and modifier are captured before e0; the column below
                    // repeats this for its own node.
                    int keyHash = Long.hashCode(_composer.T);
                    a2.n_2 localMap = _composer.m();
                    g2.p_2 boxModifier = g2.a_2.c(modifier, _composer);
                    e3.g_2 nodeConstructor = e3.h_2.b;
                    _composer.e0();
                    // When S is set, l builds a node with nodeConstructor; otherwise n0 runs.
                    if (_composer.S) {
                        _composer.l(nodeConstructor);
                    } else {
                        _composer.n0();
                    }
                    // Updates run in a fixed order: measure policy, local map, key hash, B, then
                    // modifier. The column repeats the same order.
                    e3.f_2 setMeasurePolicy = e3.h_2.f;
                    s1.q_2.F(setMeasurePolicy, boxPolicy, _composer);
                    e3.f_2 setLocalMap = e3.h_2.e;
                    s1.q_2.F(setLocalMap, localMap, _composer);
                    Integer boxedKeyHash = keyHash;
                    e3.f_2 setKeyHash = e3.h_2.g;
                    s1.q_2.w(_composer, boxedKeyHash, setKeyHash);
                    e3.e_2 applyKeyHash = e3.h_2.h;
                    s1.q_2.B(_composer, applyKeyHash);
                    e3.f_2 setModifier = e3.h_2.d;
                    s1.q_2.F(setModifier, boxModifier, _composer);
                    z0.q_2 screenBar = z0.q_2.b;
                    g2.p_2 scrolled = z0.b_2.F(u0.m_2.v(fillMaxSize$default, u0.m_2.r(_composer), false, 14), scheme.horizontalPadding(), 0.0F, 2);
                    // heightDp holds this.width. It sets the top padding and is passed to both
                    // chrome calls.
                    float heightDp = this.width;
                    // For example, width 24 and height 16 give a top padding of 86 and a bottom
                    // padding of 52.
                    g2.p_2 padded = z0.b_2.H(scrolled, 0.0F, heightDp + 62, 0.0F, 36 + height, 5);
                    z0.u_2 measurePolicy = z0.s_2.a(z0.h_2.c, g2.c_2.u, _composer, 0);
                    int columnKeyHash = Long.hashCode(_composer.T);
                    a2.n_2 columnLocalMap = _composer.m();
                    g2.p_2 columnModifier = g2.a_2.c(padded, _composer);
                    _composer.e0();
                    if (_composer.S) {
                        _composer.l(nodeConstructor);
                    } else {
                        _composer.n0();
                    }
                    s1.q_2.F(setMeasurePolicy, measurePolicy, _composer);
                    s1.q_2.F(setLocalMap, columnLocalMap, _composer);
                    ComposeHelpers.updateTwoNodes(columnKeyHash, _composer, setKeyHash, _composer, applyKeyHash);
                    s1.q_2.F(setModifier, columnModifier, _composer);
                    MarkdownRenderer.MarkdownElement(title, null, null, ViewMode.Read, null, 0, 0.0F, null, null, null, null, null, null, _composer, 3072, 0, 8182);
                    // Closes the column. The second q(true) closes the box, so the chrome is
                    // composed inside the box after the text.
                    _composer.q(true);
                    g2.h_2 alignment = g2.c_2.j;
                    g2.m_2 modifierCompanion = g2.m_2.a;
                    ScreenChrome.Ornament(heightDp, screenBar.e(modifierCompanion, alignment), PanelKind.StatusBar, _composer, 384, 8);
                    // Uses the same heightDp and alignment as the ornament. sheetController goes
                    // into ContentLambda kind 1.
                    ScreenChrome.tripleSlotRow(heightDp, screenBar.e(modifierCompanion, alignment), null, null, a2.p_2.c(-994843205, new ContentLambda(sheetController, 1), _composer), _composer, 24576, 12);
                    _composer.q(true);
                } else {
                    _composer.W();
                }
                return q8.w_2.a;
            }
        }
        // Kinds 0 to 2 reach this return after their sheet call.
        return q8.w_2.a;
    }

    public ScreenContent(SyncManager syncManager, float width, float height, e9.l_2 content, e9.a_2 extra, int flags) {
        this.kind = 1; this.owner = syncManager; this.width = width; this.height = height; this.content = content; this.extra = extra;
    }

    public ScreenContent(BookPaperScheme scheme, float width, float height, String title, s1.u0_2 content) {
        this.kind = 3; this.owner = scheme; this.width = width; this.height = height; this.extra = title; this.content = content;
    }

    public ScreenContent(UpdateChecker updateChecker, float width, float height, e9.a_2 extra, e9.l_2 content, int flags) {
        this.kind = 0; this.owner = updateChecker; this.width = width; this.height = height; this.extra = extra; this.content = content;
    }
}
