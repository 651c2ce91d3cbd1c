/*
 * Compose restart lambda that captures every argument of one of three screen composables and
 * replays the call when it is invoked with a Composer. Each constructor records its screen by
 * setting caseIndex and packs its arguments into shared fields. Several of those fields are
 * untyped, so one field can carry a String in one case and a PaperKind or callback in another.
 * invoke reads caseIndex, casts the fields back to the types that case stored, and forwards them
 * in that screen's own parameter order with refreshed change flags. The second invoke argument is
 * not read.
 */
package app.actions2;

import app.chat.SyncManager;
import app.paint.PaperKind;
import app.ui.AnswerViewsKt;
import app.files.FileRepository;
import app.files.FilesScreensKt;
import app.files.SettingsScreensKt;
import app.ui.HomeContentKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Composable lambda shared by three call sites; {@link #caseIndex} selects which panel is rendered
 * and how the untyped fields are read back.
 */
public final class DispatchLambda2 implements Function2 {
    /**
     * Set only by the constructors: 0 for the label/options one, 1 for the label/text/FileRepository
     * one, 2 for the PaperKind-first one. invoke casts the untyped fields by this value, so a
     * mismatch throws ClassCastException.
     */
    public final int caseIndex;
    /**
     * firstValue, secondValue and enabled are passed unchanged to every screen.
     */
    public final float firstValue;
    public final float secondValue;
    public final boolean enabled;
    /**
     * Holds the PaperKind in cases 0 and 2 and the String text in case 1.
     */
    public final Object kindOrText;
    public final SyncManager viewModel;
    public final Function1 firstCallback;
    public final Function0 action;
    public final Function1 secondCallback;
    public final Function1 thirdCallback;
    /**
     * Holds a String label in cases 0 and 1 and an Function1 callback in case 2.
     */
    public final Object labelOrCallback;
    /**
     * Must hold an Function0 in cases 0 and 2 and an Function2 in case 1, or the cast in invoke fails.
     */
    public final kotlin.Function extraFunction;
    /**
     * Holds SignedIn in case 0, FileRepository in case 1 and an Function1 in case 2.
     */
    public final Object config;
    /**
     * changed is the caller's flag word. invoke ORs in 1 and passes the result through
     * updateChangedFlags, so a stored 0, for example, is forwarded as updateChangedFlags(1).
     */
    public final int changed;
    public final int defaultFlags;

    /**
     * Builds case 2, the HomeContent call. The PaperKind goes to kindOrText, callback to
     * labelOrCallback and configCallback to config, the slots where cases 0 and 1 keep strings and
     * their options object.
     */
    public DispatchLambda2(float firstValue, float secondValue, boolean enabled, PaperKind kind, SyncManager viewModel,
            Function1 firstCallback, Function0 action, Function1 secondCallback, Function1 thirdCallback, Function1 callback,
            Function0 extraAction, Function1 configCallback, int changed, int defaultFlags) {
        caseIndex = 2;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.enabled = enabled;
        this.kindOrText = kind;
        this.viewModel = viewModel;
        this.firstCallback = firstCallback;
        this.action = action;
        this.secondCallback = secondCallback;
        this.thirdCallback = thirdCallback;
        this.labelOrCallback = callback;
        this.extraFunction = extraAction;
        this.config = configCallback;
        this.changed = changed;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        // Each branch must cast exactly as its constructor stored. Swapping two untyped arguments
        // at a constructor call still compiles but fails here when invoke runs.
        switch (this.caseIndex) {
            case 0:
                {
                    String label = (String) this.labelOrCallback;
                    PaperKind kind = (PaperKind) this.kindOrText;
                    SignedIn options = (SignedIn) this.config;
                    Function0 extraAction = (Function0) extraFunction;
                    Composer composer = (Composer) o;
                    int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                    // Cases 0 and 1 pass defaultFlags through updateChangedFlags, while the default branch
                    // passes it unchanged.
                    int updatedDefaults = RecomposeScopeImplKt.updateChangedFlags(defaultFlags);
                    // SettingsScreen takes kind after viewModel and takes the callbacks in the
                    // order first, action, extra, second, third, which differs from the field
                    // order the other screens use.
                    SettingsScreensKt.SettingsScreen(label, firstValue, secondValue, enabled, viewModel, kind, options,
                            this.firstCallback, action, extraAction, secondCallback, thirdCallback, composer,
                            updatedChanged, updatedDefaults);
                    break;
                }
            case 1:
                {
                    String label = (String) this.labelOrCallback;
                    String text = (String) this.kindOrText;
                    FileRepository spec = (FileRepository) this.config;
                    Function2 extraCallback = (Function2) extraFunction;
                    Composer composer = (Composer) o;
                    int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                    int updatedDefaults = RecomposeScopeImplKt.updateChangedFlags(defaultFlags);
                    // FileDetailScreen takes spec before viewModel and puts the Function2 callback
                    // and action last among the callbacks, the reverse of where case 0 places
                    // action.
                    FilesScreensKt.FileDetailScreen(label, text, firstValue, secondValue, enabled, spec, viewModel,
                            this.firstCallback, secondCallback, thirdCallback, extraCallback, action, composer,
                            updatedChanged, updatedDefaults);
                    break;
                }
            default:
                {
                    PaperKind kind = (PaperKind) this.kindOrText;
                    Function1 callback = (Function1) this.labelOrCallback;
                    Function0 extraAction = (Function0) extraFunction;
                    Function1 configCallback = (Function1) this.config;
                    Composer composer = (Composer) o;
                    int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                    // HomeContent takes the three floats and the flag first and no label, so its
                    // arguments follow the case-2 constructor's parameter order field for field.
                    HomeContentKt.HomeContent(firstValue, secondValue, enabled, kind, viewModel, this.firstCallback,
                            action, secondCallback, thirdCallback, callback, extraAction, configCallback, composer,
                            updatedChanged, defaultFlags);
                    break;
                }
        }
        return Unit.INSTANCE;
    }

    /**
     * Builds case 0, the SettingsScreen call. label and the SignedIn options go into the untyped
     * labelOrCallback and config slots, and extraAction goes into extraFunction as a Function0.
     */
    public DispatchLambda2(String label, float firstValue, float secondValue, boolean enabled, SyncManager viewModel,
            PaperKind kind, SignedIn options, Function1 firstCallback, Function0 action, Function0 extraAction,
            Function1 secondCallback, Function1 thirdCallback, int changed, int defaultFlags) {
        caseIndex = 0;
        this.labelOrCallback = label;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.enabled = enabled;
        this.viewModel = viewModel;
        this.kindOrText = kind;
        this.config = options;
        this.firstCallback = firstCallback;
        this.action = action;
        this.extraFunction = extraAction;
        this.secondCallback = secondCallback;
        this.thirdCallback = thirdCallback;
        this.changed = changed;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Builds case 1, the FileDetailScreen call. The second String goes into kindOrText and spec
     * into config. extraCallback, a Function2, goes into extraFunction, so case 1 casts that field
     * differently from the other two.
     */
    public DispatchLambda2(String label, String text, float firstValue, float secondValue, boolean enabled,
            FileRepository spec, SyncManager viewModel, Function1 firstCallback, Function1 secondCallback, Function1 thirdCallback,
            Function2 extraCallback, Function0 action, int changed, int defaultFlags) {
        caseIndex = 1;
        this.labelOrCallback = label;
        this.kindOrText = text;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.enabled = enabled;
        this.config = spec;
        this.viewModel = viewModel;
        this.firstCallback = firstCallback;
        this.secondCallback = secondCallback;
        this.thirdCallback = thirdCallback;
        this.extraFunction = extraCallback;
        this.action = action;
        this.changed = changed;
        this.defaultFlags = defaultFlags;
    }
}
