/*
 * Wraps an Android KeyEvent so that equality and hashing follow the native event: two wrappers are
 * equal only when their wrapped events are equal.
 */
package app.input

import android.view.KeyEvent

class KeyEventWrapper(val nativeKeyEvent: KeyEvent) {
    override fun equals(other: Any?): Boolean {
        val otherWrapper = other as? KeyEventWrapper ?: return false
        val otherNativeKeyEvent = otherWrapper.nativeKeyEvent
        return nativeKeyEvent == otherNativeKeyEvent
    }

    override fun hashCode(): Int {
        return nativeKeyEvent.hashCode()
    }

    override fun toString(): String {
        return "KeyEvent(nativeKeyEvent=$nativeKeyEvent)"
    }
}
