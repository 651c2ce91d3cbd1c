/*
 * Draws the body of the sign-in panel inside a caller's column: an outer full-width column holding
 * an inner column of sign-in controls, followed by an error line when state is Failed, a continue
 * row and a closing note. If mindState holds a PendingEmailCheck, the inner column shows the email
 * code form for that check. Otherwise it shows Google and Apple buttons, then either a second
 * email code form driven by pendingValue or a Continue with email button, depending on
 * showEmailFlow. The MutableState fields are shared with the remembered callbacks built here, and
 * reading them during composition makes Compose recompose the panel when they change.
 */
package app.actions2;

import app.call.ui.AppUtilsKt;
import app.callbacks.ChoosePlanAction;
import app.dispatch.ComposeHelpers;
import app.office.AgentLinkSheet;
import app.paint.BookPaperScheme;
import app.paint.PaperType;
import app.paint.TextStyle;
import androidx.compose.foundation.layout.ColumnScope;
import kotlin.Function;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.runtime.CompositionLocalMap;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.node.ComposeUiNode;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.ui.draw.AlphaKt;
import app.interop.ComposeLayout;
import app.interop.ComposeRuntime;

public final class SignInContent implements Function3 {
    /**
     * When true, the inner column is drawn at half opacity, the Google, Apple and email buttons
     * receive false as their second argument, and the code handlers receive true.
     */
    public final boolean enabled;
    /**
     * Only a Failed value changes the drawing, by adding an error line below the controls.
     */
    public final LoadResult state;
    public final Function1 onContinue;
    /**
     * Holds a PendingEmailCheck or null; a non-null value switches the inner column to the code
     * form for that check.
     */
    public final MutableState mindState;
    public final CoroutineScope navigator;
    public final AuthRepository viewModel;
    public final FocusRequester textStyle;
    public final FocusRequester buttonStyle;
    public final BookPaperScheme preferences;
    public final MutableState emailState;
    public final MutableState passwordState;
    public final MutableState confirmState;
    public final MutableState stayState;
    public final MutableIntState layoutState;
    /**
     * A Boolean that decides, when no PendingEmailCheck is pending, between the second email code
     * form and the Continue with email button.
     */
    public final MutableState showEmailFlow;
    /**
     * Holds the EmailChallenge for the second code form; TagInputAction mode 0 sets it to null.
     */
    public final MutableState pendingValue;

    public SignInContent(boolean enabled, LoadResult state, Function1 function1, MutableState mutableState, CoroutineScope coroutineScope, AuthRepository authRepository, FocusRequester textStyle, FocusRequester buttonStyle, BookPaperScheme preferences, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, MutableIntState mutableIntState, MutableState mutableState6, MutableState mutableState7) {
        this.enabled = enabled;
        this.state = state;
        this.onContinue = function1;
        this.mindState = mutableState;
        this.navigator = coroutineScope;
        this.viewModel = authRepository;
        this.textStyle = textStyle;
        this.buttonStyle = buttonStyle;
        this.preferences = preferences;
        this.emailState = mutableState2;
        this.passwordState = mutableState3;
        this.confirmState = mutableState4;
        this.stayState = mutableState5;
        this.layoutState = mutableIntState;
        this.showEmailFlow = mutableState6;
        this.pendingValue = mutableState7;
    }

