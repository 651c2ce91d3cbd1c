/*
 * Continuation for MatterApi.fetchMattersCached. Besides the resume value and label, it keeps a
 * File across suspensions, and on resume it re-enters fetchMattersCached with itself.
 */
package app.model2;

import java.io.File;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FileSuspendContinuation extends ContinuationImpl {
   public Object value;
   /**
    * Keeps a File across a suspension point so that it is still there when the method is
    * re-entered.
    */
   public File file;
   public int label;
   public final MatterApi owner;
   
   public FileSuspendContinuation(MatterApi owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }
   
   @Override
   public final Object invokeSuspend(Object value) {
      this.value = value;
      // Sets the top bit of label and keeps the low bits. For example, label 1 becomes 0x80000001.
      this.label |= Integer.MIN_VALUE;
      return this.owner.fetchMattersCached(null, this);
   }
}
