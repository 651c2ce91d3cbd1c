/*
 * Bundles many screen actions into one `Function0`: `invoke` switches on the integer `choice` and
 * runs a single branch. Each branch casts the five untyped slots back to the types it needs. Most
 * branches set `MutableState` flags, call synchronous helpers, or launch a task on a
 * `CoroutineScope`; one branch computes and returns an index. Each constructor decides which value
 * goes into which slot, and either fixes `choice` or takes it from the caller. If a branch reads a
 * slot as a type its constructor did not store there, the failure is a `ClassCastException` when
 * the callback runs, not when it is built.
 */
package app.actions2

import ai.pellaro.mono.phonecontrol.AllowedPhoneApp
import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import app.bookings.Booking
import app.bookings.BookingOption
import app.bookings.BookingRequest
import app.core.ImportState
import app.core.ItemBoard
import app.core.MailComposer
import app.chat.SyncManager
import app.documents.DocumentAction
import app.documents.DocumentItem
import app.documents.DocumentPicker
import app.documents.DocumentUploader
import app.files.UploadTask
import app.forms.FormState
import app.forms.SubmitAccepted
import app.forms.SubmitRejected
import app.paint.AppLanguage
import app.paint.Localizer
import app.jobs.JobDraft
import app.library.version.PayloadHolder
import app.jobs.JobManager
import app.jobs.JobRequest
import app.mail.MailAction
import app.mail.MailMessage
import app.mail.MailRequest
import app.mail.MailThread
import app.mail.Recipients
import app.mail.ReplyDraft
import app.shop.OutboundBlockCard
import app.notes.NoteEditor
import app.payments.PaymentMethod
import app.payments.PaymentRequest
import app.payments.PaymentSelection
import app.payments.PaymentSheet
import app.phonecontrol.actions.SafetyTier
import app.phonecontrol.actions.AppSafetyPolicy
import app.phonecontrol.actions.PhoneControlManager
import app.phonecontrol.actions.ServiceStartCoroutine
import app.prompts.PromptDraft
import app.prompts.PromptEntry
import app.search.SearchController
import app.search.SearchSuggestion
import app.session.SessionLink
import app.session.SessionState
import app.store.PromptRepository
import app.tasks.ItemAction
import app.tasks.PromptTask
import app.tasks.ScreenTask
import app.tasks.SyncTask
import app.ui.PageSelection
import app.ui.RefreshTask
import app.ui.SaveTask
import app.files3.AttachmentPicker
import app.ui.setFlag2
import app.ui.UiSection
import app.ui.UiTask
import app.widgets.RailMetrics
import app.widgets.WidgetTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.io.File
import java.util.Locale
import kotlin.jvm.internal.Ref

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.input.pointer.util.VelocityTracker
import kotlin.jvm.functions.Function3
import kotlin.jvm.functions.Function4
/**
 * Shared callback body for several screens; [choice] selects which action runs.
 * Built by: choice 0, the settings page's language chips and ComposeScreenLambda's language rows; 1, the sign-out
 * dialog (SignOutDialogContent); 2, the pending PointerGestureHandler2's drag end; 14, the This phone page's row that
 * allows a removed app again; 15, the shop's block card's Send the clean version (CardComposables.BlockPanel). No file builds the other choices.
 */
@Suppress("UNCHECKED_CAST")
class SwitchingLambda : Function0<Any?> {
    /**
     * Selects the branch of `invoke`: 0 to 28 have their own branches, and any other value falls
     * into the search-suggestion branch at the end.
     */
    val choice: Int
    /**
     * The five slots below carry no fixed meaning; each branch decides what `subject`, `scope`,
     * `state`, `viewModel` and `argument` hold, and the constructor that sets its `choice` must
     * fill them to match.
     */
    val subject: Any?
    val scope: Any?
    val state: Any?
    val viewModel: Any?
    val argument: Any?

