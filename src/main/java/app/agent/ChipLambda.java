/*
 * Captures the arguments of one ComposeHelpers.UndoButton call so the composer can re-run it
 * later. invoke casts the first argument to a Composer, ignores the second, and forwards title,
 * subtitle, id, data, selected, both callbacks and the modifier.
 */
package app.agent;

import app.compose.widget.ComposeHelpers;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ChipLambda implements Function2 {
	public ChipLambda(
			String title,
			String subtitle,
			long id,
			Object data,
			boolean selected,
			Function0 onClick,
			Function0 longPress,
			Modifier modifier,
			int flagsG,
			int flagsH
	) {
		this.title = title;
		this.subtitle = subtitle;
		this.id = id;
		this.data = data;
		this.selected = selected;
		this.onClick = onClick;
		this.onLongClick = longPress;
		this.modifier = modifier;
		this.flagsG = flagsG;
		this.flagsH = flagsH;
	}

	public final String title;

	public final String subtitle;

	public final long id;

	public final Object data;

	public final boolean selected;

	public final Function0 onClick;

	public final Function0 onLongClick;

	public final Modifier modifier;

	public final int flagsG;
	public final int flagsH;

	@Override
	public final Object invoke(Object obj, Object obj2) {
		Composer context = (Composer) obj;

		// flagsG is the changed mask, so it gets bit 0 set before updateChangedFlags; flagsH is
		// passed on unmodified as the final argument.
		int changed = RecomposeScopeImplKt.updateChangedFlags(flagsG | 1);
		ComposeHelpers.UndoButton(title, subtitle, id, data, selected, onClick, onLongClick, modifier, context, changed, flagsH);
		return Unit.INSTANCE;
	}
}
