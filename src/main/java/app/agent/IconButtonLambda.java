/*
 * Captures one ComposeHelpers.PillContainer call so the composer can replay it; invoke casts the
 * first argument to a Composer and forwards the stored values.
 */
package app.agent;

import app.compose.widget.ComposeHelpers;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class IconButtonLambda implements Function2 {
  public IconButtonLambda(
		  Modifier color,
		  float size,
		  Function0 onTap,
		  ComposableLambda content,
		  int textAlign,
		  int maxLines
  ) {
    // Fields do not keep their parameter names: color is stored as painter, size as width, content
    // as modifier, textAlign as flagsA and maxLines as flagsB.
    this.painter = color;
    this.width = size;
    this.onTap = onTap;
    this.modifier = content;
    this.flagsA = textAlign;
    this.flagsB = maxLines;
  }

  public final Modifier painter;

  public final float width;

  public final Function0 onTap;

  public final ComposableLambda modifier;

  public final int flagsA;

  public final int flagsB;


  @Override
  public final Object invoke(Object obj, Object obj2) {
    Composer context = (Composer) obj;

	  // flagsA is the changed mask and gets bit 0 set before updateChangedFlags; flagsB passes
	  // through raw.
	  int changed = RecomposeScopeImplKt.updateChangedFlags(flagsA | 1);
    ComposeHelpers.PillContainer(painter, width, onTap, modifier, context, changed, flagsB);
    return Unit.INSTANCE;
  }
}
