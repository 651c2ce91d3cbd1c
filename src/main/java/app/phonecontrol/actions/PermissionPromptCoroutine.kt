package app.phonecontrol.actions

import androidx.compose.runtime.MutableState
import app.chat.SyncManager
import app.model2.EnumKind
import app.model2.LocalAsk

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
