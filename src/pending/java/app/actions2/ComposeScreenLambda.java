package app.actions2;

import android.content.Context;
import app.callbacks.ChoosePlanAction;
import app.card.AppCard;
import app.card.CardPrompt;
import app.card.CardSession;
import app.chat.SyncManager;
import app.dispatch.ComposeHelpers;
import app.dispatch.DefaultValueProvider;
import app.files3.AttachmentPicker;
import app.office.AgentLinkSheet;
import app.paint.AppLanguage;
import app.paint.BookPaperScheme;
import app.paint.ButtonVariant;
import app.paint.Defaults;
import app.paint.FontDesign;
import app.paint.LanguageResolver;
import app.paint.Localizer;
import app.paint.PaperType;
import app.paint.TextStyle;
import app.paint.TextStyles;
import app.shop.CardComposablesKt;
import app.shop.FlashOfferCard;
import app.shop.KindPack;
import app.shop.ListingState;
import app.shop.OutboundAskCard;
import app.shop.OutboundBlockCard;
import app.shop.PriceAlertCard;
import app.shop.PriceBaselineCard;
import app.shop.ReviewHoldCard;
import app.shop.ShopConfirmCard;
import app.shop.ShopKeysKt;
import app.shop.VaultRequestCard;
import app.ui.AnswerViewsKt;

/**
 * One invoke body serves several screens, chosen by caseIndex: 0, 1, 2 and 3 have their own
 * branches, and any other value falls into default. The six Object fields hold different things in
 * each case, so a field's name does not always match its contents. In case 2, for example, theme
 * holds the ListingState.
 */
public final class ComposeScreenLambda implements e9.p_2 {
    public final int caseIndex;
    public final Object context;
    public final Object item;
    public final Object onClose;
    public final Object onDismiss;
    public final Object state;
    public final Object theme;

    /**
     * Stores the arguments in the order theme, context, state, item, onDismiss, onClose. The
     * caller picks caseIndex and must pass objects of the types that case casts to, or invoke
     * throws ClassCastException.
     */
    public ComposeScreenLambda(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object obj6, int i) {
        this.caseIndex = i;
        this.theme = obj;
        this.context = obj2;
        this.state = obj3;
        this.item = obj4;
        this.onDismiss = obj5;
        this.onClose = obj6;
    }

    /**
     * Fixes caseIndex to 4, which reaches the default branch. The strings, sync manager, function
     * and modifier are handed on unchanged to conversationPicker in that order.
     */
    public ComposeScreenLambda(String str, String str2, String str3, SyncManager syncManager, e9.l_2 function1, g2.p_2 modifier2, int i) {
        this.caseIndex = 4;
        this.theme = str;
        this.context = str2;
        this.state = str3;
        this.item = syncManager;
        this.onDismiss = function1;
        this.onClose = modifier2;
    }

