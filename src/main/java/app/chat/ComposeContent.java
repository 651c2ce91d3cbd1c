/*
 * One Function2 carries five composable bodies, picked by kind: 0 forwards to
 * ShortcutHelper.animateToOffset, 1 builds the assist activity's themed content, 2 draws a
 * check-icon row with a title, 3 renders an SVG string, and any other kind draws the empty cover
 * section. The constructors store that body's arguments in first, second and flag as plain
 * Objects, and invoke casts them back per case, so kind and argument types must agree or the casts
 * throw. Every branch returns Unit.
 */
package app.chat;

import ai.pellaro.mono.MonoApp;
import ai.pellaro.mono.quickentry.MonoAssistActivity;
import android.content.res.Configuration;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import app.actions2.AccountFacts;
import app.actions2.DispatchAction;
import app.dispatch.ComposeHelpers;
import app.explore.ShortcutHelper;
import app.files3.AttachmentPicker;
import app.model.BotMeta;
import app.paint.AppLanguage;
import app.paint.BookPaperScheme;
import app.paint.ButtonVariant;
import app.paint.FontSelector;
import app.paint.Localizer;
import app.paint.PaperKind;
import app.paint.PaperKindParser;
import app.paint.PaperType;
import app.paint.ScopeHolder;
import app.paint.Springs;
import app.paint.TextStyle;
import app.shop.AccountShopSummary;
import app.office.AgentLinkSheet;
import app.ui.AnswerViewsKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.State;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidedValue;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import app.interop.ComposeLayout;
import app.interop.ComposeRuntime;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.ui.text.font.FontFamily;
import app.interop.ComposeGraphics;

