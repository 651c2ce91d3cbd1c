/*
 * Composes the body of the sign-out dialog as a Function2 of composer and change flags: a heading,
 * an explanation, an optional pending-changes line driven by count, an optional error line from
 * errorText, an optional primary sign-out button, an optional "anyway" action with its caption,
 * and a Cancel button. While signingOut is true, every action is disabled and the primary label
 * reads "Signing out…". Click handlers are kept in the composer's remembered slots and rebuilt
 * only when a value they capture changes. Each optional part opens and closes its own replace
 * group, so the composer can line up its slots between runs.
 */
package app.actions2;

import app.chat.SyncManager;
import app.dispatch.ActionTask;
import app.dispatch.ComposeHelpers;
import app.files3.AttachmentPicker;
import app.office.AgentLinkSheet;
import app.paint.BookPaperScheme;
import app.paint.PaperType;
import app.paint.TextStyle;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import app.interop.ComposeFoundation;
import app.interop.ComposeLayout;
import app.interop.ComposeRuntime;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.interop.ComposeGraphics;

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
        Composer composer = (Composer) obj;
        int changed = (Integer) obj2;
        // When the parent reports no change and the composer allows skipping, skipToGroupEnd
        // reuses the previous output instead of emitting anything.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            TextStyle headingStyle = TextStyle.heading;
            PaperType paperType = PaperType.Faint;
            AgentLinkSheet.StyledText("Sign out", headingStyle, null, paperType, null, 0, 0, 0, null, false, null, composer, 3126, 2036);
            float f = 10;
            Modifier.Companion companion2 = Modifier.Companion;
            SpacerKt.Spacer(ComposeLayout.height(companion2, f), composer, 0);
            TextStyle textStyle = TextStyle.body;
            AgentLinkSheet.StyledText("Your book stays in the cloud and on your other devices. The copy on this phone is cleared, so another account never mixes into it.", textStyle, null, PaperType.Ink, null, 0, 0, 0, null, false, null, composer, 3126, 2036);
            String label;
            int i = this.count;
            if (i > 0) {
                composer.startReplaceGroup(248040641);
                if (i == 1) {
                    label = "One change hasn't reached the cloud yet. I'll send it first.";
                } else {
                    label = ComposeHelpers.concatInt(i, " changes haven't reached the cloud yet. I'll send them first.");
                }
                AgentLinkSheet.StyledText(label, TextStyle.bodySmall, ComposeLayout.padding(companion2, 0.0F, f, 0.0F, 0.0F), paperType, null, 0, 0, 0, null, false, null, composer, 3504, 2032);
            } else {
                // 181667285 is the key this lambda gives every empty branch, while shown branches
                // use their own keys, so a shown and a hidden section never share a group key.
                composer.startReplaceGroup(181667285);
            }
            composer.endReplaceGroup();
            MutableState mutableState = this.errorText;
            String str = (String) mutableState.getValue();
            // A null error shows nothing; any string is shown below in the Wet paper type.
            if (str == null) {
                composer.startReplaceGroup(248419832);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(248419833);
                AgentLinkSheet.StyledText(str, TextStyle.bodySmall, ComposeLayout.padding(companion2, 0.0F, f, 0.0F, 0.0F), PaperType.Wet, null, 0, 0, 0, null, false, null, composer, 3504, 2032);
                composer.endReplaceGroup();
            }
            float f2 = 16;
            SpacerKt.Spacer(ComposeLayout.height(companion2, f2), composer, 0);
            boolean z = this.showSignOut;
            SyncManager viewModel = this.viewModel;
            Function0 actionCallback = this.onSignOut;
            MutableState signingOut = this.signingOut;
            Object composerEmpty = Composer.Companion.getEmpty();
            if (z) {
                composer.startReplaceGroup(248617644);
                // Label and enabled state both come from signingOut, so while it is true the
                // button reads "Signing out…" and cannot be tapped again.
                if (((Boolean) signingOut.getValue()).booleanValue()) {
                    label = "Signing out\u2026";
                } else {
                    label = "Sign out";
                }
                boolean booleanValue = !((Boolean) signingOut.getValue()).booleanValue();
                CoroutineScope coroutineScope = this.scope;
                // The non-short-circuit | makes every changed check run each time; these calls
                // also record the current values in the composer, so skipping one would misalign
                // later reads.
                boolean changedAny = composer.changedInstance(coroutineScope) | composer.changedInstance(viewModel) | composer.changed(actionCallback);
                Object remembered = composer.rememberedValue();
                // The lambda is built on first composition, when rememberedValue returns the empty
                // marker, or when a captured value changed; otherwise the stored one is reused.
                if (changedAny || remembered == composerEmpty) {
                    // Receives the same errorText and signingOut states shown above, together with
                    // the scope, viewModel and onSignOut.
                    Object switchingLambda = new SwitchingLambda(coroutineScope, signingOut, mutableState, viewModel, actionCallback, 1);
                    composer.updateRememberedValue(switchingLambda);
                    remembered = switchingLambda;
                }
                AttachmentPicker.PrimaryButton(label, (Function0) remembered, null, 0.0f, false, booleanValue, composer, 0, 28);
            } else {
                composer.startReplaceGroup(181667285);
            }
            composer.endReplaceGroup();
            if (this.showDetails) {
                composer.startReplaceGroup(249282501);
                // The 8-unit gap above the "anyway" action is added only when the primary button
                // sits above it.
                if (z) {
                    composer.startReplaceGroup(-2070169110);
                    SpacerKt.Spacer(ComposeLayout.height(companion2, 8), composer, 0);
                } else {
                    composer.startReplaceGroup(181667285);
                }
                composer.endReplaceGroup();
                // Full width, at least 46 tall, clipped to 14-radius rounded corners, then filled
                // with the palette's Surface colour.
                Modifier clipped = ClipKt.clip(ComposeLayout.defaultMinSize(SizeKt.fillMaxWidth(companion2, 1.0F), Float.NaN, 46), ComposeFoundation.RoundedCornerShape(14));
                PaperType paperType2 = PaperType.Surface;
                BookPaperScheme bookPaperScheme = this.palette;
                Modifier background = ComposeFoundation.background(clipped, ComposeHelpers.paperColor(bookPaperScheme, paperType2), RectangleShapeKt.getRectangleShape());
                // Clicks on the whole box are ignored while signingOut is true.
                boolean enabled = !((Boolean) signingOut.getValue()).booleanValue();
                boolean changedAny2 = composer.changedInstance(viewModel) | composer.changed(actionCallback);
                Object remembered2 = composer.rememberedValue();
                // Rebuilt only when viewModel or onSignOut changed, under the same
                // first-composition rule as the sign-out lambda.
                if (changedAny2 || remembered2 == composerEmpty) {
                    remembered2 = new ActionTask(2, viewModel, actionCallback);
                    composer.updateRememberedValue(remembered2);
                }
                Modifier boxModifier = ComposeLayout.padding(ComposeFoundation.clickable(background, enabled, (Function0) remembered2), f2, f);
                // emits a Box node holding the "anyway" label
                MeasurePolicy measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getCenter(), false);
                // The node emission below keeps a fixed order: open a reusable node, create it
                // when inserting or reuse the existing one otherwise, apply measure policy,
                // locals, key hash and modifier, then compose the text child before endNode.
                int keyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
                Modifier materialized = ComposedModifierKt.materializeModifier(composer, boxModifier);
                Function0 nodeConstructor = ComposeUiNode.Companion.getConstructor();
                composer.startReusableNode();
                if (composer.getInserting()) {
                    composer.createNode(nodeConstructor);
                } else {
                    composer.useNode();
                }
                ComposeRuntime.set(composer, measurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
                ComposeRuntime.set(composer, localMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                ComposeRuntime.set(composer, keyHash, ComposeUiNode.Companion.getSetCompositeKeyHash());
                ComposeRuntime.reconcile(composer, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
                ComposeRuntime.set(composer, materialized, ComposeUiNode.Companion.getSetModifier());
                AgentLinkSheet.StyledText("Sign out on this device anyway", textStyle.weight(600), null, null, ComposeGraphics.box(bookPaperScheme.getAccentColor()), 0, 0, 3, null, false, null, composer, 6, 1900);
                composer.endNode();
                // The caption warns about unsynced changes only when count is above zero.
                AgentLinkSheet.StyledText(i > 0 ? "Unsynced local changes on this device won't be kept. Your cloud data is unaffected." : "This clears the copy on this device immediately. Your cloud data is unaffected.", TextStyle.caption, ComposeLayout.padding(companion2, 0.0F, 6, 0.0F, 0.0F), paperType, null, 0, 0, 0, null, false, null, composer, 3504, 2032);
            } else {
                composer.startReplaceGroup(181667285);
            }
            composer.endReplaceGroup();
            // ComposeHelpers.spaceThenRead is given an 8 spacing and signingOut, and Cancel is
            // enabled when the Boolean it returns is false.
            boolean cancelEnabled = !((Boolean) ComposeHelpers.spaceThenRead(companion2, 8, composer, signingOut)).booleanValue();
            AttachmentPicker.SecondaryButton("Cancel", this.onCancel, null, 0.0f, false, cancelEnabled, composer, 6, 28);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
