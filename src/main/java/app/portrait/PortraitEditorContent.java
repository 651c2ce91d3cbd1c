/*
 * Composable body of a feedback form: a label, a rounded multi-line text box bound to a draft
 * state, and a "Write it again" button. The nine captured values come from the enclosing screen.
 * The draft MutableState drives both the field and the button's enabled flag. The button's action
 * object is built from the captured scope, the sync manager, the local draft and several states,
 * so that it can act on them when tapped. The layout box is emitted by hand through the composer's
 * node calls, which must stay balanced by endNode.
 */
package app.portrait;

import androidx.compose.runtime.CompositionLocalMap;

import app.actions2.AccountLoginTask;


import app.chat.SyncManager;


import app.dispatch.StateSetter;


import app.files3.AttachmentPicker;





import app.paint.BookPaperScheme;
import app.paint.TextStyle;
import app.paint.PaperType;



import app.office.AgentLinkSheet;






import app.ui.compose.ComposeItems;





import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.SolidColor;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.graphics.RectangleShapeKt;
import app.interop.ComposeFoundation;
import app.interop.ComposeLayout;
import app.interop.ComposeRuntime;
import app.interop.ComposeGraphics;

public final class PortraitEditorContent implements Function2 {
    public final BookPaperScheme $vm;
    public final CoroutineScope $voice;
    public final SyncManager $theme;
    public final String $localDraft;
    public final MutableState $phase$delegate;
    public final MutableState $draftState$delegate;
    public final MutableState $pending;
    public final MutableState $showSaved$delegate;
    public final MutableState $query$delegate;

    public PortraitEditorContent(BookPaperScheme bookViewModel, CoroutineScope coroutineScope, SyncManager syncManager, String str, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5) {
        this.$vm = bookViewModel;
        this.$voice = coroutineScope;
        this.$theme = syncManager;
        this.$localDraft = str;
        this.$phase$delegate = mutableState;
        this.$draftState$delegate = mutableState2;
        this.$pending = mutableState3;
        this.$showSaved$delegate = mutableState4;
        this.$query$delegate = mutableState5;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = (Integer) changedArg;
        // The body runs unless the low two bits of the changed mask equal 2. When it does not run,
        // skipToGroupEnd reuses the previously emitted content.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            TextStyle.Companion.getClass();
            TextStyle labelStyle = TextStyle.label;
            PaperType ink = PaperType.Ink;
            AgentLinkSheet.drawTextLabel("What's off?", labelStyle, null, ink, null, 0, 0, 0, null, false, null, composer, 3126, 2036);
            // f (12) serves as both the gap below the label and the inner padding of the text box.
            float f = 12;
            Modifier.Companion modifier = Modifier.Companion;
            SpacerKt.Spacer(ComposeLayout.height(modifier, f), composer, 0);
            TextStyle bodyStyle = TextStyle.body;
            androidx.compose.ui.text.TextStyle textStyle = AgentLinkSheet.resolveStyle(bodyStyle, ink, 0, composer, 54, 4).style;
            // The text box is full width and 100 tall. It is clipped to rounded corners of radius
            // 14 before the surface-colour background is drawn, so the background follows the
            // rounded shape. Padding is applied last, inside the background.
            Modifier fieldModifier = ComposeLayout.height(SizeKt.fillMaxWidth(modifier, 1.0f), 100);
            float shapeRadiusDp = 14;
            Modifier clipped = ClipKt.clip(fieldModifier, ComposeFoundation.RoundedCornerShape(shapeRadiusDp));
            PaperType surface = PaperType.Surface;
            BookPaperScheme vm = this.$vm;
            Modifier style = ComposeLayout.padding(ComposeFoundation.background(clipped, vm.paletteFor(surface).color(), RectangleShapeKt.getRectangleShape()), f);
            // Box with top-start alignment: the placeholder and the text field below are both
            // children of this node and overlap in the same corner.
            MeasurePolicy measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getTopStart(), false);
            int compositeKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap compositionLocalMap = composer.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier(composer, style);
            ComposeUiNode.Companion.getClass();
            Function0 factory = ComposeUiNode.Companion.getConstructor();
            // A new layout node is created on first composition; otherwise the existing one is
            // reused. Then its measure policy, composition locals, key hash and modifier are
            // written. The endNode call after the text field closes it.
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            ComposeRuntime.set(composer, measurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
            ComposeRuntime.set(composer, compositionLocalMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            ComposeRuntime.set(composer, compositeKeyHash, ComposeUiNode.Companion.getSetCompositeKeyHash());
            ComposeRuntime.reconcile(composer, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
            ComposeRuntime.set(composer, materialized, ComposeUiNode.Companion.getSetModifier());
            MutableState draftState = this.$draftState$delegate;
            // Placeholder shown while the field is empty.
            if (((String) draftState.getValue()).length() == 0) {
                // The two branches open replace groups with different keys so that Compose can
                // tell the placeholder and no-placeholder shapes apart; endReplaceGroup closes
                // whichever one was opened.
                composer.startReplaceGroup(812818176);
                AgentLinkSheet.drawTextLabel("Tell me in your words", bodyStyle, null, PaperType.Faint, null, 0, 0, 0, null, false, null, composer, 3126, 2036);
            } else {
                composer.startReplaceGroup(792731261);
            }
            composer.endReplaceGroup();
            String value = (String) draftState.getValue();
            SolidColor color = ComposeGraphics.solidColor(vm.paletteFor(ink).color());
            Modifier fill = SizeKt.fillMaxSize(Modifier.Companion, 1.0F);
            Object remembered = composer.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            MutableState textState;
            // The change callback given to the text field is built around the draft state. It is
            // created once, when the remembered slot is empty, and reused on later recompositions.
            if (remembered == empty) {
                remembered = new StateSetter(textState = draftState, 26);
                composer.updateRememberedValue(remembered);
            } else {
                textState = draftState;
            }
            ComposeItems.textField(value, (Function1) remembered, fill, false, textStyle, null, null, false, 0, 0, null, null, color, null, composer, 432, 0, 49112);
            boolean enabled = true;
            composer.endNode();
            SpacerKt.Spacer(ComposeLayout.height(modifier, shapeRadiusDp), composer, 0);
            // The button is enabled only when the draft contains non-whitespace text; for example,
            // a draft of three spaces trims to length 0 and leaves it disabled.
            if (StringsKt.trim((String) textState.getValue()).toString().length() <= 0) {
                enabled = false;
            }
            CoroutineScope voice = this.$voice;
            // The remembered action is rebuilt on first composition, or when the coroutine scope,
            // sync manager, local draft or phase state instance changes. Changes to the other
            // captured states do not rebuild it.
            boolean voiceChanged = composer.changedInstance(voice);
            SyncManager theme = this.$theme;
            boolean themeChanged = voiceChanged | composer.changedInstance(theme);
            String localDraft = this.$localDraft;
            boolean draftChanged = themeChanged | composer.changed(localDraft);
            MutableState phase = this.$phase$delegate;
            boolean invalid = draftChanged | composer.changed(phase);
            Object action = composer.rememberedValue();
            if (invalid || action == empty) {
                action = new AccountLoginTask(textState, voice, this.$pending, this.$showSaved$delegate, this.$query$delegate, theme, localDraft, phase);
                composer.updateRememberedValue(action);
            }
            AttachmentPicker.tappableLabel("Write it again", (Function0) action, null, 0.0f, false, enabled, composer, 6, 28);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
