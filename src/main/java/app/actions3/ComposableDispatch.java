/*
 * Lets a composable be re-invoked through a plain Function2. invoke() takes the Composer from its
 * first argument and draws AttachmentPicker.PhoneSettings when caseId is 0, or
 * AgentLinkSheet.showAgentLinkSheet otherwise. It forwards the stored text, both widths, the
 * enabled flag, the repository and the action, and turns the stored flags into the changed mask
 * for that call.
 */
package app.actions3;

import app.connection.ConnectionRepository;
import app.files3.AttachmentPicker;
import app.office.AgentLinkSheet;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ComposableDispatch implements Function2 {
   public final String text;
   public final float minWidth;
   public final float maxWidth;
   public final boolean enabled;
   public final Object data;
   public final Function0 action;
   public final int flags;
   // selects the branch that invoke() runs
   public final int caseId;

   public ComposableDispatch(String text, float minWidth, float maxWidth, boolean enabled, Object data, Function0 action, int flags, int caseId) {
      super();
      this.caseId = caseId;
      this.text = text;
      this.minWidth = minWidth;
      this.maxWidth = maxWidth;
      this.enabled = enabled;
      this.data = data;
      this.action = action;
      this.flags = flags;
   }

   @Override
   public Object invoke(Object p1, Object p2) {
      switch (this.caseId) {
         case 0: {
            // data must be a CommsRepository in case 0 and a ConnectionRepository in every other
            // case, or the cast throws ClassCastException. The second argument p2 is never read.
            CommsRepository repository = (CommsRepository)this.data;
            Composer composer = (Composer)p1;
            // ORing in 1 before updateChangedFlags means the mask passed on always has its lowest
            // bit set; for example, flags 6 become 7.
            int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
            AttachmentPicker.PhoneSettings(this.text, this.minWidth, this.maxWidth, this.enabled, repository, this.action, composer, changed);
            break;
         }
         default: {
            ConnectionRepository repository = (ConnectionRepository)this.data;
            Composer composer = (Composer)p1;
            int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
            AgentLinkSheet.showAgentLinkSheet(this.text, this.minWidth, this.maxWidth, this.enabled, repository, this.action, composer, changed);
         }
      }

      return Unit.INSTANCE;
   }
}
