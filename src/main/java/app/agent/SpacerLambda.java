/*
 * Replays one ComposeHelpers.GradientBackground call with the stored spacing, a changed mask built
 * from flags with bit 0 set, the empty Modifier.Companion and the composer taken from the first
 * argument.
 */
package app.agent;

import app.compose.widget.ComposeHelpers;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SpacerLambda implements Function2 {
	public SpacerLambda(int i, float spacing) {
    this.spacing = spacing;
    this.flags = i;
  }

  public final float spacing;

  public final int flags;

  @Override
  public final Object invoke(Object obj, Object obj2) {
    Composer generationNumber = (Composer) obj;

    int spacerHeight = RecomposeScopeImplKt.updateChangedFlags(flags | 1);

    ComposeHelpers.GradientBackground(spacing, spacerHeight, Modifier.Companion, generationNumber);
    return Unit.INSTANCE;
  }
}
