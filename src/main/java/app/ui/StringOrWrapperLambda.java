/*
 * Hands a Photo's fileId to a callback. Kind 0 passes it as a bare String, and any other kind
 * wraps it in a new FileDetail, so the callback must accept the type its kind supplies. The fileId
 * is read at invoke time.
 */
package app.ui;

import app.chat.FileDetail;
import app.chat.Photo;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class StringOrWrapperLambda implements Function0 {
   public final int kind;
   /**
    * Receives a String for kind 0 and a FileDetail otherwise; a mismatched callback fails only
    * when invoked.
    */
   public final Function1 onResult;
   public final Photo source;

   public StringOrWrapperLambda(Function1 onResult, Photo source, int kind) {
      this.kind = kind;
      this.onResult = onResult;
      this.source = source;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0: {
            String uri = this.source.fileId;
            this.onResult.invoke(uri);
            return Unit.INSTANCE;
         }
         default: {
            FileDetail sel = new FileDetail(this.source.fileId);
            this.onResult.invoke(sel);
            return Unit.INSTANCE;
         }
      }
   }
}
