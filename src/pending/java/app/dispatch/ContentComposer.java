package app.dispatch;

import ai.pellaro.mono.account.WholeAccountDeletion;

import android.content.Context;
import android.content.SharedPreferences;

import app.actions2.AuthRepository;
import app.actions2.LoadResult;
import app.actions2.Pending;
import app.actions2.SignedIn;
import app.actions2.WholeDeletionUiState;
import app.background.BackgroundModifiers;
import app.base.LambdaBase;
import app.call.ui.AppUtilsKt;
import app.chat.ChatRepository;
import app.chat.NavigationState;
import app.compose.ItemStore;
import app.compose.node.ApplierUpdate;
import app.compose.node.ComposeNodeFactory;
import app.compose.node.ComposeNodeKt;
import app.compose.runtime.ComposerEmpty;
import app.compose.runtime.EmptyMarker;
import app.explore.ShortcutHelper;
import app.files3.AttachmentPicker;
import app.functions.ActionCallback;
import app.install.UpdateChecker;
import layout.Alignment2;
import layout.BoxLayout;
import app.modifier.Alignments;
import app.modifier.Modifier2;
import app.paint.BookPaperScheme;
import app.paint.PaperKind;
import app.paint.PaperType;
import app.path.ColorFactory;
import app.path.ContentBackground;
import app.preview.ContractPreviews;
import app.ui.tasks.Padding;

import com.google.android.gms.internal.auth.v0_2;

/**
 * Draws the full content area on the paper background, then picks one body, an optional footer and
 * an optional scrim.
 */
public final class ContentComposer implements e9.p_2 {
    public final BookPaperScheme navigator;
    public final boolean compact;
    public final ChatRepository colorScheme;
    public final float paddingStart;
    public final float paddingEnd;
    public final Context context;
    public final e9.l_2 onClick;
    public final AuthRepository sessionState;
    public final NavigationState authState;
    public final ActionCallback onRetry;
    public final boolean useStoredPrefs;
    public final SharedPreferences preferences;
    public final p9.u_2 viewModelHolder;
    public final ItemStore animationState;
    public final boolean showBanner;
    public final e9.l_2 onBannerDismiss;
    public final boolean showFooter;
    public final e9.l_2 footerContent;
    public final ActionCallback onFooter;
    public final s1.n2_2 userState;
    public final s1.u0_2 loadingState;
    public final boolean isOffline;
    public final s1.u0_2 errorState;
    public final s1.n2_2 pageState;

