/*
 * Opens the phone dialer for the first phone handle of the PartyFace held in contact, after
 * setting loading to false. Both branches of invoke() do exactly the same thing.
 */
package app.actions3;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;

public final class DialContactAction implements Function0 {
   public final MutableState loading;
   public final MutableState contact;
   public final Context context;
   // selects the branch that invoke() runs
   public final int caseId;

   public DialContactAction(MutableState loading, MutableState contact, Context context, int caseId) {
      super();
      this.caseId = caseId;
      this.loading = loading;
      this.contact = contact;
      this.context = context;
   }

   @Override
   public Object invoke() {
      String n;
      switch (this.caseId) {
         case 0: {
            Context context = this.context;
            // loading is cleared first, even when no party or number is found and nothing opens.
            this.loading.setValue(false);
            PartyFace party = (PartyFace)this.contact.getValue();
            // A null party or a null handle ends the call quietly with Unit.
            if (party != null) {
               n = party.getFirstPhoneHandle();
               if (n != null) {
                  // Uri.encode escapes reserved characters, so a handle like "+1 555" becomes
                  // tel:%2B1%20555.
                  String uri = "tel:" + Uri.encode(n);
                  Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(uri));

                  // Any Throwable from startActivity, such as ActivityNotFoundException when no
                  // dialer exists, is swallowed. The caller gets Unit either way.
                  try {
                     context.startActivity(intent);
                  } catch (Throwable e) {
                  }
               }
            }
            break;
         }
         default: {
            Context context = this.context;
            this.loading.setValue(false);
            PartyFace party = (PartyFace)this.contact.getValue();
            if (party != null) {
               n = party.getFirstPhoneHandle();
               if (n != null) {
                  String uri = "tel:" + Uri.encode(n);
                  Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(uri));

                  try {
                     context.startActivity(intent);
                  } catch (Throwable e) {
                  }
               }
            }
         }
      }

      return Unit.INSTANCE;
   }
}
