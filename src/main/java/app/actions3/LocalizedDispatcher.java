/*
 * Adapts a composable call to the two-argument Function2 form. invoke() takes the Composer from
 * its first argument and ignores the second. It renders AgentLinkSheet.MailCard for case 0 or
 * AgentLinkSheet.CallRow for any other case, with the stored thread item, both strings, locale and
 * callback.
 */
package app.actions3;

import app.office.AgentLinkSheet;
import java.util.Locale;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class LocalizedDispatcher implements Function2 {
   public final ThreadItem source;
   public final String first;
   public final String second;
   public final Locale locale;
   public final Function0 callback;
   // selects the branch that invoke() runs
   public final int caseId;

   // index is not kept; invoke() always derives the changed flags from 1
   public LocalizedDispatcher(ThreadItem source, String first, String second, Locale locale, Function0 callback, int index, int caseId) {
      super();
      this.caseId = caseId;
      this.source = source;
      this.first = first;
      this.second = second;
      this.locale = locale;
      this.callback = callback;
   }

   @Override
   public Object invoke(Object p1, Object p2) {
      switch (this.caseId) {
         case 0: {
            Composer composer = (Composer)p1;
            // Both branches receive the same stored fields and the same constant mask, so caseId
            // alone decides which composable draws.
            int changed = RecomposeScopeImplKt.updateChangedFlags(1);
            AgentLinkSheet.MailCard(this.source, this.first, this.second, this.locale, this.callback, composer, changed);
            break;
         }
         default: {
            Composer composer = (Composer)p1;
            int changed = RecomposeScopeImplKt.updateChangedFlags(1);
            AgentLinkSheet.CallRow(this.source, this.first, this.second, this.locale, this.callback, composer, changed);
         }
      }

      return Unit.INSTANCE;
   }
}
