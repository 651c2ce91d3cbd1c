/*
 * Wraps one of two service operations as a Kotlin Function0 chosen by kind. Kind 0 stops the
 * service with reason "capsule_stop"; every other kind dismisses the overlay and then calls the
 * service's onOverlayDismissed listener when one is set.
 */
package app.phonecontrol.actions;

import ai.pellaro.mono.phonecontrol.MonoPhoneControlAccessibilityService;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ServiceAction implements Function0 {
  public final int kind;

  public final MonoPhoneControlAccessibilityService service;

  public ServiceAction(MonoPhoneControlAccessibilityService service, int kind) {
    this.kind = kind;
    this.service = service;
  }

  @Override
  public final Object invoke() {
    switch(this.kind) {
      case 0: {
        ScreenUtils companion = MonoPhoneControlAccessibilityService.Companion;
        service.requestStop("capsule_stop");
        return Unit.INSTANCE;
      }
      default: {
        ScreenUtils companion = MonoPhoneControlAccessibilityService.Companion;
        service.dismissOverlay();
        // The listener is read only after dismissOverlay() returns, so it sees the overlay already
        // gone.
        Function0 listener = service.onOverlayDismissed;
        if (listener != null) {
          listener.invoke();
        }
        return Unit.INSTANCE;
      }
    }
  }
}
