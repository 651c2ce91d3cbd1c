/*
 * Builds and removes a floating pill overlay for the accessibility service. It converts dp to
 * pixels, makes label and chip TextViews from a fixed palette, and posts a DispatchTask carrying a
 * PillState onto a main-looper handler. The view, its layout params, the animator, the pending
 * runnable, the active PillState and the visible flag are shared mutable state. hide() cancels and
 * clears all of that state, so nothing from an earlier overlay carries over.
 */
package app.phonecontrol.actions;

import ai.pellaro.mono.phonecontrol.MonoPhoneControlAccessibilityService;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.task.DispatchTask;
import kotlin.jvm.functions.Function0;

public final class OverlayController {
  /**
   * Invoked by the service's chip handlers: a ServiceAction of kind 0 requests a stop, and any
   * other kind dismisses the overlay and notifies the dismiss listener.
   */
  public final ServiceAction dismissAction;

  public final ServiceAction stopAction;

  public final MonoPhoneControlAccessibilityService service;

  public final Handler handler;

  /**
   * Null when the service returns something that is not a WindowManager; hide() checks this before
   * removing the view.
   */
  public final WindowManager windowManager;

  /**
   * ServiceTask kind 2 subtracts this from SystemClock.uptimeMillis(), so it must be written from
   * that same clock.
   */
  public volatile long lastActivityTime;

  /**
   * hide() only asks the WindowManager to remove the view while this is true.
   */
  public volatile boolean visible;

  /**
   * If this runnable was posted through handler, hide() unqueues it so it cannot run after the
   * overlay is gone.
   */
  public Runnable pendingTask;

  public TouchAwareLayout overlayView;

  public WindowManager.LayoutParams layoutParams;

  public ObjectAnimator animator;

  public volatile PillState activeItem;

  public OverlayController(MonoPhoneControlAccessibilityService service, ServiceAction stopAction, ServiceAction dismissAction) {
    this.service = service;
    this.stopAction = stopAction;
    this.dismissAction = dismissAction;
    // Bound to the main looper, so everything posted here, including scheduleShow's task, runs on
    // the UI thread.
    this.handler = new Handler(Looper.getMainLooper());
    Object systemService = service.getSystemService(Context.WINDOW_SERVICE);
    this.windowManager = systemService instanceof WindowManager ? (WindowManager) systemService : null;
    // Colors are #RRGGBB or #AARRGGBB. The three chip fills reuse the light text color's RGB
    // digits and differ only in their leading alpha byte.
    this.textColorDark = Color.parseColor("#1C1B19");
    this.textColorLight = Color.parseColor("#F3EFE6");
    this.chipFillColor = Color.parseColor("#24F3EFE6");
    this.chipFillColorSoft = Color.parseColor("#1FF3EFE6");
    this.chipFillColorStrong = Color.parseColor("#3DF3EFE6");
  }

  /**
   * Converts dp to pixels for this service's display. For example, 8dp at density 2.0 gives 16.0
   * before roundToInt turns it into an int.
   */
  public final int dpToPx(float value) {
    return kotlin.math.MathKt.roundToInt(android.util.TypedValue.applyDimension(
        android.util.TypedValue.COMPLEX_UNIT_DIP,
        value,
        service.getResources().getDisplayMetrics()
    ));
  }

  public final void hide() {
    // The queued task and the animation are stopped before the view is detached, so neither can
    // touch a view that is already removed.
    if (pendingTask != null) {
      handler.removeCallbacks(pendingTask);
    }
    pendingTask = null;
    if (animator != null) {
      animator.cancel();
    }
    animator = null;
    // A failed removal is swallowed. The fields below are reset anyway, so the controller always
    // ends in the hidden state.
    if (this.overlayView != null && visible) {
      try {
        if (windowManager != null) {
          windowManager.removeViewImmediate(overlayView);
        }
      } catch (Throwable ignored) {
      }
    }
    visible = false;
    activeItem = null;
    overlayView = null;
    layoutParams = null;
  }

  public final TextView createLabel(String text, float maxWidthDp) {
    TextView tv = new TextView(service);

    tv.setText(text);
    tv.setTextColor(textColorLight);
    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
    tv.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
    // Text is kept to one line and cut with an ellipsis at the end once it passes the max width.
    tv.setMaxLines(1);
    tv.setEllipsize(TextUtils.TruncateAt.END);
    // For example, maxWidthDp 120 at density 2.0 gives a 240px cap.
    tv.setMaxWidth(dpToPx(maxWidthDp));
    // Both dimensions are wrap content, with an 8dp end margin to keep the label off the next
    // view.
    ViewGroup.MarginLayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
    lp.setMarginEnd(dpToPx(8f));
    tv.setLayoutParams(lp);
    return tv;
  }

  public final TextView createChip(String text, boolean negate, Function0 action) {
    TextView chip = new TextView(service);

    chip.setText(text);
    // negate swaps the scheme: a filled chip with dark bold text on the light color. Otherwise the
    // chip has light text on the translucent chip fill.
    chip.setTextColor(negate ? textColorDark : textColorLight);
    chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.5f);
    chip.setTypeface(Typeface.create("sans-serif-medium", negate ? Typeface.BOLD : Typeface.NORMAL));
    chip.setGravity(Gravity.CENTER);
    chip.setMinWidth(dpToPx(44f));
    chip.setMinHeight(dpToPx(28f));
    chip.setPadding(dpToPx(11f), dpToPx(5f), dpToPx(11f), dpToPx(5f));
    GradientDrawable background = new GradientDrawable();
    background.setShape(GradientDrawable.RECTANGLE);
    // A 999dp radius is far larger than the 28dp minimum height, so both ends come out fully
    // rounded.
    background.setCornerRadius(dpToPx(999f));
    background.setColor(negate ? textColorLight : chipFillColor);
    chip.setBackground(background);
    ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(-2, -2);
    params.setMarginStart(dpToPx(4f));
    chip.setLayoutParams(params);
    // Touch and click go to separate listeners: the touch listener gets this controller, and the
    // click listener runs the supplied action.
    chip.setOnTouchListener(new ServiceTouchListener(this, 0));
    chip.setOnClickListener(new ClickAndInvokeListener(this, action));
    return chip;
  }

  public final void scheduleShow(PillState finalItem) {
    // Kind 6 with this controller and the item. The post returns at once, and the task runs later
    // on the main thread.
    DispatchTask task = new DispatchTask(6, this, finalItem);

    handler.post(task);
  }

  public final int textColorDark;

  public final int textColorLight;

  public final int chipFillColor;

  public final int chipFillColorSoft;

  public final int chipFillColorStrong;
}
