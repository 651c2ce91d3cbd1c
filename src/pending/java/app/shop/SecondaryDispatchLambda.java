package app.shop;

/**
 * Replays GroupChat.renderDetails with the captured arguments. changedArg from the caller is
 * ignored.
 */
public final class SecondaryDispatchLambda implements e9.p_2 {
   public final int kind;
   public final DetailsUiState state;
   public final e9.q_2 content;
   public final g2.p_2 modifier;
   public final int changed;
   public final int defaults;

   public SecondaryDispatchLambda(DetailsUiState state, e9.q_2 content, g2.p_2 modifier, int changed, int defaults, int kind) {
      this.kind = kind;
      this.state = state;
      this.content = content;
      this.modifier = modifier;
      this.changed = changed;
      this.defaults = defaults;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      // All four kinds make the identical call, so kind does not change what is rendered.
      switch (this.kind) {
         case 0:
            // The low bit is forced on in the stored changed value before it goes through I, so 4
            // becomes 5. defaults passes through unchanged.
            GroupChat.renderDetails(
               this.state, this.content, this.modifier, (s1.p_2)composerArg, s1.q_2.I(this.changed | 1), this.defaults
            );
            break;
         case 1:
            GroupChat.renderDetails(
               this.state, this.content, this.modifier, (s1.p_2)composerArg, s1.q_2.I(this.changed | 1), this.defaults
            );
            break;
         case 2:
            GroupChat.renderDetails(
               this.state, this.content, this.modifier, (s1.p_2)composerArg, s1.q_2.I(this.changed | 1), this.defaults
            );
            break;
         default:
            GroupChat.renderDetails(
               this.state, this.content, this.modifier, (s1.p_2)composerArg, s1.q_2.I(this.changed | 1), this.defaults
            );
      }

      return q8.w_2.a;
   }
}
