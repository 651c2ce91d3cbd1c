package app.dispatch

import android.content.Context
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.view.TextureView
import android.webkit.WebView
import app.actions2.ResumableTask
import app.brain.withFrontField
import app.card.AppCard
import app.card.CardPrompt
import app.card.CardSession
import app.chat.Choice
import app.chat.DelayedIntCall
import app.chat.HapticTarget
import app.chat.MessageJson
import app.chat.NavigationState
import app.chat.Original
import app.chat.RegardingContext
import app.chat.RiverLine
import app.chat.ScreenKey
import app.chat.SyncManager
import app.imageloader.DisposableAction
import app.model2.WebTakeoverView
import app.talk.CameraController
import app.talk.TextureListener
import app.ui.WebBridge
import app.ui.WebViewScriptPoster
import java.io.File
import kotlin.jvm.internal.Ref
import screen.UrlValidator
import settings.TextToggleTask
import strokes.StrokeOption
import features.ToggleTask
import navigation.OpenTask
import ui.ChoiceGroup
import ui.Feature
import ui.SurfaceReadyLambda
import webview.ScreenWebViewClient

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.input.EditProcessor
import androidx.compose.ui.text.input.TextInputSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TextFieldValue
/**
 * One callable whose behaviour is chosen by kind. first, second and third hold the captured
 * values, and their types depend on kind. A mismatched value fails its cast with
 * ClassCastException. Kinds 0, 3-6, 8, 9, 11, 12, 14, 17-20, 22 and 24-27 have their own branches here, and every
 * other kind goes to the TextureView branch (kind 28). The first commit's other kinds (1, 2, 7, 10, 13, 15, 16, 21
 * and 23) wait in the piece src/pending/java/app/dispatch/ActionLambda.2.kt.
 */
class ActionLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int,
) : Function1<Any?, Any?> {

    /**
     * The scope goes in second and the view model in first, matching what kinds 21, 22 and 23
     * read.
     */
    constructor(scope: CoroutineScope, viewModel: SyncManager, value: Any?, kind: Int) :
        this(viewModel, scope, value, kind)

    /**
     * onReady is stored in second and onError in third, as the fallback branch reads them. Kind 28
     * lands in that branch.
     */
    constructor(player: CameraController, onError: Function0<Any?>, onReady: Function1<Any?, Any?>) :
        this(player, onReady, onError, 28)

    /**
     * The view model is moved into first because branch 20 reads it from there.
     */
    constructor(editor: MessageJson, entry: RiverLine, viewModel: SyncManager) :
        this(viewModel, editor, entry, 20)

    /**
     * Most kinds return Unit. Kind 2 returns the new entry or null, kind 8 the element to keep,
     * kind 14 the DisposeAction, and kind 27 and the fallback the created view.
     */
    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            0 -> {
                val viewModel = first as SyncManager
                val dialog = second as NavigationState
                val onDone = third as Function0<Any?>
                // arg must be a non-null Boolean, and false does nothing. On true (ContentComposer: the
                // whole account's deletion finished), the services drop this phone's copy of the
                // account first (as the deletion page's Done does), then the navigation stack
                // empties, then onDone runs.
                if (arg as Boolean) {
                    viewModel.clearAllState()
                    dialog.clear()
                    onDone.invoke()
                }
                Unit
            }
            3 -> {
                val viewModel = first as SyncManager
                val item = second as ScreenKey
                val onEdited = third as Function3<Any?, Any?, Any?, Any?>
                val text = arg as String
                // A note's original reported (drawItem's Original): the selected bot's river is then regarding the
                // original ("original" kind, matterId left out, refId the original's id), and onEdited opens it.
                // documentId must be a non-null String, or the cast throws.
                val documentId = viewModel.selectedBotId.value as String
                viewModel.getRiver(documentId)
                    .setStatus(RegardingContext("original", "About Mac item", text, refId = (item as Original).id))
                onEdited.invoke(documentId, null, null)
                Unit
            }
            4 -> {
                val handler = first as Function2<Any?, Any?, Any?>
                val target = second as HapticTarget
                val callback = third as Function1<Any?, Any?>
                // arg must be a non-null Int, and it is passed on with the callback as its index.
                handler.invoke(target, DelayedIntCall(callback, arg as Int, 0))
                Unit
            }
            5 -> {
                val offset = first as Ref.FloatRef
                val pressed = second as Ref.BooleanRef
                val job = third as VelocityTracker
                // Both refs are reset before the tracker is reset (PointerDragHandler's drag start).
                offset.element = 0f
                pressed.element = false
                job.resetTracking()
                Unit
            }
            6 -> {
                val onValueChange = first as Function1<Any?, Any?>
                val valueState = second as MutableState<Any?>
                val textState = third as MutableState<Any?>
                val value = arg as TextFieldValue
                valueState.value = value
                // The comparison uses textState before it is overwritten. valueState and textState
                // are always updated, but onValueChange fires only when the text itself changed. A
                // value that differs only outside a.j, with the same text, triggers no callback.
                val unchanged = (textState.value as String?) == value.annotatedString.text
                val text = value.annotatedString
                textState.value = text.text
                if (!unchanged) onValueChange.invoke(text.text)
                Unit
            }
            8 -> {
                val previousWasSame = first as Ref.BooleanRef
                val range = second as AnnotatedString.Range<*>
                val style = third as SpanStyle?
                val current = arg as AnnotatedString.Range<*>
                // The flag still holds the result from the previous element. An element is
                // restyled only when that flag is set, the element is a SpanStyle, and it spans
                // exactly range's start and end. A null style falls back to a fresh SpanStyle built
                // with the listed defaults.
                val result = if (previousWasSame.element) {
                    val item = current.item
                    val end = current.end
                    val start = current.start
                    if (item is SpanStyle && start == range.start && end == range.end) {
                        AnnotatedString.Range<Any?>(
                            style ?: SpanStyle(),
                            start, end
                        )
                    } else {
                        current
                    }
                } else {
                    current
                }
                // The flag is updated only after the result has been chosen, so each element is
                // judged by whether the one before it equalled range.
                previousWasSame.element = range == current
                result
            }
            9 -> {
                val processor = first as EditProcessor
                val onValueChange = second as Function1<Any?, Any?>
                val sessionRef = third as Ref.ObjectRef<*>
                val commands = arg as List<androidx.compose.ui.text.input.EditCommand>
                val session = sessionRef.element as TextInputSession?
                val value = processor.apply(commands)
                session?.updateState(null, value)
                onValueChange.invoke(value)
                Unit
            }
            11 -> {
                val pendingPermission = first as MutableState<Any?>
                val context = second as Context
                val attempts = third as MutableIntState
                // The "asked_" flag is written only when a permission is pending. The pending
                // value is cleared and the counter bumped even when it was null.
                val permission = pendingPermission.value as String?
                if (permission != null) {
                    context.applicationContext
                        .getSharedPreferences("mono.phone.perms", 0)
                        .edit().putBoolean("asked_$permission", true).apply()
                }
                pendingPermission.value = null
                // bump the counter so the grant check runs again
                attempts.intValue = attempts.intValue + 1
                Unit
            }
            12 -> {
                val context = first as Context
                val permission = second as String
                val attempts = third as MutableIntState
                context.applicationContext
                    .getSharedPreferences("mono.phone.perms", 0)
                    .edit().putBoolean("asked_$permission", true).apply()
                // bump the counter so the grant check runs again
                attempts.intValue = attempts.intValue + 1
                Unit
            }
            14 -> {
                val file = first as File
                val documentState = second as MutableState<Any?>
                val pageCountState = third as MutableState<Any?>
                val scope = arg as DisposableEffectScope
                // Any failure to open or parse the file becomes null, so documentState is null and
                // the page count is 0. DisposeAction receives the same pair, possibly null.
                val document = runCatching {
                    val descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
                    val renderer = runCatching { PdfRenderer(descriptor) }.onFailure { descriptor.close() }.getOrThrow()
                    Pair(descriptor, renderer)
                }.getOrNull()
                documentState.value = document
                pageCountState.value = document?.second?.pageCount ?: 0
                DisposableAction(11, scope, document)
            }
            17 -> {
                val keyboard = first as SoftwareKeyboardController
                val onSubmit = second as Function1<Any?, Any?>
                val query = third as MutableState<Any?>
                // The keyboard is hidden before onSubmit runs. Nothing happens when isBlank
                // returns true for the query.
                if (!(query.value as String).isBlank()) {
                    keyboard.hide()
                    onSubmit.invoke(query.value as String?)
                }
                Unit
            }
            18 -> loadHtmlView(arg)
            19 -> markStrokeApplied(arg)
            20 -> {
                val editor = second as MessageJson
                val entry = third as RiverLine
                val viewModel = first as SyncManager
                // The user's reaction on a river line, as ClickFeedbackHandler sets it.
                editor.updateNote(entry.id, arg as String, viewModel)
                Unit
            }
            21 -> launchWithFlag(arg)
            22 -> launchWithText(arg)
            23 -> showDialog(arg)
            24 -> dispatchRouteSelection(arg)
            25 -> handleChoice(arg)
            26 -> handleChoiceFromString(arg)
            27 -> createWebView(arg)
            else -> {
                val player = first as CameraController
                val onError = third as Function0<Any?>
                val onReady = second as Function1<Any?, Any?>
                val context = arg as Context
                // The TextureView is stored on the player before its surface exists.
                val textureView = TextureView(context)
                player.textureView = textureView
                val onSurface = app.chat.ActionDispatcher2(player, textureView, onError, onReady, 17)
                // When the surface is already available, onSurface runs immediately. Otherwise the
                // listener calls it later.
                if (textureView.isAvailable && textureView.surfaceTexture != null) {
                    val surfaceTexture = textureView.surfaceTexture!!
                    onSurface.invoke(surfaceTexture)
                } else {
                    textureView.surfaceTextureListener = TextureListener(onSurface, player, textureView)
                }
                textureView
            }
        }
    }

    // Reloads the HTML only when its version differs from the one tagged on the view: an app card's page (as
    // ActionDispatcher2 case 7 first loads it), its session taking the card, a new sink and "not ready" again.
    private fun loadHtmlView(arg: Any?) {
        val content = first as CardPrompt
        val holder = second as CardSession
        val webView = arg as WebView
        val tag = webView.tag
        val version = content.serial
        // Tags are compared with equals. A null version on a view with no tag never loads.
        if (tag != version) {
            webView.tag = version
            val reloader = WebViewScriptPoster(webView, 0)
            // The holder is updated and loaded is reset before loading starts.
            holder.host = third as AppCard
            @Suppress("UNCHECKED_CAST")
            holder.sink = reloader as (String) -> Unit
            holder.initialized = false
            // The base URL resolves relative links in the HTML. The history URL is null.
            webView.loadDataWithBaseURL(content.baseUrl, content.html, "text/html", "utf-8", null)
        }
    }

    // A stroke colour picked for a book page (key, e.g. a bot's page): its front matter's "stroke" is set, and the
    // book's changes go to the cloud (ResumableTask kind 20).
    private fun markStrokeApplied(arg: Any?) {
        val viewModel = first as SyncManager
        val key = second as String
        val expanded = third as MutableState<Any?>
        val option = arg as StrokeOption
        val stroke = option.value
        val store = viewModel.brainStore
        val current = store.readPage(key)
        // The stroke is stored, and the view model task launched, only for a key already in the
        // store. The picker closes either way.
        if (current != null) {
            store.writePage(key, withFrontField("stroke", stroke, current))
            viewModel.scope.launch(block = ResumableTask(viewModel, null, 20) as suspend CoroutineScope.() -> Unit)
        }
        expanded.value = false
    }

    private fun launchWithText(arg: Any?) {
        val scope = second as CoroutineScope
        val viewModel = first as SyncManager
        val text = third as String
        scope.launch(block = TextToggleTask(viewModel, text, arg as Boolean, null) as suspend CoroutineScope.() -> Unit)
    }

    private fun launchWithFlag(arg: Any?) {
        val scope = second as CoroutineScope
        val viewModel = first as SyncManager
        val feature = third as Feature
        scope.launch(block = ToggleTask(viewModel, feature, arg as Boolean, null) as suspend CoroutineScope.() -> Unit)
    }

    private fun showDialog(arg: Any?) {
        val scope = second as CoroutineScope
        val viewModel = first as SyncManager
        val context = third as Context
        val text = arg as String
        scope.launch(block = OpenTask(viewModel, text, context, null, 6) as suspend CoroutineScope.() -> Unit)
    }

    private fun dispatchRouteSelection(arg: Any?) {
        val text = first as AnnotatedString
        val onNavigate = second as Function1<Any?, Any?>
        @Suppress("UNCHECKED_CAST")
        val destinations = third as Map<String, Any?>
        val offset = arg as Int
        // The "route" annotation is looked up at the tapped offset. Navigation happens only when
        // its string maps to an entry in destinations, and a non-ScreenKey value there fails the
        // cast.
        val range = text.getStringAnnotations("route", offset, offset).firstOrNull() as AnnotatedString.Range<*>?
        val route = if (range != null) range.item as String? else null
        if (route != null) {
            val destination = destinations[route] as ScreenKey?
            if (destination != null) {
                onNavigate.invoke(destination)
            }
        }
    }

    private fun handleChoice(arg: Any?) {
        val viewModel = first as SyncManager
        val option = second as Choice
        val onChosen = third as Function2<Any?, Any?, Any?>
        val value = arg as String
        // The event is logged before the selection is submitted, and onChosen receives the value
        // with null: as app.ui.ActionLambda2 cases 8-10 bring a matter or an ask forward, the choice's key
        // ("choice:" + its id, the river's focus key) goes out, value's river jumps to its end, and onChosen opens it.
        viewModel.emitEvent("choice:" + option.choiceId)
        viewModel.getRiver(value).incrementRevision()
        onChosen.invoke(value, null)
    }

    private fun handleChoiceFromString(arg: Any?) {
        val viewModel = first as SyncManager
        val group = second as ChoiceGroup
        val onChosen = third as Function2<Any?, Any?, Any?>
        val value = arg as String
        viewModel.emitEvent("choice:" + group.name)
        viewModel.getRiver(value).incrementRevision()
        onChosen.invoke(value, null)
    }

    // WebView with the "monoScreen" JavaScript bridge: a web takeover's screen (app.ui.ViewCleanupLambda case 0
    // removes the bridge again)
    private fun createWebView(arg: Any?): Any {
        val config = first as WebTakeoverView
        val screenState = second as MutableState<Any?>
        val onEvent = third as Function1<Any?, Any?>
        val context = arg as Context
        val webView = WebView(context).apply {
            setBackgroundColor(Color.BLACK)
            // JavaScript must be on for the bridge to be usable. Media may play without a user
            // gesture.
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.mediaPlaybackRequiresUserGesture = false
            settings.setSupportZoom(false)
            settings.builtInZoomControls = false
            isVerticalScrollBarEnabled = false
            isHorizontalScrollBarEnabled = false
            // The bridge is attached before loadUrl so the first loaded page can see "monoScreen".
            addJavascriptInterface(WebBridge(this, screenState, onEvent), "monoScreen")
            webViewClient = ScreenWebViewClient(1, screenState, onEvent)
        }
        val url = config.url
        // A URL that fails validation leaves the WebView blank, and it is still returned.
        if (UrlValidator.isValid(url)) {
            webView.loadUrl(url)
        }
        return webView
    }
}