    constructor(context: Context, scope: CoroutineScope, state: MutableState<*>, viewModel: SyncManager, picker: DocumentPicker) {
        // Fixes choice 13, which turns on the phone-control master switch and then starts a sync
        // with the picker.
        choice = 13
        subject = context
        this.scope = scope
        this.state = state
        this.viewModel = viewModel
        argument = picker
    }

    /**
     * Keeps nothing between calls except through the `MutableState` and `Ref` objects it was
     * given. Every launch returns at once, so the branch finishes before its task runs. The `when`
     * value is the result: `Unit` everywhere except choice 9.
     */
    override fun invoke(): Any? = when (choice) {
        // Choice 0 sets the flag in `state` to false, applies the chosen language synchronously,
        // and only then launches `ResumableTask` kind 2 on the view model.
        0 -> {
            val context = subject as Context
            val language = argument as AppLanguage
            (state as MutableState<Any?>).value = false
            Localizer.setAppLanguage(context, language)
            (scope as CoroutineScope).launch(block = ResumableTask(viewModel as SyncManager, null, 2))
            Unit
        }

        // Choice 1 sets progress to true and clears the error before launching `ScreenTask` kind
        // 1, so the busy state shows before the task starts; the task gets the callback in
        // `argument` together with both states.
        1 -> {
            val progress = state as MutableState<Any?>
            val error = subject as MutableState<Any?>
            progress.value = true
            error.value = null
            (scope as CoroutineScope).launch(block = ScreenTask(viewModel as SyncManager, argument as Function0<*>, progress, error, null, 1))
            Unit
        }

        // Choice 2 reports the end of a drag: the current position, the vertical velocity turned
        // into Dp, and the progress float.
        2 -> {
            val density = subject as Density
            val onMeasured = argument as Function3<Any?, Any?, Any?, Any?>
            val position = scope as Ref.FloatRef
            val layout = state as PayloadHolder
            val progress = viewModel as MutableFloatState
            // The holder's kind 1 tracker, as PayloadHolder.maxVelocity reads it (Kotlin calls calculateVelocity directly).
            val size = with(density) { (layout.value as VelocityTracker).calculateVelocity(Velocity(Float.MAX_VALUE, Float.MAX_VALUE)).y.toDp() }
            // Because the maximum velocity is `Float.MAX_VALUE` on both axes, the tracker's result
            // is not capped; the callback gets the position, the velocity in Dp and the progress,
            // in that order.
            onMeasured.invoke(position.element, size, progress.floatValue)
            Unit
        }

        // Choice 3 ends a drag on the item board. Mode 1 reports the current scroll with a second
        // value of 0f. Mode 2 drops the dragged item with `ItemAction(0)`. Any other mode does
        // nothing.
        3 -> {
            val mode = subject as Ref.IntRef
            val onScroll = argument as (Any?, Any?) -> Any?
            val board = scope as ItemBoard
            val draggedId = state as Ref.ObjectRef<Any?>
            val onDrop = viewModel as (Any?, Any?) -> Any?
            if (mode.element != 1) {
                if (mode.element == 2) {
                    val id = draggedId.element as String?
                    if (id != null) {
                        // Takes the first item whose id matches; if no item has that id, the drop
                        // is skipped without any callback.
                        val item = board.items.firstOrNull { it.id == id }
                        if (item != null) {
                            onDrop(item, ItemAction(0))
                        }
                    }
                }
            } else {
                onScroll(board.scroll.floatValue, 0.0f)
            }
            // Both resets run on every path, found or not, so the next gesture starts from mode 0
            // with no dragged id.
            mode.element = 0
            draggedId.element = null
            Unit
        }

        // Choice 4 only launches `ScreenTask` kind 9 with the mail action and the three states; it
        // changes nothing before the launch.
        4 -> {
            (scope as CoroutineScope).launch(block = ScreenTask(subject as MailAction, state as MutableState<*>, argument as MutableState<*>, viewModel as MutableState<*>, null, 9))
            Unit
        }

        // Choice 5 sets flags like choice 1, but hands `ScreenTask` kind 10 the error state before
        // the progress state, the reverse of choice 1.
        5 -> {
            val progress = state as MutableState<Any?>
            val error = subject as MutableState<Any?>
            progress.value = true
            error.value = null
            (scope as CoroutineScope).launch(block = ScreenTask(viewModel as SyncManager, argument as MailRequest, error, progress, null, 10))
            Unit
        }

        // Choice 6 sets `state` to false, then launches `SyncTask` kind 17 with the job manager,
        // the request and the callback.
        6 -> {
            (state as MutableState<Any?>).value = false
            (scope as CoroutineScope).launch(block = SyncTask(subject as JobManager, argument as JobRequest, viewModel as Function0<*>, null, 17))
            Unit
        }

        // Choice 7 clears the error and sets the `subject` flag to true before launching
        // `ScreenTask` kind 12 with the job draft.
        7 -> {
            val error = state as MutableState<Any?>
            error.value = null
            (subject as MutableState<Any?>).value = true
            (scope as CoroutineScope).launch(block = ScreenTask(viewModel as SyncManager, argument as JobDraft, error, null, 12))
            Unit
        }

        // Choice 8 launches `ScreenTask` kind 14 with the job draft, the one-argument callback and
        // the state, without touching any flag first.
        8 -> {
            (scope as CoroutineScope).launch(block = ScreenTask(viewModel as SyncManager, subject as JobDraft, argument as Function1<*, *>, state as MutableState<*>, null, 14))
            Unit
        }

        // Choice 9 returns an `Int` page index rather than `Unit`. A selection wins if there is
        // one; otherwise the scan picks a page; with no selection and no pages the result is 0.
        9 -> {
            val selection = (state as MutableState<*>).value as PageSelection?
            val pages = subject as List<*>
            val metrics = argument as RailMetrics
            val rowKeys = scope as Map<Int, Int>
            val widths = viewModel as SnapshotStateMap<Int, Float>
            var index = 0
            if (selection != null) {
                index = selection.index
            } else if (pages.isNotEmpty()) {
                // Last page whose width still fits into the visible area plus a margin.
                val limit = metrics.scroll.floatValue + 120.0f
                // For example, with scroll 100 the limit is 220, and widths 50, 200 and 300 at
                // positions 0, 1 and 2 give `last` = 0, then 1, then a break at 300, so the result
                // is 1.
                var last = 0
                for (position in 0 until pages.size) {
                    // A position with no row key or no measured width is skipped without ending
                    // the scan, so `last` keeps its earlier value.
                    val key = rowKeys[position]
                    if (key != null) {
                        val width = widths[key]
                        if (width != null) {
                            // The negated test also breaks on a NaN width, since NaN <= limit is
                            // false.
                            if (!(width <= limit)) {
                                break
                            }
                            last = position
                        }
                    }
                }
                index = last
            }
            index
        }

        // Choices 10 and 11 both launch `PromptTask` with the repository; 10 passes an entry then
        // a string, 11 a string then a draft, so the argument types decide which task is built.
        10 -> {
            (scope as CoroutineScope).launch(block = PromptTask(subject as PromptRepository, argument as PromptEntry, viewModel as String, state as MutableState<*>, null))
            Unit
        }

        11 -> {
            (scope as CoroutineScope).launch(block = PromptTask(subject as PromptRepository, argument as String, viewModel as PromptDraft, state as MutableState<*>, null))
            Unit
        }

        // Choice 12 sets progress to true before launching `ScreenTask` kind 19 with the note
        // editor and the two-argument callback.
        12 -> {
            val progress = state as MutableState<Any?>
            progress.value = true
            (scope as CoroutineScope).launch(block = ScreenTask(viewModel as SyncManager, subject as NoteEditor, argument as Function2<*, *, *>, progress, null, 19))
            Unit
        }

        // Choice 13 turns the master switch on synchronously, before the state flag is set and
        // before `SyncTask` kind 20 is launched.
        13 -> {
            val context = subject as Context
            PhoneControlManager.setMasterEnabled(context, true)
            (state as MutableState<Any?>).value = true
            (scope as CoroutineScope).launch(block = SyncTask(viewModel as SyncManager, context, argument as DocumentPicker, null, 20))
            Unit
        }

        // Choice 14 adds the app back to the allowed list only when its package and label classify
        // as `Tier3Standard`. On every path it clears `state` and launches `ServiceStartCoroutine`
        // kind 4.
        14 -> {
            val context = subject as Context
            val app = argument as AllowedPhoneApp
            val packageName = app.packageName
            if (AppSafetyPolicy.classify(packageName, app.label) == SafetyTier.Tier3Standard) {
                // Entries with the same package name are removed before the app is appended, so
                // adding it twice leaves a single entry, placed by `SortComparator(15)`.
                val others = PhoneControlManager.loadAllowedApps(context).filterNot { it.packageName == packageName }
                PhoneControlManager.saveAllowedApps(
                    others.plus(listOf(app)).sortedWith(SortComparator(15)),
                    context,
                )
                // Runs only after the list is saved, so the refreshed state reads the new list.
                PhoneControlManager.refreshState(context)
            }
            (state as MutableState<Any?>).value = null
            (scope as CoroutineScope).launch(block = ServiceStartCoroutine(viewModel as SyncManager, context, null, 4))
            Unit
        }

        15 -> {
            val send = subject as Function4<Any?, Any?, Any?, Any?, Any?>
            // The outbound message held back (the shop's block card, CardComposables.BlockPanel): its clean version goes.
            val draft = argument as OutboundBlockCard
            // The `state` value must be a non-null `String`; the body is trimmed before use.
            val body = ((state as MutableState<*>).value as String).trim()
            // When the flag in `scope` is false, the body text is sent as null; when it is true,
            // the trimmed body is sent.
            val text = if (!((scope as MutableState<*>).value as Boolean)) null else body
            val note = ((viewModel as MutableState<*>).value as String).trim()
            // The trimmed note (the edited subject) is sent only when the flag is true and the card has a
            // subject. Otherwise null is sent.
            send.invoke(draft, "send_clean", text, if ((scope.value as Boolean) && draft.cleanSubject != null) note else null)
            Unit
        }

        // Choice 16 launches `ScreenTask` kind 29 with the session link, the callback and a
        // `SessionState`; this is the only branch that casts `state` to something other than a
        // `MutableState` or holder.
        16 -> {
            (scope as CoroutineScope).launch(block = ScreenTask(viewModel as SyncManager, subject as SessionLink, argument as Function1<*, *>, state as SessionState, null, 29))
            Unit
        }

        // Choice 17 sets the flag to true, then launches `WidgetTask` kind 1 with the payment
        // sheet and request.
        17 -> {
            (state as MutableState<Any?>).value = true
            (scope as CoroutineScope).launch(block = WidgetTask(viewModel as SyncManager, subject as PaymentSheet, argument as PaymentRequest, null, 1))
            Unit
        }

        // Choice 18 sets `state` to false and then calls `send` synchronously with the title, the
        // description, one translated phrase, and a formatted phrase with the title as its only
        // argument.
        18 -> {
            val send = subject as Function4<Any?, Any?, Any?, Any?, Any?>
            val title = scope as String
            val description = viewModel as String
            val language = argument as AppLanguage
            (state as MutableState<Any?>).value = false
            send.invoke(
                title,
                description,
                Localizer.tr("Let others follow along", language),
                Localizer.format("Make %@ into a work others can book", arrayOf<Any?>(title), language),
            )
            Unit
        }

        // Choice 19 sets the flag to false and the text to "" before acting on the result. An
        // accepted result's value goes to `argument`, a rejected one's to `scope`, and any other
        // result runs neither callback.
        19 -> {
            val form = subject as FormState
            val onAccepted = argument as (Any?) -> Any?
            val onRejected = scope as (Any?) -> Any?
            (state as MutableState<Any?>).value = false
            (viewModel as MutableState<Any?>).value = ""
            when (val result = form.result) {
                is SubmitAccepted -> onAccepted(result.value)
                is SubmitRejected -> onRejected(result.value)
            }
            Unit
        }

        // Choice 20 launches `UploadTask` kind 1 only when a file is held; with null nothing
        // happens and no flag changes.
        20 -> {
            val file = (state as MutableState<*>).value as File?
            if (file != null) {
                (scope as CoroutineScope).launch(block = UploadTask(argument as DocumentUploader, file, subject as Context, viewModel as MutableState<*>, null, 1))
            }
            Unit
        }

        // Choice 21 builds a reply draft and starts it on the composer for the thread's account.
        21 -> {
            val thread = subject as MailThread
            val mainViewModel = viewModel as SyncManager
            val accountName = argument as String
            val message = state as MutableState<*>
            val recipients = scope as MutableState<*>
            // The preview falls back from the message preview, to the message subject, to the
            // thread preview.
            val preview = (message.value as MailMessage?)?.preview
                ?: (message.value as MailMessage?)?.subject
                ?: thread.preview
            // Only the first line of the preview is kept.
            val firstLine = preview.lineSequence().firstOrNull() ?: ""
            val originalSubject = (message.value as MailMessage?)?.subject
            val replySubject = if (originalSubject != null) {
                // The prefix check ignores case under `Locale.ROOT`: "Hi" becomes "Re: Hi", while
                // "RE: Hi" stays as it is; with no message subject the draft gets null.
                if (!originalSubject.lowercase(Locale.ROOT).startsWith("re:")) "Re: " + originalSubject else originalSubject
            } else {
                null
            }
            val sender = thread.sender
            val composer = mainViewModel.composerFor(thread.accountId)
            val draft = ReplyDraft(
                thread.id,
                accountName,
                thread.kind == "mail",
                firstLine,
                sender?.address ?: thread.address,
                sender?.name,
                (recipients.value as Recipients?)?.primaryAddress()
                    ?: (recipients.value as Recipients?)?.addresses?.firstOrNull(),
                replySubject,
            )
            // With no sender, an empty string is passed as the sender id.
            composer.startReply(draft, sender?.id ?: "")
            Unit
        }

        22 -> {
            // Choice 22 hands the queued shared items to `SharedItemsTask`.
            val importState = argument as ImportState
            val mainViewModel = viewModel as SyncManager
            // The pending list is read before `updateImport` stores a copy built with true and an
            // empty list, so the launched task gets the items as they were.
            val pending = importState.pending
            mainViewModel.updateImport(ImportState.copyOf(importState, true, emptyList()))
            (scope as CoroutineScope).launch(block = SharedItemsTask(pending, mainViewModel, state as MailComposer, importState, subject as Context, null))
            Unit
        }

        // Choice 23 clears `state` before launching `WidgetTask` kind 5 with the section and the
        // state in `argument`.
        23 -> {
            (state as MutableState<Any?>).value = null
            (scope as CoroutineScope).launch(block = WidgetTask(viewModel as SyncManager, subject as UiSection, argument as MutableState<*>, null, 5))
            Unit
        }

        // Choice 24 guards against launching twice: it acts only when `readFlag` reports false.
        24 -> {
            val busy = state as MutableState<Any?>
            if (!AttachmentPicker.readFlag(busy as MutableState<Boolean>)) {
                // The flag is set before the launch, so a second call before the task runs finds
                // it set and does nothing.
                busy.value = true
                (scope as CoroutineScope).launch(block = UiTask(viewModel as SyncManager, subject as DocumentItem, argument as DocumentAction, busy, null, 6))
            }
            Unit
        }

        25 -> {
            val method = subject as PaymentMethod
            val openLink = argument as (Any?) -> Any?
            val selection = scope as PaymentSelection?
            val mainViewModel = viewModel as SyncManager
            val sheet = state as PaymentSheet
            // Uses `url` unless it is null or blank, then `fallbackUrl` under the same test; for
            // example, a blank url with a fallback of "x" opens "x".
            val link = method.url?.takeUnless { it.isBlank() }
                ?: method.fallbackUrl?.takeUnless { it.isBlank() }
            // The link is opened only for the three listed method types; any other type opens
            // nothing, even with a link.
            if (link != null && setOf("approve_in_link", "bank_check", "pay_direct").contains(method.type)) {
                openLink(link)
            }
            // Selecting the payment does not depend on the link; it runs whenever a selection is
            // present.
            if (selection != null) {
                mainViewModel.selectPayment(sheet, selection.id)
            }
            Unit
        }

        // Choice 26 sets the busy flag to true, then launches `SaveTask` kind 0 with the booking
        // and the callback.
        26 -> {
            val busy = state as MutableState<Any?>
            busy.value = true
            (scope as CoroutineScope).launch(block = SaveTask(viewModel as SyncManager, subject as Booking, argument as Function1<*, *>, busy, null, 0))
            Unit
        }

        // Choice 27 sets the busy flag to true, then launches `UiTask` kind 9 with the booking
        // request and the chosen option.
        27 -> {
            val busy = state as MutableState<Any?>
            busy.value = true
            (scope as CoroutineScope).launch(block = UiTask(viewModel as SyncManager, subject as BookingRequest, argument as BookingOption, busy, null, 9))
            Unit
        }

        // Choice 28 sets `state` to false, marks refreshing through `setFlag2`, then launches
        // `RefreshTask` kind 1 with that same refreshing state.
        28 -> {
            val refreshing = subject as MutableState<Any?>
            (state as MutableState<Any?>).value = false
            setFlag2(refreshing as MutableState<Boolean>, true)
            (scope as CoroutineScope).launch(block = RefreshTask(viewModel as SyncManager, argument as Booking, refreshing, null, 1))
            Unit
        }

        else -> {
            // Any other choice applies a search suggestion.
            val search = subject as SearchController
            val suggestion = argument as SearchSuggestion
            (state as MutableState<Any?>).value = false
            val query = suggestion.text
            // Wraps the callback in `scope` and the state in `viewModel` as kind 14, to be passed
            // to the search task.
            val onSearched = FlagResetAction2(scope as Function0<*>, viewModel as MutableState<*>, 14)
            // The earlier search job is cancelled first, so only the newest query keeps running.
            search.job?.cancel(null)
            // The query is written with `isLoading` false before the new job is launched.
            search.state.value = search.state.value.copy(query = query, isLoading = false)
            // The new job is stored in `search.job`, so the next suggestion can cancel it.
            search.job = search.scope.launch(block = WidgetTask(search, query, onSearched, null, 16))
            Unit
        }
    }

