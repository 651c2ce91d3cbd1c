/*
 * Runs one of eight one-shot system actions on a single string, chosen by caseId. The actions are
 * dialling it, opening the app's main screen with it as a focus extra, sharing it as plain text,
 * looking it up on a map, copying it to the clipboard, or passing it to AnswerViewsKt.dialNumber.
 * Most startActivity calls sit in a try block that discards any Throwable, so a missing handler
 * leaves no trace; the share branch has no such guard.
 */
package app.actions3;

import ai.pellaro.mono.MainActivity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.ui.AnswerViewsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class IntentAction implements Function0 {
   public final Context context;
   public final String text;
   // selects the branch that invoke() runs
   public final int caseId;

   /**
    * Both constructors set the same fields; only the order of the parameters differs.
    */
   public IntentAction(Context context, String text, int caseId) {
      super();
      this.caseId = caseId;
      this.context = context;
      this.text = text;
   }

   public IntentAction(String text, Context context, int caseId) {
      super();
      this.caseId = caseId;
      this.text = text;
      this.context = context;
   }

   @Override
   public Object invoke() {
      switch (this.caseId) {
         case 0: {
            Context context = this.context;
            // The number is escaped with Uri.encode, so "+1 555" becomes tel:%2B1%20555. Cases 3
            // and 6 append it without escaping.
            Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + Uri.encode(this.text)));

            try {
               context.startActivity(intent);
            } catch (Throwable e) {
            }
            break;
         }
         case 1: {
            Context context = this.context;
            Intent intent = new Intent(context, MainActivity.class);
            // NEW_TASK | SINGLE_TOP | REORDER_TO_FRONT
            intent.addFlags(805437440);
            // The extra carries the text with an "ask:" prefix; for example, "rates" gives
            // "ask:rates".
            intent.putExtra("mono.focus_card", "ask:".concat(this.text));

            try {
               context.startActivity(intent);
            } catch (Throwable e) {
            }
            break;
         }
         case 2: {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("text/plain");
            intent.putExtra("android.intent.extra.TEXT", this.text);
            Intent share = Intent.createChooser(intent, "Share monthly recap");
            // There is no try block here, so an exception from startActivity reaches whoever
            // called invoke().
            this.context.startActivity(share);
            break;
         }
         case 3: {
            Context context = this.context;
            String number = this.text;
            Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:".concat(number)));

            try {
               context.startActivity(intent);
            } catch (Throwable e) {
            }
            break;
         }
         case 4: {
            String label = this.text;
            Context context = this.context;

            try {
               // The label is escaped and sent as a map query at 0,0; for example, "Main St"
               // becomes geo:0,0?q=Main%20St. Parse errors are swallowed as well.
               Uri uri = Uri.parse("geo:0,0?q=" + Uri.encode(label));
               context.startActivity(new Intent("android.intent.action.VIEW", uri));
            } catch (Throwable e) {
            }
            break;
         }
         case 5: {
            ClipboardManager cm = this.context.getSystemService(ClipboardManager.class);
            // getSystemService may return null, in which case nothing is copied.
            if (cm != null) {
               ClipData clip = ClipData.newPlainText("Mono", this.text);
               cm.setPrimaryClip(clip);
            }
            break;
         }
         case 6: {
            Context context = this.context;
            String number = this.text;
            Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + number));

            try {
               context.startActivity(intent);
            } catch (Throwable e) {
            }
            break;
         }
         default: {
            String number = this.text;
            // Every caseId outside 0 to 6 lands here.
            AnswerViewsKt.dialNumber(this.context, number);
         }
      }

      return Unit.INSTANCE;
   }
}
