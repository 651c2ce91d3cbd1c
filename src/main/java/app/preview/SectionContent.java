/*
 * Provides composable bodies for preview screens, picked by classId. Each follows the Compose
 * calling shape of a scope or argument, then the Composer, then a changed-flag int. Each body
 * skips when its flags allow it, and otherwise emits fixed sample content: picker rows and chips,
 * labelled sections, one section per button variant, settings rows, a spacer, or a colored box for
 * an icon spec. Callbacks are kept in the composer's remembered slots, so the same objects carry
 * over across recompositions. The two bodies that take a plain argument work out that argument's
 * changed bits themselves before deciding whether to skip.
 */
package app.preview;

import app.call.ui.AppUtilsKt;
import app.callbacks.Bounds;
import app.dispatch.DefaultValueProvider;
import app.dispatch.LambdaDispatcher;
import app.files3.AttachmentPicker;
import app.paint.ButtonVariant;
import androidx.compose.ui.graphics.RectangleShapeKt;





import androidx.compose.foundation.layout.RowScope;




import icons.IconDefaults;
import icons.IconSpec;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import java.util.Locale;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import app.interop.ComposeFoundation;
import app.interop.ComposeLayout;
import androidx.compose.foundation.layout.ColumnScope;

/**
 * classId selects one of eight bodies. The first argument's type differs per body (ColumnScope,
 * RowScope, Modifier, Function2, Bounds, IconSpec), so the caller must pair each id with
 * the matching argument. Body 4 (foundation's cursor handle, the Modifier body) waits in
 * src/pending/java/app/preview/SectionContent.2.java.
 */
public final class SectionContent implements Function3 {
    /**
     * Fixed at construction. Any id without its own case runs the IconSpec body, so obj must then
     * be an IconSpec.
     */
    public final int classId;

    public SectionContent(int i) {
        this.classId = i;
    }