    /**
     * Fixes choice 22; the composer goes in `state` and the context in `subject`, as that branch
     * reads them.
     */
    constructor(importState: ImportState, viewModel: SyncManager, scope: CoroutineScope, composer: MailComposer, context: Context) {
        choice = 22
        argument = importState
        this.viewModel = viewModel
        this.scope = scope
        state = composer
        subject = context
    }

    /**
     * Fixes choice 18; the title goes in `scope` and the description in `viewModel`.
     */
    constructor(send: Function4<Any?, Any?, Any?, Any?, Any?>, title: String, description: String, language: AppLanguage, state: MutableState<*>) {
        choice = 18
        subject = send
        scope = title
        viewModel = description
        argument = language
        this.state = state
    }

    /**
     * Fixes choice 21; the message state goes in `state` and the recipients state in `scope`.
     */
    constructor(thread: MailThread, viewModel: SyncManager, accountName: String, message: MutableState<*>, recipients: MutableState<*>) {
        choice = 21
        subject = thread
        this.viewModel = viewModel
        argument = accountName
        state = message
        scope = recipients
    }

    /**
     * Takes `choice` from the caller and stores each slot unchanged, so the caller must match the
     * layout that branch casts.
     */
    constructor(subject: Any?, argument: Any?, scope: Any?, state: Any?, viewModel: Any?, choice: Int) {
        this.choice = choice
        this.subject = subject
        this.argument = argument
        this.scope = scope
        this.state = state
        this.viewModel = viewModel
    }

