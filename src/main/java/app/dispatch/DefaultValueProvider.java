/*
 * Supplies a default value chosen by kind each time it is invoked. The value can be Unit, a boxed
 * zero or false, a new scroll state, or a composition-local default such as a forgetful
 * retained-values store. It can also be a JSON serializer descriptor, a kotlin.Unit object
 * descriptor, or an app default such as English or the default paper scheme. Some kinds first read
 * a composition local or a singleton and then discard it. Two kinds throw IllegalStateException to
 * report a missing lifecycle or saved-state owner.
 */
package app.dispatch;

import app.actions3.AudioTrackPool;

import bootstrap.Bootstrap;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.text.BasicText_androidKt;
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuProviderKt;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.CompositionLocal;
import androidx.compose.runtime.retain.ForgetfulRetainedValuesStore;
import androidx.compose.runtime.retain.LocalRetainedValuesStoreKt;
import androidx.compose.runtime.saveable.SaveableStateRegistryKt;
import androidx.compose.runtime.tooling.CompositionErrorContextKt;
import androidx.compose.runtime.tooling.InspectionTablesKt;
import androidx.compose.ui.internal.InlineClassHelperKt;


import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorImpl;
import kotlinx.serialization.descriptors.StructureKind;
import kotlinx.serialization.json.JsonArraySerializer;
import kotlinx.serialization.json.JsonNullSerializer;
import kotlinx.serialization.json.JsonObjectSerializer;
import kotlinx.serialization.json.JsonPrimitiveSerializer;

import app.paint.AppLanguage;
import app.paint.BookPaperScheme;
import theme.ThemeLocals;

import app.chat.SyncManager;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

public final class DefaultValueProvider implements Function0 {
    public final int kind;

    /**
     * This constructor only selects kind 5; the serializer argument is not kept.
     */
    public DefaultValueProvider(kotlinx.serialization.internal.ObjectSerializer serializer) { this.kind = 5; }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: return Unit.INSTANCE;
            // A fresh state is built on each call, starting at item index 0 with scroll offset 0.
            case 1: return new LazyListState(0, 0);
            // The local is only read; the value returned is the shared
            // ForgetfulRetainedValuesStore instance.
            case 2: { ProvidableCompositionLocal ref = LocalRetainedValuesStoreKt.getLocalRetainedValuesStore(); return ForgetfulRetainedValuesStore.INSTANCE; }
            case 3: return 0;
            case 4: return Boolean.FALSE;
            // Builds a descriptor named "kotlin.Unit" with no element descriptors. If either check
            // fails, the message goes to throwIllegalArgumentException, and null is returned should that call return.
            case 5: {
                StructureKind structure = StructureKind.OBJECT.INSTANCE;
                SerialDescriptor[] descriptors = new SerialDescriptor[0];
                SerialDescriptorImpl desc;
                if (!StringsKt.isBlank("kotlin.Unit")) {
                    // OBJECT is a different singleton from CLASS, and "kotlin.Unit" is not blank,
                    // so both checks lead to this inner branch.
                    if (!structure.equals(StructureKind.CLASS.INSTANCE)) {
                        ClassSerialDescriptorBuilder a = new ClassSerialDescriptorBuilder("kotlin.Unit");
                        // The element count comes from the builder's name list, which stays at 0
                        // because nothing is added to the builder between its creation and this
                        // call.
                        desc = new SerialDescriptorImpl("kotlin.Unit", structure, a.getElementNames$kotlinx_serialization_core().size(), ArraysKt.toList(descriptors), a);
                    } else {
                        InlineClassHelperKt.throwIllegalArgumentException("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead");
                        desc = null;
                    }
                } else {
                    InlineClassHelperKt.throwIllegalArgumentException("Blank serial names are prohibited");
                    desc = null;
                }
                return desc;
            }
            // Kinds 6, 10, 18, 20, 21 and 26 wait in the piece DefaultValueProvider.2.java.
            // Reads the reference, then returns null. Kinds 16, 17, 19 and 28 follow the same
            // pattern.
            case 7: { ProvidableCompositionLocal ref = SaveableStateRegistryKt.getLocalSaveableStateRegistry(); return null; }
            // Kinds 8, 9, 11 and 12 each return the descriptor of one JSON element serializer
            // singleton.
            case 8: return JsonPrimitiveSerializer.INSTANCE.getDescriptor();
            case 9: return JsonNullSerializer.INSTANCE.getDescriptor();
            case 11: return JsonObjectSerializer.INSTANCE.getDescriptor();
            case 12: return JsonArraySerializer.INSTANCE.getDescriptor();
            // This kind only touches the SyncManager companion, then returns Unit like kind 14.
            case 13: { SyncManager.Companion companion = SyncManager.Companion; return Unit.INSTANCE; }
            case 14: return Unit.INSTANCE;
            // Throws at the point of reading instead of returning a default, so any use without a
            // provided owner fails at once.
            case 15: throw new IllegalStateException("CompositionLocal LocalLifecycleOwner not present");
            case 16: { ProvidableCompositionLocal ref = InspectionTablesKt.getLocalInspectionTables(); return null; }
            case 17: { CompositionLocal ref = CompositionErrorContextKt.getLocalCompositionErrorContext(); return null; }
            case 19: { ProvidableCompositionLocal ref = BasicText_androidKt.getLocalBackgroundTextMeasurementExecutor(); return null; }
            // A new pool is built on every call.
            case 22: return new AudioTrackPool();
            case 23: return AppLanguage.En;
            case 24: return BookPaperScheme.Companion.getDEFAULT();
            case 25: { ProvidableCompositionLocal ref = ThemeLocals.LocalFlag; return Boolean.FALSE; }
            case 27: throw new IllegalStateException("CompositionLocal LocalSavedStateRegistryOwner not present");
            case 28: { CompositionLocal ref = TextContextMenuProviderKt.getLocalTextContextMenuToolbarProvider(); return null; }
            // Any kind without its own case, negatives included, reads Bootstrap.INSTANCE and
            // returns Unit.
            default: { Bootstrap ref = Bootstrap.INSTANCE; return Unit.INSTANCE; }
        }
    }

    /**
     * The general constructor; kind alone picks the branch of invoke.
     */
    public DefaultValueProvider(int kind) { this.kind = kind; }
}