    @Override // Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.classId) {
            case 0:
                ColumnScope Column = (ColumnScope) obj;
                Composer composer = (Composer) obj2;
                int intValue = ((Integer) obj3).intValue();
                // Skips unless the flags report a change or a forced run.
                if (!composer.shouldExecute((intValue & 17) != 16, intValue & 1)) {
                    composer.skipToGroupEnd();
                } else {
                    // Each rememberedValue call reads the next slot in call order, so the four
                    // remember blocks must keep their order. On first composition each slot holds
                    // the empty marker, and a new DefaultValueProvider(0) is stored in it.
                    Object rememberedValue = composer.rememberedValue();
                    Object emptyMarker = Composer.Companion.getEmpty();
                    if (rememberedValue == emptyMarker) {
                        rememberedValue = new DefaultValueProvider(0);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    // The remembered provider is passed in as the row's callback, so the same
                    // instance is handed over on every recomposition.
                    AttachmentPicker.showUndoRow(6, (Function0) rememberedValue, null, null, composer);
                    Object rememberedValue2 = composer.rememberedValue();
                    if (rememberedValue2 == emptyMarker) {
                        rememberedValue2 = new DefaultValueProvider(0);
                        composer.updateRememberedValue(rememberedValue2);
                    }
                    AttachmentPicker.showTodayRow(6, 6, (Function0) rememberedValue2, null, null, composer);
                    Object rememberedValue3 = composer.rememberedValue();
                    if (rememberedValue3 == emptyMarker) {
                        rememberedValue3 = new DefaultValueProvider(0);
                        composer.updateRememberedValue(rememberedValue3);
                    }
                    // Two sample chips: the first is shown selected and the second is not.
                    AttachmentPicker.showSelectableChip("All 12", true, (Function0) rememberedValue3, null, composer, 438);
                    Object rememberedValue4 = composer.rememberedValue();
                    if (rememberedValue4 == emptyMarker) {
                        rememberedValue4 = new DefaultValueProvider(0);
                        composer.updateRememberedValue(rememberedValue4);
                    }
                    AttachmentPicker.showSelectableChip("Made", false, (Function0) rememberedValue4, null, composer, 438);
                }
                return Unit.INSTANCE;
            case 1:
                ColumnScope Column2 = (ColumnScope) obj;
                Composer composer2 = (Composer) obj2;
                int intValue2 = ((Integer) obj3).intValue();
                if (!composer2.shouldExecute((intValue2 & 17) != 16, intValue2 & 1)) {
                    composer2.skipToGroupEnd();
                } else {
                    // Six fixed sections, each pairing a status label with a shared content lambda
                    // from ContractPreviews. All of them pass flag 54.
                    ContractPreviews.drawSection("working", ContractPreviews.labelContent, composer2, 54);
                    ContractPreviews.drawSection("needs you", ContractPreviews.titleContent, composer2, 54);
                    ContractPreviews.drawSection("waiting", ContractPreviews.captionContent, composer2, 54);
                    ContractPreviews.drawSection("done", ContractPreviews.subtitleContent, composer2, 54);
                    ContractPreviews.drawSection("paused", ContractPreviews.dividerContent, composer2, 54);
                    ContractPreviews.drawSection("local", ContractPreviews.cardContent, composer2, 54);
                }
                return Unit.INSTANCE;
            case 2:
                ColumnScope Column3 = (ColumnScope) obj;
                Composer composer3 = (Composer) obj2;
                int intValue3 = ((Integer) obj3).intValue();
                if (!composer3.shouldExecute((intValue3 & 17) != 16, intValue3 & 1)) {
                    composer3.skipToGroupEnd();
                } else {
                    // One section per ButtonVariant entry, in the enum's declared order.
                    for (ButtonVariant variant : (Iterable<ButtonVariant>) ButtonVariant.getEntries()) {
                        // Locale.ROOT keeps lowercasing independent of the device language, so
                        // Camera always becomes camera.
                        String lowerCase = variant.name().toLowerCase(Locale.ROOT);
                        // The content lambda is remembered under the same key on each loop pass
                        // and wraps a LambdaDispatcher built from the variant and 5.
                        ContractPreviews.drawSection(lowerCase, (Function2) ComposableLambdaKt.rememberComposableLambda(1202321470, true, new LambdaDispatcher(variant, 5), composer3, 54), composer3, 48);
                    }
                }
                return Unit.INSTANCE;
            case 3:
                RowScope Row = (RowScope) obj;
                Composer composer4 = (Composer) obj2;
                int intValue4 = ((Integer) obj3).intValue();
                if (!composer4.shouldExecute((intValue4 & 17) != 16, intValue4 & 1)) {
                    composer4.skipToGroupEnd();
                } else {
                    // Uses the same slot-ordered remembering as body 0, here for three
                    // settings-row callbacks.
                    Object rememberedValue5 = composer4.rememberedValue();
                    Object emptyMarker2 = Composer.Companion.getEmpty();
                    if (rememberedValue5 == emptyMarker2) {
                        rememberedValue5 = new DefaultValueProvider(0);
                        composer4.updateRememberedValue(rememberedValue5);
                    }
                    // Only the first row passes an icon variant (Camera) and true as its sixth
                    // argument; the other two pass null and false.
                    AppUtilsKt.SettingsRow("Photos", (Function0) rememberedValue5, null, ButtonVariant.Camera, null, true, composer4, 199734, 20);
                    Object rememberedValue6 = composer4.rememberedValue();
                    if (rememberedValue6 == emptyMarker2) {
                        rememberedValue6 = new DefaultValueProvider(0);
                        composer4.updateRememberedValue(rememberedValue6);
                    }
                    AppUtilsKt.SettingsRow("Files in Mono", (Function0) rememberedValue6, null, null, null, false, composer4, 54, 60);
                    Object rememberedValue7 = composer4.rememberedValue();
                    if (rememberedValue7 == emptyMarker2) {
                        rememberedValue7 = new DefaultValueProvider(0);
                        composer4.updateRememberedValue(rememberedValue7);
                    }
                    AppUtilsKt.SettingsRow("From system files", (Function0) rememberedValue7, null, null, null, false, composer4, 54, 60);
                }
                return Unit.INSTANCE;
            case 5:
                // obj here is a content lambda rather than a scope.
                Function2 body = (Function2) obj;
                Composer composer6 = (Composer) obj2;
                int intValue5 = ((Integer) obj3).intValue();
                // When the caller left this argument's bits empty, they are filled from
                // changedInstance: 4 if the lambda instance changed, 2 if it is the same one.
                if ((intValue5 & 6) == 0) {
                    intValue5 |= composer6.changedInstance(body) ? 4 : 2;
                }
                // Mask 19 adds those argument bits to the skip test, so a changed lambda makes the
                // body run.
                if (!composer6.shouldExecute((intValue5 & 19) != 18, intValue5 & 1)) {
                    composer6.skipToGroupEnd();
                } else {
                    // Invokes the lambda with the composer and the flags masked to 14, which keeps
                    // only bits 1 to 3.
                    body.invoke(composer6, Integer.valueOf(intValue5 & 14));
                }
                return Unit.INSTANCE;
            case 6:
                Bounds Section = (Bounds) obj;
                Composer composer7 = (Composer) obj2;
                int intValue6 = ((Integer) obj3).intValue();
                if (!composer7.shouldExecute((intValue6 & 17) != 16, intValue6 & 1)) {
                    composer7.skipToGroupEnd();
                } else {
                    // Emits only a Spacer padded by 1.
                    SpacerKt.Spacer(ComposeLayout.padding(Modifier.Companion, 1), composer7, 0);
                }
                return Unit.INSTANCE;
            default:
                IconSpec leg = (IconSpec) obj;
                Composer composer8 = (Composer) obj2;
                int intValue7 = ((Integer) obj3).intValue();
                // Fills this argument's bits by equality through changed(leg): 4 when leg differs
                // from the last value, 2 when it is equal.
                if ((intValue7 & 6) == 0) {
                    intValue7 |= composer8.changed(leg) ? 4 : 2;
                }
                if (!composer8.shouldExecute((intValue7 & 19) != 18, intValue7 & 1)) {
                    composer8.skipToGroupEnd();
                } else {
                    // Full-size box with a zero-width border in IconDefaults.borderColor and an
                    // inset of IconDefaults.inset, then filled with the spec's color.
                    Modifier fillMaxSize = SizeKt.fillMaxSize(ComposeFoundation.border(Modifier.Companion, 0.0f, IconDefaults.borderColor, 1), 1.0f);
                    Modifier padded = ComposeLayout.padding(fillMaxSize, IconDefaults.inset);
                    long j = leg.color;
                    BoxKt.Box(ComposeFoundation.background(padded, j, RectangleShapeKt.getRectangleShape()), composer8, 0);
                }
                return Unit.INSTANCE;
        }
    }
}
