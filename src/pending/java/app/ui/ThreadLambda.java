package app.ui;

import android.view.View;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import app.actions2.ComposeLabel;
import app.agent.SyncStatus;
import app.files3.AttachmentPicker;
import app.model2.TalkTranscript;
import app.office.AgentLinkSheet;
import app.paint.AppLanguage;
import app.paint.BookPaperScheme;
import app.paint.Defaults;
import app.paint.PaperType;
import app.paint.ScopeHolder;
import app.paint.TypeScale;
import app.style.PaperStyles;
import java.util.ArrayList;
import java.util.List;
import kotlinx.serialization.json.JsonNull;

/**
 * kind 0 shows a letter read from a JSON object held in content. Any other kind shows a
 * TalkTranscript held in content. Both read failed as a Boolean and put a Close icon wired to
 * onClose first.
 */
public final class ThreadLambda implements e9.p_2 {
    public final int kind;
    public final BookPaperScheme state;
    public final e9.a_2 onClose;
    public final s1.u0_2 content;
    public final s1.u0_2 failed;

    public ThreadLambda(BookPaperScheme bookPaperScheme, e9.a_2 actionCallback, s1.u0_2 mutableState, s1.u0_2 mutableState2, int i) {
        this.kind = i;
        this.state = bookPaperScheme;
        this.onClose = actionCallback;
        this.content = mutableState;
        this.failed = mutableState2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i3 = this.kind;
        q8.w_2 unit = q8.w_2.a;
        SyncStatus round = SyncStatus.Working;
        n2.h0_2 shape = n2.x_2.b;
        PaperType paper = PaperType.Paper;
        g2.m_2 base = g2.m_2.a;
        // content and failed are read with getValue on every invoke, so each call reflects their
        // current values.
        s1.n2_2 failedState = this.failed;
        s1.n2_2 contentState = this.content;
        BookPaperScheme bookPaperScheme = this.state;
        switch (i3) {
            case 0: {
                s1.p_2 modifier = (s1.p_2) obj;
                int intValue = (Integer) obj2;
                // The page body runs only when modifier.T is true for these bits of intValue.
                // Otherwise only modifier.W() is called.
                if (modifier.T(intValue & 1, (intValue & 3) != 2)) {
                    z0.z_2 fillMax = z0.b_2.e;
                    bookPaperScheme.getClass();
                    g2.p_2 paddedPage = z0.b_2.E(u0.m_2.f(fillMax, bookPaperScheme.paletteFor(paper).b(), shape), bookPaperScheme.getPageInset(), 20);
                    z0.c_2 vertical = z0.h_2.c;
                    g2.f_2 horizontal = g2.c_2.u;
                    z0.u_2 columnMeasure = z0.s_2.a(vertical, horizontal, modifier, 0);
                    int hashCode = Long.hashCode(modifier.T);
                    a2.n_2 exportCounter = modifier.m();
                    g2.p_2 composed = g2.a_2.c(paddedPage, modifier);
                    e3.i_2.a.getClass();
                    e3.g_2 gridPrecomputedTokens = e3.h_2.b;
                    // Each column block opens with e0() followed by exactly one of l or n0, and
                    // the two q(true) calls at the end close them. Keep these counts equal when
                    // adding or removing a block.
                    modifier.e0();
                    if (modifier.S) {
                        modifier.l(gridPrecomputedTokens);
                    } else {
                        modifier.n0();
                    }
                    e3.f_2 region = e3.h_2.f;
                    s1.q_2.F(region, columnMeasure, modifier);
                    e3.f_2 mapKeys = e3.h_2.e;
                    s1.q_2.F(mapKeys, exportCounter, modifier);
                    Integer valueOf = hashCode;
                    e3.f_2 configureTextLayout = e3.h_2.g;
                    s1.q_2.w(modifier, valueOf, configureTextLayout);
                    e3.e_2 bindToMemoryTable = e3.h_2.h;
                    s1.q_2.B(modifier, bindToMemoryTable);
                    e3.f_2 cells = e3.h_2.d;
                    s1.q_2.F(cells, composed, modifier);
                    AttachmentPicker.NavigationIcon("Close", this.onClose, null, null, null, modifier, 6, 28);
                    float weight = 1.0f;
                    // weight is the constant 1.0f, so this check never fails here. It only matters
                    // if weight is made variable.
                    if (!(weight > 0.0d)) {
                        a1.a_2.a("invalid weight; must be greater than zero");
                    }
                    // This inner column fills the remaining height and takes the padding values 12
                    // and 24. Its items are spaced 10 apart.
                    g2.p_2 scrolled = z0.b_2.H(u0.m_2.v(new z0.x0_2(weight, true), u0.m_2.r(modifier), false, 14), 0.0f, 12, 0.0f, 24, 5);
                    z0.u_2 columnMeasure2 = z0.s_2.a(z0.h_2.i(10), horizontal, modifier, 6);
                    int hashCode2 = Long.hashCode(modifier.T);
                    a2.n_2 exportCounter2 = modifier.m();
                    g2.p_2 composed2 = g2.a_2.c(scrolled, modifier);
                    modifier.e0();
                    if (modifier.S) {
                        modifier.l(gridPrecomputedTokens);
                    } else {
                        modifier.n0();
                    }
                    s1.q_2.F(region, columnMeasure2, modifier);
                    s1.q_2.F(mapKeys, exportCounter2, modifier);
                    PaperStyles.setCompositeKeyHash(hashCode2, modifier, configureTextLayout, modifier, bindToMemoryTable);
                    s1.q_2.F(cells, composed2, modifier);
                    // The cast throws if content holds anything other than this JSON type or null.
                    // If it is null, failed decides between the error text and the loading
                    // indicator.
                    kotlinx.serialization.json.c_2 jsonObject = (kotlinx.serialization.json.c_2) contentState.getValue();
                    PaperType paperType = PaperType.Faint;
                    if (jsonObject != null) {
                        modifier.b0(426020522);
                        // A field is read only when it is a primitive. An object, an array, a
                        // missing key or JSON null all leave the string null.
                        Object subjectElement = jsonObject.get("subject");
                        kotlinx.serialization.json.d_2 subjectValue = subjectElement instanceof kotlinx.serialization.json.d_2 ? (kotlinx.serialization.json.d_2) subjectElement : null;
                        String subject = null;
                        if (subjectValue != null) {
                            ca.x_2 format = da.i_2.a;
                            if (!(subjectValue instanceof JsonNull)) {
                                subject = subjectValue.b();
                            }
                        }
                        // A missing subject becomes "", while sender and recipients stay null.
                        if (subject == null) {
                            subject = "";
                        }
                        Object fromElement = jsonObject.get("from");
                        kotlinx.serialization.json.d_2 fromValue = fromElement instanceof kotlinx.serialization.json.d_2 ? (kotlinx.serialization.json.d_2) fromElement : null;
                        String sender = null;
                        if (fromValue != null) {
                            ca.x_2 format = da.i_2.a;
                            if (!(fromValue instanceof JsonNull)) {
                                sender = fromValue.b();
                            }
                        }
                        // Recipients come either as an array or as a single string.
                        Object toElement = jsonObject.get("to");
                        // Elements that are not primitives, or are JSON null, are dropped, and the
                        // rest are joined with ", ". For example, ["a@x", null, "b@x"] becomes
                        // "a@x, b@x".
                        kotlinx.serialization.json.a_2 toArray = toElement instanceof kotlinx.serialization.json.a_2 ? (kotlinx.serialization.json.a_2) toElement : null;
                        String recipients;
                        if (toArray != null) {
                            ArrayList arrayList = new ArrayList();
                            for (kotlinx.serialization.json.b_2 element : (List<kotlinx.serialization.json.b_2>) toArray.i) {
                                kotlinx.serialization.json.d_2 primitive = element instanceof kotlinx.serialization.json.d_2 ? (kotlinx.serialization.json.d_2) element : null;
                                String address = null;
                                if (primitive != null) {
                                    ca.x_2 format = da.i_2.a;
                                    if (!(primitive instanceof JsonNull)) {
                                        address = primitive.b();
                                    }
                                }
                                if (address != null) {
                                    arrayList.add(address);
                                }
                            }
                            recipients = r8.l_2.z0(arrayList, ", ", null, null, null, 62);
                        } else {
                            // This fallback runs only when "to" is missing or is not an array.
                            Object toSingle = jsonObject.get("to");
                            kotlinx.serialization.json.d_2 toValue = toSingle instanceof kotlinx.serialization.json.d_2 ? (kotlinx.serialization.json.d_2) toSingle : null;
                            recipients = null;
                            if (toValue != null) {
                                ca.x_2 format = da.i_2.a;
                                if (!(toValue instanceof JsonNull)) {
                                    recipients = toValue.b();
                                }
                            }
                        }
                        // "text" takes precedence: "body" is read only when "text" is missing, not
                        // a primitive, or JSON null.
                        Object textElement = jsonObject.get("text");
                        kotlinx.serialization.json.d_2 textValue = textElement instanceof kotlinx.serialization.json.d_2 ? (kotlinx.serialization.json.d_2) textElement : null;
                        String body = null;
                        if (textValue != null) {
                            ca.x_2 format = da.i_2.a;
                            if (!(textValue instanceof JsonNull)) {
                                body = textValue.b();
                            }
                        }
                        // If both keys are absent the body is "", and the body area is still
                        // drawn.
                        if (body == null) {
                            Object bodyElement = jsonObject.get("body");
                            kotlinx.serialization.json.d_2 bodyValue = bodyElement instanceof kotlinx.serialization.json.d_2 ? (kotlinx.serialization.json.d_2) bodyElement : null;
                            String bodyText = null;
                            if (bodyValue != null) {
                                ca.x_2 format = da.i_2.a;
                                if (!(bodyValue instanceof JsonNull)) {
                                    bodyText = bodyValue.b();
                                }
                            }
                            if (bodyText != null) {
                                body = bodyText;
                            } else {
                                body = "";
                            }
                        }
                        // Every header row calls b0 and then q(false) in both branches, so the
                        // calls stay paired whichever way the condition goes.
                        if (!m9.n_2.v0(subject)) {
                            modifier.b0(426580258);
                            TypeScale.Companion.getClass();
                            // The subject is drawn in Ink at titleSize. The From and To rows use
                            // Faint at metaSize.
                            AgentLinkSheet.drawTextLabel(subject, TypeScale.titleSize, null, PaperType.Ink, null, 0, 0, 0, null, true, null, modifier, 805309488, 1524);
                            modifier.q(false);
                        } else {
                            modifier.b0(368127681);
                            modifier.q(false);
                        }
                        // sender can be null here, so the null check must stay ahead of the
                        // m9.n_2.v0 call. For example, "x" renders as "From: x".
                        if (sender != null && !m9.n_2.v0(sender)) {
                            modifier.b0(426754013);
                            String concat = "From: ".concat(sender);
                            TypeScale.Companion.getClass();
                            AgentLinkSheet.drawTextLabel(concat, TypeScale.metaSize, null, paperType, null, 0, 0, 0, null, true, null, modifier, 805309488, 1524);
                            modifier.q(false);
                        } else {
                            modifier.b0(368127681);
                            modifier.q(false);
                        }
                        if (recipients != null && !m9.n_2.v0(recipients)) {
                            modifier.b0(426930465);
                            // recipients is null when "to" is missing, and it is the joined string
                            // when "to" is an array.
                            String concat2 = "To: ".concat(recipients);
                            TypeScale.Companion.getClass();
                            AgentLinkSheet.drawTextLabel(concat2, TypeScale.metaSize, null, paperType, null, 0, 0, 0, null, true, null, modifier, 805309488, 1524);
                            modifier.q(false);
                        } else {
                            modifier.b0(368127681);
                            modifier.q(false);
                        }
                        // A Rule2 strip spans the full width, with its height taken from
                        // Defaults.unit, and is drawn between the header rows and the body.
                        g2.p_2 ruleModifier = z0.b_2.t(z0.b_2.o(base, 1.0f), Defaults.unit);
                        z0.n_2.a(PaperStyles.paperBackground(bookPaperScheme, PaperType.Rule2, ruleModifier, shape), modifier, 0);
                        r1.y0_2.b(null, a2.p_2.c(-1916917117, new ComposeLabel(body, 13), modifier), modifier, 48);
                        modifier.q(false);
                    } else if ((Boolean) failedState.getValue()) {
                        modifier.b0(427356219);
                        TypeScale.Companion.getClass();
                        AgentLinkSheet.drawTextLabel("This letter can't be opened right now.", TypeScale.noticeSize, null, paperType, null, 0, 0, 0, null, false, null, modifier, 3126, 2036);
                        modifier.q(false);
                    } else {
                        modifier.b0(427493270);
                        AgentLinkSheet.LoadingIndicator(round, null, modifier, 6);
                        modifier.q(false);
                    }
                    // The first q(true) closes the inner column and the second closes the outer
                    // page column, matching the two e0() calls.
                    modifier.q(true);
                    modifier.q(true);
                } else {
                    modifier.W();
                }
                return unit;
            }
            default: {
                s1.p_2 modifier = (s1.p_2) obj;
                int intValue = (Integer) obj2;
                if (modifier.T(intValue & 1, (intValue & 3) != 2)) {
                    View view = (View) modifier.k(AndroidCompositionLocals_androidKt.f);
                    AppLanguage language = (AppLanguage) modifier.k(ScopeHolder.LocalAppLanguage);
                    // The single | makes both modifier.i(view) and modifier.g(bookPaperScheme) run
                    // every time.
                    boolean invalid = modifier.i(view) | modifier.g(bookPaperScheme);
                    Object exportCounter3 = modifier.Q();
                    // The ActionLambda3 is rebuilt and stored with k0 only when a change is
                    // reported or Q returned s1.l_2.a. Otherwise the stored instance is reused.
                    if (invalid || exportCounter3 == s1.l_2.a) {
                        exportCounter3 = new ActionLambda3(1, view, bookPaperScheme);
                        modifier.k0(exportCounter3);
                    }
                    s1.q_2.k((e9.a_2) exportCounter3, modifier);
                    g2.p_2 background = z0.b_2.S(u0.m_2.f(z0.b_2.e, PaperStyles.paperColor(bookPaperScheme, paper), shape), new ViewCleanupLambda(11));
                    float pageInset = bookPaperScheme.getPageInset();
                    // The value 14 serves both as the page padding argument and as the gap between
                    // items in the inner column.
                    float spacing = 14;
                    g2.p_2 paddedPage2 = z0.b_2.E(background, pageInset, spacing);
                    z0.c_2 vertical2 = z0.h_2.c;
                    g2.f_2 horizontal2 = g2.c_2.u;
                    z0.u_2 columnMeasure3 = z0.s_2.a(vertical2, horizontal2, modifier, 0);
                    int hashCode3 = Long.hashCode(modifier.T);
                    a2.n_2 exportCounter4 = modifier.m();
                    g2.p_2 composed3 = g2.a_2.c(paddedPage2, modifier);
                    e3.i_2.a.getClass();
                    e3.g_2 gridPrecomputedTokens2 = e3.h_2.b;
                    modifier.e0();
                    if (modifier.S) {
                        modifier.l(gridPrecomputedTokens2);
                    } else {
                        modifier.n0();
                    }
                    e3.f_2 region2 = e3.h_2.f;
                    s1.q_2.F(region2, columnMeasure3, modifier);
                    e3.f_2 mapKeys2 = e3.h_2.e;
                    s1.q_2.F(mapKeys2, exportCounter4, modifier);
                    Integer valueOf2 = hashCode3;
                    e3.f_2 configureTextLayout2 = e3.h_2.g;
                    s1.q_2.w(modifier, valueOf2, configureTextLayout2);
                    e3.e_2 bindToMemoryTable2 = e3.h_2.h;
                    s1.q_2.B(modifier, bindToMemoryTable2);
                    e3.f_2 cells2 = e3.h_2.d;
                    s1.q_2.F(cells2, composed3, modifier);
                    AttachmentPicker.NavigationIcon("Close", this.onClose, null, null, null, modifier, 6, 28);
                    // A 12-unit spacer separates the Close icon from the transcript column. The
                    // letter screen has no such spacer.
                    z0.b_2.e(z0.b_2.t(base, 12), modifier);
                    float weight2 = 1.0f;
                    if (!(weight2 > 0.0d)) {
                        a1.a_2.a("invalid weight; must be greater than zero");
                    }
                    // Unlike the letter screen, this scrolling column gets no extra padding call.
                    g2.p_2 scrolled2 = u0.m_2.v(new z0.x0_2(weight2, true), u0.m_2.r(modifier), false, 14);
                    z0.u_2 columnMeasure4 = z0.s_2.a(z0.h_2.i(spacing), horizontal2, modifier, 6);
                    int hashCode4 = Long.hashCode(modifier.T);
                    a2.n_2 exportCounter5 = modifier.m();
                    g2.p_2 composed4 = g2.a_2.c(scrolled2, modifier);
                    modifier.e0();
                    if (modifier.S) {
                        modifier.l(gridPrecomputedTokens2);
                    } else {
                        modifier.n0();
                    }
                    s1.q_2.F(region2, columnMeasure4, modifier);
                    s1.q_2.F(mapKeys2, exportCounter5, modifier);
                    PaperStyles.setCompositeKeyHash(hashCode4, modifier, configureTextLayout2, modifier, bindToMemoryTable2);
                    s1.q_2.F(cells2, composed4, modifier);
                    TalkTranscript talkTranscript = (TalkTranscript) contentState.getValue();
                    if (talkTranscript != null) {
                        modifier.b0(51081643);
                        // An empty transcript shows a fixed message instead of an empty list.
                        if (talkTranscript.lines.isEmpty()) {
                            modifier.b0(51086758);
                            TypeScale.Companion.getClass();
                            AgentLinkSheet.drawTextLabel("No transcript for this one.", TypeScale.bodySize, null, PaperType.Faint, null, 0, 0, 0, null, false, null, modifier, 3126, 2036);
                            modifier.q(false);
                        } else {
                            modifier.b0(51269317);
                            r1.y0_2.b(null, a2.p_2.c(1471422064, new TranscriptLambda(0, talkTranscript, language), modifier), modifier, 48);
                            modifier.q(false);
                        }
                        modifier.q(false);
                    } else if ((Boolean) failedState.getValue()) {
                        modifier.b0(140244192);
                        TypeScale.Companion.getClass();
                        AgentLinkSheet.drawTextLabel("I can't reach the cloud right now. Try again in a moment.", TypeScale.bodySize, null, PaperType.Ink2, null, 0, 0, 0, null, false, null, modifier, 3126, 2036);
                        modifier.q(false);
                    } else {
                        modifier.b0(140251634);
                        AgentLinkSheet.LoadingIndicator(round, null, modifier, 6);
                        modifier.q(false);
                    }
                    modifier.q(true);
                    modifier.q(true);
                } else {
                    modifier.W();
                }
                return unit;
            }
        }
    }
}
