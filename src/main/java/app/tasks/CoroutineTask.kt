package app.tasks

import androidx.compose.runtime.MutableState
import app.actions3.CommsRepository
import app.actions3.Recording
import app.chat.ChatGroup
import app.chat.DoneState
import app.chat.MembersInvalid
import app.chat.PartnersNeedMembership
import app.chat.SyncManager
import app.portrait.ReviewOutcome
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The launched jobs the minifier shared under one name; the constructor's shape picks the job (the trailing
 * continuation is the compiled lambda's, unused).
 * Kind 4: a portrait's rewrite (the form RewriteAction builds): asks the portrait service to write the month [month]
 * again with the outcome (and a note for a correction), then puts whether it was written in the result and takes
 * the busy flag down.
 * Kind 1 (AccountLoginTask's recording "Let go"): the call recording goes, and the recording state then says so.
 * Kind 10 (AccountLoginTask's device sign-out): one signed-in device is signed out, then the done callback runs.
 */
class CoroutineTask private constructor(private val job: suspend () -> Unit) : suspend (CoroutineScope) -> Unit {
    constructor(
        sync: SyncManager,
        month: String,
        outcome: ReviewOutcome,
        note: String,
        result: MutableState<Boolean?>,
        busy: MutableState<Boolean>,
        completion: Continuation<*>?,
        kind: Int,
    ) : this({
        try {
            result.value = sync.portraitRepository.rewrite(month, outcome, note)
        } finally {
            busy.value = false
        }
    })

    /** Kind 1: deletes recording [id] through [comms]; [busy] is up while it runs, [failed] says it didn't go. */
    constructor(
        comms: CommsRepository,
        id: String,
        recording: Recording,
        busy: MutableState<Boolean>,
        failed: MutableState<Boolean>,
        result: MutableState<Recording?>,
        completion: Continuation<*>?,
        kind: Int,
    ) : this({
        busy.value = true
        try {
            if (comms.deleteRecording(id)) result.value = recording.copy(state = "none", until = null, url = null)
            else failed.value = true
        } finally {
            busy.value = false
        }
    })

    /**
     * Kind 10: signs device [deviceId] out ([sync]'s account service); once done [signedOut] holds its id and
     * [onDone] runs, else [error] says it didn't; [busy] and [confirming] are taken down at the end.
     */
    constructor(
        sync: SyncManager,
        deviceId: String,
        onDone: Any?,
        error: MutableState<String?>,
        busy: MutableState<Boolean>,
        confirming: MutableState<Boolean>,
        signedOut: MutableState<String?>,
        completion: Continuation<*>?,
        kind: Int,
    ) : this({
        busy.value = true
        try {
            if (sync.messaging.y(deviceId)) {
                signedOut.value = deviceId
                @Suppress("UNCHECKED_CAST")
                (onDone as? () -> Unit)?.invoke()
            } else {
                error.value = "Couldn't sign that device out."
            }
        } finally {
            busy.value = false
            confirming.value = false
        }
    })

    /**
     * Kind 7 (app.ui.BookLoader's group from the selected members): [group] takes [slugs] as its members, or, with
     * no group, a new group is made of them; the group that results goes to [onResult] and [onDone] runs, else
     * [error] says why; [busy] is taken down at the end.
     */
    constructor(
        group: ChatGroup?,
        sync: SyncManager,
        slugs: List<String>,
        onDone: () -> Unit,
        onResult: (ChatGroup) -> Unit,
        busy: MutableState<Boolean>,
        error: MutableState<String?>,
        completion: Continuation<*>?,
        kind: Int,
    ) : this({
        try {
            val made: Any? = if (group == null) {
                when (val r = sync.groups.createGroup(ArrayList(slugs))) {
                    is DoneState -> r.group
                    MembersInvalid -> "Some of these can't be in a group."
                    PartnersNeedMembership -> "Partners come with a membership."
                    else -> null
                }
            } else if (sync.groups.updateGroup(group.id, ArrayList(slugs))) {
                ChatGroup(slugs, group.named, group.id, group.name)
            } else null
            when (made) {
                is ChatGroup -> {
                    onResult(made)
                    onDone()
                }
                is String -> error.value = made
                else -> error.value = "Couldn't make the group right now."
            }
        } finally {
            busy.value = false
        }
    })

    override suspend fun invoke(scope: CoroutineScope) = job()
}
