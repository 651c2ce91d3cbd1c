/*
 * A single no-argument action whose mode picks one of two behaviours: mode 0 starts the sign-in
 * email-step send, and any other mode toggles dictation. The Any? fields hold different objects in
 * each mode and are cast back on every call, so argument order at construction must match the
 * casts in invoke.
 */
package app.actions2

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import app.ui.AttachmentUtils
import app.chat.DictationSession
import app.chat.MessageJson
import app.dispatch.MatterSyncCoroutine
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A mismatched argument is not caught here; it fails with ClassCastException only when the action
 * runs.
 */
public final class ScreenActionThunk(
    private val mode: Int,
    private val receiver: Any?,
    private val flagState: Any? = null,
    private val errorState: Any? = null,
    private val firstState: Any? = null,
    private val secondState: Any? = null,
    private val service: Any?,
) : Function0<kotlin.Unit> {
    /** SignInContent's send button while a provider sign-in waits on an email step: mode 0. */
    constructor(scope: CoroutineScope, sending: MutableState<*>, error: MutableState<*>, account: AuthRepository, email: MutableState<*>, code: MutableState<*>) :
        this(0, scope, sending, error, email, code, account)

    @Suppress("UNCHECKED_CAST")
    public override operator fun invoke() {
        when (this.mode) {
            0 -> {
                val flagState = this.flagState as MutableState<Any?>
                val errorState = this.errorState as MutableState<Any?>
                // A true flag means a send is already in flight, so repeated taps do nothing. The
                // flag must hold a Boolean, because a null would fail this cast.
                if ((flagState.value as kotlin.Boolean)) {
                    return
                }

                // The flag is raised and the old error cleared before launching, so a tap arriving
                // during the launch returns early. Both states are handed to the launched block
                // with the email and code states.
                flagState.value = true
                errorState.value = null
                val service = this.service
                (this.receiver as CoroutineScope).launch(block = MatterSyncCoroutine(
                    service as AuthRepository,
                    this.firstState as MutableState<Any?>, this.secondState as MutableState<Any?>,
                    errorState, flagState, null, 2))
            }
            else -> AttachmentUtils.toggleDictation(
                this.receiver as DictationSession, this.flagState as Context,
                this.errorState as ManagedActivityResultLauncher<*, *>,
                this.firstState as MessageJson,
                this.secondState as Locale, this.service as ManagedActivityResultLauncher<*, *>)
        }
    }
}
