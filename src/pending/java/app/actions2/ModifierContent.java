/*
 * Composable body built from a packed size and a Modifier, with the constructor choosing between
 * two renderings. The two-argument constructor selects a path that either wraps the content in a
 * sized, top-centred box node or, when size equals the sentinel, draws the content with the
 * modifier directly. The three-argument constructor ignores its extra int and selects a path that
 * hands both values to AppUtilsKt.EmitWithKey.
 */
package app.actions2;

import app.call.ui.AppUtilsKt;
import app.ui.compose.BoxContent;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import app.interop.ComposeRuntime;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ModifierContent implements Function2 {
    public final int classId;
    public final Modifier content;
    public final long packedSize;

    public ModifierContent(long packedSize, Modifier content) {
        this.classId = 1;
        this.packedSize = packedSize;
        this.content = content;
    }

    public ModifierContent(long packedSize, Modifier content, int marker) {
        this.classId = 0;
        this.packedSize = packedSize;
        this.content = content;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int classId = this.classId;
        Composer composer = (Composer) obj;
        int intValue = (Integer) obj2;
        switch (classId) {
            case 0:
                // The incoming changed flags are not used on this path; a fixed value goes through
                // updateChangedFlags instead.
                AppUtilsKt.EmitWithKey(this.packedSize, this.content, composer, RecomposeScopeImplKt.updateChangedFlags(49));
                return Unit.INSTANCE;
            default:
                // Runs the body unless the low two bits of the changed flags equal 2 and the
                // composer reports that it can skip. A skipped call must still reach
                // skipToGroupEnd below.
                if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    long size = this.packedSize;
                    Modifier modifier = this.content;
                    // This bit pattern packs two NaN floats, i.e. no size given
                    if (size != 9205357640488583168L) {
                        // Each branch uses its own replace-group key, so switching between sized
                        // and unsized output replaces the old group instead of reusing its slots.
                        composer.startReplaceGroup(-1244013944);
                        Modifier sizedModifier = z0.b_2.I(modifier, b4.h_2.b(size), b4.h_2.a(size), 0.0f, 0.0f, 12);
                        // Content is aligned top-centre, and passing false means minimum
                        // constraints are not handed on to the child.
                        MeasurePolicy measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getTopCenter(), false);
                        int hashCode = Long.hashCode(composer.getCompositeKeyHashCode());
                        CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
                        Modifier materialized = ComposedModifierKt.materializeModifier(composer, sizedModifier);
                        ComposeUiNode.Companion.getClass();
                        Function0 applierUpdate = ComposeUiNode.Companion.getConstructor();
                        // startReusableNode must pair with endNode below. A new node is created
                        // only while the composer is inserting; otherwise the existing node is
                        // reused.
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(applierUpdate);
                        } else {
                            composer.useNode();
                        }
                        // Node properties are set after the node is entered and before the content
                        // runs, so the box is configured before its child composes.
                        ComposeRuntime.set(composer, measurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
                        ComposeRuntime.set(composer, localMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                        ComposeRuntime.set(composer, hashCode, ComposeUiNode.Companion.getSetCompositeKeyHash());
                        ComposeRuntime.reconcile(composer, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
                        ComposeRuntime.set(composer, materialized, ComposeUiNode.Companion.getSetModifier());
                        // The child gets a null modifier because the caller's modifier already
                        // sits on the enclosing box node.
                        BoxContent.Content(null, composer, 0, 1);
                        composer.endNode();
                        composer.endReplaceGroup();
                    } else {
                        composer.startReplaceGroup(-1243644858);
                        BoxContent.Content(modifier, composer, 0, 0);
                        composer.endReplaceGroup();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