    /**
     * Like the general constructor, but `state` and `viewModel` must be `MutableState` values.
     */
    constructor(subject: Any?, argument: Any?, state: MutableState<*>, scope: Any?, viewModel: MutableState<*>, choice: Int) {
        this.choice = choice
        this.subject = subject
        this.argument = argument
        this.state = state
        this.scope = scope
        this.viewModel = viewModel
    }

    /**
     * Fixes choice 25; the nullable selection goes in `scope` and the sheet in `state`.
     */
    constructor(method: PaymentMethod, openLink: Function1<*, *>, selection: PaymentSelection?, viewModel: SyncManager, sheet: PaymentSheet) {
        choice = 25
        subject = method
        argument = openLink
        scope = selection
        this.viewModel = viewModel
        state = sheet
    }

    /**
     * Takes `choice` from the caller, with the repository in `subject`, matching the layout of
     * choices 10 and 11.
     */
    constructor(scope: CoroutineScope, repository: PromptRepository, argument: Any?, viewModel: Any?, state: MutableState<*>, choice: Int) {
        this.choice = choice
        this.scope = scope
        subject = repository
        this.argument = argument
        this.viewModel = viewModel
        this.state = state
    }

    /**
     * Takes `choice` from the caller; the callback goes in `argument` and `state` stays untyped,
     * as choice 16 needs for its `SessionState`.
     */
    constructor(scope: CoroutineScope, viewModel: SyncManager, subject: Any?, callback: Function1<*, *>, state: Any?, choice: Int) {
        this.choice = choice
        this.scope = scope
        this.viewModel = viewModel
        this.subject = subject
        argument = callback
        this.state = state
    }