    /**
     * Emits two nested layout nodes, each opened with startReusableNode and closed with endNode,
     * and every path matches each startReplaceGroup with exactly one endReplaceGroup; an
     * unbalanced pair would leave the composer's slot table out of step.
     */
    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        ColumnScope _this = (ColumnScope) obj;
        Composer composer = (Composer) obj2;
        Modifier.Companion companion = Modifier.Companion;
        Arrangement.Vertical column = Arrangement.INSTANCE.getTop();
        androidx.compose.ui.Alignment.Horizontal alignment = androidx.compose.ui.Alignment.Companion.getStart();
        // Top-arranged, start-aligned column policy for the outer node, which fills the parent's
        // width.
        MeasurePolicy a = ColumnKt.columnMeasurePolicy(column, alignment, composer, 0);
        // The composite key hash is read before the node starts, so it names this call's place in
        // the composition; it is stored on the node below.
        int hashCode = Long.hashCode(composer.getCompositeKeyHashCode());
        CompositionLocalMap compositionContext = composer.getCurrentCompositionLocalMap();
        Modifier composedModifier = ComposedModifierKt.materializeModifier(composer, SizeKt.fillMaxWidth(companion, 1.0f));
        ComposeUiNode.Companion.getClass();
        Function0 composeNodeLambda = ComposeUiNode.Companion.getConstructor();
        composer.startReusableNode();
        // On first composition the composer is inserting and builds a new node from the
        // constructor; on recomposition it reuses the node already in that slot.
        if (composer.getInserting()) {
            composer.createNode(composeNodeLambda);
        } else {
            composer.useNode();
        }
        // Each set applies one property to the node just opened, so these calls must come after
        // createNode or useNode and before the node's children.
        ComposeRuntime.set(composer, a, ComposeUiNode.Companion.getSetMeasurePolicy());
        ComposeRuntime.set(composer, compositionContext, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
        Integer valueOf = Integer.valueOf(hashCode);
        ComposeRuntime.set(composer, valueOf, ComposeUiNode.Companion.getSetCompositeKeyHash());
        Function1 deactivatedCheck = ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion();
        ComposeRuntime.reconcile(composer, deactivatedCheck);
        ComposeRuntime.set(composer, composedModifier, ComposeUiNode.Companion.getSetModifier());
        // Reading the value during composition subscribes this scope, so a later write to
        // mindState recomposes the panel.
        PendingEmailCheck pendingEmailCheck = (PendingEmailCheck) this.mindState.getValue();
        float f = 22;
        Modifier H = ComposeLayout.padding(SizeKt.fillMaxWidth(companion, 1.0f), 0.0F, f, 0.0F, 0.0F);
        boolean z = this.enabled;
        // With a top padding of 22, enabled set to true draws the controls at alpha 0.5, and false
        // draws them at full 1.0.
        Modifier a2 = AlphaKt.alpha(H, z ? 0.5f : 1.0f);
        float f2 = 10;
        // Children of the inner column are spaced 10 apart.
        MeasurePolicy a3 = ColumnKt.columnMeasurePolicy(ComposeLayout.spacedBy(f2), alignment, composer, 6);
        int hashCode2 = Long.hashCode(composer.getCompositeKeyHashCode());
        CompositionLocalMap compositionContext2 = composer.getCurrentCompositionLocalMap();
        Modifier c2 = ComposedModifierKt.materializeModifier(composer, a2);
        composer.startReusableNode();
        if (composer.getInserting()) {
            composer.createNode(composeNodeLambda);
        } else {
            composer.useNode();
        }
        ComposeRuntime.set(composer, a3, ComposeUiNode.Companion.getSetMeasurePolicy());
        ComposeRuntime.set(composer, compositionContext2, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
        ComposeRuntime.set(composer, Integer.valueOf(hashCode2), ComposeUiNode.Companion.getSetCompositeKeyHash());
        ComposeRuntime.reconcile(composer, deactivatedCheck);
        ComposeRuntime.set(composer, c2, ComposeUiNode.Companion.getSetModifier());
        CoroutineScope coroutineScope3 = this.navigator;
        AuthRepository authRepository2 = this.viewModel;
        FocusRequester resourceCloser4 = this.textStyle;
        FocusRequester resourceCloser5 = this.buttonStyle;
        MutableState mutableState6 = this.emailState;
        MutableState mutableState7 = this.passwordState;
        MutableState mutableState8 = this.confirmState;
        MutableState mutableState9 = this.stayState;
        MutableIntState mutableIntState = this.layoutState;
        // Composer.Empty is what rememberedValue returns for a slot never filled, so each check
        // below builds a callback only on first composition or when one of its keys changed.
        Object emptyMarker2 = Composer.Companion.getEmpty();
        if (pendingEmailCheck != null) {
            // Each branch uses its own group key, so Compose treats the pending-code layout and
            // the buttons layout as different groups and replaces one with the other when
            // mindState flips.
            composer.startReplaceGroup(1700827537);
            String str2 = (String) mutableState6.getValue();
            Object Q = composer.rememberedValue();
            if (Q == emptyMarker2) {
                // Captures only the state objects, which stay the same, so it is remembered once
                // and never rebuilt.
                Q = new StateUpdater(mutableState6, mutableState7, 0);
                composer.updateRememberedValue(Q);
            }
            Function1 function12 = (Function1) Q;
            EmailChallenge emailChallenge = pendingEmailCheck.challenge;
            String str3 = (String) mutableState8.getValue();
            // The non-short-circuit | makes every changed call run on each pass, which keeps the
            // composer's slot sequence identical across recompositions; a change in any key
            // rebuilds the handler.
            boolean g = composer.changed(pendingEmailCheck) | composer.changed(z) | composer.changedInstance(coroutineScope3) | composer.changedInstance(authRepository2);
            Object Q2 = composer.rememberedValue();
            if (g || Q2 == emptyMarker2) {
                // The handler captures pendingEmailCheck itself, which is why a new check is one
                // of its keys.
                Q2 = new CodeInputHandler(pendingEmailCheck, mutableState8, z, coroutineScope3, mutableState7, authRepository2);
                composer.updateRememberedValue(Q2);
            }
            Function1 function13 = (Function1) Q2;
            boolean booleanValue = ((Boolean) mutableState9.getValue()).booleanValue();
            int intValue2 = mutableIntState.getIntValue();
            String str4 = (String) mutableState7.getValue();
            boolean g2 = composer.changedInstance(coroutineScope3) | composer.changedInstance(authRepository2);
            Object Q3 = composer.rememberedValue();
            if (g2 || Q3 == emptyMarker2) {
                // Rebuilt only when the scope or repository instance changes; the states it
                // captures are the same objects on every pass.
                Q3 = new ScreenActionThunk(coroutineScope3, mutableState9, mutableState7, authRepository2, mutableState6, mutableState8);
                composer.updateRememberedValue(Q3);
            }
            Function0 actionCallback = (Function0) ((Function) Q3);
            boolean i9 = composer.changedInstance(authRepository2);
            Object Q4 = composer.rememberedValue();
            if (i9 || Q4 == emptyMarker2) {
                // Passed as the form's last callback and rebuilt only when the repository instance
                // changes.
                Q4 = new PendingActionRef(authRepository2, mutableState8, mutableState7);
                composer.updateRememberedValue(Q4);
            }
            // This form shows the challenge of the pending check, with a Cancel label and true as
            // the following argument.
            AppUtilsKt.drawEmailCodeForm(str2, function12, emailChallenge, str3, function13, booleanValue, intValue2, str4, resourceCloser4, resourceCloser5, actionCallback, "Cancel", true, (Function0) ((Function) Q4), composer, 905969712, 432, 0);
            composer.endReplaceGroup();
        } else {
            composer.startReplaceGroup(1702199721);
            // The buttons receive the negation of enabled, so they get false whenever enabled is
            // true.
            boolean z2 = !this.enabled;
            boolean i10 = composer.changedInstance(coroutineScope3) | composer.changedInstance(authRepository2);
            Object Q5 = composer.rememberedValue();
            if (i10 || Q5 == emptyMarker2) {
                // LaunchAction mode 1 backs the Google button and mode 2 the Apple button, and
                // each is keyed on the scope and the repository.
                Q5 = new LaunchAction(coroutineScope3, authRepository2, 1);
                composer.updateRememberedValue(Q5);
            }
            AppUtilsKt.drawWideButton("Continue with Google", z2, (Function0) Q5, composer, 6);
            boolean z3 = this.preferences.isDark;
            boolean i11 = composer.changedInstance(coroutineScope3) | composer.changedInstance(authRepository2);
            Object Q6 = composer.rememberedValue();
            if (i11 || Q6 == emptyMarker2) {
                Q6 = new LaunchAction(coroutineScope3, authRepository2, 2);
                composer.updateRememberedValue(Q6);
            }
            AppUtilsKt.AppleSignInButton(z3, z2, (Function0) Q6, composer, 0);
            MutableState mutableState = this.showEmailFlow;
            // Reading showEmailFlow subscribes this scope, so toggling it swaps the code form and
            // the Continue with email button.
            if (((Boolean) mutableState.getValue()).booleanValue()) {
                composer.startReplaceGroup(1703079873);
                String str5 = (String) mutableState6.getValue();
                Object Q7 = composer.rememberedValue();
                if (Q7 == emptyMarker2) {
                    Q7 = new StateUpdater(mutableState6, mutableState7, 1);
                    composer.updateRememberedValue(Q7);
                }
                Function1 function14 = (Function1) Q7;
                MutableState mutableState13 = this.pendingValue;
                // Unlike the pending branch, this form's challenge comes from pendingValue and can
                // be null, because TagInputAction mode 0 sets it to null.
                EmailChallenge emailChallenge2 = (EmailChallenge) mutableState13.getValue();
                String str6 = (String) mutableState8.getValue();
                boolean g3 = composer.changed(z) | composer.changedInstance(coroutineScope3) | composer.changedInstance(authRepository2);
                Object Q8 = composer.rememberedValue();
                if (g3 || Q8 == emptyMarker2) {
                    // Takes the pendingValue state instead of a fixed check, so no check instance
                    // is among its keys; only enabled, the scope and the repository are.
                    Q8 = new CodeInputHandler(mutableState8, mutableState13, z, coroutineScope3, mutableState7, authRepository2);
                    composer.updateRememberedValue(Q8);
                }
                Function1 function15 = (Function1) Q8;
                boolean booleanValue2 = ((Boolean) mutableState9.getValue()).booleanValue();
                int intValue3 = mutableIntState.getIntValue();
                String str7 = (String) mutableState7.getValue();
                boolean i12 = composer.changedInstance(coroutineScope3) | composer.changedInstance(authRepository2);
                Object Q9 = composer.rememberedValue();
                if (i12 || Q9 == emptyMarker2) {
                    // Receives every state of the email flow, pendingValue included, and is
                    // rebuilt only when the scope or repository changes.
                    Q9 = new RequestEmailCodeAction(coroutineScope3, mutableState9, mutableState13, mutableState6, mutableState7, authRepository2, mutableState8);
                    composer.updateRememberedValue(Q9);
                }
                Function0 actionCallback2 = (Function0) ((Function) Q9);
                Object Q10 = composer.rememberedValue();
                if (Q10 == emptyMarker2) {
                    // Mode 0 sets pendingValue to null, confirmState to an empty string and
                    // passwordState to null; it captures only states, so it is remembered once.
                    Q10 = new TagInputAction(mutableState13, mutableState8, mutableState7, 0);
                    composer.updateRememberedValue(Q10);
                }
                // Passes no label and false here, against Cancel and true in the pending form.
                AppUtilsKt.drawEmailCodeForm(str5, function14, emailChallenge2, str6, function15, booleanValue2, intValue3, str7, resourceCloser4, resourceCloser5, actionCallback2, null, false, (Function0) Q10, composer, 905969712, 3072, 6144);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(1704544716);
                Object Q10 = composer.rememberedValue();
                if (Q10 == emptyMarker2) {
                    // ChoosePlanAction is handed showEmailFlow, the state that selects the code
                    // form above.
                    Q10 = new ChoosePlanAction(mutableState, 21);
                    composer.updateRememberedValue(Q10);
                }
                AppUtilsKt.drawWideButton("Continue with email", z2, (Function0) Q10, composer, 390);
                composer.endReplaceGroup();
            }
            composer.endReplaceGroup();
        }
        // Closes the inner column; the error line, continue row and note below belong to the outer
        // column.
        composer.endNode();
        LoadResult loadResult2 = this.state;
        // Both branches open a group, so the single endReplaceGroup after them always has a
        // partner.
        if (loadResult2 instanceof Failed) {
            composer.startReplaceGroup(-208224814);
            String str8 = ((Failed) loadResult2).code;
            // Exact codes are tested first, then the GOOGLE_CRED_ERR: prefix, then a generic
            // fallback, and AUTH_METHOD_UNAVAILABLE and AUTH_EMAIL_CONFLICT share one message. For
            // GOOGLE_CRED_ERR:16, the remaining 16 is passed between the two parenthesis pieces. A
            // null code would throw, because equals is called on it.
            String message = str8.equals("AUTH_NEEDS_EMAIL") ? "This sign-in needs one more step I can't do yet. Try email?" : str8.equals("GOOGLE_ANDROID_NOT_READY") ? "Google sign-in on Android is still being connected. Use email or Apple for now." : str8.equals("NETWORK") ? "I can't reach the cloud right now. Try again in a moment." : str8.equals("AUTH_METHOD_UNAVAILABLE") ? "This email can't sign in this way. Use the way you signed in before." : str8.equals("AUTH_EMAIL_CONFLICT") ? "This email can't sign in this way. Use the way you signed in before." : StringsKt.startsWith(str8, "GOOGLE_CRED_ERR:", false) ? ComposeHelpers.concatThree("That didn't go through. (", StringsKt.removePrefix(str8, "GOOGLE_CRED_ERR:"), ")") : "That didn't go through. Try again?";
            Modifier H2 = ComposeLayout.padding(SizeKt.fillMaxWidth(companion, 1.0f), 0.0F, 12, 0.0F, 0.0F);
            AgentLinkSheet.drawTextLabel(message, TextStyle.caption, H2, PaperType.Wet, null, 0, 0, 3, null, false, null, composer, 3504, 1904);
        } else {
            composer.startReplaceGroup(-224722053);
        }
        composer.endReplaceGroup();
        Modifier H3 = ComposeLayout.padding(SizeKt.fillMaxWidth(companion, 1.0f), 0.0F, 14, 0.0F, 0.0F);
        // Continue row that takes 48 and the caller's onContinue callback, placed 14 below the
        // inner column.
        AppUtilsKt.drawContinueRow(48, this.onContinue, H3, composer, 438);
        Modifier H4 = ComposeLayout.padding(SizeKt.fillMaxWidth(companion, 1.0f), 0.0F, f2, 0.0F, 0.0F);
        AgentLinkSheet.drawTextLabel("Free to begin.", TextStyle.note, H4, PaperType.Faint, null, 0, 0, 3, null, false, null, composer, 3510, 1904);
        // Closes the outer column opened at the top of invoke.
        composer.endNode();
        return Unit.INSTANCE;
    }
}
