/*
 * Packs six untyped slots and an index into one no-argument function, and runs the handler the
 * index picks. invoke casts each slot to the type that branch expects and then works on it. Most
 * branches set or reset Compose MutableState values and then launch a coroutine on a supplied
 * scope, with the slots passed on to a block object. The secondary constructors only reorder their
 * arguments into the six slots. Callers must fill each slot with the type the chosen branch casts
 * to.
 */
package app.phonecontrol.action

import app.actions.InputConnectionRequest
import ai.pellaro.mono.phonecontrol.AllowedPhoneApp
import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import chat.PhoneActionParser
import chat.Room
import app.chat.SyncManager
import app.actions3.CommsRepository
import app.actions3.MailboxData
import app.actions3.NumberPageData
import dispatch.DelayedTask
import app.dispatch.MatterSyncCoroutine
import app.actions2.AccountFacts
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.phonecontrol.actions.PhoneControlManager
import app.phonecontrol.actions.ServiceStartCoroutine
import app.connection.Connection
import remote.RemoteBind
import app.paint.AppLanguage
import app.paint.FontRegistry
import app.paint.LoadEmpty
import app.phonecontrol.actions.StoppedState
import app.shop.ShopCrewMember
import app.shop.InkQrMatrix
import app.shop.ShopReadModel
import app.shop.VaultRequestCard
import shop.setFlag
import app.ui.ChatSummary
import app.ui.SubmitJob
import ui.markBusy
import ui.partnerLabel
import wallet.OwnCard
import wallet.WalletRepository
import wallet.startLinkSignup
import app.work.WorkItem