    /**
     * Fixes choice 4 with the mail action and its three states.
     */
    constructor(scope: CoroutineScope, action: MailAction, state: MutableState<*>, argument: MutableState<*>, viewModel: MutableState<*>) {
        choice = 4
        this.scope = scope
        subject = action
        this.state = state
        this.argument = argument
        this.viewModel = viewModel
    }

    /**
     * Takes `choice` from the caller, with the view model typed and `subject` and `argument` left
     * open.
     */
    constructor(scope: CoroutineScope, state: MutableState<*>, viewModel: SyncManager, subject: Any?, argument: Any?, choice: Int) {
        this.choice = choice
        this.scope = scope
        this.state = state
        this.viewModel = viewModel
        this.subject = subject
        this.argument = argument
    }

    /**
     * Fixes choice 6; the callback goes in `viewModel`, where that branch reads a `Function0`.
     */
    constructor(scope: CoroutineScope, state: MutableState<*>, manager: JobManager, request: JobRequest, callback: Function0<*>) {
        choice = 6
        this.scope = scope
        this.state = state
        subject = manager
        argument = request
        viewModel = callback
    }

    /**
     * Fixes choice 20; the file state goes in `state` and the progress state in `viewModel`.
     */
    constructor(scope: CoroutineScope, file: MutableState<*>, uploader: DocumentUploader, context: Context, progress: MutableState<*>) {
        choice = 20
        this.scope = scope
        state = file
        argument = uploader
        subject = context
        viewModel = progress
    }

    /**
     * Takes `choice` from the caller, with `subject` typed as a `MutableState`, as the error and
     * flag branches use it.
     */
    constructor(scope: CoroutineScope, state: MutableState<*>, subject: MutableState<*>, viewModel: SyncManager, argument: Any?, choice: Int) {
        this.choice = choice
        this.scope = scope
        this.state = state
        this.subject = subject
        this.viewModel = viewModel
        this.argument = argument
    }

    /**
     * Fixes choice 9. The maps are stored with wildcard types, but the branch casts them to `Int`
     * keys and `Int` or `Float` values without a check, so the entry types must match when
     * `invoke` runs.
     */
    constructor(selection: MutableState<*>, pages: List<*>, metrics: RailMetrics, rowKeys: Map<*, *>, widths: SnapshotStateMap<*, *>) {
        choice = 9
        state = selection
        subject = pages
        argument = metrics
        scope = rowKeys
        viewModel = widths
    }
}
