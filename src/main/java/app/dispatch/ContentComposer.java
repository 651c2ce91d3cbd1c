/*
 * Composes one full-size box with a paper-colored rectangular background and picks the screen
 * placed inside it from the captured flags and state holders. The order of checks is fixed:
 * compact mode, then a finished deletion, then stored preferences, then the page load result,
 * which can be Pending, SignedIn or anything else. After that choice, an action sheet follows for
 * signed-in pages when the footer is enabled. A paper overlay is drawn while the animation value
 * stays above 0.001. Callbacks passed to child screens are cached in composer slots and rebuilt
 * only when their compared inputs change.
 */
package app.dispatch;

import ai.pellaro.mono.account.WholeAccountDeletion;

import android.content.Context;
import sheets.Sheets;
import android.content.SharedPreferences;

import app.actions2.AuthRepository;
import app.actions2.LoadResult;
import app.actions2.Pending;
import app.actions2.SignedIn;
import app.actions2.WholeDeletionUiState;
import androidx.compose.ui.draw.AlphaKt;
import app.call.ui.AppUtilsKt;
import app.chat.SyncManager;
import app.chat.NavigationState;
import app.explore.ShortcutHelper;
import app.files3.AttachmentPicker;
import app.install.UpdateChecker;
import app.paint.BookPaperScheme;
import app.paint.PaperKind;
import app.paint.PaperType;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.graphics.Shape;
import app.preview.ContractPreviews;
import app.interop.ComposeFoundation;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import app.interop.ComposeRuntime;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.ui.Alignment;
import androidx.compose.animation.core.Animatable;

/**
 * Holds the twenty-four values captured for one composition call. The Composer and the change mask
 * arrive later through invoke.
 */
public final class ContentComposer implements Function2 {
    public final BookPaperScheme navigator;
    public final boolean compact;
    public final SyncManager colorScheme;
    public final float paddingStart;
    public final float paddingEnd;
    public final Context context;
    public final Function1 onClick;
    public final AuthRepository sessionState;
    public final NavigationState authState;
    public final Function0 onRetry;
    public final boolean useStoredPrefs;
    public final SharedPreferences preferences;
    public final CoroutineScope viewModelHolder;
    public final Animatable animationState;
    public final boolean showBanner;
    public final Function1 onBannerDismiss;
    public final boolean showFooter;
    public final Function1 footerContent;
    public final Function0 onFooter;
    /**
     * Its value is read as a WholeDeletionUiState, and only isFinished() is consulted.
     */
    public final State userState;
    /**
     * Its value is read as the PaperKind passed to the preview page and the bottom sheet layout.
     */
    public final MutableState loadingState;
    public final boolean isOffline;
    /**
     * Its value is read as the Boolean error flag for the preview page, and a cached StateSetter
     * writes to it.
     */
    public final MutableState errorState;
    /**
     * Its value is read as a LoadResult for the Pending and SignedIn branch tests and again for
     * the footer test.
     */
    public final State pageState;

