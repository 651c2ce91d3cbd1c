/*
 * Fills in semantics for a dictation control. invoke casts its argument to a
 * SemanticsPropertyReceiver. It then sets either the selected state or a content description from
 * isDictating, depending on the variant fixed at construction.
 */
package app.agent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.compose.ui.semantics.SemanticsPropertiesKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

public final class VoiceCommandLambda implements Function1 {

	public final boolean isDictating;
	public final int secondFieldReader;

	public VoiceCommandLambda(boolean isDictating, int s) {
		this.secondFieldReader = s;
		this.isDictating = isDictating;
	}

	@Override
	public final Object invoke(Object obj) {
		Unit unit = Unit.INSTANCE;
		boolean flag = this.isDictating;
		// Variant 0 stores the flag itself as the selected state; the others set a label chosen by it.
		// Any variant above 1 acts like 2.
		switch (this.secondFieldReader) {
			case 0:
				SemanticsPropertyReceiver semantics = (SemanticsPropertyReceiver) obj;
				SemanticsPropertiesKt.setSelected(semantics, flag);
				return unit;
			case 1:
				SemanticsPropertyReceiver semantics2 = (SemanticsPropertyReceiver) obj;
				// With isDictating true, variant 1 reads "Send" and variant 2 reads "Stop
				// dictation"; with false they read "Talk" and "Dictate".
				SemanticsPropertiesKt.setContentDescription(semantics2, flag ? "Send" : "Talk");
				return unit;
			default:
				SemanticsPropertyReceiver semantics3 = (SemanticsPropertyReceiver) obj;
				SemanticsPropertiesKt.setContentDescription(semantics3, flag ? "Stop dictation" : "Dictate");
				return unit;
		}
	}
}
