package app.ui;

import app.reflect.Property;
import app.semantics.ContentMutations;
import app.semantics.ContentScope;
import app.semantics.SemanticsKey;
import app.semantics.SemanticsKeys;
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
     * Tags the node with name and sets the ENABLED semantics value from enabled.
     */
    @Override
    public final Object invoke(Object obj) {
        ContentScope contentScope = (ContentScope) obj;
        ContentMutations.setTestTag(contentScope, this.name);
        SemanticsKey semanticsKey = SemanticsKeys.ENABLED;
        Property property = ContentMutations.properties[22];
        contentScope.set(semanticsKey, this.enabled);
        return Unit.INSTANCE;
    }
}
