/*
 * Packs many small callbacks into one invokable object: an integer kind picks the branch, and the
 * two stored values are cast to whatever that branch expects. Most branches pass a field of the
 * secondary value to a callback, write a Compose state, or start an Android activity, and then
 * return Unit. Kinds 6, 10, 11, 15 and the fallback return a built object instead. Kind 10 builds
 * the alternate-name lookup map for a serial descriptor. Kind 11 searches a slot table inside a
 * transaction and collects the messages along the path to a target. The file-level suppression
 * lets the code reach internal members of the serialization library, such as namingStrategy and
 * JsonException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dispatch

import ai.pellaro.mono.account.WholeAccountDeletion
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import app.actions2.BookDevice
import app.actions3.MailAttachment
import app.actions3.MailboxData
import app.actions3.NumberPageData
import app.actions3.PartyFace
import app.actions3.ThreadItem
import app.chat.ChatGroup
import app.chat.Home
import app.chat.Mailbox
import app.chat.HapticTarget
import app.chat.NavigationState
import app.chat.PartyThread
import app.chat.ReaderAgent
import app.chat.SyncManager
import app.compose.runtime.AndroidWindowStore
import app.compose.runtime.GroupArrays
import app.compose.runtime.SlotWrapper
import app.compose.runtime.Transaction
import androidx.compose.runtime.MutableFloatState
import app.connection.ConnectionInfo
import app.connection.ConnectionSetup
import app.connection.FlowScope
import app.connection.TierPolicy
import app.conversion.UnitConverter
import app.dimension.Dimension
import app.agent.AgentAction
import app.agent.ComposeAction
import app.agent.EntryOpenAction
import androidx.compose.ui.geometry.Size
import app.imageloader.ImageLoadJob
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.LinkAnnotation
import app.modal.ModalLayoutDispatcher
import androidx.compose.ui.text.input.TextFieldValue
import notifications.MessageBatch
import app.notifications.MessageHost
import notifications.ObjectLocation
import app.paint.PaperKind
import app.phonecontrol.action.PhoneControlAction
import app.phonecontrol.action.PhoneControlScope
import app.state.DraftMapper
import app.ui.compose.GroupChat
import app.ui.compose.PendingNumber
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNames
import kotlinx.serialization.json.internal.JsonException
import kotlinx.serialization.json.internal.namingStrategy
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.SerialDescriptor
import java.io.File
import kotlin.jvm.internal.Ref

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.AnnotatedString
/** Runs one of several small callbacks, picked by [kind], over the two values it holds. */
@Suppress("UNCHECKED_CAST")
class ActionTask(
    val kind: Int,
    val primary: Any?,
    val secondary: Any?,
) : () -> Any? {
    /**
     * Builds a kind 16 task, with the link range stored as primary and the URI handler as
     * secondary.
     */
    constructor(pendingNumber: PendingNumber?, span: AnnotatedString.Range<LinkAnnotation>?, handler: UriHandler?) : this(16, span, handler)

    /**
     * Takes the values in a different order from the primary constructor and reorders them into
     * kind, primary and secondary.
     */
    constructor(secondary: Any?, primary: Function1<*, *>?, kind: Int) : this(kind, primary, secondary)

    /**
     * Each branch casts primary and secondary without checking them, so a value of the wrong type
     * for its kind throws ClassCastException here rather than when the task is built. Any kind
     * outside 0 to 28 falls through to the size conversion at the end.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> (primary as Function1<Any?, Unit>)(((secondary as ChatGroup)).id)
        1 -> {
            val onOpenUrl: Function1<String, Unit> = primary as Function1<String, Unit>
            val context = secondary as Context
            // First tries the store app's own scheme for this package. Any failure to start it,
            // including a missing handler, is caught by runCatching and falls back to the web page
            // address through onOpenUrl.
            val uri: Uri = Uri.parse("market://details?id=${context.getPackageName()}")
            val intent: Intent = Intent(Intent.ACTION_VIEW, uri)
            // NEW_TASK is needed because the context may not be an Activity, and starting an
            // activity from a non-Activity context without it throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (runCatching { context.startActivity(intent); }.isFailure) onOpenUrl("https://play.google.com/store/apps/details?id=${context.getPackageName()}")
            Unit
        }
        2 -> {
            val syncManager: SyncManager = primary as SyncManager
            val onComplete: Function0<Unit> = secondary as Function0<Unit>
            // State is cleared before onComplete runs, so the callback always sees the cleared
            // manager.
            syncManager.clearAllState()
            onComplete()
            Unit
        }
        3 -> {
            val context: Context = primary as Context
            val shareFile2: File = secondary as File
            // The authority must match a FileProvider declared for this package, or getUriForFile
            // throws IllegalArgumentException.
            val uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", shareFile2)
            val intent: Intent = Intent(Intent.ACTION_SEND)
            intent.setType("application/zip")
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            // Lets the app chosen in the sheet read the content URI without needing file
            // permissions of its own.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            context.startActivity(Intent.createChooser(intent, shareFile2.getName()))
            Unit
        }
        4 -> {
            val dev2: BookDevice? = primary as BookDevice?
            val selected: MutableState<BookDevice?> = secondary as MutableState<BookDevice?>
            selected.value = dev2
            Unit
        }
        5 -> {
            val deletion: WholeAccountDeletion = secondary as WholeAccountDeletion
            val onDeleted: Function1<Boolean, Unit> = primary as Function1<Boolean, Unit>
            // Polling is cancelled before the deletion is reported as done, so no further poll
            // runs after onDeleted(true).
            deletion.cancelPolling()
            onDeleted(true)
            Unit
        }
        6 -> {
            val self: PhoneControlAction = primary as PhoneControlAction
            val scope: PhoneControlScope = secondary as PhoneControlScope
            // Returns the new job rather than Unit, with an empty map as its second argument.
            ImageLoadJob(self, emptyMap(), scope)
        }
        7 -> {
            val navState: NavigationState = primary as NavigationState
            val navigateTo: Function3<Any?, Any?, Any?, Unit> = secondary as Function3<Any?, Any?, Any?, Unit>
            val list = navState.stack
            // navigateTo is called when the stack has no entry whose destination is Home. An empty
            // stack counts as having none, and so does a stack of three entries where none is
            // Home.
            if (list.isEmpty()) navigateTo(null, null, null);
            else {
                var hasPathHome: Boolean = false
                val iterator = list.iterator()
                while (iterator.hasNext()) {
                    // Every stack entry is cast to HapticTarget, so an entry of another type
                    // throws instead of being skipped.
                    val target = (iterator.next() as HapticTarget).destination
                    if (target is Home) {
                        hasPathHome = true
                        break
                    }
                }
                if (!hasPathHome) navigateTo(null, null, null);
            }
            Unit
        }
        8 -> {
            val isScrolled: Function3<Float, Float, Any?, Unit> = primary as Function3<Float, Float, Any?, Unit>
            // The drag's progress state (PointerGestureHandler2's cancel): a cancelled drag ends at 0 and 0 with the value it holds.
            val state: MutableFloatState = secondary as MutableFloatState
            isScrolled((0.0f), (0.0f), state.floatValue)
        }
        // Passes the target's id along with fixed arguments, so every call for the same target is
        // identical.
        9 -> (primary as Function5<Any?, Int, Float, Boolean, FontRequest, Unit>)(((secondary as HapticTarget)).id, 280, 0.0f, true, FontRequest(0))
        10 -> {
            val descriptor: SerialDescriptor = primary as SerialDescriptor
            val json: Json = secondary as Json
            // The map goes from each accepted JSON name to its element index. For example, element
            // 0 with JsonNames("x", "y") and no naming strategy yields x to 0 and y to 0.
            val builder: MutableMap<String, Int> = LinkedHashMap()
            val configuration = json.configuration
            val strategy = descriptor.namingStrategy(json)
            // Lowercasing applies only when the Json instance decodes enums case-insensitively and
            // the descriptor itself is an enum.
            val useLowercaseEnums: Boolean = configuration.decodeEnumsCaseInsensitive && descriptor.kind == SerialKind.ENUM
            val elementsCount: Int = descriptor.elementsCount
            var index: Int = 0
            while (index < elementsCount) {
                val annotations: List<Annotation> = descriptor.getElementAnnotations(index)
                val matching: MutableList<JsonNames> = ArrayList()
                val iterator = annotations.iterator()
                while (iterator.hasNext()) {
                    val element = iterator.next()
                    if (element is JsonNames) matching.add(element);
                }
                // Only an element with exactly one JsonNames annotation contributes aliases. With
                // none, or with several, its aliases are skipped.
                val jsonNames: JsonNames? = if (matching.size == 1) matching.get(0) else null
                if (jsonNames != null) {
                    val suggestedNames = jsonNames.names
                    if (suggestedNames != null) {
                        for (suggested in suggestedNames) {
                            // In case-insensitive enum mode, the alias R on element Red is stored
                            // as r.
                            val name = if (useLowercaseEnums) suggested.lowercase() else suggested
                            val message: String
                            if (descriptor.kind == SerialKind.ENUM) {
                                message = "enum value"
                            } else {
                                message = "property"
                            }
                            // A name already mapped to any element, even the same one, is an
                            // error. The message names both elements and the descriptor.
                            if (builder.containsKey(name)) throw JsonException("The suggested name '" + name + "' for " + message + " " + descriptor.getElementName(index) + " is already one of the names for " + message + " " + descriptor.getElementName((builder.getValue(name) as Number).toInt()) + " in " + descriptor)
                            builder.put(name, index)
                        }
                    }
                }
                // In lowercase-enum mode the element's own name is added in lowercase, so Red also
                // maps red to 0. Otherwise the naming strategy supplies the name, and with no
                // strategy nothing extra is added.
                val nameToPut: String? = if (useLowercaseEnums) descriptor.getElementName(index).lowercase() else strategy?.serialNameForJson(descriptor, index, descriptor.getElementName(index))
                if (nameToPut != null) {
                    val kindName = if (descriptor.kind == SerialKind.ENUM) "enum value" else "property"
                    // A strategy-produced name that clashes with an alias, or with another
                    // element's name, also throws.
                    if (builder.containsKey(nameToPut)) throw JsonException("The suggested name '" + nameToPut + "' for " + kindName + " " + descriptor.getElementName(index) + " is already one of the names for " + kindName + " " + descriptor.getElementName((builder.getValue(nameToPut) as Number).toInt()) + " in " + descriptor)
                    builder.put(nameToPut, index)
                }
                index += 1
            }
            // With no names collected, a shared empty map is returned instead of the empty
            // builder.
            if (builder.isEmpty()) emptyMap<String, Int>() else builder
        }
        11 -> {
            val batch: MessageHost = primary as MessageHost
            val target: Any? = secondary
            val store: AndroidWindowStore = batch.store
            val source = store.source
            // The transaction is closed in the finally block, so it is released even if the search
            // throws.
            val txn: Transaction = source.openTransaction()
            // Find the group, or the slot within it, that holds target directly or wrapped.
            val location: ObjectLocation? = try {
                var found: ObjectLocation? = null
                var group = 0
                // Each group is checked first by its own value. Only if that value does not match
                // are its data slots scanned, and the first match ends both loops.
                search@ while (group < source.size) {
                    if (txn.hasValue(group)) {
                        val value = txn.value(group)
                        // A match is either the target itself or a SlotWrapper whose wrapped value
                        // is the target, compared by identity.
                        if (value === target || (value as? SlotWrapper)?.wrapped === target) {
                            // A null offset records that the match is the group's value rather
                            // than one of its slots.
                            found = ObjectLocation(group, null)
                            break@search
                        }
                    }
                    // Group records are five ints wide, and field 4 holds a group's data start. If
                    // group 2 starts at slot 10 and group 3 starts at slot 14, group 2 has 4
                    // slots.
                    val groups: IntArray = txn.groups
                    val start = GroupArrays.dataStart(groups, group)
                    val next = group + 1
                    // A group's data ends where the next group's data starts, or at the end of all slots.
                    val count = (if (next < txn.groupCount) groups[next * 5 + 4] else txn.slotCount) - start
                    var offset = 0
                    while (offset < count) {
                        val slot = txn.slot(group, offset)
                        if (slot === target || (slot as? SlotWrapper)?.wrapped === target) {
                            found = ObjectLocation(group, offset)
                            break@search
                        }
                        offset++
                    }
                    group = next
                }
                found
            } finally {
                txn.close()
            }
            val messages: List<Any?> = if (location != null) {
                val group = location.group
                val dataOffset = location.dataOffset
                // A second, separate transaction is opened to read the path, and it is closed the
                // same way.
                val t2: Transaction = source.openTransaction()
                val path = try {
                    DraftMapper.messagesAt(t2, group, dataOffset)
                } finally {
                    t2.close()
                }
                // The store's leading messages come first, followed by the messages found along
                // the target's path. When the target is not found, the batch is empty.
                store.leadingMessages().plus(path)
            } else {
                emptyList()
            }
            MessageBatch(messages)
        }
        12 -> (primary as Function1<PaperKind?, Unit>)(secondary as PaperKind?)
        13 -> {
            val onValueChange: Function1<Boolean?, Unit> = primary as Function1<Boolean?, Unit>
            val it: Boolean? = secondary as Boolean?
            onValueChange(
                when (it) {
                    // Each call advances the tri-state value one step: null becomes false, false
                    // becomes true, and true becomes null.
                    null -> false
                    false -> true
                    true -> null
                }
            )
        }
        14 -> {
            val toShare: TextFieldValue = primary as TextFieldValue
            val openShareSheet: MutableState<TextFieldValue> = secondary as MutableState<TextFieldValue>
            // The state is replaced only when the selection or the composition differs. A new
            // value whose text differs but whose selection and composition are equal is not
            // written.
            if (toShare.selection != openShareSheet.value.selection || toShare.composition != openShareSheet.value.composition) openShareSheet.value = toShare
            Unit
        }
        15 -> {
            val options: PendingNumber? = primary as PendingNumber?
            var annotatedString: AnnotatedString? = secondary as AnnotatedString?
            if (options != null) {
                val effects2 = options.effects
                var style: AnnotatedString? = options.style
                // The effects run in list order on one builder that starts from the current style,
                // so each effect sees the changes made by the earlier ones.
                if (!effects2.isEmpty()) {
                    val builder: GroupChat = GroupChat(style)
                    var index: Int = 0
                    while (index < effects2.size) {
                        val element: Function1<GroupChat, Unit> = effects2.get(index) as Function1<GroupChat, Unit>
                        element(builder)
                        index += 1
                    }
                    style = builder.style
                }
                // The result is stored back into options.style and the effects list is left in
                // place, so a later call applies the same effects again on top of this result.
                options.style = style
                // The computed style is returned when it is non-null. Otherwise the
                // AnnotatedString passed as secondary is returned unchanged.
                if (style != null) annotatedString = style;
            }
            annotatedString
        }
        16 -> {
            val span: AnnotatedString.Range<LinkAnnotation> = primary as AnnotatedString.Range<LinkAnnotation>
            val style: UriHandler = secondary as UriHandler
            val value: LinkAnnotation = span.item
            // Only URL links are opened, and other link annotations do nothing. An
            // IllegalArgumentException from the handler, raised when the URI cannot be opened, is
            // swallowed.
            if (value is LinkAnnotation.Url) {
                try {
                    style.openUri(value.url)
                } catch (e: IllegalArgumentException) {
                }
            }
            Unit
        }
        17 -> (primary as Function1<PartyThread, Unit>)(PartyThread(((secondary as PartyFace)).id))
        18 -> {
            val data: MailboxData = primary as MailboxData
            val context: Context = secondary as Context
            // The address is percent-encoded before it goes into the URI. The SENDTO action limits
            // the choice to mail apps.
            val uri: Uri = Uri.parse("mailto:${Uri.encode(data.address)}")
            val intent: Intent = Intent(Intent.ACTION_SENDTO, uri)
            // If no app can take the intent, the exception is caught and nothing else happens.
            runCatching { context.startActivity(intent); }
            Unit
        }
        19 -> {
            val data: NumberPageData = primary as NumberPageData
            val context: Context = secondary as Context
            val uri: Uri = Uri.parse("tel:${Uri.encode(data.number)}")
            // DIAL only opens the dialer with the number filled in and places no call, so no call
            // permission is needed.
            val intent: Intent = Intent(Intent.ACTION_DIAL, uri)
            runCatching { context.startActivity(intent); }
            Unit
        }
        20 -> (primary as Function1<Mailbox, Unit>)(Mailbox(((secondary as MailboxData)).id))
        21 -> {
            val deletedItem: ThreadItem? = primary as ThreadItem?
            val confirmDeleteItem: MutableState<ThreadItem?> = secondary as MutableState<ThreadItem?>
            confirmDeleteItem.value = deletedItem
            Unit
        }
        22 -> {
            val attachment: MailAttachment = secondary as MailAttachment
            val onDownload: Function1<String, Unit> = primary as Function1<String, Unit>
            // The callback is skipped when the attachment has no download link.
            attachment.downloadLink?.let { onDownload(it); }
            Unit
        }
        23 -> {
            val envelope: AgentAction = primary as AgentAction
            val dispatcher: ModalLayoutDispatcher = secondary as ModalLayoutDispatcher
            // An entry action runs its own open callback and a compose action dismisses the modal
            // dispatcher. Any other action type throws NoWhenBranchMatchedException.
            when (envelope) {
                is EntryOpenAction -> envelope.onOpen.invoke()
                is ComposeAction -> ModalLayoutDispatcher.dismiss(dispatcher)
                else -> throw NoWhenBranchMatchedException()
            }
            Unit
        }
        24 -> (primary as Function1<ReaderAgent, Unit>)(ReaderAgent(((secondary as TierPolicy)).level))
        25 -> (primary as Function1<Any?, Unit>)((secondary as FlowScope).flow)
        26 -> (primary as Function1<Any?, Unit>)(((secondary as ConnectionSetup)).url)
        27 -> (primary as Function1<Any?, Unit>)(((secondary as ConnectionInfo)).details)
        28 -> {
            val onResult: Ref.ObjectRef<Any?> = primary as Ref.ObjectRef<Any?>
            val block: Function0<Any?> = secondary as Function0<Any?>
            // Runs the block immediately and stores its result in the shared reference, where the
            // caller that owns the reference can read it after this task has run.
            onResult.element = block()
            Unit
        }
        else -> {
            // Reads the dimension lazily through the function, converts it, and packs the result
            // into a Size, which is returned instead of Unit.
            Size(
                DraftMapper.packInts((primary as UnitConverter).convert((secondary as Function0<Dimension>)()))
            )
        }
    }
}
