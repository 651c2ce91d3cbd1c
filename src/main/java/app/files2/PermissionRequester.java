package app.files2;

import android.os.Build;
import app.ui.AnswerViewsKt;
import androidx.compose.runtime.MutableState;
import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.activity.compose.ManagedActivityResultLauncher;

public final class PermissionRequester implements Function0 {
   public final int $kind;
   public final ManagedActivityResultLauncher launcher;
   public final MutableState granted;

   public PermissionRequester(ManagedActivityResultLauncher launcher, MutableState granted, int kind) {
      this.$kind = kind;
      this.launcher = launcher;
      this.granted = granted;
   }

   public PermissionRequester(MutableState granted, ManagedActivityResultLauncher launcher, int kind) {
      this.$kind = kind;
      this.granted = granted;
      this.launcher = launcher;
   }

   @Override
   public Object invoke() {
      switch (this.$kind) {
         case 0:
            // The state must hold a Boolean here, or the cast throws.
            if (!(Boolean)this.granted.getValue()) {
               String[] mimeTypes = {"*/*"};
               this.launcher.launch(mimeTypes);
            }

            return Unit.INSTANCE;
         case 1: {
            ManagedActivityResultLauncher launcher = this.launcher;
            Unit unit = Unit.INSTANCE;
            Object outcome;
            // Launch and remember a failure instead of letting it propagate.
            try {
               // The launcher gets null as its input.
               launcher.launch(null);
               outcome = unit;
            } catch (Throwable e) {
               outcome = new Result.Failure(e);
            }

            if (outcome instanceof Result.Failure && ((Result.Failure) outcome).exception != null) {
               this.granted.setValue("NETWORK");
            }

            return unit;
         }
         case 2:
            // Notification permission only exists as a runtime permission from API 33.
            if (Build.VERSION.SDK_INT >= 33) {
               this.launcher.launch("android.permission.POST_NOTIFICATIONS");
            } else {
               this.granted.setValue(Boolean.FALSE);
            }

            return Unit.INSTANCE;
         case 3:
            // The reset is unconditional, unlike the default branch, which launches only while the
            // state is false.
            this.granted.setValue(Boolean.FALSE);
            AnswerViewsKt.acceptMediaTypes(this.launcher);
            return Unit.INSTANCE;
         default:
            if (!(Boolean)this.granted.getValue()) {
               AnswerViewsKt.acceptMediaTypes(this.launcher);
            }

            return Unit.INSTANCE;
      }
   }
}
