package app.phonecontrol.actions

import ai.pellaro.mono.phonecontrol.MonoPhoneControlAccessibilityService

/**
 * Enters [MonoPhoneControlAccessibilityService.typeText] with no text, node or
 * clipboard state and both flags off.
 */
suspend fun MonoPhoneControlAccessibilityService.clipboardPasteContinuation() {
    // Suspends until typeText returns, so the caller resumes only after it finishes.
    typeText(null, null, null, false, false)
}
