/*
 * Packs one of nine UI actions into a single no-argument callback. Each constructor fixes caseId
 * and stores its arguments in seven untyped slots, and invoke() casts those slots back to the
 * types its branch expects. Most branches first set one or more MutableState values, then launch a
 * job in the stored scope with EmptyCoroutineContext and CoroutineStart.DEFAULT; the job gets both
 * the states and its inputs and does the actual work. Case 2 never launches anything: it only
 * clears states or calls its fallback. invoke() returns Unit at once and never waits for a
 * launched job.
 */
package app.actions3;

import android.content.Context;

import app.actions2.ActionCoroutine2;
import app.agent.ReportReason;
import app.chat.SyncManager;
import app.dispatch.MatterSyncCoroutine;
import app.files2.FileImportJob;
import app.files3.AttachmentPicker;
import app.model.Pay;
import app.model2.ConnectOffer;
import app.paint.AppLanguage;
import app.shop.InkQrMatrix;
import app.ui.OutlineHeading;
import app.ui.RowAction;
import app.vault.VaultRepository;
import app.vault.VaultSlot;
import app.work.WorkItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class CallFlowAction implements Function0 {
   /**
    * Holds a CoroutineScope in every case except 2, where it holds the Function0 fallback that
    * runs when no state can be cleared.
    */
   public final Object scope;
   public final MutableState mainState;
   public final Object secondState;
   /**
    * The type depends on the case: CommsRepository, Function3, Context, SyncManager, Pay,
    * RowAction, WorkItem or VaultRepository, and a MutableState in case 2.
    */
   public final Object target;
   public final Object input;
   public final Object callback;
   public final Object thirdState;
   // selects the branch that invoke() runs
   public final int caseId;

   /**
    * This is the only constructor that takes caseId from its caller, so cases 5 and 7 can only be
    * built here. The caller must pass objects matching the chosen branch's casts, or invoke()
    * throws ClassCastException. For example, case 5 needs target to be a Pay or null and callback
    * to be a Function1; case 7 needs target to be a WorkItem or null and callback to be a
    * Function0.
    */
   public CallFlowAction(Object target, CoroutineScope scope, MutableState mainState, SyncManager input, kotlin.Function callback, MutableState secondState, MutableState thirdState, int caseId) {
      super();
      this.caseId = caseId;
      this.target = target;
      this.scope = scope;
      this.mainState = mainState;
      this.input = input;
      this.callback = callback;
      this.secondState = secondState;
      this.thirdState = thirdState;
   }

   /**
    * Case 3 builds an image-matrix job: the Context sits in target and the matrix sits in
    * secondState, and mainState is handed to the job last.
    */
   public CallFlowAction(CoroutineScope scope, Context target, InkQrMatrix secondState, String thirdState, String input, AppLanguage callback, MutableState mainState) {
      super();
      this.caseId = 3;
      this.scope = scope;
      this.target = target;
      this.secondState = secondState;
      this.thirdState = thirdState;
      this.input = input;
      this.callback = callback;
      this.mainState = mainState;
   }

   /**
    * Case 6 stores the SyncManager in thirdState and the WorkItem in input; mainState becomes the
    * busy flag that invoke() sets before launching.
    */
   public CallFlowAction(CoroutineScope scope, MutableState mainState, RowAction target, SyncManager thirdState, WorkItem input, Function0 callback, MutableState secondState) {
      super();
      this.caseId = 6;
      this.scope = scope;
      this.mainState = mainState;
      this.target = target;
      this.thirdState = thirdState;
      this.input = input;
      this.callback = callback;
      this.secondState = secondState;
   }

   /**
    * Case 2 stores the fallback Function0 in scope and uses the six MutableStates as the chain
    * that invoke() walks, one step per call.
    */
   public CallFlowAction(Function0 scope, MutableState mainState, MutableState secondState, MutableState thirdState, MutableState input, MutableState callback, MutableState target) {
      super();
      this.caseId = 2;
      this.scope = scope;
      this.mainState = mainState;
      this.secondState = secondState;
      this.thirdState = thirdState;
      this.input = input;
      this.callback = callback;
      this.target = target;
   }

   /**
    * Case 8, which runs in the default branch, takes the text to send from mainState at invoke()
    * time, not from a constructor argument.
    */
   public CallFlowAction(CoroutineScope scope, MutableState mainState, MutableState secondState, VaultRepository target, String input, VaultSlot callback, MutableState thirdState) {
      super();
      this.caseId = 8;
      this.scope = scope;
      this.mainState = mainState;
      this.secondState = secondState;
      this.target = target;
      this.input = input;
      this.callback = callback;
      this.thirdState = thirdState;
   }

   /**
    * Case 1 keeps the Function3 in target and the report-reason state in mainState; the job is
    * built only if that state holds a value.
    */
   public CallFlowAction(CoroutineScope scope, MutableState mainState, MutableState secondState, MutableState thirdState, Function3 target, Function0 callback, MutableState input) {
      super();
      this.caseId = 1;
      this.scope = scope;
      this.mainState = mainState;
      this.secondState = secondState;
      this.thirdState = thirdState;
      this.target = target;
      this.callback = callback;
      this.input = input;
   }

   /**
    * Case 0 forwards the repository and all five states to the job unchanged.
    */
   public CallFlowAction(CoroutineScope scope, CommsRepository target, MutableState mainState, MutableState secondState, MutableState thirdState, MutableState input, MutableState callback) {
      super();
      this.caseId = 0;
      this.scope = scope;
      this.target = target;
      this.mainState = mainState;
      this.secondState = secondState;
      this.thirdState = thirdState;
      this.input = input;
      this.callback = callback;
   }

   /**
    * Case 4 uses mainState as a busy flag and secondState as a result slot, which is reset to null
    * before each launch.
    */
   public CallFlowAction(CoroutineScope scope, MutableState mainState, MutableState secondState, SyncManager target, ConnectOffer thirdState, Function1 input, AppLanguage callback) {
      super();
      this.caseId = 4;
      this.scope = scope;
      this.mainState = mainState;
      this.secondState = secondState;
      this.target = target;
      this.thirdState = thirdState;
      this.input = input;
      this.callback = callback;
   }

   @Override
   public Object invoke() {
      // caseId is final, so one instance runs the same branch on every call. Any value outside 0
      // to 7 falls to the default vault branch.
      switch (this.caseId) {
         case 0: {
            // No state is touched before this launch; all five states are passed to the job as
            // they are.
            BuildersKt.launch((CoroutineScope)this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ActionCoroutine2(
                  (CommsRepository)this.target,
                  this.mainState,
                  (MutableState)this.secondState,
                  (MutableState)this.thirdState,
                  (MutableState)this.input,
                  (MutableState)this.callback,
                  null,
                  2
               ));
            break;
         }
         case 1: {
            CoroutineScope scope = (CoroutineScope)this.scope;
            MutableState secondState = (MutableState)this.secondState;
            MutableState thirdState = (MutableState)this.thirdState;
            Function3 target = (Function3)this.target;
            Function0 callback = (Function0)this.callback;
            MutableState input = (MutableState)this.input;
            // The reason is read once. If it is null, no flag changes and no job is built.
            ReportReason reason = (ReportReason)this.mainState.getValue();
            if (reason != null) {
               // Both flags are written before launch is called, so the job starts with
               // secondState true and thirdState false already in place.
               secondState.setValue(true);
               thirdState.setValue(false);
               BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ActionCoroutine2(
                     target,
                     reason,
                     callback,
                     input,
                     secondState,
                     thirdState,
                     null,
                     4
                  ));
            }
            break;
         }
         case 2: {
            Function0 fallback = (Function0)this.scope;
            MutableState secondState = (MutableState)this.secondState;
            MutableState thirdState = (MutableState)this.thirdState;
            MutableState input = (MutableState)this.input;
            MutableState callback = (MutableState)this.callback;
            MutableState target = (MutableState)this.target;
            // Clears only the first open state in this order, then stops. For example, if
            // mainState and secondState are both true, the first call sets only mainState to false
            // and a second call clears secondState. mainState and secondState must hold non-null
            // Booleans, because unboxing a null throws.
            if ((Boolean)this.mainState.getValue()) {
               this.mainState.setValue(false);
            } else if ((Boolean)secondState.getValue()) {
               secondState.setValue(false);
            } else if (AttachmentPicker.isPicking(thirdState)) {
               thirdState.setValue(false);
               // Closing the picker also empties input to "".
               input.setValue("");
            } else if ((OutlineHeading)callback.getValue() != null) {
               // A non-null heading moves from callback into target, and callback is set to null
               // so the next call passes this branch.
               target.setValue((OutlineHeading)callback.getValue());
               callback.setValue(null);
            } else {
               // Reached only when every earlier check fails, so the fallback never runs while any
               // of these states is still open.
               fallback.invoke();
            }
            break;
         }
         case 3: {
            CoroutineScope scope = (CoroutineScope)this.scope;
            Context context = (Context)this.target;
            InkQrMatrix matrix = (InkQrMatrix)this.secondState;
            String thirdState = (String)this.thirdState;
            String input = (String)this.input;
            AppLanguage language = (AppLanguage)this.callback;
            // Launches without changing any state; mainState reaches the job as its sixth
            // argument, after the language.
            BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ActionCoroutine2(
                  context,
                  matrix,
                  thirdState,
                  input,
                  language,
                  this.mainState,
                  null
               ));
            break;
         }
         case 4: {
            CoroutineScope scope = (CoroutineScope)this.scope;
            MutableState secondState = (MutableState)this.secondState;
            SyncManager sync = (SyncManager)this.target;
            ConnectOffer offer = (ConnectOffer)this.thirdState;
            Function1 input = (Function1)this.input;
            AppLanguage language = (AppLanguage)this.callback;
            // mainState becomes true and secondState is reset to null before the launch, so a
            // value left by an earlier run is gone before the new job starts.
            this.mainState.setValue(true);
            secondState.setValue(null);
            BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ActionCoroutine2(
                  sync,
                  offer,
                  input,
                  language,
                  secondState,
                  this.mainState,
                  null,
                  10
               ));
            break;
         }
         case 5: {
            Pay payment = (Pay)this.target;
            CoroutineScope scope = (CoroutineScope)this.scope;
            SyncManager sync = (SyncManager)this.input;
            Function1 callback = (Function1)this.callback;
            MutableState secondState = (MutableState)this.secondState;
            MutableState thirdState = (MutableState)this.thirdState;
            // Nothing happens unless both the Pay and its spend id are non-null. In that case
            // mainState is set to "waiting" and the id goes to FileImportJob. The scope is also
            // passed into the job, besides being used to launch it.
            if (payment != null) {
               String handle = payment.getSpendId();
               if (handle != null) {
                  this.mainState.setValue("waiting");
                  BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FileImportJob(
                        sync, handle, callback, scope, this.mainState, secondState, thirdState, null
                     ));
               }
            }
            break;
         }
         case 6: {
            CoroutineScope scope = (CoroutineScope)this.scope;
            RowAction row = (RowAction)this.target;
            SyncManager sync = (SyncManager)this.thirdState;
            WorkItem item = (WorkItem)this.input;
            Function0 callback = (Function0)this.callback;
            MutableState secondState = (MutableState)this.secondState;
            // mainState is set to true unconditionally before the launch, and the same state is
            // handed to the job.
            this.mainState.setValue(true);
            BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ActionCoroutine2(
                  row,
                  sync,
                  item,
                  callback,
                  this.mainState,
                  secondState,
                  null,
                  14
               ));
            break;
         }
         case 7: {
            WorkItem item = (WorkItem)this.target;
            CoroutineScope scope = (CoroutineScope)this.scope;
            SyncManager sync = (SyncManager)this.input;
            Function0 callback = (Function0)this.callback;
            MutableState secondState = (MutableState)this.secondState;
            MutableState thirdState = (MutableState)this.thirdState;
            // A null WorkItem leaves every state unchanged and launches nothing. Otherwise
            // mainState becomes true and is passed to the job last.
            if (item != null) {
               this.mainState.setValue(true);
               BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ActionCoroutine2(
                     sync,
                     item,
                     callback,
                     secondState,
                     thirdState,
                     this.mainState,
                     null,
                     15
                  ));
            }
            break;
         }
         default: {
            CoroutineScope scope = (CoroutineScope)this.scope;
            MutableState secondState = (MutableState)this.secondState;
            VaultRepository vault = (VaultRepository)this.target;
            String input = (String)this.input;
            VaultSlot slot = (VaultSlot)this.callback;
            MutableState thirdState = (MutableState)this.thirdState;
            // The text is read before mainState is cleared to "". Swapping these two steps would
            // send an empty string to MatterSyncCoroutine. secondState is also reset to null
            // before the launch.
            String text = (String)this.mainState.getValue();
            this.mainState.setValue("");
            secondState.setValue(null);
            BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MatterSyncCoroutine(vault, input, slot, text, thirdState, null));
            break;
         }
      }

      // Unit is returned in every case; any launched job keeps running after invoke() returns.
      return Unit.INSTANCE;
   }
}
