/*
 * Captures all arguments of AnswerViewsKt.PersonPage and replays them when invoked with a
 * Composer. changedBits is ORed with 1 before updateChangedFlags, while defaultBits goes through
 * updateChangedFlags unchanged. Both results follow the composer at the end of the call. The
 * fields are passed in constructor order, so a new PersonPage parameter needs a field, a
 * constructor argument and a slot in the call, all at matching positions.
 */
package app.ui;

import app.chat.SyncManager;
import app.paint.PaperKind;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposeRowFunction implements Function2 {
   public final String title;
   public final String subtitle;
   /**
    * width and height are plain floats, handed to PersonPage without any conversion here.
    */
   public final float width;
   public final float height;
   public final boolean enabled;
   public final SyncManager viewModel;
   public final PaperKind config;
   public final Function1 onSelect;
   public final Function0 onDismiss;
   public final Function1 onTextChange;
   /**
    * A composable-style Function2 given to PersonPage to build part of its content.
    */
   public final Function2 contentBuilder;
   public final Function1 onEnter;
   public final Function1 onExit;
   public final Function0 onSend;
   /**
    * Flags ORed with 1 into the changed value of the replayed call.
    */
   public final int changedBits;
   /**
    * Flags that select which PersonPage parameters use their defaults; they pass through
    * updateChangedFlags without the extra bit.
    */
   public final int defaultBits;

   public ComposeRowFunction(String title, String subtitle, float width, float height, boolean enabled, SyncManager viewModel, PaperKind config, Function1 onSelect, Function0 onDismiss, Function1 onTextChange, Function2 contentBuilder, Function1 onEnter, Function1 onExit, Function0 onSend, int changedBits, int defaultBits) {
      this.title = title;
      this.subtitle = subtitle;
      this.width = width;
      this.height = height;
      this.enabled = enabled;
      this.viewModel = viewModel;
      this.config = config;
      this.onSelect = onSelect;
      this.onDismiss = onDismiss;
      this.onTextChange = onTextChange;
      this.contentBuilder = contentBuilder;
      this.onEnter = onEnter;
      this.onExit = onExit;
      this.onSend = onSend;
      this.changedBits = changedBits;
      this.defaultBits = defaultBits;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      // The composer argument is cast, but changedArg is not used to build either flag value.
      int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
      int defaults = RecomposeScopeImplKt.updateChangedFlags(this.defaultBits);
      AnswerViewsKt.PersonPage(this.title, this.subtitle, this.width, this.height, this.enabled, this.viewModel, this.config, this.onSelect, this.onDismiss, this.onTextChange, this.contentBuilder, this.onEnter, this.onExit, this.onSend, composer, changed, defaults);
      return Unit.INSTANCE;
   }
}