import com.google.android.gms.internal.auth.p0_2
import kotlin.jvm.functions.Function3
/** Several captured handlers in one class; [index] picks the one that runs. */
class PhoneControlAction(
  @JvmField val first: Any?,
  @JvmField val second: Any?,
  @JvmField val third: Any?,
  @JvmField val fourth: Any?,
  @JvmField val fifth: Any?,
  @JvmField val sixth: Any?,
  @JvmField val index: Int,
) : () -> Unit {

  /**
   * Fixes index at 5. The first argument goes into slot fourth, a nullable String, and the rest
   * keep slot order, which matches the casts in branch 5.
   */
  constructor(
    fourth: String?,
    first: CoroutineScope,
    second: CommsRepository,
    third: NumberPageData,
    fifth: MutableState<*>,
    sixth: MutableState<*>,
  ) : this(first, second, third, fourth, fifth, sixth, 5)

  /**
   * Takes fourth before third, the reverse of slot order, requires a MutableState for sixth, and
   * lets the caller pick the index.
   */
  constructor(
    first: Any?,
    second: Any?,
    fourth: String?,
    third: Any?,
    fifth: Any?,
    sixth: MutableState<*>,
    index: Int,
  ) : this(first, second, third, fourth, fifth, sixth, index)

  /**
   * Puts a SyncManager in first and takes fourth ahead of second. This fits branches that cast
   * first to SyncManager, such as 1, 11, 12 and 14.
   */
  constructor(
    first: SyncManager,
    fourth: String?,
    second: String?,
    third: Any?,
    fifth: Any?,
    sixth: Any?,
    index: Int,
  ) : this(first, second, third, fourth, fifth, sixth, index)

  /**
   * The casts are unchecked, so a slot holding the wrong type throws ClassCastException only when
   * invoke runs. Any index outside 0 to 16 falls into the else branch.
   */
  override fun invoke() {
    when (index) {
      0 -> {
        val self = first as LanguageTag
        val language = second as LoadEmpty
        val state = third as StoppedState
        val vowel = fourth as String?
        val q = sixth as Array<Any?>
        var changed = false
        // The state is compared by identity (!==) and the tag by equality. The loadState, extra
        // and items assignments below never count as a change.
        if (self.state !== state) {
          self.state = state
          changed = true
        }
        if (self.tagValue != vowel) {
          self.tagValue = vowel
          changed = true
        }
        self.loadState = language
        self.extra = fifth
        self.items = q
        val pending = self.pending
        // A pending job is cancelled and commit runs at once only if something changed. Example:
        // changing the tag from "a" to "b" while a job is pending cancels the job and commits; the
        // same state object with the same tag leaves the job running.
        if (pending != null && changed) {
          (pending as Job).cancel()
          self.pending = null
          self.commit()
        }
      }
      1 -> {
        val self = first as SyncManager
        val routeName = fourth as String
        // The bot is selected before its river is fetched. The turn's text comes from partnerLabel
        // on routeName and second. The three-argument function is then called with "mono", null,
        // null before the parser is launched on self.scope.
        self.selectBot("mono", null)
        self.getRiver("mono").addTurn(routeName.partnerLabel(second as String), self)
        (third as Function3<Any?, Any?, Any?, Any?>).invoke("mono", null, null)
        self.scope.launch(block = PhoneActionParser(self, fifth as Set<String>, sixth as app.chat.NavigationState, null, 1))
      }
      2 -> {
        val scope = first as CoroutineScope
        val repository = second as CommsRepository
        val address = third as MailboxData
        val visible = fourth as MutableState<Any?>
        val loading = fifth as MutableState<Any?>
        val saved = sixth as MutableState<Any?>
        // Only launches. The three states are handed to the coroutine unchanged.
        scope.launch(block = MatterSyncCoroutine(repository, address, visible, loading, saved, null, 6))
      }
      3 -> {
        val scope = first as CoroutineScope
        val loading = second as MutableState<Any?>
        val handle = third as MutableState<Any?>
        val self = fourth as CommsRepository
        val address = fifth as MailboxData
        val onDone = sixth as () -> Unit
        // Clears loading, cancels any job stored in handle, and stores the new job there, so a
        // later call cancels this one. When handle holds null, nothing is cancelled. The same
        // handle also goes into the task.
        loading.value = false
        (handle.value as Job?)?.cancel()
        handle.value = scope.launch(block = DelayedTask(self, address, onDone, handle, null, 8))
      }
      4 -> {
        val snapshot = first as NumberPageData
        val endTime = snapshot.quietTo
        val from = second as MutableState<Any?>
        val to = third as MutableState<Any?>
        val quietTo = fourth as MutableState<Any?>
        val pendingQuiet = fifth as MutableState<Any?>
        val quietMode = sixth as MutableState<Any?>
        // True only when quietFrom and quietTo are both non-null and non-blank. Example: quietFrom
        // "23:00" with quietTo "" gives false, and the fields below show "23:00" and "", because
        // the defaults replace only null, not blank.
        from.value =
          snapshot.quietFrom?.takeIf { it.isNotBlank() } != null &&
            endTime?.takeIf { it.isNotBlank() } != null
        to.value = snapshot.quietFrom ?: "22:00"
        quietTo.value = endTime ?: "08:00"
        // Clears any pending quiet value and sets the mode to "quiet".
        pendingQuiet.value = null
        quietMode.value = "quiet"
      }
      5 -> {
        val personId = fourth as String?
        val scope = first as CoroutineScope
        val client = second as CommsRepository
        val mailbox = third as NumberPageData
        val selected = fifth as MutableState<Any?>
        val loading = sixth as MutableState<Any?>
        // A null personId makes this branch do nothing.
        if (personId != null) {
          scope.launch(block = MatterSyncCoroutine(client, mailbox, personId, selected, loading, null, 7))
        }
      }
      6 -> {
        val scope = first as CoroutineScope
        val loading = second as MutableState<Any?>
        val handle = third as MutableState<Any?>
        val self = fourth as SyncManager
        val address = fifth as Connection
        val onDone = sixth as () -> Unit
        // The same cancel-and-replace pattern as branch 3, with a SyncManager and a Connection.
        loading.value = false
        (handle.value as Job?)?.cancel()
        handle.value = scope.launch(block = DelayedTask(self, address, onDone, handle, null, 13))
      }
      7 -> {
        val context = first as Context
        val launchable = second as AllowedPhoneApp
        val scope = third as CoroutineScope
        val loading = fourth as MutableState<Any?>
        val app = fifth as MutableState<AllowedPhoneApp?>
        val self = sixth as SyncManager
        // Loading is set to null before the allowed list is read.
        loading.value = null
        val before = PhoneControlManager.loadAllowedApps(context)
        // Drops the app from the allowed list only when it was there.
        val removed = before.firstOrNull { it.packageName == launchable.packageName }
          ?.takeIf {
            // The takeIf block saves the filtered list, refreshes state and returns true, so
            // removed is the matched app. filterNot drops every entry with that package name. When
            // no entry matches, nothing is saved or refreshed and app becomes null.
            val after = before.filterNot { it.packageName == launchable.packageName }
            PhoneControlManager.saveAllowedApps(after, context)
            PhoneControlManager.refreshState(context)
            true
          }
        app.value = removed
        // The service coroutine launches whether or not an app was removed.
        scope.launch(block = ServiceStartCoroutine(self, context, null, 3))
      }
      8 -> {
        val scope = first as CoroutineScope
        val loading = second as MutableState<Any?>
        val message = third as (Any?, Any?) -> Any?
        val card = fourth as VaultRequestCard
        val requester = fifth as MutableState<Any?>
        val error = sixth as MutableState<Any?>
        // The flag is set on loading before the coroutine starts.
        loading.setFlag(true)
        scope.launch(block = MatterSyncCoroutine(message, card, requester, error, loading, null, 16))
      }
      9 -> {
        val scope = first as CoroutineScope
        val session = second as SyncManager
        val context = third as Context
        val onResult = fourth as String
        val state = fifth as AppLanguage
        val current = sixth as MutableState<Any?>
        // Passes the string from fourth, the context, the language and the current state into the
        // coroutine.
        scope.launch(block = MatterSyncCoroutine(session, onResult, context, state, current, null, 18))
      }
      10 -> {
        val scope = first as CoroutineScope
        val context = second as Context
        val state = third as InkQrMatrix
        val onResult = fourth as String
        val onAction = fifth as String
        val qrCode = sixth as String
        // Passes all three strings from fourth, fifth and sixth, along with the context and the
        // matrix.
        scope.launch(block = MatterSyncCoroutine(context, state, onResult, onAction, qrCode, null))
      }
      11 -> {
        val self = first as SyncManager
        val checkState = fourth as String
        val recResult = second as String
        val attrsRec = third as String
        val attrsRank = fifth as MutableState<Any?>
        val attrsTier = sixth as MutableState<Any?>
        // The rank state must hold a String. It is trimmed and prefixed, so "  buy milk " becomes
        // "- buy milk".
        val line = "- " + (attrsRank.value as String).trim()
        val document = self.brainStore
        val existing = document.readPage(recResult)
        // Reads the page stored under recResult, falls back to attrsRec when it is null, and
        // writes the combined text back under the same key.
        document.writePage(recResult, p0_2.x(line, checkState, existing ?: attrsRec))
        // Sync is launched only after the write, then both inputs are reset.
        self.scope.launch { self.cardsStore.performSync() }
        attrsRank.value = ""
        attrsTier.value = null
      }
      12 -> {
        val self = first as SyncManager
        val label = second as List<String>
        val attrsTier = fourth as String
        val attrsRec = third as String
        val attrsRank = fifth as MutableState<Any?>
        val pendingQuiet = sixth as MutableState<Any?>
        // Duplicates are dropped before removeLines runs, and the labels are then removed from the
        // Set held in attrsRank. Example: ["a","a","b"] sends ["a","b"]; a return of 2 gives
        // "Forgot 2 line(s) from X."
        val removed = self.removeLines(label.distinct(), attrsTier)
        attrsRank.value = (attrsRank.value as Set<String>) - label.toSet()
        if (removed > 0) pendingQuiet.value = "Forgot $removed line(s) from $attrsRec."
      }
      13 -> {
        val scope = first as CoroutineScope
        val onRemove = second as MutableState<Any?>
        val apps = third as SyncManager
        val address = fourth as RemoteBind
        val message = fifth as MutableState<Any?>
        val loading = sixth as MutableState<Any?>
        // Marks onRemove true before the coroutine starts.
        onRemove.value = true
        scope.launch(block = MatterSyncCoroutine(apps, address, message, loading, onRemove, null, 22))
      }
      14 -> {
        val self = first as SyncManager
        val onBack = second as List<Room>
        val onRemove = third as ChatSummary
        val chat = onRemove.slug
        val shopName = fourth as (Any?, Any?) -> Any?
        val selected = fifth as State<Any?>
        val list = sixth as State<Any?>
        // Current shop, else the first one that is not canceled.
        val owned = (selected.value as Map<*, *>)[self.currentKey.value] as ShopReadModel?
          ?: (selected.value as Map<*, *>).values
            .firstOrNull { (it as ShopReadModel).entitlement.status != "canceled" } as ShopReadModel?
        if (onBack.any { it.slug == chat }) {
          // A slug matching any room clears the shop selection.
          self.saveShop(null)
        } else if (owned?.crew?.any { (it as ShopCrewMember).role == chat } == true ||
          FontRegistry.getKnownSources().containsKey(chat)
        ) {
          // Uses the owned shop's id, or else the first shop in AccountFacts, which is null when
          // there are none.
          val shopId = if (owned != null) {
            owned.entitlement.shopId
          } else {
            (list.value as AccountFacts).shops.firstOrNull()?.shopId
          }
          self.saveShop(shopId)
        } else {
          // Any other slug clears the selection.
          self.saveShop(null)
        }
        // Runs in every case, after saveShop, with the slug and name.
        shopName.invoke(chat, onRemove.name)
      }
      15 -> {
        val scope = first as CoroutineScope
        val pending = second as MutableState<Any?>
        val state = third as MutableState<Any?>
        val onRemove = fourth as SyncManager
        val message = fifth as WorkItem
        val current = sixth as (Any?) -> Any?
        pending.value = false
        state.markBusy(true)
        scope.launch(block = SubmitJob(onRemove, message, current, state, null, 1))
      }
      16 -> {
        val scope = first as CoroutineScope
        val isLoading = second as MutableState<Any?>
        val sync = third as WalletRepository
        val self = fourth as OwnCard
        val onChange = fifth as () -> Unit
        val onDismiss = sixth as MutableState<Any?>
        // Sets loading true before the coroutine starts.
        isLoading.value = true
        scope.launch(block = MatterSyncCoroutine(sync, self, onChange, isLoading, onDismiss, null, 29))
      }
      else -> {
        // Reached by index 16's successors and any unknown index. Clears loading and then starts
        // link signup with the remaining slots.
        val isLoading = first as MutableState<Any?>
        val init = second as CoroutineScope
        val error = third as MutableState<Any?>
        val state = fourth as MutableState<Any?>
        val api = fifth as WalletRepository
        val onSuccess = sixth as (Any?) -> Any?
        isLoading.value = false
        startLinkSignup(init, error, state, api, onSuccess)
      }
    }
  }
}
