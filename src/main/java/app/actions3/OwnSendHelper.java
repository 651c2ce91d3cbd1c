/*
 * Maps a send-failure reason code to a message for the user. For some reasons it also builds a
 * fallback OwnSend that passes the message to the device's own SMS or mail app. Texting reasons
 * produce an smsto: URI from the phone's digits, MAIL_NOT_READY produces a mailto: URI, and every
 * other reason gives null. Callers must therefore treat null as meaning there is no fallback.
 */
package app.actions3;

import android.net.Uri;

import app.dispatch.ComposeHelpers;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import java.util.List;

public final class OwnSendHelper {
   /**
    * Unknown codes fall through to the generic retry message. A null reason throws
    * NullPointerException, because switching on a null String does.
    */
   public static String errorMessage(String reason) {
      switch(reason) {
      case "NOT_OPTED_IN":
         return "They haven't texted this number first, so carriers won't let it start the thread.";
      case "OUTBOUND_BLOCKED":
         return "Stopped before sending — review the card in conversation to remove private details.";
      case "OUTBOUND_ASK_REQUIRED":
         return "First time sending these details to them — confirm on the card in conversation.";
      case "NETWORK":
         return "Couldn't reach the cloud. Try again once you're connected.";
      case "DELIVERY_OUTCOME_UNCERTAIN":
         return "Carrier hasn't confirmed delivery yet. Check before resending.";
      case "DELIVERY_IN_FLIGHT":
         return "Already sending — give it a moment.";
      case "THEY_OPTED_OUT":
         return "They opted out of messages from this channel.";
      case "MAIL_NOT_READY":
         return "This mailbox isn't set up to send email yet.";
      case "SMS_NOT_READY":
         return "Texting from this number isn't ready yet.";
      case "NOT_A_MOBILE":
      case "CANT_TEXT_THERE":
         return "That number can't receive texts from here.";
      default:
         return "That didn't go through. Try once more.";
      }
   }

   public static OwnSend buildOwnSend(String reason, String phone, String email, String subject, String body) {
      switch(reason) {
      case "NOT_OPTED_IN":
      case "CANT_TEXT_THERE":
      case "NOT_A_MOBILE":
      case "SMS_NOT_READY":
         String digits;
         String smsQuery;
         if (phone != null) {
            StringBuilder builder = new StringBuilder();
            int length = phone.length();

            // keep only digits and '+'
            for(int i = 0; i < length; ++i) {
               char c = phone.charAt(i);
               // 43 is the code for '+', so an international prefix is kept while spaces, dashes
               // and brackets are dropped. For example, "(555) 010-2000" becomes "5550102000".
               if (Character.isDigit(c) || c == 43) {
                  builder.append(c);
               }
            }

            digits = builder.toString();
         } else {
            digits = null;
         }

         if (digits == null) {
            digits = "";
         }

         // Fewer than seven kept characters, which includes a missing phone, means there is no
         // usable number, so no fallback is offered.
         if (digits.length() < 7) {
            return null;
         } else {
            if (body != null && !StringsKt.isBlank(body)) {
               // Uri.encode percent-escapes the body so that spaces and '&' cannot break the query
               // string.
               smsQuery = "?body=".concat(Uri.encode(body));
            } else {
               smsQuery = "";
            }

            return new OwnSend(ComposeHelpers.concatThree("smsto:", digits, smsQuery), false);
         }
      case "MAIL_NOT_READY":
         if (email == null) {
            return null;
         } else {
            // The only address check is that '@' is present; any string containing it is accepted.
            if (!StringsKt.contains(email, "@", false)) {
               email = null;
            }

            if (email == null) {
               return null;
            } else {
               List parts = CollectionsKt.createListBuilder();
               if (subject != null && !StringsKt.isBlank(subject)) {
                  parts.add("subject=" + Uri.encode(subject));
               }

               if (body != null && !StringsKt.isBlank(body)) {
                  parts.add("body=" + Uri.encode(body));
               }

               List built = CollectionsKt.build(parts);
               String mailQuery = "";
               // Subject comes before body, joined with '&'. With neither present, the URI is just
               // mailto: followed by the address.
               if (!built.isEmpty()) {
                  mailQuery = "?".concat(CollectionsKt.joinToString(built, "&", "", "", -1, "...", null));
               }

               return new OwnSend(ComposeHelpers.concatThree("mailto:", email, mailQuery), true);
            }
         }
      default:
         return null;
      }
   }
}
