/*
 * Runs one of several service chores on a Runnable, chosen by action. Kind 0 adds an invisible 1x1
 * guard view, and the default kind cancels the pending stop task and removes that view. Kind 3
 * records stream volumes and sets up a volume-change receiver, a settings observer and a
 * remote-playback media session; kind 5 releases all three. Each registration is recorded in a
 * service flag or field, so repeated runs neither register twice nor unregister something never
 * registered. Kind 2 interrupts the session when no overlay activity was seen recently, kind 1
 * posts delayed overlay work when the service is disabled, and kind 4 sends a tiny gesture.
 */
package app.phonecontrol.actions;

import ai.pellaro.mono.phonecontrol.MonoPhoneControlAccessibilityService;

import android.accessibilityservice.GestureDescription;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Path;
import android.media.AudioManager;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import kotlin.Result;
import kotlin.Unit;

public final class ServiceTask implements Runnable {
  public final int action;

  public final MonoPhoneControlAccessibilityService service;

  public ServiceTask(MonoPhoneControlAccessibilityService service, int action) {
    this.action = action;
    this.service = service;
  }

  @Override
  public final void run() {
    MonoPhoneControlAccessibilityService service = this.service;
    Object value;
    switch (this.action) {
      case 0:
        // invisible 1x1 overlay that is told about touches outside of it
        if (service.serviceEnabled.get() && service.overlayView == null) {
          Object systemService = service.getSystemService(Context.WINDOW_SERVICE);
          WindowManager wm = systemService instanceof WindowManager ? (WindowManager) systemService : null;
          if (wm == null) {
            return;
          } else {
            View guard = new View(service);
            guard.setAlpha(0f);
            guard.setOnTouchListener(new ServiceTouchListener(service, 1));
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(1, 1, WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY, 262440, -3);
            params.gravity = 8388659;
            params.x = 0;
            params.y = 0;
            try {
              wm.addView(guard, params);
              value = Unit.INSTANCE;
            } catch (Throwable t) {
              value = new Result.Failure(t);
            }
            // overlayView is set only after addView succeeds; after a failure it stays null and a
            // later run tries again.
            if (!(value instanceof Result.Failure)) {
              service.overlayView = guard;
            }
          }
        }
        return;
      case 1:
        // Continues only while the service is disabled, and only when an OverlayController exists
        // to receive the posted work.
        if (service.serviceEnabled.get()) return;
        OverlayController controller = service.controller;
        if (controller == null) return;
        controller.handler.post(new DelayedViewRunnable(controller, 0));
        return;
      case 2:
        // The pending stop slot is cleared before any early return, so a new stop task can be
        // scheduled afterwards.
        service.pendingStopTask = null;
        long now = SystemClock.uptimeMillis();
        OverlayController c = service.controller;
        // With no controller, last is 0 and the gap is the full uptime, which is normally well
        // over 200ms.
        long last = c != null ? c.lastActivityTime : 0;
        if (!service.serviceEnabled.get() || service.userPaused.get()) return;
        // For example, now 10000 and last 9900 give 100ms, which does nothing; last 9700 gives
        // 300ms and interrupts.
        if (now - last > 200L) {
          service.interruptOnUserTouch(true);
        }
        return;
      case 3:
        if (service.serviceEnabled.get()) {
          int[] streamTypes = service.streamTypes;
          Object volumeService = service.getSystemService(Context.AUDIO_SERVICE);
          AudioManager volumeManager = volumeService instanceof AudioManager ? (AudioManager) volumeService : null;
          if (volumeManager != null) {
            // lastVolumes is indexed in step with streamTypes, so it must be at least as long. A
            // stream whose read throws is stored as -1.
            for (int s = 0; s < streamTypes.length; s++) {
              int stream = streamTypes[s];
              int[] volumes = service.lastVolumes;
              try {
                value = volumeManager.getStreamVolume(stream);
              } catch (Throwable t) {
                value = new Result.Failure(t);
              }
              volumes[s] = ((Number) (value instanceof Result.Failure ? -1 : value)).intValue();
            }
          }
          // gestureActive marks that the volume receiver is registered. It is set only when
          // registration succeeds, so a failed attempt is retried on the next run.
          if (!service.gestureActive) {
            IntentFilter filter = new IntentFilter("android.media.VOLUME_CHANGED_ACTION");
            try {
              value = Build.VERSION.SDK_INT >= 33
                  ? service.registerReceiver(service.screenshotHelper, filter, 2)
                  : service.registerReceiver(service.screenshotHelper, filter);
            } catch (Throwable t) {
              value = new Result.Failure(t);
            }
            if (!(value instanceof Result.Failure)) {
              service.gestureActive = true;
            }
          }
          // capturing plays the same role for the settings observer, which watches Settings.System
          // and its descendants.
          if (!service.capturing) {
            try {
              service.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, service.volumeObserver);
              value = Unit.INSTANCE;
            } catch (Throwable t) {
              value = new Result.Failure(t);
            }
            if (!(value instanceof Result.Failure)) {
              service.capturing = true;
            }
          }
          Object systemService = service.getSystemService(Context.AUDIO_SERVICE);
          AudioManager audioManager = systemService instanceof AudioManager ? (AudioManager) systemService : null;
          // No second session is created while one exists or while music is playing. If the
          // AudioManager is null, the music check is skipped.
          if (service.mediaSession != null || (audioManager != null && audioManager.isMusicActive())) return;
          // remote-playback session so that volume keys reach the service
          try {
            MediaSession session = new MediaSession(service, "MonoPhoneControlStop");
            session.setCallback(new MediaButtonCallback(), service.mainHandler);
            session.setPlaybackToRemote(new VolumeKeyProvider(service, audioManager));
            PlaybackState state = new PlaybackState.Builder()
                .setState(3, 0, 1f)
                .setActions(6)
                .build();
            session.setPlaybackState(state);
            session.setActive(true);
            // The session is stored only after it is fully configured and active; an exception at
            // any step leaves mediaSession unchanged.
            service.mediaSession = session;
          } catch (Throwable ignored) {
          }
        }
        return;
      case 4:
        ScreenUtils companion = MonoPhoneControlAccessibilityService.Companion;
        // dispatches a minimal gesture at the origin
        try {
          Path path = new Path();
          path.moveTo(0f, 0f);
          // A single point held for 1ms from time 0. The callback is null, so whether the gesture
          // completes is never observed.
          GestureDescription.StrokeDescription stroke = new GestureDescription.StrokeDescription(path, 0, 1);
          GestureDescription gesture = new GestureDescription.Builder()
              .addStroke(stroke)
              .build();
          Handler handler = service.mainHandler;
          service.dispatchGesture(gesture, null, handler);
        } catch (Throwable ignored) {
        }
        return;
      case 5:
        MediaSession session = service.mediaSession;
        if (session != null) {
          // Each field or flag is cleared before its release call, so a release that throws still
          // counts as done and is not attempted again.
          service.mediaSession = null;
          try {
            session.setActive(false);
            session.release();
          } catch (Throwable ignored) {
          }
        }
        if (service.gestureActive) {
          service.gestureActive = false;
          try {
            service.unregisterReceiver(service.screenshotHelper);
          } catch (Throwable ignored) {
          }
        }
        if (service.capturing) {
          service.capturing = false;
          try {
            service.getContentResolver().unregisterContentObserver(service.volumeObserver);
          } catch (Throwable ignored) {
          }
        }
        return;
      default:
        ServiceTask pending = service.pendingStopTask;
        if (pending != null) {
          service.mainHandler.removeCallbacks(pending);
        }
        // Runs before the guard check, so the pending stop is cancelled even when no guard view
        // exists.
        service.pendingStopTask = null;
        View guard = service.overlayView;
        if (guard == null) return;
        // Cleared before removal, so kind 0 can add a fresh guard even if removeViewImmediate
        // throws.
        service.overlayView = null;
        Object systemService = service.getSystemService(Context.WINDOW_SERVICE);
        WindowManager wm = systemService instanceof WindowManager ? (WindowManager) systemService : null;
        if (wm == null) return;
        try {
          wm.removeViewImmediate(guard);
        } catch (Throwable ignored) {
        }
        return;
    }
  }
}
