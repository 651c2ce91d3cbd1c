/*
 * Wraps one of three composable calls so the composer can re-run it later with the same captured
 * arguments. Each constructor fixes kind and stores the arguments. invoke then casts the first
 * argument to a Composer, picks the target by kind, and forwards the stored modifier, enabled
 * flag, onClick and value. The changed mask gets bit 0 set and passes through updateChangedFlags,
 * while defaultFlags goes through unchanged.
 */
package app.agent;

import app.compose.widget.ComposeHelpers;

import app.files3.AttachmentPicker;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionLambda implements Function2 {
	public final Object value;

	public final Modifier modifier;

	public final boolean enabled;

	public final Function0 onClick;
	public final int kind;
	public final int changedFlags;
	public final int defaultFlags;

  /**
   * Only the Composer in the first argument is used; the second argument is not read, and every
   * branch ends by returning Unit.INSTANCE.
   */
  @Override
  public final Object invoke(Object obj, Object obj2) {
    // The kind fixes value's type: kinds 0 and 1 hold a String, any other kind an ComposableLambda. A
    // mismatch throws ClassCastException.
    switch (kind) {
      case 0 -> {
        String str = (String) value;
        Composer flags = (Composer) obj;

				// With changedFlags 6, the mask handed to updateChangedFlags is 6 | 1 = 7; the
				// other two branches repeat the same step.
				AttachmentPicker.updateCaption(RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1), defaultFlags, onClick, modifier, str, flags, enabled);
      }

      case 1 -> {
        String str2 = (String) value;
        Composer screenshot = (Composer) obj;

				AttachmentPicker.Caption(RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1), defaultFlags, onClick, modifier, str2, screenshot, enabled);
      }

      default -> {
        ComposableLambda title = (ComposableLambda) value;
        Composer screenshot2 = (Composer) obj;

	      int changed = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
				ComposeHelpers.selectionHandle(modifier, enabled, onClick, title, screenshot2, changed, defaultFlags);
      }
    }
    return Unit.INSTANCE;
  }

  /**
   * Kind 0. This constructor differs from the kind 1 one only in parameter order (String,
   * Function0, Modifier here against String, Modifier, boolean, Function0), so swapping arguments
   * at a call site changes which composable runs.
   */
  public ActionLambda(String str, Function0 onClick, Modifier onDismiss, boolean showDialog, int changedFlags, int defaultFlags) {
    this.kind = 0;
    this.value = str;
    this.onClick = onClick;
    this.modifier = onDismiss;
    this.enabled = showDialog;
    this.changedFlags = changedFlags;
	  this.defaultFlags = defaultFlags;
  }

  /**
   * Kind 2: value holds the ComposableLambda title, and invoke dispatches to selectionHandle.
   */
  public ActionLambda(Modifier onDismiss, boolean showDialog, Function0 onClick, ComposableLambda title, int changedFlags, int defaultFlags) {
    this.kind = 2;
	  value = title;
	  modifier = onDismiss;
    this.enabled = showDialog;
    this.onClick = onClick;
    this.changedFlags = changedFlags;
	  this.defaultFlags = defaultFlags;
  }

  /**
   * Kind 1: invoke sends value to AttachmentPicker.Caption, with the same argument order used for
   * kind 0.
   */
  public ActionLambda(String title, Modifier onDismiss, boolean showDialog, Function0 onClick, int changedFlags, int defaultFlags) {
    this.kind = 1;
    value = title;
    modifier = onDismiss;
    enabled = showDialog;
    this.onClick = onClick;
    this.changedFlags = changedFlags;
	  this.defaultFlags = defaultFlags;
  }
}
