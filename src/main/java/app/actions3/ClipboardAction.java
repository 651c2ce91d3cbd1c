/*
 * Copies a fixed string to the system clipboard as plain text, then marks a Compose state as
 * copied so the UI can show that. The two branches differ only in the clip label. A caseId of 0
 * picks one label and every other value picks the other.
 */
package app.actions3;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ClipboardAction implements Function0 {
   public final Context context;
   public final MutableState copiedState;
   // selects which clip label is used
   public final int caseId;
   public final String text;

   public ClipboardAction(Context context, String text, MutableState copiedState, int caseId) {
      this.caseId = caseId;
      this.context = context;
      this.text = text;
      this.copiedState = copiedState;
   }

   @Override
   public final Object invoke() {
      switch (this.caseId) {
         case 0:
            // If the clipboard service is missing or is not a ClipboardManager, nothing is copied,
            // but copiedState is still set to true afterwards.
            Object service = this.context.getSystemService("clipboard");
            ClipboardManager manager;
            if (service instanceof ClipboardManager) {
               manager = (ClipboardManager)service;
            } else {
               manager = null;
            }

            if (manager != null) {
               manager.setPrimaryClip(ClipData.newPlainText("Forwarding code", this.text));
            }

            // The flag is set to true and never reset here, so showing the copied state again
            // needs some other code to clear it.
            this.copiedState.setValue(Boolean.TRUE);
            break;
         default:
            Object systemService = this.context.getSystemService("clipboard");
            ClipboardManager clipboard;
            if (systemService instanceof ClipboardManager) {
               clipboard = (ClipboardManager)systemService;
            } else {
               clipboard = null;
            }

            if (clipboard != null) {
               clipboard.setPrimaryClip(ClipData.newPlainText("Mono agent link", this.text));
            }

            this.copiedState.setValue(Boolean.TRUE);
      }

      // Returns Unit because Kotlin callers of Function0 expect a value.
      return Unit.INSTANCE;
   }
}
