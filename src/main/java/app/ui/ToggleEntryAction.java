package app.ui;

import androidx.compose.runtime.MutableState;
import app.brain.BrainLine;
import app.chat.DayDigest;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The tap on a timeline entry's caption. With a dated folder it opens or closes the entry's date section (one
 * entry's at a time: [openLabel] holds the label of the open one); without one it opens the page the entry's
 * first source names.
 */
public final class ToggleEntryAction implements Function0 {
    public final String datedFolder;
    public final boolean expanded;
    public final String label;
    public final BrainLine line;
    public final DayDigest resources;
    public final Function1 onClick;
    public final MutableState openLabel;

    public ToggleEntryAction(String datedFolder, boolean expanded, String label, BrainLine line, DayDigest resources, Function1 onClick, MutableState openLabel) {
        this.datedFolder = datedFolder;
        this.expanded = expanded;
        this.label = label;
        this.line = line;
        this.resources = resources;
        this.onClick = onClick;
        this.openLabel = openLabel;
    }

    @Override
    public final Object invoke() {
        if (this.datedFolder != null) {
            this.openLabel.setValue(this.expanded ? null : this.label);
        } else {
            String first = CollectionsKt.firstOrNull(this.line.sources);
            if (first != null) {
                this.onClick.invoke(this.resources.linkTarget(first));
            }
        }
        return Unit.INSTANCE;
    }
}
