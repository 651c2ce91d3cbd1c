package app.phonecontrol.actions

import androidx.compose.runtime.MutableState
import app.chat.SyncManager
import app.model2.EnumKind
import app.model2.LocalAsk
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Records [answer] (Deny, Once or Always) for [permission] through the
 * repository, then dismisses the prompt dialog.
 */
suspend fun permissionPromptCoroutine(
    repository: SyncManager,
    permission: LocalAsk,
    promptVisible: MutableState<Boolean>,
    answer: EnumKind
) {
    repository.answerClaim(permission, answer)
    // The dialog closes only after answerClaim returns; if it throws, the prompt stays open.
    promptVisible.value = false
}

/**
 * The launched form of [permissionPromptCoroutine] that CoroutineLaunchAction starts from a prompt's buttons:
 * [kind] 0 to 3 answer Once, Always, All and Read (EnumKind's order), any other kind answers Deny.
 */
class PermissionPromptCoroutine(
    private val repository: SyncManager,
    private val permission: LocalAsk,
    private val promptVisible: MutableState<Boolean>,
    completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val answer = if (kind in 0..3) EnumKind.entries[kind] else EnumKind.Deny
        permissionPromptCoroutine(repository, permission, promptVisible, answer)
    }
}
