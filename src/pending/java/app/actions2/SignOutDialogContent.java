package app.actions2;

import app.chat.SyncManager;
import app.dispatch.ActionTask;
import app.dispatch.ComposeHelpers;
import app.files3.AttachmentPicker;
import app.office.AgentLinkSheet;
import app.paint.BookPaperScheme;
import app.paint.PaperType;
import app.paint.TextStyle;
import c3.MeasurePolicy;
import e9.Function0;
import e9.Function2;
import g2.Modifier;
import app.path.Color;
import p9.CoroutineScope;
import q8.Unit;
import s1.MutableState;

/**
 * Renders the sign-out dialog body. Constructor argument order differs from field order: the ninth
 * argument is errorText and the tenth is signingOut.
 */
public final class SignOutDialogContent implements Function2 {
    public final SyncManager viewModel;
    public final boolean showDetails;
    public final MutableState signingOut;
    public final CoroutineScope scope;
    public final boolean showSignOut;
    public final int count;
    public final MutableState errorText;
    public final BookPaperScheme palette;
    public final Function0 onSignOut;
    public final Function0 onCancel;

    public SignOutDialogContent(int i, boolean z, CoroutineScope coroutineScope, SyncManager syncManager, Function0 actionCallback, boolean z2, BookPaperScheme bookPaperScheme, Function0 actionCallback2, MutableState mutableState, MutableState mutableState2) {
        this.count = i;
        this.showSignOut = z;
        this.scope = coroutineScope;
        this.viewModel = syncManager;
        this.onSignOut = actionCallback;
        this.showDetails = z2;
        this.palette = bookPaperScheme;
        this.onCancel = actionCallback2;
        this.errorText = mutableState;
        this.signingOut = mutableState2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        s1.p_2 composer = (s1.p_2) obj;
        int changed = (Integer) obj2;
        // Everything in this branch renders only when T returns true. Otherwise W is called
        // instead.
        if (composer.T(changed & 1, (changed & 3) != 2)) {
            TextStyle headingStyle = TextStyle.heading;
            PaperType paperType = PaperType.Faint;
            AgentLinkSheet.StyledText("Sign out", headingStyle, null, paperType, null, 0, 0, 0, null, false, null, composer, 3126, 2036);
            float f = 10;
            Modifier.Companion companion2 = Modifier.Companion.a;
            z0.b_2.e(z0.b_2.t(companion2, f), composer);
            TextStyle textStyle = TextStyle.body;
            AgentLinkSheet.StyledText("Your book stays in the cloud and on your other devices. The copy on this phone is cleared, so another account never mixes into it.", textStyle, null, PaperType.Ink, null, 0, 0, 0, null, false, null, composer, 3126, 2036);
            String label;
            int i = this.count;
            if (i > 0) {
                // Each path through this if calls b0 exactly once, matched by the single q(false)
                // after it. The other if/else groups below follow the same pattern.
                composer.b0(248040641);
                if (i == 1) {
                    label = "One change hasn't reached the cloud yet. I'll send it first.";
                } else {
                    label = ComposeHelpers.concatInt(i, " changes haven't reached the cloud yet. I'll send them first.");
                }
                AgentLinkSheet.StyledText(label, TextStyle.bodySmall, z0.b_2.H(companion2, 0.0F, f, 0.0F, 0.0F, 13), paperType, null, 0, 0, 0, null, false, null, composer, 3504, 2032);
            } else {
                composer.b0(181667285);
            }
            composer.q(false);
            MutableState mutableState = this.errorText;
            String str = (String) mutableState.getValue();
            // A null errorText renders nothing. Any non-null string is shown in the Wet paper
            // style.
            if (str == null) {
                composer.b0(248419832);
                composer.q(false);
            } else {
                composer.b0(248419833);
                AgentLinkSheet.StyledText(str, TextStyle.bodySmall, z0.b_2.H(companion2, 0.0F, f, 0.0F, 0.0F, 13), PaperType.Wet, null, 0, 0, 0, null, false, null, composer, 3504, 2032);
                composer.q(false);
            }
            float f2 = 16;
            z0.b_2.e(z0.b_2.t(companion2, f2), composer);
            boolean z = this.showSignOut;
            SyncManager viewModel = this.viewModel;
            Function0 actionCallback = this.onSignOut;
            MutableState signingOut = this.signingOut;
            s1.e_2 composerEmpty = s1.l_2.a;
            if (z) {
                composer.b0(248617644);
                // While signingOut is true, the label reads "Signing out…" and the button's
                // enabled argument is false.
                if (((Boolean) signingOut.getValue()).booleanValue()) {
                    label = "Signing out\u2026";
                } else {
                    label = "Sign out";
                }
                boolean booleanValue = !((Boolean) signingOut.getValue()).booleanValue();
                CoroutineScope coroutineScope = this.scope;
                boolean changedAny = composer.i(coroutineScope) | composer.i(viewModel) | composer.g(actionCallback);
                Object remembered = composer.Q();
                // The SwitchingLambda is rebuilt only when scope, viewModel or the callback
                // reports a change, or the slot still holds composerEmpty. Otherwise the stored
                // one is reused.
                if (changedAny || remembered == composerEmpty) {
                    Object switchingLambda = new SwitchingLambda(coroutineScope, signingOut, mutableState, viewModel, actionCallback, 1);
                    composer.k0(switchingLambda);
                    remembered = switchingLambda;
                }
                AttachmentPicker.PrimaryButton(label, (Function0) remembered, null, 0.0f, false, booleanValue, composer, 0, 28);
            } else {
                composer.b0(181667285);
            }
            composer.q(false);
            if (this.showDetails) {
                composer.b0(249282501);
                // The 8-unit gap is added only when the sign-out button sits above the box.
                if (z) {
                    composer.b0(-2070169110);
                    z0.b_2.e(z0.b_2.t(companion2, 8), composer);
                } else {
                    composer.b0(181667285);
                }
                composer.q(false);
                Modifier clipped = k2.f_2.b(z0.b_2.j(z0.b_2.o(companion2, 1.0F), Float.NaN, 46), f1.e_2.a(14));
                PaperType paperType2 = PaperType.Surface;
                BookPaperScheme bookPaperScheme = this.palette;
                Modifier background = u0.m_2.f(clipped, ComposeHelpers.paperColor(bookPaperScheme, paperType2), n2.x_2.b);
                // The "anyway" box ignores clicks while signingOut is true.
                boolean enabled = !((Boolean) signingOut.getValue()).booleanValue();
                boolean changedAny2 = composer.i(viewModel) | composer.g(actionCallback);
                Object remembered2 = composer.Q();
                if (changedAny2 || remembered2 == composerEmpty) {
                    remembered2 = new ActionTask(2, viewModel, actionCallback);
                    composer.k0(remembered2);
                }
                Modifier boxModifier = z0.b_2.E(u0.m_2.k(14, (Function0) remembered2, background, null, enabled), f2, f);
                // emits a Box node holding the "anyway" label
                MeasurePolicy measurePolicy = z0.n_2.d(g2.c_2.m, false);
                int keyHash = Long.hashCode(composer.T);
                a2.n_2 localMap = composer.m();
                Modifier materialized = g2.a_2.c(boxModifier, composer);
                e3.g_2 nodeConstructor = e3.h_2.b;
                composer.e0();
                if (composer.S) {
                    composer.l(nodeConstructor);
                } else {
                    composer.n0();
                }
                s1.q_2.F(e3.h_2.f, measurePolicy, composer);
                s1.q_2.F(e3.h_2.e, localMap, composer);
                s1.q_2.w(composer, keyHash, e3.h_2.g);
                s1.q_2.B(composer, e3.h_2.h);
                s1.q_2.F(e3.h_2.d, materialized, composer);
                AgentLinkSheet.StyledText("Sign out on this device anyway", textStyle.weight(600), null, null, new Color(bookPaperScheme.accentColor()), 0, 0, 3, null, false, null, composer, 6, 1900);
                composer.q(true);
                // With pending changes, the caption warns that they will be lost. With a count of
                // zero, it only says the local copy is cleared.
                AgentLinkSheet.StyledText(i > 0 ? "Unsynced local changes on this device won't be kept. Your cloud data is unaffected." : "This clears the copy on this device immediately. Your cloud data is unaffected.", TextStyle.caption, z0.b_2.H(companion2, 0.0F, 6, 0.0F, 0.0F, 13), paperType, null, 0, 0, 0, null, false, null, composer, 3504, 2032);
            } else {
                composer.b0(181667285);
            }
            composer.q(false);
            // Cancel is disabled while signingOut is true.
            boolean cancelEnabled = !((Boolean) ComposeHelpers.spaceThenRead(companion2, 8, composer, signingOut)).booleanValue();
            AttachmentPicker.SecondaryButton("Cancel", this.onCancel, null, 0.0f, false, cancelEnabled, composer, 6, 28);
        } else {
            composer.W();
        }
        return Unit.a;
    }
}
