package app.portrait;

import android.content.Context;

import app.actions3.IntentAction;

import buttons.Icons;

import app.chat.DayDigest;
import app.chat.DayMoment;
import app.chat.Photo;
import app.chat.SyncManager;

import app.dispatch.ComposeHelpers;
import app.dispatch.DefaultValueProvider;

import groups.ComposeGroups;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import app.path.x_2;

import app.office.AgentLinkSheet;

import app.paint.BookPaperScheme;
import app.paint.PaperType;
import app.paint.TextStyle;

import s1.n2_2;
import s1.u0_2;

import app.ui.AnswerViewsKt;
import ui.ClasspathFileDescriptorSet;
import app.ui.StateUpdateAction;
import app.ui.StringConsumerLambda;
import app.ui.StringOrWrapperLambda;

import layout.i1_2;
import layout.j1_2;
import layout.x0_2;

/**
 * One body serving two cards, chosen by kind: 0 for the published portrait page, 1 for a day
 * moment. The Object fields change meaning with kind, so invoke must cast them by the same kind
 * the constructor set; a mismatch fails with ClassCastException.
 */
public final class PublishedPageContent implements e9.p_2 {
    public final int kind;
    public final Context context;
    public final Object linkState;
    public final u0_2 expanded;
    public final Object failed;
    public final Object config;
    public final Object page;
    public final Object extra;

    /**
     * Kind 0: page is the Portrait, extra the DayDigest, config the BookPaperScheme, expanded the
     * names-shown flag, linkState the link state read by rememberLink and failed the link-failure
     * flag.
     */
    public PublishedPageContent(Portrait page, DayDigest extra, BookPaperScheme config, Context context, u0_2 expanded, u0_2 linkState, u0_2 failed) {
        this.kind = 0;
        this.page = page;
        this.extra = extra;
        this.config = config;
        this.context = context;
        this.expanded = expanded;
        this.linkState = linkState;
        this.failed = failed;
    }

