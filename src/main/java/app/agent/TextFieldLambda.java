/*
 * Replays one of two AttachmentPicker composables with the stored text, click callback, modifier,
 * size and state flags. invoke casts the first argument to a Composer. Kind 0 calls TextChip and
 * every other kind calls tappableLabel, both with identical arguments. The changed mask gets bit 0
 * set before updateChangedFlags, while defaultFlags is passed on unchanged.
 */
package app.agent;

import app.files3.AttachmentPicker;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TextFieldLambda implements Function2 {
	public final String text;

	public final Function0 onClick;

	public final Modifier modifier;

	public final float size;

	public final boolean active;

	public final boolean enabled;

	public final int secondFieldReader;
	public final int defaultFlags;
	public final int kind;

	@Override
	public final Object invoke(Object input, Object input2) {
		switch (kind) {
			case 0 -> {
				Composer animSpec = (Composer) input;

				int changed = RecomposeScopeImplKt.updateChangedFlags(secondFieldReader | 1);
				AttachmentPicker.TextChip(text, onClick, modifier, size, active, enabled, animSpec, changed, defaultFlags);
			}
			default -> {
				Composer animSpec = (Composer) input;

				int changed = RecomposeScopeImplKt.updateChangedFlags(secondFieldReader | 1);
				AttachmentPicker.tappableLabel(text, onClick, modifier, size, active, enabled, animSpec, changed, defaultFlags);
			}
		}
		return Unit.INSTANCE;
	}

	public TextFieldLambda(String text, Function0 onClick, Modifier modifier, float size, boolean active, boolean enabled, int changedFlags, int defaultFlags, int kind) {
		this.kind = kind;
		this.text = text;
		this.onClick = onClick;
		this.modifier = modifier;
		this.size = size;
		this.active = active;
		this.enabled = enabled;
		// The changedFlags parameter is kept in secondFieldReader.
		this.secondFieldReader = changedFlags;
		this.defaultFlags = defaultFlags;
	}
}
