/*
 * Packs many small callbacks into one invokable object: the caller supplies a selector code and
 * two untyped slots, and invoke() casts receiver and argument to the classes that code expects,
 * performs one side effect and returns Unit. Most branches do one of three things: forward a value
 * from the argument to a function held in receiver, write into a Compose MutableState, or start
 * work in a CoroutineScope. The selector never changes after construction, and a slot of the wrong
 * class fails with ClassCastException only when its cast runs.
 */
package app.lambda

import ai.pellaro.mono.phonecontrol.MonoPhoneControlAccessibilityService
import ai.pellaro.mono.phonecontrol.PhoneControlSessionRecord
import ai.pellaro.mono.phonecontrol.PhoneControlStepRecord
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import app.chat.LibraryAuthor
import app.chat.Portrait
import app.feed.LibraryAuthorChip
import app.files.FileRepository
import app.files2.UndoAction
import app.model.Step
import app.phonecontrol.actions.ApprovalGate
import app.portrait.PortraitRepository
import app.portrait.PortraitSummary
import items.RawItem
import portrait.SyncTask
import shop.RoleChoice
import app.shop.PriceAlertCard
import app.shop.ReviewHoldCard
import app.shop.VaultRequestCard

import androidx.compose.runtime.MutableState
import kotlin.jvm.functions.Function3
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
/** Holds the bodies of several small lambdas; [selector] picks the one that runs. */
class LambdaDispatcher : () -> Any? {
    val selector: Int
    val receiver: Any?
    val argument: Any?

    constructor(selector: Int, receiver: Any?, argument: Any?) {
        this.selector = selector
        this.receiver = receiver
        this.argument = argument
    }

    override fun invoke(): Any? {
        // Selectors that have no branch here, such as 0, 1 or 5, fall into else, which expects a
        // RawItem and a MutableState.
        return when (this.selector) {
            2 -> {
                val repository = this.receiver as FileRepository
                val itUndo = this.argument as UndoAction
                val current = repository.fileState.value.undo
                // Clears only while the pending undo is still this one; if a newer action has
                // replaced it, the ids differ and the newer undo survives.
                if (current?.id == itUndo.id) {
                    repository.clearUndo()
                }
                Unit
            }
            // Returns as soon as the coroutine is started; the repository call runs later inside
            // the receiver's scope.
            3 -> {
                (this.receiver as CoroutineScope).launch { app.files2.repositoryCallTask(this@LambdaDispatcher.argument as FileRepository) }
                Unit
            }
            // The flag is written with apply(), which updates the in-memory preferences at once
            // and saves in the background, before the state is set to false.
            4 -> {
                (this.receiver as SharedPreferences).edit().putBoolean("archive_hint_seen", true).apply()
                (this.argument as MutableState<Any?>).value = false
                Unit
            }
            6 -> {
                val itChip = this.argument as LibraryAuthorChip
                (this.receiver as (Any?) -> Any?).invoke(LibraryAuthor(itChip.id))
                Unit
            }
            7 -> {
                val toolName = this.receiver as String
                val itService = this.argument as MonoPhoneControlAccessibilityService
                // Resumes only when all three conditions hold: no interrupt reason is set, the
                // tool is not on the allowed list and the service is enabled. Otherwise nothing
                // changes.
                if (ApprovalGate.interruptReason == null && !ApprovalGate.allowedTools.contains(toolName) && itService.serviceEnabled.get()) {
                    ApprovalGate.interruptSource = null
                    itService.cancelScheduledStop()
                    // With no active scope nothing is completed, though by this point the source
                    // has been cleared and the scheduled stop cancelled.
                    ApprovalGate.activeScope?.complete("resume")
                }
                Unit
            }
            8 -> {
                (this.receiver as (Any?) -> Any?).invoke((this.argument as PhoneControlSessionRecord).sessionId)
                Unit
            }
            // The slot roles are swapped here: receiver is the value and argument is the state it
            // is written to.
            9 -> {
                (this.argument as MutableState<Any?>).value = this.receiver
                Unit
            }
            10 -> {
                (this.argument as MutableState<Any?>).value = (this.receiver as PhoneControlStepRecord).screenshotFile
                Unit
            }
            11 -> {
                val itId = this.argument as PortraitSummary
                (this.receiver as (Any?) -> Any?).invoke(Portrait(itId.month))
                Unit
            }
            12 -> {
                (this.receiver as CoroutineScope).launch(block = SyncTask(this.argument as PortraitRepository, null, 2) as suspend CoroutineScope.() -> Unit)
                Unit
            }
            // Selectors 20 to 22 share one three-argument callback and differ only in card class
            // and action string; the third argument is always null.
            20 -> {
                (this.receiver as Function3<Any?, Any?, Any?, Any?>).invoke(this.argument as PriceAlertCard, "dismiss", null)
                Unit
            }
            21 -> {
                (this.receiver as Function3<Any?, Any?, Any?, Any?>).invoke(this.argument as VaultRequestCard, "later", null)
                Unit
            }
            22 -> {
                (this.receiver as Function3<Any?, Any?, Any?, Any?>).invoke(this.argument as ReviewHoldCard, "reply_myself", null)
                Unit
            }
            23 -> {
                (this.receiver as (Any?, Any?) -> Any?).invoke((this.argument as RoleChoice).role, null)
                Unit
            }
            26 -> {
                val itContext = this.receiver as Context
                val itMerged = this.argument as Step
                // Any failure, such as no installed app being able to handle the mailto link, is
                // swallowed, so the action then has no effect.
                try {
                    itContext.startActivity(Intent("android.intent.action.SENDTO", Uri.parse(itMerged.buildMailtoLink())))
                } catch (_: Throwable) {
                }
                Unit
            }
            27 -> {
                // Null or negative limits are dropped: -1 calls nothing, while 0 or 5 is passed
                // on.
                val itErrorLimit = this.receiver as Int?
                if (itErrorLimit != null && itErrorLimit >= 0) {
                    (this.argument as (Any?) -> Any?).invoke(itErrorLimit)
                }
                Unit
            }
            28 -> {
                (this.receiver as (Any?) -> Any?).invoke(this.argument)
                Unit
            }
            // The other selectors wait in src/pending as LambdaDispatcher.2.kt.
            else -> {
                (this.argument as MutableState<Any?>).value = (this.receiver as RawItem).raw
                Unit
            }
        }
    }
}
