package app.actions3;

import w8.c_2;

/**
 * Holds the suspended state of owner.setRecordingKeep. m() re-enters it with null, false and this
 * object.
 */
public final class LoadContinuation extends c_2 {
   public Object result;
   public int label;
   public final CommsRepository owner;

   public LoadContinuation(CommsRepository owner, c_2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object m(Object result) {
      this.result = result;
      // marks the call as a resumption
      this.label |= 1 << 31;
      return this.owner.setRecordingKeep(null, false, this);
   }
}