public final class ComposeContent implements Function2 {
    /**
     * Selects the switch branch in invoke; the four-argument Object constructor is the only one
     * that takes it from its caller.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final boolean flag;

    @Override
    public final Object invoke(Object composer, Object change) {
        // In case 0 the two invoke arguments are an Integer and a Float for animateToOffset, not a
        // Composer and change bits.
        switch (this.kind) {
            case 0:
                ShortcutHelper.animateToOffset((NavigationState) first, (CoroutineScope) second,
                        flag, (Integer) composer, (Float) change);
                break;
            case 1: {
                // The assist activity's themed content: dark mode follows the configuration,
                // the paper kind follows the saved preference.
                MonoApp app = (MonoApp) first;
                MonoAssistActivity act = (MonoAssistActivity) second;
                Composer cv = (Composer) composer;
                int changedCv = (int) change;
                // Passing true when the low two bits of change are not 2 makes the body run; with
                // 2 the composer may skip to the group end instead.
                if (cv.shouldExecute((changedCv & 3) != 2, changedCv & 1)) {
                    // Night mode comes from the current Configuration's uiMode: only
                    // UI_MODE_NIGHT_YES under the night mask counts as dark.
                    boolean dark = (cv.consume(AndroidCompositionLocals_androidKt.getLocalConfiguration()).uiMode
                            & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
                    Object rememberedPaper = cv.rememberedValue();
                    // The preference is read only when cv.rememberedValue() gives Composer.Companion.getEmpty(). Otherwise the
                    // earlier PaperKind is reused, so a later paper_kind change is not seen here.
                    if (rememberedPaper == Composer.Companion.getEmpty()) {
                        PaperKind.Companion.getClass();
                        rememberedPaper = PaperKindParser.INSTANCE.findKindByKey(act.getSharedPreferences
                                ("mono.design", 0).getString
                                ("paper_kind", null));
                        cv.updateRememberedValue(rememberedPaper);
                    }
                    PaperKind paper = (PaperKind) rememberedPaper;
                    // Remembered slots are read by position, so the paper, scheme and badge reads
                    // must keep this order on every composition. The scheme is rebuilt only on
                    // first composition or when dark changes.
                    boolean darkChanged = cv.changed(dark);
                    Object remembered2 = cv.rememberedValue();
                    Object scheme;
                    if (darkChanged || remembered2 == Composer.Companion.getEmpty()) {
                        BookPaperScheme.Companion.getClass();
                        // FontSelector picks the font from the same paper and dark values the
                        // scheme is built with.
                        scheme = new BookPaperScheme(paper, dark,
                                FontSelector.pick(paper, dark), false);
                        cv.updateRememberedValue(scheme);
                    } else {
                        scheme = remembered2;
                    }
                    BookPaperScheme currentScheme = (BookPaperScheme) scheme;
                    // Language is collected from Localizer.systemLocaleFlow as Compose state, so a
                    // new value recomposes this body.
                    State lang = SnapshotStateKt.collectAsState(Localizer.systemLocaleFlow, null, cv, 0, 1);
                    // Badge count, recomputed when the app changes: bots passing both checks
                    // plus every shop's needsYou count.
                    boolean appChanged = cv.changed(app);
                    Object remembered3 = cv.rememberedValue();
                    Object unreadFrom;
                    // Recounted only on first composition or when app changes; new bot or shop
                    // values under the same app do not update the badge here.
                    if (appChanged || remembered3 == Composer.Companion.getEmpty()) {
                        int drafts = 0;
                        // A null app gives a count of 0.
                        if (app != null) {
                            int bot = 0;
                            for (BotMeta b : (Iterable<BotMeta>) app.getBookServices().getBotsFlow().getValue()) {
                                if (b.hasDraft()) {
                                    if (b.isUnread()) {
                                        bot++;
                                    }
                                }
                            }
                            Iterable shopSum =
                                    app.getBookServices().getAccountFacts().getValue().getShops();
                            int draftsSum = 0;
                            for (Object s : shopSum) {
                                draftsSum += ((AccountShopSummary) s).needsYou;
                            }
                            // For example, two bots passing both checks and shops with needsYou 1
                            // and 3 give 4 + 2 = 6.
                            drafts = draftsSum + bot;
                        }
                        unreadFrom = drafts;
                        cv.updateRememberedValue(unreadFrom);
                    } else {
                        unreadFrom = remembered3;
                    }
                    int unreadDrafts = ((Number) unreadFrom).intValue();
                    // Provides the scheme through Springs.fastSpring and the language through
                    // ScopeHolder.scope to the DispatchAction content, which also gets flag, the
                    // badge count and the activity.
                    CompositionLocalKt.CompositionLocalProvider(new ProvidedValue[]{
                                    Springs.fastSpring.provides(currentScheme),
                                    ScopeHolder.scope.provides((AppLanguage) lang.getValue()),
                            },
                            (Function2) ComposableLambdaKt.rememberComposableLambda(-286016942, true, new DispatchAction(flag, unreadDrafts,
                                    act), cv, 54), cv, 56);
                } else {
                    // When skipped, the earlier remembered scheme and badge count stay in their
                    // slots.
                    cv.skipToGroupEnd();
                }
                break;
            }
            case 2: {
                // A row: a check icon, then the title text.
                BookPaperScheme scheme = (BookPaperScheme) first;
                String title = (String) second;
                Composer cv = (Composer) composer;
                int changedCv = (int) change;
                if (cv.shouldExecute((changedCv & 3) != 2, changedCv & 1)) {
                    // Full-width row; the policy spaces children 8 apart and centres them
                    // vertically.
                    Modifier rowMod = ComposeLayout.padding(SizeKt.fillMaxWidth(Modifier.Companion, 1.0F), 0.0F, 2);
                    MeasurePolicy rowLayout = RowKt.rowMeasurePolicy(ComposeLayout.spacedBy(8), Alignment.Companion.getCenterVertically(), cv, 54);
                    int rowHash = Long.hashCode(cv.getCompositeKeyHashCode());
                    CompositionLocalMap ctxRow = cv.getCurrentCompositionLocalMap();
                    Modifier mdRow = ComposedModifierKt.materializeModifier(cv, rowMod);
                    ComposeUiNode.Companion.getClass();
                    Function0 update = ComposeUiNode.Companion.getConstructor();
                    // Emits the row's layout node: created when inserting, reused otherwise; its
                    // measure policy, composition locals, key hash and modifier are set before the
                    // children, and endNode closes it after them.
                    cv.startReusableNode();
                    if (cv.getInserting()) {
                        cv.createNode(update);
                    } else {
                        cv.useNode();
                    }
                    ComposeRuntime.set(cv, rowLayout, ComposeUiNode.Companion.getSetMeasurePolicy());
                    ComposeRuntime.set(cv, ctxRow, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    ComposeRuntime.set(cv, rowHash, ComposeUiNode.Companion.getSetCompositeKeyHash());
                    ComposeRuntime.reconcile(cv, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
                    ComposeRuntime.set(cv, mdRow, ComposeUiNode.Companion.getSetModifier());
                    // The check icon is 16 units; flag picks the scheme's divider colour,
                    // otherwise the Ink2 paper colour.
                    float stitchSize = 16;
                    long stitchColor = flag ? scheme.getDividerColor() :
                            ComposeHelpers.paperColorValue(scheme,
                                    PaperType.Ink2);
                    AttachmentPicker.drawIndicator(ButtonVariant.Check,
                            null, stitchSize, null, ComposeGraphics.box(stitchColor), false, cv, 196998, 10);
                    // The title is drawn after the icon in the rowLabel style with the Ink paper
                    // colour.
                    AgentLinkSheet.drawTextLabel(title,
                            TextStyle.rowLabel,
                            null, PaperType.Ink,
                            null, 0, 0, 0, null, true, null, cv, 805309440, 1524);
                    cv.endNode();
                } else {
                    cv.skipToGroupEnd();
                }
                break;
            }
            case 3:
                // first is the SVG text, second its FontFamily, and flag is passed through
                // unchanged.
                AnswerViewsKt.renderSvg((String) first, (FontFamily) second,
                        flag,
                        (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            default:
                // Default branch, reached by kind 4: first is the AppLanguage and second the
                // Function0 callback.
                AnswerViewsKt.EmptyCoverSection(flag,
                        (AppLanguage) first, (Function0) second,
                        (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
        }
        return Unit.INSTANCE;
    }

    /**
     * Fixes kind to 3, the SVG branch.
     */
    public ComposeContent(String str, FontFamily typeface, boolean z, int i) {
        this.kind = 3;
        this.first = str;
        this.second = typeface;
        this.flag = z;
    }

    /**
     * kind is taken from i: 0 expects a NavigationState and CoroutineScope, 1 a MonoApp and
     * MonoAssistActivity, matching the casts in invoke.
     */
    public ComposeContent(Object obj, Object obj2, boolean z, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.flag = z;
    }

    /**
     * Fixes kind to 4, which falls to the empty cover branch.
     */
    public ComposeContent(boolean z, AppLanguage language, Function0 callback, int i) {
        this.kind = 4;
        this.flag = z;
        this.first = language;
        this.second = callback;
    }

    /**
     * Fixes kind to 2, the check row, with flag choosing the icon colour.
     */
    public ComposeContent(boolean z, BookPaperScheme bookPaperScheme, String str) {
        this.kind = 2;
        this.flag = z;
        this.first = bookPaperScheme;
        this.second = str;
    }
}
