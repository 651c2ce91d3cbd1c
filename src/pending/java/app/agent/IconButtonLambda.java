package app.agent;

import app.compose.widget.ComposeHelpers;

/**
 * Replays one PillContainer call with the values captured at construction.
 */
public final class IconButtonLambda implements e9.p_2 {
  public IconButtonLambda(
		  g2.p_2 color,
		  float size,
		  e9.a_2 onTap,
		  a2.j_2 content,
		  int textAlign,
		  int maxLines
  ) {
    this.painter = color;
    this.width = size;
    this.onTap = onTap;
    this.modifier = content;
    this.flagsA = textAlign;
    this.flagsB = maxLines;
  }

  public final g2.p_2 painter;

  public final float width;

  public final e9.a_2 onTap;

  public final a2.j_2 modifier;

  public final int flagsA;

  public final int flagsB;


  @Override
  public final Object invoke(Object obj, Object obj2) {
    s1.p_2 context = (s1.p_2) obj;

	  // Only flagsA gets its lowest bit set before conversion. flagsB goes to PillContainer
	  // unchanged, and obj2 is ignored.
	  int changed = s1.q_2.I(flagsA | 1);
    ComposeHelpers.PillContainer(painter, width, onTap, modifier, context, changed, flagsB);
    return q8.w_2.a;
  }
}
