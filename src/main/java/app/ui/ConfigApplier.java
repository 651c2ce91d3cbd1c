/*
 * Builds a semantics block for a Compose node that applies a test tag and the selected property.
 * The name and flag are fixed at construction, so each node reuses the same values every time
 * semantics are collected.
 */
package app.ui;

import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.semantics.SemanticsPropertiesKt;
import androidx.compose.ui.semantics.SemanticsPropertyKey;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ConfigApplier implements Function1 {
    public final String name;
    public final boolean enabled;

    public ConfigApplier(String str, boolean z) {
        this.name = str;
        this.enabled = z;
    }

    /**
     * Tags the node with name and sets the selected semantics value from enabled.
     */
    @Override
    public final Object invoke(Object obj) {
        SemanticsPropertyReceiver contentScope = (SemanticsPropertyReceiver) obj;
        SemanticsPropertiesKt.setTestTag(contentScope, this.name);
        SemanticsPropertyKey semanticsKey = SemanticsProperties.INSTANCE.getSelected();
        // Selected is always written, so a false value is recorded explicitly rather than left
        // unset.
        contentScope.set(semanticsKey, this.enabled);
        return Unit.INSTANCE;
    }
}