    /**
     * Kind 1: extra is the fallback time text, config the SyncManager for images, linkState the
     * photo click handler and failed the take-down handler. The field names do not match these
     * roles.
     */
    public PublishedPageContent(u0_2 expanded, DayMoment page, String extra, SyncManager config, e9.l_2 linkState, Context context, e9.l_2 failed) {
        this.kind = 1;
        this.expanded = expanded;
        this.page = page;
        this.extra = extra;
        this.config = config;
        this.linkState = linkState;
        this.context = context;
        this.failed = failed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0:
                {
                    Portrait portrait = (Portrait) this.page;
                    String shownName = portrait.defaultName;
                    DayDigest digest = (DayDigest) this.extra;
                    BookPaperScheme scheme = (BookPaperScheme) this.config;
                    u0_2 link = (u0_2) this.linkState;
                    n2_2 linkFailed = (u0_2) this.failed;
                    s1.p_2 composer = (s1.p_2) composerArg;
                    int changed = (Integer) changedArg;
                    // The body runs only when composer.T returns true. It gets bit 0 of changed
                    // and whether the low two bits differ from 2. Otherwise only composer.W()
                    // runs.
                    if (composer.T(changed & 1, (changed & 3) != 2)) {
                        u0_2 namesShown = this.expanded;
                        // With names hidden, a non-null overrideName replaces defaultName. With
                        // names shown, or with no override, defaultName stays.
                        if (!(Boolean) namesShown.getValue()) {
                            String overrideName = portrait.overrideName;
                            if (overrideName != null) {
                                shownName = overrideName;
                            }
                        }
                        // Take the first non-blank piece of the split name text.
                        Iterator iterator = m9.n_2.z0(shownName).iterator();
                        Object candidate;
                        do {
                            if (!iterator.hasNext()) {
                                candidate = null;
                                break;
                            }
                            candidate = iterator.next();
                        } while (m9.n_2.v0((String) candidate));
                        // If there are no pieces or all are blank, candidate ends null and the
                        // preview uses the whole shownName.
                        String firstPiece = (String) candidate;
                        String preview = digest.plainText(firstPiece != null ? firstPiece : shownName);
                        g2.m_2 modifierCompanion = g2.m_2.a;
                        g2.p_2 fillWidth = z0.b_2.o(modifierCompanion, 1.0F);
                        // The same 16 feeds both the f1.e_2.a shape and the outer call wrapping
                        // the card. Changing it moves both.
                        float cardInset = 16;
                        g2.p_2 cardModifier = z0.b_2.D(u0.m_2.f(k2.f_2.b(fillWidth, f1.e_2.a(cardInset)), scheme.paletteFor(PaperType.Surface).getPaperColor(), x_2.b), cardInset);
                        z0.u_2 columnPolicy = z0.s_2.a(z0.h_2.i(8), g2.c_2.u, composer, 6);
                        int columnHash = Long.hashCode(composer.T);
                        a2.n_2 columnLocals = composer.m();
                        g2.p_2 columnModifier = g2.a_2.c(cardModifier, composer);
                        e3.g_2 nodeFactory = e3.h_2.b;
                        // Every container here repeats one order: open, create with nodeFactory or
                        // call n0, then set policy, locals, hash, reusable and modifier. A
                        // composer.q(true) closes it.
                        composer.e0();
                        if (composer.S) {
                            composer.l(nodeFactory);
                        } else {
                            composer.n0();
                        }
                        e3.f_2 setPolicy = e3.h_2.f;
                        s1.q_2.F(setPolicy, columnPolicy, composer);
                        e3.f_2 setLocals = e3.h_2.e;
                        s1.q_2.F(setLocals, columnLocals, composer);
                        Integer boxedHash = columnHash;
                        e3.f_2 setHash = e3.h_2.g;
                        s1.q_2.w(composer, boxedHash, setHash);
                        e3.e_2 setReusable = e3.h_2.h;
                        s1.q_2.B(composer, setReusable);
                        e3.f_2 setModifier = e3.h_2.d;
                        s1.q_2.F(setModifier, columnModifier, composer);
                        TextStyle caption = TextStyle.Caption;
                        PaperType faint = PaperType.Faint;
                        AgentLinkSheet.drawTextLabel("A page for", caption, null, faint, null, 0, 0, 0, null, false, null, composer, 3126, 2036);
                        String month = PortraitDatesKt.formatMonth(PortraitDates.Companion, portrait.monthKey);
                        TextStyle title = TextStyle.Title;
                        PaperType ink = PaperType.Ink;
                        AgentLinkSheet.drawTextLabel(month, title, null, ink, null, 0, 0, 0, null, false, null, composer, 3120, 2036);
                        AgentLinkSheet.drawTextLabel(preview, TextStyle.Body, null, PaperType.Ink2, null, 6, 0, 0, null, false, null, composer, 199728, 2004);
                        // Closes the column holding the three text labels.
                        composer.q(true);
                        float gap = 14;
                        g2.p_2 toggleBase = ComposeHelpers.paddedBox(modifierCompanion, gap, composer, modifierCompanion, 1.0F);
                        Object onToggle = composer.Q();
                        s1.e_2 empty = s1.l_2.a;
                        // ToggleLambda is built only when the slot holds the empty marker. It is
                        // never rebuilt when namesShown's value changes, and it keeps the
                        // namesShown captured first.
                        if (onToggle == empty) {
                            onToggle = new ToggleLambda(namesShown, 2);
                            composer.k0(onToggle);
                        }
                        g2.p_2 toggleRow = z0.b_2.F(u0.m_2.k(15, (e9.a_2) onToggle, toggleBase, null, false), 0.0F, 6, 1);
                        j1_2 rowPolicy = i1_2.a(z0.h_2.g, g2.c_2.r, composer, 6);
                        int rowHash = Long.hashCode(composer.T);
                        a2.n_2 rowLocals = composer.m();
                        g2.p_2 rowModifier = g2.a_2.c(toggleRow, composer);
                        composer.e0();
                        if (composer.S) {
                            composer.l(nodeFactory);
                        } else {
                            composer.n0();
                        }
                        s1.q_2.F(setPolicy, rowPolicy, composer);
                        s1.q_2.F(setLocals, rowLocals, composer);
                        ComposeHelpers.setNode(rowHash, composer, setHash, composer, setReusable);
                        s1.q_2.F(setModifier, rowModifier, composer);
                        AgentLinkSheet.drawTextLabel("Show names of people", TextStyle.Label, null, ink, null, 0, 0, 0, null, false, null, composer, 3126, 2036);
                        String switchState = ((Boolean) namesShown.getValue()).booleanValue() ? "On" : "Off";
                        TextStyle toggleStyle = TextStyle.Toggle;
                        // The switch colour follows the state: faint when off, ink when on.
                        AgentLinkSheet.drawTextLabel(switchState, toggleStyle, null, !((Boolean) namesShown.getValue()).booleanValue() ? faint : ink, null, 0, 0, 0, null, false, null, composer, 48, 2036);
                        // Closes the toggle row.
                        composer.q(true);
                        AgentLinkSheet.drawTextLabel("They get a page on the web with the first paragraph. No app needed.", toggleStyle, null, faint, null, 0, 0, 0, null, false, null, composer, 3126, 2036);
                        String linkUrl = (String) ComposeHelpers.rememberLink(modifierCompanion, gap, composer, link);
                        // Three outcomes. A link shows the send button. No link with the failed
                        // flag set shows the retry text. Otherwise a preparing chip is shown.
                        if (linkUrl != null) {
                            // Each outcome opens a group with its own b0 key and closes it with
                            // q(false). Keys must stay distinct and every branch must be balanced.
                            composer.b0(244500997);
                            boolean urlChanged = composer.g(linkUrl);
                            Context context = this.context;
                            // A single | rather than || so composer.i(context) runs even when the
                            // URL check already returned true. IntentAction is then rebuilt for a
                            // new URL or a new context.
                            boolean invalid = urlChanged | composer.i(context);
                            Object onSend = composer.Q();
                            if (invalid || onSend == empty) {
                                onSend = new IntentAction(context, linkUrl, 2);
                                composer.k0(onSend);
                            }
                            Icons.tappableLabel("Send it out", (e9.a_2) onSend, null, 0.0F, false, false, composer, 6, 60);
                            composer.q(false);
                        } else if ((Boolean) linkFailed.getValue()) {
                            composer.b0(245017705);
                            AgentLinkSheet.drawTextLabel("I couldn't make the link just now. Try again in a moment.", toggleStyle, null, faint, null, 0, 0, 0, null, false, null, composer, 3126, 2036);
                            composer.q(false);
                        } else {
                            composer.b0(245174286);
                            Object onPrepare = composer.Q();
                            if (onPrepare == empty) {
                                onPrepare = new DefaultValueProvider(0);
                                composer.k0(onPrepare);
                            }
                            Icons.TextChip("Preparing link\u2026", (e9.a_2) onPrepare, null, 0.0F, false, false, composer, 196662, 28);
                            composer.q(false);
                        }
                    } else {
                        composer.W();
                    }
                    return q8.w_2.a;
                }
            default:
                {
                    DayMoment moment = (DayMoment) this.page;
                    String line = moment.line;
                    Object photos = moment.photos;
                    String fallbackTime = (String) this.extra;
                    SyncManager sync = (SyncManager) this.config;
                    e9.l_2 onPhotoClick = (e9.l_2) this.linkState;
                    e9.l_2 onTakeDown = (e9.l_2) this.failed;
                    s1.p_2 composer = (s1.p_2) composerArg;
                    int changed = (Integer) changedArg;
                    if (composer.T(changed & 1, (changed & 3) != 2)) {
                        g2.m_2 modifierCompanion = g2.m_2.a;
                        g2.p_2 fillWidth = z0.b_2.o(modifierCompanion, 1.0F);
                        u0_2 expanded = this.expanded;
                        // Unlike kind 0, the toggle action is rebuilt whenever
                        // composer.g(expanded) reports a change.
                        boolean expandedChanged = composer.g(expanded);
                        Object onToggle = composer.Q();
                        s1.e_2 empty = s1.l_2.a;
                        if (expandedChanged || onToggle == empty) {
                            onToggle = new StateUpdateAction(expanded, 2);
                            composer.k0(onToggle);
                        }
                        e9.a_2 toggleAction = (e9.a_2) onToggle;
                        g2.p_2 cardBase = z0.b_2.F(u0.m_2.k(15, toggleAction, fillWidth, null, false), 0.0F, 11, 1);
                        float gap = 10;
                        z0.u_2 columnPolicy = z0.s_2.a(z0.h_2.i(gap), g2.c_2.u, composer, 6);
                        int columnHash = Long.hashCode(composer.T);
                        a2.n_2 columnLocals = composer.m();
                        g2.p_2 columnModifier = g2.a_2.c(cardBase, composer);
                        e3.g_2 nodeFactory = e3.h_2.b;
                        composer.e0();
                        if (composer.S) {
                            composer.l(nodeFactory);
                        } else {
                            composer.n0();
                        }
                        e3.f_2 setPolicy = e3.h_2.f;
                        s1.q_2.F(setPolicy, columnPolicy, composer);
                        e3.f_2 setLocals = e3.h_2.e;
                        s1.q_2.F(setLocals, columnLocals, composer);
                        Integer boxedHash = columnHash;
                        e3.f_2 setHash = e3.h_2.g;
                        s1.q_2.w(composer, boxedHash, setHash);
                        e3.e_2 setReusable = e3.h_2.h;
                        s1.q_2.B(composer, setReusable);
                        e3.f_2 setModifier = e3.h_2.d;
                        s1.q_2.F(setModifier, columnModifier, composer);
                        String momentKind = moment.kind;
                        String title = moment.title;
                        // With no photos, an empty group under the shared key -975783894 keeps
                        // both branches opening and closing one group.
                        if (!((Collection) photos).isEmpty()) {
                            composer.b0(-897824474);
                            List shownPhotos = r8.l_2.L0((Iterable) photos, 3);
                            g2.p_2 rowBase = z0.b_2.o(modifierCompanion, 1.0F);
                            j1_2 rowPolicy = i1_2.a(z0.h_2.i(8), g2.c_2.r, composer, 6);
                            int rowHash = Long.hashCode(composer.T);
                            a2.n_2 rowLocals = composer.m();
                            g2.p_2 rowModifier = g2.a_2.c(rowBase, composer);
                            composer.e0();
                            if (composer.S) {
                                composer.l(nodeFactory);
                            } else {
                                composer.n0();
                            }
                            s1.q_2.F(setPolicy, rowPolicy, composer);
                            s1.q_2.F(setLocals, rowLocals, composer);
                            ComposeHelpers.setNode(rowHash, composer, setHash, composer, setReusable);
                            s1.q_2.F(setModifier, rowModifier, composer);
                            composer.b0(702396189);
                            for (Photo photo : (List<Photo>) shownPhotos) {
                                g2.p_2 photoSize;
                                // A single photo takes a 0.52 width fraction. Several photos each
                                // get weight 1.0, so they split the row evenly. Both pass 0.75 to
                                // z0.b_2.g.
                                if (shownPhotos.size() == 1) {
                                    photoSize = z0.b_2.g(z0.b_2.o(modifierCompanion, 0.52F), 0.75F);
                                } else {
                                    if (!(1.0F > 0.0)) {
                                        a1.a_2.a("invalid weight; must be greater than zero");
                                    }
                                    photoSize = z0.b_2.g(new x0_2(1.0F, true), 0.75F);
                                }
                                String fileId = photo.fileId;
                                g2.p_2 clipped = k2.f_2.b(photoSize, f1.e_2.a(gap));
                                // The click action is rebuilt per photo when the handler or that
                                // photo changes.
                                boolean invalid = composer.g(onPhotoClick) | composer.g(photo);
                                Object onClick = composer.Q();
                                if (invalid || onClick == empty) {
                                    onClick = new StringOrWrapperLambda(onPhotoClick, photo, 0);
                                    composer.k0(onClick);
                                }
                                AnswerViewsKt.PageImage(fileId, sync, u0.m_2.k(15, (e9.a_2) onClick, clipped, null, false), composer, 0);
                            }
                            ComposeGroups.endGroups(composer, false, true, false);
                        } else {
                            composer.b0(-975783894);
                            composer.q(false);
                        }
                        // The heading uses title, or momentKind when title is blank. Nothing is
                        // drawn when both are blank.
                        if (m9.n_2.v0(title) && m9.n_2.v0(momentKind)) {
                            composer.b0(-975783894);
                            composer.q(false);
                        } else {
                            composer.b0(-896508183);
                            String heading = m9.n_2.v0(title) ? momentKind : title;
                            AgentLinkSheet.drawTextLabel(heading, TextStyle.Body, null, PaperType.Ink, null, 0, 0, 0, null, true, null, composer, 805309488, 1524);
                            composer.q(false);
                        }
                        String detail = moment.detail;
                        // A blank detail becomes null. The time comes from at when present,
                        // otherwise from fallbackTime. The parts are joined with " · ".
                        String shownDetail = m9.n_2.v0(detail) ? null : detail;
                        String at = moment.at;
                        String meta = r8.l_2.z0(r8.k_2.H1(new String[]{shownDetail, at != null ? AnswerViewsKt.formatTimeOfDay(at) : fallbackTime}), " \u00b7 ",
                                null, null, null, 62);
                        boolean metaBlank = m9.n_2.v0(meta);
                        PaperType faint = PaperType.Faint;
                        // A blank joined result skips the label but still opens and closes a
                        // group.
                        if (!metaBlank) {
                            composer.b0(-896042129);
                            AgentLinkSheet.drawTextLabel(meta, TextStyle.SmallBody, null, faint, null,
                                    ((Boolean) expanded.getValue()).booleanValue() ? Integer.MAX_VALUE : 1, 2, 0, null, true,
                                    null, composer, 806882352, 1428);
                        } else {
                            composer.b0(-975783894);
                        }
                        // Closes the meta group from either branch.
                        composer.q(false);
                        boolean lineBlank = m9.n_2.v0(line);
                        PaperType ink2 = PaperType.Ink2;
                        if (!lineBlank) {
                            composer.b0(-895485710);
                            AgentLinkSheet.drawTextLabel(line, TextStyle.SmallBody, null, ink2, null,
                                    ((Boolean) expanded.getValue()).booleanValue() ? Integer.MAX_VALUE : 2, 2, 0, null, true,
                                    null, composer, 806882352, 1428);
                        } else {
                            composer.b0(-975783894);
                        }
                        // Closes the moment-line group from either branch.
                        composer.q(false);
                        // Share and Take down appear only when the card is expanded.
                        if ((Boolean) expanded.getValue()) {
                            composer.b0(-894887162);
                            g2.p_2 actionsBase = z0.b_2.o(modifierCompanion, 1.0F);
                            j1_2 actionsPolicy = i1_2.a(z0.h_2.i(16), g2.c_2.s, composer, 54);
                            int actionsHash = Long.hashCode(composer.T);
                            a2.n_2 actionsLocals = composer.m();
                            g2.p_2 actionsModifier = g2.a_2.c(actionsBase, composer);
                            e3.g_2 actionsFactory = e3.h_2.b;
                            composer.e0();
                            if (composer.S) {
                                composer.l(actionsFactory);
                            } else {
                                composer.n0();
                            }
                            s1.q_2.F(e3.h_2.f, actionsPolicy, composer);
                            s1.q_2.F(e3.h_2.e, actionsLocals, composer);
                            s1.q_2.w(composer, actionsHash, e3.h_2.g);
                            s1.q_2.B(composer, e3.h_2.h);
                            s1.q_2.F(e3.h_2.d, actionsModifier, composer);
                            TextStyle buttonStyle = TextStyle.Button;
                            // The share action is rebuilt when moment, fallbackTime or context
                            // changes. The single | keeps all three checks running every pass.
                            boolean shareInputsChanged = composer.i(moment) | composer.g(fallbackTime);
                            Context context = this.context;
                            boolean shareInvalid = shareInputsChanged | composer.i(context);
                            Object onShare = composer.Q();
                            if (shareInvalid || onShare == empty) {
                                onShare = new ClasspathFileDescriptorSet(moment, fallbackTime, context, 25);
                                composer.k0(onShare);
                            }
                            AgentLinkSheet.drawTextLabel("Share", buttonStyle, u0.m_2.k(15, (e9.a_2) onShare, modifierCompanion, null, false), ink2, null, 0, 0, 0, null,
                                    false, null, composer, 3126, 2032);
                            // The take-down action is rebuilt when the handler or the moment
                            // changes.
                            boolean takeDownInvalid = composer.g(onTakeDown) | composer.i(moment);
                            Object onTakeDownClick = composer.Q();
                            if (takeDownInvalid || onTakeDownClick == empty) {
                                onTakeDownClick = new StringConsumerLambda(onTakeDown, moment, 0);
                                composer.k0(onTakeDownClick);
                            }
                            AgentLinkSheet.drawTextLabel("Take down", buttonStyle, u0.m_2.k(15, (e9.a_2) onTakeDownClick, modifierCompanion, null, false), faint, null, 0, 0, 0,
                                    null, false, null, composer, 3126, 2032);
                            composer.q(true);
                        } else {
                            composer.b0(-975783894);
                        }
                        // Closes the expanded or empty actions group.
                        composer.q(false);
                        // Closes the column opened at the top of this card.
                        composer.q(true);
                    } else {
                        composer.W();
                    }
                    return q8.w_2.a;
                }
        }
    }
}
