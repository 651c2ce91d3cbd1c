package app.agent;

import app.compose.widget.ComposeHelpers;

import app.files3.AttachmentPicker;

public final class ActionLambda implements e9.p_2 {
	public final Object value;

	public final g2.p_2 modifier;

	public final boolean enabled;

	public final e9.a_2 onClick;
	public final int kind;
	public final int changedFlags;
	public final int defaultFlags;

  @Override
  public final Object invoke(Object obj, Object obj2) {
    // The kind fixes value's type: kinds 0 and 1 hold a String, any other kind an a2.j_2. A
    // mismatch throws ClassCastException.
    switch (kind) {
      case 0 -> {
        String str = (String) value;
        s1.p_2 flags = (s1.p_2) obj;

				AttachmentPicker.updateCaption(s1.q_2.I(changedFlags | 1), defaultFlags, onClick, modifier, str, flags, enabled);
      }

      case 1 -> {
        String str2 = (String) value;
        s1.p_2 screenshot = (s1.p_2) obj;

				AttachmentPicker.Caption(s1.q_2.I(changedFlags | 1), defaultFlags, onClick, modifier, str2, screenshot, enabled);
      }

      default -> {
        a2.j_2 title = (a2.j_2) value;
        s1.p_2 screenshot2 = (s1.p_2) obj;

	      int changed = s1.q_2.I(changedFlags | 1);
				ComposeHelpers.selectionHandle(modifier, enabled, onClick, title, screenshot2, changed, defaultFlags);
      }
    }
    return q8.w_2.a;
  }

  /**
   * The three constructors differ only in parameter order, and that order alone picks the kind.
   * This one sets kind 0.
   */
  public ActionLambda(String str, e9.a_2 onClick, g2.p_2 onDismiss, boolean showDialog, int changedFlags, int defaultFlags) {
    this.kind = 0;
    this.value = str;
    this.onClick = onClick;
    this.modifier = onDismiss;
    this.enabled = showDialog;
    this.changedFlags = changedFlags;
	  this.defaultFlags = defaultFlags;
  }

  /**
   * Kind 2: value holds the a2.j_2 title, and invoke dispatches to selectionHandle.
   */
  public ActionLambda(g2.p_2 onDismiss, boolean showDialog, e9.a_2 onClick, a2.j_2 title, int changedFlags, int defaultFlags) {
    this.kind = 2;
	  value = title;
	  modifier = onDismiss;
    this.enabled = showDialog;
    this.onClick = onClick;
    this.changedFlags = changedFlags;
	  this.defaultFlags = defaultFlags;
  }

  /**
   * Kind 1: same types as kind 0 with the String first, dispatching to Caption.
   */
  public ActionLambda(String title, g2.p_2 onDismiss, boolean showDialog, e9.a_2 onClick, int changedFlags, int defaultFlags) {
    this.kind = 1;
    value = title;
    modifier = onDismiss;
    enabled = showDialog;
    this.onClick = onClick;
    this.changedFlags = changedFlags;
	  this.defaultFlags = defaultFlags;
  }
}