    public ContentComposer(BookPaperScheme navigator, boolean compact, SyncManager colorScheme, float paddingStart, float paddingEnd, Context context, Function1 onClick, AuthRepository sessionState, NavigationState authState, Function0 onRetry, boolean useStoredPrefs, SharedPreferences preferences, CoroutineScope viewModelHolder, Animatable animationState, boolean showBanner, Function1 onBannerDismiss, boolean showFooter, Function1 footerContent, Function0 onFooter, State userState, MutableState loadingState, boolean isOffline, MutableState errorState, State pageState) {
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
        Composer composer = (Composer) obj;
        int changedFlags = ((Integer) obj2).intValue();
        // The body is skipped and composer.skipToGroupEnd() is called when composer.getCompositeKeyHashCode() rejects the two low bits
        // of changedFlags.
        if (composer.shouldExecute((changedFlags & 3) != 2, changedFlags & 1)) {
            // This full-size modifier is reused for the outer box, the pending-state box and the
            // overlay, so all three cover the same area.
            Modifier alignment2 = SizeKt.fillMaxSize(Modifier.Companion, 1.0F);
            // The color comes from the navigator's palette for PaperType.Paper and is paired with
            // a rectangle shape to form the background.
            long paperColor = this.navigator.paletteFor(PaperType.Paper).color();
            Shape contentBackground = RectangleShapeKt.getRectangleShape();
            Modifier background = ComposeFoundation.background(alignment2, paperColor, contentBackground);
            // A top-start alignment policy, so children stack from the top-left corner, later ones
            // drawn over earlier ones.
            MeasurePolicy measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getTopStart(), false);
            // Taken from composer.getCompositeKeyHashCode() before the node is opened so the key hash matches this call
            // site.
            int compositeKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
            // The locals and the materialized modifier are captured before the node is opened and
            // then applied to it below.
            CompositionLocalMap compositionContext = composer.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier(composer, background);
            ComposeUiNode.Companion.getClass();
            Function0 applierUpdate = ComposeUiNode.Companion.getConstructor();
            // Opens the layout node. On first insertion a node is built from the ComposeUiNode
            // constructor; otherwise the existing node is reused. Everything emitted until endNode
            // becomes its child.
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(applierUpdate);
            } else {
                composer.useNode();
            }
            // The measure policy, locals, key hash and modifier are each passed with their
            // ComposeUiNode setter through ComposeRuntime. The deactivated-node assertion sits
            // between the hash and the modifier.
            ComposeRuntime.set(composer, measurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
            ComposeRuntime.set(composer, compositionContext, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            ComposeRuntime.set(composer, compositeKeyHash, ComposeUiNode.Companion.getSetCompositeKeyHash());
            ComposeRuntime.reconcile(composer, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
            ComposeRuntime.set(composer, materialized, ComposeUiNode.Companion.getSetModifier());
            // rememberedValue returns this marker for a slot that has never been written, so each
            // cache below treats it as a signal to build its value now.
            Object emptyMarker = Composer.Companion.getEmpty();
            // Compact mode takes precedence over every other state, so the update sheet appears
            // even when deletion has finished or the page is signed in.
            if (this.compact) {
                composer.startReplaceGroup(-1280767389);
                SyncManager chatRepository = this.colorScheme;
                UpdateChecker updateChecker = chatRepository.getAppSettings();
                Context context = this.context;
                // The action task is rebuilt when the context instance or onClick changes.
                // Otherwise the instance from the earlier composition is reused.
                boolean changed = composer.changedInstance(context) | composer.changed(this.onClick);
                Function1 onClick = this.onClick;
                // Each rememberedValue call reads the next slot in the current group. Adding,
                // removing or reordering caches shifts which value each one gets back.
                Object remembered = composer.rememberedValue();
                if (changed || remembered == emptyMarker) {
                    remembered = new ActionTask(context, onClick, 1);
                    composer.updateRememberedValue(remembered);
                }
                Sheets.UpdateSheet(updateChecker, this.paddingStart, this.paddingEnd, (Function0) remembered, this.onClick, composer, 0);
                composer.endReplaceGroup();
            } else {
                // A finished account deletion takes precedence over stored preferences and over
                // the page state.
                if (((WholeDeletionUiState) this.userState.getValue()).isFinished()) {
                    composer.startReplaceGroup(-1279919198);
                    WholeAccountDeletion wholeAccountDeletion = this.sessionState.getAccountManager();
                    // The deletion callback depends on the color scheme instance, authState and
                    // onRetry; a change in any of them rebuilds it.
                    boolean changed = composer.changedInstance(this.colorScheme) | composer.changed(this.authState) | composer.changed(this.onRetry);
                    Object remembered = composer.rememberedValue();
                    if (changed || remembered == emptyMarker) {
                        remembered = new ActionLambda(this.colorScheme, this.authState, this.onRetry, 0);
                        composer.updateRememberedValue(remembered);
                    }
                    Sheets.deletionSheet(wholeAccountDeletion, this.colorScheme, this.paddingStart, this.paddingEnd, (Function1) remembered, composer, 0);
                    composer.endReplaceGroup();
                } else if (this.useStoredPrefs) {
                    composer.startReplaceGroup(-1279274553);
                    // Only the preferences, the scope and the animation instance are compared.
                    // isOffline and loadingState are captured but not compared, so a new offline
                    // value on its own leaves the cached handler holding the value it captured
                    // first.
                    boolean prefsChanged = composer.changedInstance(this.preferences) | composer.changedInstance(this.viewModelHolder) | composer.changedInstance(this.animationState);
                    SharedPreferences sharedPreferences = this.preferences;
                    CoroutineScope viewModelHolder = this.viewModelHolder;
                    boolean offline = this.isOffline;
                    MutableState loadingState = this.loadingState;
                    Animatable itemStore = this.animationState;
                    Object paperHandler = composer.rememberedValue();
                    if (prefsChanged || paperHandler == emptyMarker) {
                        paperHandler = new PaperChangeHandler(sharedPreferences, offline, viewModelHolder, loadingState, itemStore, 0);
                        composer.updateRememberedValue(paperHandler);
                    }
                    Function1 onPaperChange = (Function1) ((PaperChangeHandler) paperHandler);
                    // Reading the error flag during composition means a change to errorState
                    // recomposes this branch.
                    Boolean errorVisible = (Boolean) this.errorState.getValue();
                    Object errorSetter = composer.rememberedValue();
                    // Only the Empty marker is checked, so this setter is built once for its slot
                    // and never rebuilt.
                    if (errorSetter == emptyMarker) {
                        errorSetter = new StateSetter(this.errorState, 0);
                        composer.updateRememberedValue(errorSetter);
                    }
                    Function1 onErrorChange = (Function1) errorSetter;
                    boolean bannerChanged = composer.changed(this.onBannerDismiss);
                    Function1 onBannerDismiss = this.onBannerDismiss;
                    Object bannerAction = composer.rememberedValue();
                    // The banner action is rebuilt only when onBannerDismiss changes.
                    if (bannerChanged || bannerAction == emptyMarker) {
                        bannerAction = new LinkOpener(onBannerDismiss, 0);
                        composer.updateRememberedValue(bannerAction);
                    }
                    ContractPreviews.drawPreviewPage((PaperKind) this.loadingState.getValue(), onPaperChange, errorVisible, onErrorChange, this.paddingStart, this.paddingEnd, this.showBanner, (Function0) bannerAction, composer, 3072);
                    composer.endReplaceGroup();
                } else if (((LoadResult) this.pageState.getValue()) instanceof Pending) {
                    composer.startReplaceGroup(-1278709516);
                    BoxKt.Box(ComposeFoundation.background(alignment2, this.navigator.paletteFor(PaperType.Paper).color(), contentBackground), composer, 0);
                    composer.endReplaceGroup();
                } else if (((LoadResult) this.pageState.getValue()) instanceof SignedIn) {
                    composer.startReplaceGroup(-1278410769);
                    String deviceId = ((SignedIn) ((LoadResult) this.pageState.getValue())).getDeviceId();
                    // The effect lambda is rebuilt when the color scheme instance or the SignedIn
                    // value changes.
                    boolean signedInChanged = composer.changedInstance(this.colorScheme) | composer.changed((SignedIn) ((LoadResult) this.pageState.getValue()));
                    SyncManager chatRepository = this.colorScheme;
                    Object effect = composer.rememberedValue();
                    if (signedInChanged || effect == emptyMarker) {
                        effect = new androidx.lifecycle.q_2(chatRepository, (SignedIn) ((LoadResult) this.pageState.getValue()), null, 1);
                        composer.updateRememberedValue(effect);
                    }
                    // The effect restarts only when deviceId changes. A new SignedIn value with
                    // the same deviceId rebuilds the cached lambda but does not relaunch the
                    // running effect.
                    EffectsKt.LaunchedEffect(deviceId, (Function2) effect, composer, 0);
                    boolean prefsChanged = composer.changedInstance(this.preferences) | composer.changedInstance(this.viewModelHolder) | composer.changedInstance(this.animationState);
                    SharedPreferences sharedPreferences = this.preferences;
                    CoroutineScope viewModelHolder = this.viewModelHolder;
                    boolean offline = this.isOffline;
                    MutableState loadingState = this.loadingState;
                    Animatable itemStore = this.animationState;
                    Object paperHandler = composer.rememberedValue();
                    if (prefsChanged || paperHandler == emptyMarker) {
                        // Same caching as in the preferences branch, except the handler is built
                        // with kind 1 instead of 0.
                        paperHandler = new PaperChangeHandler(sharedPreferences, offline, viewModelHolder, loadingState, itemStore, 1);
                        composer.updateRememberedValue(paperHandler);
                    }
                    Function1 onPaperChange = (Function1) ((PaperChangeHandler) paperHandler);
                    // An empty group: nothing is emitted between its start and its end.
                    composer.startReplaceGroup(-1277555789);
                    composer.endReplaceGroup();
                    ShortcutHelper.BottomSheetLayout(this.authState, this.colorScheme, (PaperKind) this.loadingState.getValue(), onPaperChange, (SignedIn) ((LoadResult) this.pageState.getValue()), this.onClick, this.onRetry, this.paddingStart, this.paddingEnd, this.showBanner, composer, 0, 0);
                    composer.endReplaceGroup();
                } else {
                    composer.startReplaceGroup(-1277413375);
                    LoadResult loadResult = (LoadResult) this.pageState.getValue();
                    Function1 onClick = this.onClick;
                    composer.startReplaceGroup(-1276913965);
                    composer.endReplaceGroup();
                    AppUtilsKt.WelcomeScreen(loadResult, this.sessionState, this.paddingStart, this.paddingEnd, this.showBanner, onClick, composer, 0);
                    composer.endReplaceGroup();
                }
            }
            // The footer sheet appears only for a signed-in page with showFooter set. It is
            // composed after the main branch, so it stacks above that content in the box.
            if (this.showFooter && (((LoadResult) this.pageState.getValue()) instanceof SignedIn)) {
                composer.startReplaceGroup(-1276709923);
                Sheets.actionSheet(this.colorScheme, this.paddingStart, this.paddingEnd, this.footerContent, this.onFooter, composer, 0);
            } else {
                // Both branches open a group, so the single endReplaceGroup below always has one
                // to close.
                composer.startReplaceGroup(-1319191889);
            }
            composer.endReplaceGroup();
            // The overlay is drawn while the animated value exceeds 0.001. For example, 0.4 draws
            // a paper background at 40% alpha over the content, while 0.0005 draws nothing.
            if (((Number) this.animationState.getValue()).floatValue() > 0.001f) {
                composer.startReplaceGroup(-1276366629);
                BoxKt.Box(ComposeHelpers.paperBackground(this.navigator, PaperType.Paper, AlphaKt.alpha(alignment2, ((Number) this.animationState.getValue()).floatValue()), contentBackground), composer, 0);
            } else {
                composer.startReplaceGroup(-1319191889);
            }
            composer.endReplaceGroup();
            // Closes the node opened by startReusableNode. It must stay after every child so that
            // all of them attach to this box.
            composer.endNode();
        } else {
            // Skipping leaves the content composed earlier in place.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
