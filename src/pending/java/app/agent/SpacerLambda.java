package app.agent;

import app.compose.widget.ComposeHelpers;

public final class SpacerLambda implements e9.p_2 {
	public SpacerLambda(int i, float spacing) {
    this.spacing = spacing;
    this.flags = i;
  }

  public final float spacing;

  public final int flags;

  @Override
  public final Object invoke(Object obj, Object obj2) {
    s1.p_2 generationNumber = (s1.p_2) obj;

    // The flags word, low bit set and converted by I, goes to GradientBackground after spacing.
    // obj2 is unused.
    int spacerHeight = s1.q_2.I(flags | 1);

    ComposeHelpers.GradientBackground(spacing, spacerHeight, g2.m_2.a, generationNumber);
    return q8.w_2.a;
  }
}