    /**
     * Fixes caseIndex to 1. The first callback goes into state, not theme, because case 1 reads
     * state as the scrim's tap handler. The assignment order differs from the parameter order, but
     * each field is read back under the same name.
     */
    public ComposeScreenLambda(e9.a_2 actionCallback, BookPaperScheme bookPaperScheme, Context context, AppLanguage appLanguage, e9.a_2 actionCallback2, e9.a_2 actionCallback3) {
        this.caseIndex = 1;
        this.state = actionCallback;
        this.theme = bookPaperScheme;
        this.context = context;
        this.item = appLanguage;
        this.onDismiss = actionCallback2;
        this.onClose = actionCallback3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.caseIndex) {
            case 0:
                BookPaperScheme bookPaperScheme = (BookPaperScheme) this.theme;
                Context context = (Context) this.context;
                p9.u_2 coroutineScope = (p9.u_2) this.state;
                SyncManager syncManager = (SyncManager) this.item;
                s1.u0_2 mutableState = (s1.u0_2) this.onDismiss;
                s1.u0_2 mutableState2 = (s1.u0_2) this.onClose;
                s1.p_2 composer = (s1.p_2) obj;
                int changedFlags = (Integer) obj2;
                g2.g_2 verticalAlignment = g2.c_2.s;
                // Everything is emitted only when this returns true; otherwise the else branch
                // calls composer.W(). The second argument is false only when the low two bits
                // equal 2. For example, changedFlags 2 gives false, while 0, 1 or 3 give true.
                if (composer.T(changedFlags & 1, (changedFlags & 3) != 2)) {
                    s1.e_2 emptyMarker = s1.l_2.a;
                    TextStyle.Companion.getClass();
                    TextStyle textStyle = TextStyle.Label;
                    PaperType paperType = PaperType.Ink;
                    AgentLinkSheet.drawTextLabel("App language", textStyle, null, paperType, null, 0, 0, 0, null, false, null, composer, 3126, 2036);
                    z0.b_2.e(z0.b_2.t(g2.m_2.a, 4), composer);
                    TextStyle textStyle2 = TextStyle.Body;
                    PaperType paperType2 = PaperType.Faint;
                    AgentLinkSheet.drawTextLabel("Only menus and buttons change. Your book stays in the language it was written in.", textStyle2, null, paperType2, null, 0, 0, 0, null, false, null, composer, 3126, 2036);
                    // No chosen language means the app follows the phone's language.
                    boolean followsSystem = ((AppLanguage) ComposeHelpers.selectState(g2.m_2.a, 14, composer, mutableState)) == null;
                    g2.p_2 fillMaxWidth = z0.b_2.o(g2.m_2.a, 1.0f);
                    float cornerRadius = 10;
                    g2.p_2 clipped = k2.f_2.b(fillMaxWidth, f1.e_2.a(cornerRadius));
                    PaperType paperType3 = PaperType.Surface;
                    // A highlighted background means "selected". The top row uses Surface while
                    // following the phone and Paper otherwise, and the language rows below use the
                    // same rule.
                    g2.p_2 background = u0.m_2.f(clipped, (followsSystem ? bookPaperScheme.paletteFor(paperType3) : bookPaperScheme.paletteFor(PaperType.Paper)).getColor(), n2.x_2.b);
                    // The click lambda is rebuilt only when context, coroutineScope or syncManager
                    // changes, or when nothing is stored yet. mutableState2 is not compared, so a
                    // different state object alone keeps the earlier lambda.
                    boolean changed = composer.i(context) | composer.i(coroutineScope) | composer.i(syncManager);
                    Object rememberedValue = composer.Q();
                    if (changed || rememberedValue == emptyMarker) {
                        rememberedValue = new ClickLambda(context, coroutineScope, mutableState2, syncManager, 0);
                        composer.k0(rememberedValue);
                    }
                    // This is the same object as mutableState. The loop reads it directly, while
                    // followsSystem was computed through ComposeHelpers.selectState.
                    s1.n2_2 selectedState = mutableState;
                    g2.p_2 clickable = u0.m_2.k(15, (e9.a_2) rememberedValue, background, null, false);
                    float padding = 12;
                    g2.p_2 padded = z0.b_2.E(clickable, padding, padding);
                    z0.j1_2 rowMeasurePolicy = z0.i1_2.a(z0.h_2.g, verticalAlignment, composer, 54);
                    int compoundKeyHash = Long.hashCode(composer.T);
                    a2.n_2 localMap = composer.m();
                    g2.p_2 materialize = g2.a_2.c(padded, composer);
                    e3.i_2.a.getClass();
                    e3.g_2 constructor = e3.h_2.b;
                    // Every layout node here uses the same sequence: e0, then l(constructor) when
                    // composer.S is true or n0 otherwise, then measure policy, locals, key hash,
                    // binder and modifier. Each node is closed by a later composer.q(true). Keep
                    // these pairs matched when adding or removing nodes.
                    composer.e0();
                    if (composer.S) {
                        composer.l(constructor);
                    } else {
                        composer.n0();
                    }
                    e3.f_2 setMeasurePolicy = e3.h_2.f;
                    s1.q_2.F(setMeasurePolicy, rowMeasurePolicy, composer);
                    e3.f_2 setLocals = e3.h_2.e;
                    s1.q_2.F(setLocals, localMap, composer);
                    Integer keyHash = compoundKeyHash;
                    e3.f_2 setKeyHash = e3.h_2.g;
                    s1.q_2.w(composer, keyHash, setKeyHash);
                    e3.e_2 binder = e3.h_2.h;
                    s1.q_2.B(composer, binder);
                    e3.f_2 setModifier = e3.h_2.d;
                    s1.q_2.F(setModifier, materialize, composer);
                    z0.u_2 columnMeasurePolicy = z0.s_2.a(z0.h_2.c, g2.c_2.u, composer, 0);
                    int compoundKeyHash2 = Long.hashCode(composer.T);
                    a2.n_2 localMap2 = composer.m();
                    g2.p_2 materialize2 = g2.a_2.c(g2.m_2.a, composer);
                    composer.e0();
                    if (composer.S) {
                        composer.l(constructor);
                    } else {
                        composer.n0();
                    }
                    s1.q_2.F(setMeasurePolicy, columnMeasurePolicy, composer);
                    s1.q_2.F(setLocals, localMap2, composer);
                    ComposeHelpers.setCompositeKey(compoundKeyHash2, composer, setKeyHash, composer, binder);
                    s1.q_2.F(setModifier, materialize2, composer);
                    AgentLinkSheet.drawTextLabel("Same as this phone", TextStyle.Caption, null, paperType, null, 0, 0, 0, null, false, null, composer, 3126, 2036);
                    s9.e0_2 localeOverride = Localizer.localeOverride;
                    AgentLinkSheet.drawTextLabel(LanguageResolver.current(AppLanguage.Companion).displayName, textStyle2, null, paperType2, null, 0, 0, 0, null, true, null, composer, 805309488, 1524);
                    // Closes the column that holds the two labels. The row opened above stays open
                    // until after the check group.
                    composer.q(true);
                    ButtonVariant check = ButtonVariant.Check;
                    // Both branches open a group with a different key, so showing or hiding the
                    // check switches groups. The q(false) after the if closes whichever one was
                    // opened.
                    if (followsSystem) {
                        composer.b0(-1456808538);
                        AttachmentPicker.drawIndicator(check, null, 15, paperType, null, false, composer, 200070, 18);
                    } else {
                        composer.b0(-1501269792);
                    }
                    composer.q(false);
                    // Closes the "Same as this phone" row.
                    composer.q(true);
                    // A full-width line Defaults.unit high in the Rule2 colour. The same divider
                    // follows every language row.
                    g2.p_2 divider = z0.b_2.t(z0.b_2.o(g2.m_2.a, 1.0f), Defaults.unit);
                    PaperType paperType4 = PaperType.Rule2;
                    z0.n_2.a(ComposeHelpers.paperBackground(bookPaperScheme, paperType4, divider, n2.x_2.b), composer, 0);
                    // Wraps the whole language loop in one group, closed after the loop ends.
                    composer.b0(1907923541);
                    // Rows follow the order of AppLanguage.entries. The selection is compared by
                    // identity with the state's value. When that value is null (following the
                    // phone), no row matches, so only the top row shows the check.
                    for (AppLanguage appLanguage : (Iterable<AppLanguage>) AppLanguage.entries) {
                        boolean isSelected = ((AppLanguage) selectedState.getValue()) == appLanguage;
                        g2.p_2 clipped2 = k2.f_2.b(z0.b_2.o(g2.m_2.a, 1.0f), f1.e_2.a(cornerRadius));
                        long color;
                        if (isSelected) {
                            color = bookPaperScheme.paletteFor(paperType3).getColor();
                        } else {
                            color = bookPaperScheme.paletteFor(PaperType.Paper).getColor();
                        }
                        g2.p_2 background2 = u0.m_2.f(clipped2, color, n2.x_2.b);
                        // The ordinal is part of the key, so each row keeps a lambda built for its
                        // own language. Without it, rows could share one stored handler.
                        boolean changed2 = composer.i(context) | composer.e(appLanguage.ordinal()) | composer.i(coroutineScope) | composer.i(syncManager);
                        Object rememberedValue2 = composer.Q();
                        if (changed2 || rememberedValue2 == emptyMarker) {
                            // Each row captures its own AppLanguage, so tapping a row acts on that
                            // entry.
                            rememberedValue2 = new SwitchingLambda(context, appLanguage, coroutineScope, mutableState2, syncManager, 0);
                            composer.k0(rememberedValue2);
                        }
                        g2.p_2 padded2 = z0.b_2.E(u0.m_2.k(15, (e9.a_2) rememberedValue2, background2, null, false), padding, padding);
                        z0.j1_2 rowMeasurePolicy2 = z0.i1_2.a(z0.h_2.g, verticalAlignment, composer, 54);
                        int compoundKeyHash3 = Long.hashCode(composer.T);
                        a2.n_2 localMap3 = composer.m();
                        g2.p_2 materialize3 = g2.a_2.c(padded2, composer);
                        e3.i_2.a.getClass();
                        e3.g_2 constructor2 = e3.h_2.b;
                        composer.e0();
                        if (composer.S) {
                            composer.l(constructor2);
                        } else {
                            composer.n0();
                        }
                        s1.q_2.F(e3.h_2.f, rowMeasurePolicy2, composer);
                        s1.q_2.F(e3.h_2.e, localMap3, composer);
                        s1.q_2.w(composer, compoundKeyHash3, e3.h_2.g);
                        s1.q_2.B(composer, e3.h_2.h);
                        s1.q_2.F(e3.h_2.d, materialize3, composer);
                        String displayName = appLanguage.displayName;
                        TextStyle.Companion.getClass();
                        AgentLinkSheet.drawTextLabel(displayName, TextStyle.Caption, null, paperType, null, 0, 0, 0, null, true, null, composer, 805309488, 1524);
                        // Same pattern as the top row: the key differs by selection, and the
                        // q(false) below closes either group.
                        if (isSelected) {
                            composer.b0(-592069760);
                            AttachmentPicker.drawIndicator(check, null, 15, paperType, null, false, composer, 200070, 18);
                        } else {
                            composer.b0(-637940894);
                        }
                        composer.q(false);
                        // Closes this language's row before its divider is drawn.
                        composer.q(true);
                        z0.n_2.a(ComposeHelpers.paperBackground(bookPaperScheme, paperType4, z0.b_2.t(z0.b_2.o(g2.m_2.a, 1.0f), Defaults.unit), n2.x_2.b), composer, 0);
                    }
                    composer.q(false);
                    z0.b_2.e(z0.b_2.t(g2.m_2.a, padding), composer);
                    // No change keys are checked here, so the Close action is built once and keeps
                    // the first mutableState2 it captured.
                    Object rememberedValue3 = composer.Q();
                    if (rememberedValue3 == emptyMarker) {
                        rememberedValue3 = new ChoosePlanAction(mutableState2, 1);
                        composer.k0(rememberedValue3);
                    }
                    AttachmentPicker.TextChip("Close", (e9.a_2) rememberedValue3, null, 0.0f, false, false, composer, 54, 60);
                } else {
                    composer.W();
                }
                return q8.w_2.a;
            case 1:
                e9.a_2 actionCallback = (e9.a_2) this.state;
                BookPaperScheme bookPaperScheme2 = (BookPaperScheme) this.theme;
                Context context2 = (Context) this.context;
                AppLanguage appLanguage2 = (AppLanguage) this.item;
                e9.a_2 actionCallback2 = (e9.a_2) this.onDismiss;
                e9.a_2 actionCallback3 = (e9.a_2) this.onClose;
                s1.p_2 composer2 = (s1.p_2) obj;
                int changedFlags2 = (Integer) obj2;
                if (composer2.T(changedFlags2 & 1, (changedFlags2 & 3) != 2)) {
                    s1.e_2 emptyMarker2 = s1.l_2.a;
                    // Tapping the dimmed area outside the sheet dismisses it.
                    g2.p_2 scrim = u0.m_2.f(z0.b_2.e, n2.x_2.c(1544819473), n2.x_2.b);
                    Object rememberedValue4 = composer2.Q();
                    x0.g_2 interactionSource = (x0.g_2) (rememberedValue4 == emptyMarker2 ? ComposeHelpers.rememberDensity(composer2) : rememberedValue4);
                    i.t0_2 indication = i.t0_2.c;
                    // The state field's callback runs when the scrim is tapped.
                    g2.p_2 scrimClickable = u0.m_2.j(scrim, interactionSource, indication, false, null, actionCallback, 28);
                    c3.o0_2 boxMeasurePolicy = z0.n_2.d(g2.c_2.p, false);
                    int compoundKeyHash4 = Long.hashCode(composer2.T);
                    a2.n_2 localMap4 = composer2.m();
                    g2.p_2 materialize4 = g2.a_2.c(scrimClickable, composer2);
                    e3.i_2.a.getClass();
                    e3.g_2 constructor3 = e3.h_2.b;
                    composer2.e0();
                    if (composer2.S) {
                        composer2.l(constructor3);
                    } else {
                        composer2.n0();
                    }
                    e3.f_2 setMeasurePolicy2 = e3.h_2.f;
                    s1.q_2.F(setMeasurePolicy2, boxMeasurePolicy, composer2);
                    e3.f_2 setLocals2 = e3.h_2.e;
                    s1.q_2.F(setLocals2, localMap4, composer2);
                    Integer keyHash2 = compoundKeyHash4;
                    e3.f_2 setKeyHash2 = e3.h_2.g;
                    s1.q_2.w(composer2, keyHash2, setKeyHash2);
                    e3.e_2 binder2 = e3.h_2.h;
                    s1.q_2.B(composer2, binder2);
                    e3.f_2 setModifier2 = e3.h_2.d;
                    s1.q_2.F(setModifier2, materialize4, composer2);
                    g2.m_2 modifier = g2.m_2.a;
                    g2.p_2 fillMaxWidth3 = z0.b_2.o(modifier, 1.0f);
                    float sheetCorner = 22;
                    g2.p_2 sheetClipped = k2.f_2.b(fillMaxWidth3, f1.e_2.b(sheetCorner, sheetCorner, 0.0f, 12));
                    g2.p_2 sheetBackground = CommonUtils.background(bookPaperScheme2, PaperType.Sheet, sheetClipped, n2.x_2.b);
                    Object rememberedValue5 = composer2.Q();
                    x0.g_2 interactionSource2 = (x0.g_2) (rememberedValue5 == emptyMarker2 ? ComposeHelpers.rememberDensity(composer2) : rememberedValue5);
                    Object rememberedValue6 = composer2.Q();
                    if (rememberedValue6 == emptyMarker2) {
                        // Created once and used as the sheet's own tap handler.
                        rememberedValue6 = new DefaultValueProvider(0);
                        composer2.k0(rememberedValue6);
                    }
                    // Taps on the sheet itself are consumed so they don't reach the scrim.
                    g2.p_2 sheetClickable = u0.m_2.j(sheetBackground, interactionSource2, indication, false, null, (e9.a_2) rememberedValue6, 28);
                    float verticalPadding = 14;
                    g2.p_2 sheetPadded = z0.b_2.E(sheetClickable, 20, verticalPadding);
                    z0.u_2 columnMeasurePolicy2 = z0.s_2.a(z0.h_2.c, g2.c_2.u, composer2, 0);
                    int compoundKeyHash5 = Long.hashCode(composer2.T);
                    a2.n_2 localMap5 = composer2.m();
                    g2.p_2 materialize5 = g2.a_2.c(sheetPadded, composer2);
                    composer2.e0();
                    if (composer2.S) {
                        composer2.l(constructor3);
                    } else {
                        composer2.n0();
                    }
                    s1.q_2.F(setMeasurePolicy2, columnMeasurePolicy2, composer2);
                    s1.q_2.F(setLocals2, localMap5, composer2);
                    ComposeHelpers.setCompositeKey(compoundKeyHash5, composer2, setKeyHash2, composer2, binder2);
                    s1.q_2.F(setModifier2, materialize5, composer2);
                    g2.p_2 handle = z0.b_2.P(new z0.l0_2(), 34);
                    float handleHeight = 4;
                    g2.p_2 handleClipped = k2.f_2.b(z0.b_2.t(handle, handleHeight), f1.e_2.a(2));
                    PaperType paperType5 = PaperType.Rule2;
                    z0.n_2.a(ComposeHelpers.paperBackground(bookPaperScheme2, paperType5, handleClipped, n2.x_2.b), composer2, 0);
                    z0.b_2.e(z0.b_2.t(modifier, verticalPadding), composer2);
                    // Every text on this sheet is looked up by key with appLanguage2, not read as
                    // a literal.
                    String kicker = AgentLinkSheet.translate(context2, "pc_rs_kicker", appLanguage2, null, 24);
                    TextStyle.Companion.getClass();
                    AgentLinkSheet.drawTextLabel(kicker, TextStyle.Kicker, null, PaperType.Faint, null, 0, 0, 0, null, true, null, composer2, 805309488, 1524);
                    // The title's top padding reuses handleHeight, so it sits 4 below the kicker.
                    AgentLinkSheet.drawTextLabel(AgentLinkSheet.translate(context2, "pc_rs_title", appLanguage2, null, 24), TextStyles.styleWithSize(18.5f, FontDesign.It), z0.b_2.H(modifier, 0.0f, handleHeight, 0.0f, 0.0f, 13), PaperType.Ink, null, 0, 0, 0, null, true, null, composer2, 805309824, 1520);
                    String body = AgentLinkSheet.translate(context2, "pc_rs_body", appLanguage2, null, 24);
                    TextStyle textStyle4 = TextStyle.Body;
                    Float lineHeight = 19.0f;
                    AgentLinkSheet.drawTextLabel(body, TextStyle.copy$default(textStyle4, null, 13.0f, lineHeight, 0.0f, 249), z0.b_2.H(modifier, 0.0f, 6, 0.0f, 0.0f, 13), PaperType.Ink2, null, 0, 0, 0, null, true, null, composer2, 805309824, 1520);
                    z0.b_2.e(z0.b_2.t(modifier, 12), composer2);
                    // Step numbers are literal strings, with a Rule2 divider drawn between the two
                    // steps.
                    AgentLinkSheet.MessageHeader("1", AgentLinkSheet.translate(context2, "pc_rs_step1", appLanguage2, null, 24), composer2, 6);
                    z0.n_2.a(ComposeHelpers.paperBackground(bookPaperScheme2, paperType5, z0.b_2.t(z0.b_2.o(modifier, 1.0f), Defaults.unit), n2.x_2.b), composer2, 0);
                    AgentLinkSheet.MessageHeader("2", AgentLinkSheet.translate(context2, "pc_rs_step2", appLanguage2, null, 24), composer2, 6);
                    g2.p_2 buttonRow = ComposeHelpers.dividerLine(modifier, 16, composer2, modifier, 1.0f);
                    // The buttons are spaced 8 apart. Each has weight 1.0f, so the two split the
                    // row width equally at height 44.
                    z0.j1_2 rowMeasurePolicy3 = z0.i1_2.a(z0.h_2.i(8), g2.c_2.r, composer2, 6);
                    int compoundKeyHash6 = Long.hashCode(composer2.T);
                    a2.n_2 localMap6 = composer2.m();
                    g2.p_2 materialize6 = g2.a_2.c(buttonRow, composer2);
                    composer2.e0();
                    if (composer2.S) {
                        composer2.l(constructor3);
                    } else {
                        composer2.n0();
                    }
                    s1.q_2.F(setMeasurePolicy2, rowMeasurePolicy3, composer2);
                    s1.q_2.F(setLocals2, localMap6, composer2);
                    ComposeHelpers.setCompositeKey(compoundKeyHash6, composer2, setKeyHash2, composer2, binder2);
                    s1.q_2.F(setModifier2, materialize6, composer2);
                    String already = AgentLinkSheet.translate(context2, "pc_rs_already", appLanguage2, null, 24);
                    g2.p_2 weight = z0.k1_2.a(1.0f);
                    float buttonHeight = 44;
                    // onDismiss's callback backs the "already" button and onClose's callback backs
                    // the info button.
                    AttachmentPicker.TextChip(already, actionCallback2, weight, buttonHeight, false, false, composer2, 3072, 48);
                    AttachmentPicker.tappableLabel(AgentLinkSheet.translate(context2, "pc_rs_open_info", appLanguage2, null, 24), actionCallback3, z0.k1_2.a(1.0f), buttonHeight, false, false, composer2, 3072, 48);
                    // Closes the button row. The two q(true) calls after the spacer close the
                    // column and then the scrim box, in reverse order of opening.
                    composer2.q(true);
                    z0.b_2.e(z0.b_2.t(modifier, verticalPadding), composer2);
                    composer2.q(true);
                    composer2.q(true);
                } else {
                    composer2.W();
                }
                return q8.w_2.a;
            case 2:
                ListingState listingState = (ListingState) this.theme;
                KindPack kindPack = (KindPack) this.context;
                e9.q_2 composeRender = (e9.q_2) this.state;
                e9.r_2 gateCallbacks = (e9.r_2) this.item;
                e9.s_2 photoUploader = (e9.s_2) this.onDismiss;
                e9.p_2 suspendFunction2 = (e9.p_2) this.onClose;
                s1.p_2 composer3 = (s1.p_2) obj;
                int changedFlags3 = (Integer) obj2;
                if (composer3.T(changedFlags3 & 1, (changedFlags3 & 3) != 2)) {
                    // Picks a renderer by the runtime type of listingState. Each known type opens
                    // its own keyed group and closes it right after drawing.
                    if (listingState instanceof FlashOfferCard) {
                        composer3.b0(1826575750);
                        FlashOfferCard flashOfferCard = (FlashOfferCard) listingState;
                        int defaultIndex = FlashOfferCard.DEFAULT_INDEX;
                        ShopKeysKt shopKeysKt = KindPack.Companion;
                        CardComposablesKt.CardState(flashOfferCard, kindPack, composeRender, null, composer3, 72, 8);
                        composer3.q(false);
                    } else if (listingState instanceof ShopConfirmCard) {
                        composer3.b0(1826578567);
                        ShopConfirmCard shopConfirmCard = (ShopConfirmCard) listingState;
                        ShopKeysKt shopKeysKt2 = KindPack.Companion;
                        CardComposablesKt.CountdownCard(shopConfirmCard, kindPack, composeRender, null, composer3, 64, 8);
                        composer3.q(false);
                    } else if (listingState instanceof PriceAlertCard) {
                        composer3.b0(1826581372);
                        CardComposablesKt.PriceCard((PriceAlertCard) listingState, composeRender, null, composer3, 0, 4);
                        composer3.q(false);
                    } else if (listingState instanceof PriceBaselineCard) {
                        composer3.b0(1826583928);
                        CardComposablesKt.BaselineNote((PriceBaselineCard) listingState, null, composer3, 0);
                        composer3.q(false);
                    } else if (listingState instanceof ReviewHoldCard) {
                        composer3.b0(1826586268);
                        CardComposablesKt.ReviewCard((ReviewHoldCard) listingState, composeRender, null, composer3, 0, 4);
                        composer3.q(false);
                    } else if (listingState instanceof OutboundAskCard) {
                        composer3.b0(1826588765);
                        CardComposablesKt.GateDecision((OutboundAskCard) listingState, composeRender, null, composer3, 0);
                        composer3.q(false);
                    } else if (listingState instanceof OutboundBlockCard) {
                        composer3.b0(1826591358);
                        OutboundBlockCard outboundBlockCard = (OutboundBlockCard) listingState;
                        int baseVersion = OutboundBlockCard.baseVersion;
                        // Only the block panel receives gateCallbacks.
                        CardComposablesKt.BlockPanel(outboundBlockCard, gateCallbacks, null, composer3, 8, 4);
                        composer3.q(false);
                    } else if (listingState instanceof VaultRequestCard) {
                        composer3.b0(1826593979);
                        VaultRequestCard vaultRequestCard = (VaultRequestCard) listingState;
                        int unset = VaultRequestCard.unset;
                        // Only the vault list receives photoUploader and suspendFunction2.
                        CardComposablesKt.VaultList(vaultRequestCard, composeRender, photoUploader, suspendFunction2, null, composer3, 8);
                        composer3.q(false);
                    } else {
                        // Any other ListingState type lands here. The group is closed before
                        // o8.c_2.m() runs, and the method then returns null instead of q8.w_2.a.
                        composer3.b0(1826574494);
                        composer3.q(false);
                        o8.c_2.m();
                        return null;
                    }
                } else {
                    composer3.W();
                }
                return q8.w_2.a;
            case 3:
                BookPaperScheme bookPaperScheme3 = (BookPaperScheme) this.theme;
                CardPrompt cardPrompt = (CardPrompt) this.context;
                CardSession cardSession = (CardSession) this.state;
                e9.a_2 actionCallback4 = (e9.a_2) this.item;
                AppCard appCard = (AppCard) this.onDismiss;
                AppLanguage appLanguage3 = (AppLanguage) this.onClose;
                s1.p_2 composer4 = (s1.p_2) obj;
                int changedFlags4 = (Integer) obj2;
                if (composer4.T(changedFlags4 & 1, (changedFlags4 & 3) != 2)) {
                    // The column takes the full size, painted with the Paper brush of
                    // bookPaperScheme3.
                    g2.p_2 screenBackground = u0.m_2.f(z0.b_2.e, ComposeHelpers.brushFor(bookPaperScheme3, PaperType.Paper), n2.x_2.b);
                    z0.u_2 columnMeasurePolicy3 = z0.s_2.a(z0.h_2.c, g2.c_2.u, composer4, 0);
                    int compoundKeyHash7 = Long.hashCode(composer4.T);
                    a2.n_2 localMap7 = composer4.m();
                    g2.p_2 materialize7 = g2.a_2.c(screenBackground, composer4);
                    e3.i_2.a.getClass();
                    e3.g_2 constructor4 = e3.h_2.b;
                    composer4.e0();
                    if (composer4.S) {
                        composer4.l(constructor4);
                    } else {
                        composer4.n0();
                    }
                    e3.f_2 setMeasurePolicy3 = e3.h_2.f;
                    s1.q_2.F(setMeasurePolicy3, columnMeasurePolicy3, composer4);
                    e3.f_2 setLocals3 = e3.h_2.e;
                    s1.q_2.F(setLocals3, localMap7, composer4);
                    Integer keyHash3 = compoundKeyHash7;
                    e3.f_2 setKeyHash3 = e3.h_2.g;
                    s1.q_2.w(composer4, keyHash3, setKeyHash3);
                    e3.e_2 binder3 = e3.h_2.h;
                    s1.q_2.B(composer4, binder3);
                    e3.f_2 setModifier3 = e3.h_2.d;
                    s1.q_2.F(setModifier3, materialize7, composer4);
                    g2.p_2 headerPadded = z0.b_2.E(z0.b_2.o(g2.m_2.a, 1.0f), 16, 10);
                    g2.g_2 verticalAlignment3 = g2.c_2.s;
                    z0.j1_2 rowMeasurePolicy4 = z0.i1_2.a(z0.h_2.g, verticalAlignment3, composer4, 54);
                    int compoundKeyHash8 = Long.hashCode(composer4.T);
                    a2.n_2 localMap8 = composer4.m();
                    g2.p_2 materialize8 = g2.a_2.c(headerPadded, composer4);
                    composer4.e0();
                    if (composer4.S) {
                        composer4.l(constructor4);
                    } else {
                        composer4.n0();
                    }
                    s1.q_2.F(setMeasurePolicy3, rowMeasurePolicy4, composer4);
                    s1.q_2.F(setLocals3, localMap8, composer4);
                    ComposeHelpers.setCompositeKey(compoundKeyHash8, composer4, setKeyHash3, composer4, binder3);
                    s1.q_2.F(setModifier3, materialize8, composer4);
                    AttachmentPicker.NavigationIcon("Close", actionCallback4, null, null, null, composer4, 6, 28);
                    s9.e0_2 localeOverride2 = Localizer.localeOverride;
                    // "%@" is filled with the card's name, translated with appLanguage3.
                    String fromLine = Localizer.translate("From %@", new Object[]{appCard.getName()}, appLanguage3);
                    TextStyle.Companion.getClass();
                    AgentLinkSheet.drawTextLabel(fromLine, TextStyle.Body, null, PaperType.Ink2, null, 0, 0, 0, null, true, null, composer4, 805309488, 1524);
                    z0.b_2.e(z0.b_2.J(g2.m_2.a, 44), composer4);
                    // Closes the header row. The divider and the panel below belong to the outer
                    // column, which the final q(true) closes.
                    composer4.q(true);
                    g2.p_2 divider3 = z0.b_2.t(z0.b_2.o(g2.m_2.a, 1.0f), Defaults.unit);
                    z0.n_2.a(ComposeHelpers.paperBackground(bookPaperScheme3, PaperType.Rule, divider3, n2.x_2.b), composer4, 0);
                    if (!(1.0f > 0.0d)) {
                        a1.a_2.a("invalid weight; must be greater than zero");
                    }
                    AnswerViewsKt.renderPanel(cardPrompt, cardSession, z0.b_2.o(new z0.x0_2(1.0f, true), 1.0f), composer4, 0);
                    composer4.q(true);
                } else {
                    composer4.W();
                }
                return q8.w_2.a;
            default:
                ((Integer) obj2).getClass();
                AnswerViewsKt.conversationPicker((String) this.theme, (String) this.context, (String) this.state, (SyncManager) this.item, (e9.l_2) this.onDismiss, (g2.p_2) this.onClose, (s1.p_2) obj, s1.q_2.I(1));
                return q8.w_2.a;
        }
    }
}
