/*
 * One composable-content callback shared by several buttons and chosen by kind. Kind 0 draws
 * closeButton, kinds 1 to 6 draw a statusLabel Back or Share control, and any other kind draws
 * ExplainerContent, each wired to the stored onClick. Kinds 1 to 6 consult composer.shouldExecute
 * and may call skipToGroupEnd instead, while kind 0 and the default always call through. The
 * object holds no state beyond kind and onClick, both fixed at construction.
 */
package app.connection;

import app.compose.widget.ComposeHelpers;
import app.paint.ButtonVariant;
import app.ui.AnswerViewsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class IconButtonLambda implements Function2 {
	@Override
	public final Object invoke(final Object composerArg, final Object changedArg) {
		switch(this.kind) {
			case 0:
				{
					final Composer composer = (Composer)composerArg;
					((Integer)changedArg).getClass();
					// The incoming changed value is only unboxed here; a constant 1 goes through
					// updateChangedFlags instead, as in the default branch.
					final int changed = RecomposeScopeImplKt.updateChangedFlags(1);
					AnswerViewsKt.closeButton(this.onClick, composer, changed);
					break;
				}
		case 1:
			{
				final Composer composer = (Composer)composerArg;
				// shouldExecute gets true unless the low two bits equal 2, and gets bit 0 as its
				// second argument; e.g. changed 2 gives (false, 0), and changed 3 gives (true, 1).
				final int changedValue = (Integer)changedArg;
				// Bits 0 and 1 of changedArg go to composer.getCompositeKeyHashCode(). The button is emitted only when T
				// returns true; otherwise composer.skipToGroupEnd() runs.
				if(composer.shouldExecute((changedValue & 3) != 2, changedValue & 1)) {
					// Kinds 1, 2 and 5 make this same Back call; kinds 3 and 4 differ only in
					// passing true and a different pair of trailing ints.
					ComposeHelpers.statusLabel(ButtonVariant.BackChevron, "Back", this.onClick, null, 0.0F, 0.0F, false, composer, 54, 248);
				} else {
					composer.skipToGroupEnd();
				}
				return Unit.INSTANCE;
			}
		case 2:
			{
				final Composer composer = (Composer)composerArg;
				final int changedValue = (Integer)changedArg;
				if(composer.shouldExecute((changedValue & 3) != 2, changedValue & 1)) {
					ComposeHelpers.statusLabel(ButtonVariant.BackChevron, "Back", this.onClick, null, 0.0F, 0.0F, false, composer, 54, 248);
				} else {
					composer.skipToGroupEnd();
				}
				return Unit.INSTANCE;
			}
		case 3:
			{
				final Composer composer = (Composer)composerArg;
				final int changedValue = (Integer)changedArg;
				if(composer.shouldExecute((changedValue & 3) != 2, changedValue & 1)) {
					ComposeHelpers.statusLabel(ButtonVariant.BackChevron, "Back", this.onClick, null, 0.0F, 0.0F, true, composer, 12582966, 120);
				} else {
					composer.skipToGroupEnd();
				}
				return Unit.INSTANCE;
			}
		case 4:
			{
				final Composer composer = (Composer)composerArg;
				final int changedValue = (Integer)changedArg;
				if(composer.shouldExecute((changedValue & 3) != 2, changedValue & 1)) {
					ComposeHelpers.statusLabel(ButtonVariant.BackChevron, "Back", this.onClick, null, 0.0F, 0.0F, true, composer, 12582966, 120);
				} else {
					composer.skipToGroupEnd();
				}
				return Unit.INSTANCE;
			}
		case 5:
			{
				final Composer composer = (Composer)composerArg;
				final int changedValue = (Integer)changedArg;
				if(composer.shouldExecute((changedValue & 3) != 2, changedValue & 1)) {
					ComposeHelpers.statusLabel(ButtonVariant.BackChevron, "Back", this.onClick, null, 0.0F, 0.0F, false, composer, 54, 248);
				} else {
					composer.skipToGroupEnd();
				}
				return Unit.INSTANCE;
			}
		case 6:
			{
				final Composer composer = (Composer)composerArg;
				final int changedValue = (Integer)changedArg;
				if(composer.shouldExecute((changedValue & 3) != 2, changedValue & 1)) {
					// Kind 6 alone uses the Share variant and label; otherwise it matches the Back
					// call of kind 1.
					ComposeHelpers.statusLabel(ButtonVariant.Share, "Share", this.onClick, null, 0.0F, 0.0F, false, composer, 54, 248);
				} else {
					composer.skipToGroupEnd();
				}
				return Unit.INSTANCE;
			}
		default:
				{
					final Composer composer = (Composer)composerArg;
					((Integer)changedArg).getClass();
					final int changed = RecomposeScopeImplKt.updateChangedFlags(1);
					// Reached for any kind outside 0 to 6, including negative values.
					AnswerViewsKt.ExplainerContent(this.onClick, composer, changed);
					break;
				}
		}
		return Unit.INSTANCE;
	}
	/**
	 * The leading int is ignored; this constructor differs from the next one only in argument
	 * order.
	 */
	public IconButtonLambda(final int unused, final int kind,
		final Function0 onClick) {
		this.kind = kind;
		this.onClick = onClick;
	}
	public IconButtonLambda(final Function0 onClick, final int kind) {
		this.kind = kind;
		this.onClick = onClick;
	}
	public final int kind;
	public final Function0 onClick;
}