    public ContentComposer(BookPaperScheme navigator, boolean compact, ChatRepository colorScheme, float paddingStart, float paddingEnd, Context context, e9.l_2 onClick, AuthRepository sessionState, NavigationState authState, ActionCallback onRetry, boolean useStoredPrefs, SharedPreferences preferences, p9.u_2 viewModelHolder, ItemStore animationState, boolean showBanner, e9.l_2 onBannerDismiss, boolean showFooter, e9.l_2 footerContent, ActionCallback onFooter, s1.u0_2 userState, s1.u0_2 loadingState, boolean isOffline, s1.u0_2 errorState, s1.u0_2 pageState) {
        this.navigator = navigator;
        this.compact = compact;
        this.colorScheme = colorScheme;
        this.paddingStart = paddingStart;
        this.paddingEnd = paddingEnd;
        this.context = context;
        this.onClick = onClick;
        this.sessionState = sessionState;
        this.authState = authState;
        this.onRetry = onRetry;
        this.useStoredPrefs = useStoredPrefs;
        this.preferences = preferences;
        this.viewModelHolder = viewModelHolder;
        this.animationState = animationState;
        this.showBanner = showBanner;
        this.onBannerDismiss = onBannerDismiss;
        this.showFooter = showFooter;
        this.footerContent = footerContent;
        this.onFooter = onFooter;
        this.userState = userState;
        this.loadingState = loadingState;
        this.isOffline = isOffline;
        this.errorState = errorState;
        this.pageState = pageState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        s1.p_2 composer = (s1.p_2) obj;
        int changedFlags = ((Integer) obj2).intValue();
        // The body is skipped and composer.W() is called when composer.T rejects the two low bits
        // of changedFlags.
        if (composer.T(changedFlags & 1, (changedFlags & 3) != 2)) {
            Alignment2 alignment2 = z0.b_2.e;
            long paperColor = this.navigator.paletteFor(PaperType.Paper).color();
            ContentBackground contentBackground = ColorFactory.BACKGROUND;
            Modifier2 background = Padding.of(alignment2, paperColor, contentBackground);
            c3.o0_2 measurePolicy = BoxLayout.measurePolicy(Alignments.TOP_START, false);
            // Taken from composer.T before the node is opened so the key hash matches this call
            // site.
            int compositeKeyHash = Long.hashCode(composer.T);
            a2.n_2 compositionContext = composer.m();
            Modifier2 materialized = g2.a_2.c(background, composer);
            ComposeNodeFactory.INSTANCE.getClass();
            ApplierUpdate applierUpdate = ComposeNodeKt.Constructor;
            // Opened by e0 here and closed by q(true) at the end; every child below sits between
            // the two.
            composer.e0();
            if (composer.S) {
                composer.l(applierUpdate);
            } else {
                composer.n0();
            }
            // The node setters run after creation or n0 and before any child is emitted.
            s1.q_2.F(ComposeNodeKt.SetMeasurePolicy, measurePolicy, composer);
            s1.q_2.F(ComposeNodeKt.SetCompositionContext, compositionContext, composer);
            s1.q_2.w(composer, compositeKeyHash, ComposeNodeKt.SetCompositeKeyHash);
            s1.q_2.B(composer, ComposeNodeKt.InitializeNode);
            s1.q_2.F(ComposeNodeKt.SetModifier, materialized, composer);
            EmptyMarker emptyMarker = ComposerEmpty.EMPTY;
            // Precedence: compact, then finished deletion, then stored prefs, then page state
            // (Pending, SignedIn, anything else). Each branch opens a distinct b0 key and must end
            // with q(false).
            if (this.compact) {
                composer.b0(-1280767389);
                ChatRepository chatRepository = this.colorScheme;
                UpdateChecker updateChecker = chatRepository.appSettings;
                Context context = this.context;
                // A plain | so both change checks always run, even when the first already reports
                // a change.
                boolean changed = composer.i(context) | composer.g(this.onClick);
                e9.l_2 onClick = this.onClick;
                Object remembered = composer.Q();
                if (changed || remembered == emptyMarker) {
                    remembered = new ActionTask(context, onClick, 1);
                    composer.k0(remembered);
                }
                AttachmentPicker.UpdateSheet(updateChecker, this.paddingStart, this.paddingEnd, (ActionCallback) remembered, this.onClick, composer, 0);
                composer.q(false);
            } else {
                // A finished deletion hides the prefs and page-state screens even when
                // useStoredPrefs is set.
                if (((WholeDeletionUiState) this.userState.getValue()).isFinished()) {
                    composer.b0(-1279919198);
                    WholeAccountDeletion wholeAccountDeletion = this.sessionState.accountManager;
                    boolean changed = composer.i(this.colorScheme) | composer.g(this.authState) | composer.g(this.onRetry);
                    Object remembered = composer.Q();
                    if (changed || remembered == emptyMarker) {
                        remembered = new ActionLambda(this.colorScheme, this.authState, this.onRetry, 0);
                        composer.k0(remembered);
                    }
                    v0_2.a(wholeAccountDeletion, this.colorScheme, this.paddingStart, this.paddingEnd, (e9.l_2) remembered, composer, 0);
                    composer.q(false);
                } else if (this.useStoredPrefs) {
                    composer.b0(-1279274553);
                    // Only these three inputs are checked; a change to isOffline or loadingState
                    // alone keeps the earlier handler.
                    boolean prefsChanged = composer.i(this.preferences) | composer.i(this.viewModelHolder) | composer.i(this.animationState);
                    SharedPreferences sharedPreferences = this.preferences;
                    p9.u_2 viewModelHolder = this.viewModelHolder;
                    boolean offline = this.isOffline;
                    s1.u0_2 loadingState = this.loadingState;
                    ItemStore itemStore = this.animationState;
                    Object paperHandler = composer.Q();
                    if (prefsChanged || paperHandler == emptyMarker) {
                        paperHandler = new PaperChangeHandler(sharedPreferences, offline, viewModelHolder, loadingState, itemStore, 0);
                        composer.k0(paperHandler);
                    }
                    e9.l_2 onPaperChange = (e9.l_2) ((LambdaBase) paperHandler);
                    Boolean errorVisible = (Boolean) this.errorState.getValue();
                    Object errorSetter = composer.Q();
                    // Built once with no change check, so a new errorState instance is never
                    // picked up.
                    if (errorSetter == emptyMarker) {
                        errorSetter = new StateSetter(this.errorState, 0);
                        composer.k0(errorSetter);
                    }
                    e9.l_2 onErrorChange = (e9.l_2) errorSetter;
                    boolean bannerChanged = composer.g(this.onBannerDismiss);
                    e9.l_2 onBannerDismiss = this.onBannerDismiss;
                    Object bannerAction = composer.Q();
                    if (bannerChanged || bannerAction == emptyMarker) {
                        bannerAction = new LinkOpener(onBannerDismiss, 0);
                        composer.k0(bannerAction);
                    }
                    ContractPreviews.drawPreviewPage((PaperKind) this.loadingState.getValue(), onPaperChange, errorVisible, onErrorChange, this.paddingStart, this.paddingEnd, this.showBanner, (ActionCallback) bannerAction, composer, 3072);
                    composer.q(false);
                } else if (((LoadResult) this.pageState.getValue()) instanceof Pending) {
                    composer.b0(-1278709516);
                    // Pending shows only an empty box in the same paper colour as the outer
                    // background.
                    BoxLayout.Box(Padding.of(alignment2, this.navigator.paletteFor(PaperType.Paper).color(), contentBackground), composer, 0);
                    composer.q(false);
                } else if (((LoadResult) this.pageState.getValue()) instanceof SignedIn) {
                    composer.b0(-1278410769);
                    String deviceId = ((SignedIn) ((LoadResult) this.pageState.getValue())).deviceId;
                    // pageState is read again on every use; all reads assume it is still SignedIn.
                    boolean signedInChanged = composer.i(this.colorScheme) | composer.g((SignedIn) ((LoadResult) this.pageState.getValue()));
                    ChatRepository chatRepository = this.colorScheme;
                    Object effect = composer.Q();
                    if (signedInChanged || effect == emptyMarker) {
                        effect = new androidx.lifecycle.q_2(chatRepository, (SignedIn) ((LoadResult) this.pageState.getValue()), null, 1);
                        composer.k0(effect);
                    }
                    s1.q_2.g((e9.p_2) effect, deviceId, composer);
                    boolean prefsChanged = composer.i(this.preferences) | composer.i(this.viewModelHolder) | composer.i(this.animationState);
                    SharedPreferences sharedPreferences = this.preferences;
                    p9.u_2 viewModelHolder = this.viewModelHolder;
                    boolean offline = this.isOffline;
                    s1.u0_2 loadingState = this.loadingState;
                    ItemStore itemStore = this.animationState;
                    Object paperHandler = composer.Q();
                    if (prefsChanged || paperHandler == emptyMarker) {
                        paperHandler = new PaperChangeHandler(sharedPreferences, offline, viewModelHolder, loadingState, itemStore, 1);
                        composer.k0(paperHandler);
                    }
                    e9.l_2 onPaperChange = (e9.l_2) ((LambdaBase) paperHandler);
                    // An empty b0/q(false) pair; nothing is emitted between them.
                    composer.b0(-1277555789);
                    composer.q(false);
                    ShortcutHelper.BottomSheetLayout(this.authState, this.colorScheme, (PaperKind) this.loadingState.getValue(), onPaperChange, (SignedIn) ((LoadResult) this.pageState.getValue()), this.onClick, this.onRetry, this.paddingStart, this.paddingEnd, this.showBanner, composer, 0);
                    composer.q(false);
                } else {
                    composer.b0(-1277413375);
                    LoadResult loadResult = (LoadResult) this.pageState.getValue();
                    e9.l_2 onClick = this.onClick;
                    composer.b0(-1276913965);
                    composer.q(false);
                    AppUtilsKt.WelcomeScreen(loadResult, this.sessionState, this.paddingStart, this.paddingEnd, this.showBanner, onClick, composer, 0);
                    composer.q(false);
                }
            }
            // Independent of the branch above, so the footer can also appear in compact mode. Both
            // arms close with the single q(false) below.
            if (this.showFooter && (((LoadResult) this.pageState.getValue()) instanceof SignedIn)) {
                composer.b0(-1276709923);
                AttachmentPicker.actionSheet(this.colorScheme, this.paddingStart, this.paddingEnd, this.footerContent, this.onFooter, composer, 0);
            } else {
                composer.b0(-1319191889);
            }
            composer.q(false);
            // Values at or below 0.001 draw no scrim, so a near-finished fade adds no extra box.
            if (((Number) this.animationState.current()).floatValue() > 0.001f) {
                composer.b0(-1276366629);
                BoxLayout.Box(ComposeHelpers.draw(this.navigator, PaperType.Paper, BackgroundModifiers.scrim(alignment2, ((Number) this.animationState.current()).floatValue()), contentBackground), composer, 0);
            } else {
                composer.b0(-1319191889);
            }
            composer.q(false);
            composer.q(true);
        } else {
            composer.W();
        }
        return q8.w_2.a;
    }
}
