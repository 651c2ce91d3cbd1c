/*
 * An immutable value holding the phone-control setup flags and the allowed-apps list. isReady() is
 * true only when the API is supported, the master switch is on, accessibility is enabled and the
 * overlay permission is granted; todayCardDismissed and the app list play no part in it. equals,
 * hashCode and toString all cover the same six fields.
 */
package app.phonecontrol.actions;

import app.dispatch.ComposeHelpers;

import java.util.List;

public final class PhoneControlStatus {
  public final boolean masterEnabled;

  public final boolean accessibilityEnabled;

  public final boolean overlayGranted;

  public final boolean todayCardDismissed;

  /**
   * Kept as Object but only ever set from the constructor's List, which getAllowedApps() casts
   * back.
   */
  public final Object allowedApps;

  public final boolean apiSupported;

  public PhoneControlStatus(boolean apiSupported, boolean masterEnabled, boolean accessibilityEnabled, boolean overlayGranted, boolean todayCardDismissed, List allowedApps) {
    this.apiSupported = apiSupported;
    this.masterEnabled = masterEnabled;
    this.accessibilityEnabled = accessibilityEnabled;
    this.overlayGranted = overlayGranted;
    this.todayCardDismissed = todayCardDismissed;
    this.allowedApps = allowedApps;
  }

  public final List getAllowedApps() {
    return (List) allowedApps;
  }

  public final boolean isReady() {
    return apiSupported && masterEnabled && accessibilityEnabled && overlayGranted;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) return true;
    if (other instanceof PhoneControlStatus) {
      PhoneControlStatus o = (PhoneControlStatus) other;
      // allowedApps is dereferenced here, so equality assumes a non-null list; the flags are
      // compared first and cheaply.
      return apiSupported == o.apiSupported && masterEnabled == o.masterEnabled && accessibilityEnabled == o.accessibilityEnabled && overlayGranted == o.overlayGranted && todayCardDismissed == o.todayCardDismissed && allowedApps.equals(o.allowedApps);
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Starts from apiSupported's hash times 31 and folds the other flags through combineHash in
    // field order, then adds the list's hash. Reordering these calls changes every hash value.
    int result = Boolean.hashCode(apiSupported) * 31;
    result = ComposeHelpers.combineHash(result, 31, masterEnabled);
    result = ComposeHelpers.combineHash(result, 31, accessibilityEnabled);
    result = ComposeHelpers.combineHash(result, 31, overlayGranted);
    result = ComposeHelpers.combineHash(result, 31, todayCardDismissed);
    return allowedApps.hashCode() + result;
  }

  @Override
  public final String toString() {
    return "PhoneControlStatus(apiSupported=" + apiSupported + ", masterEnabled=" + masterEnabled + ", accessibilityEnabled=" + accessibilityEnabled + ", overlayGranted=" + overlayGranted + ", todayCardDismissed=" + todayCardDismissed + ", allowedApps=" + allowedApps + ")";
  }
}
