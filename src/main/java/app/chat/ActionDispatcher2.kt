/*
 * Each call casts the four captured slots back to the types its branch expects, then acts on the
 * one argument it receives. The branches handle chat and media UI events: bot selection,
 * permission results, file and camera flows, card WebView setup, link routing, attachment retry,
 * dictation, retyped answers, sending prompts, work actions and animation-driven scrolling.
 * Several branches update Compose state first, then call SyncManager or launch a coroutine on a
 * captured scope. A branch number with no case throws IllegalStateException.
 */
package app.chat

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.view.TextureView
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.animation.core.AnimationScope as TransitionState
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.ScrollScope as DeltaConsumer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.brain.BookSnapshot
import app.card.AppCard
import app.card.CardPrompt as CardDocument
import app.card.CardSession
import app.chat.DraftAttachment as Attachment
import app.dispatch.DefaultValueProvider
import app.files.FileRepository
import app.files2.PermissionRequester
import app.files3.AttachmentPicker
import app.model2.TakeoverSession
import app.paint.AppLanguage
import app.paint.Localizer
import app.talk.CameraController
import app.ui.ClearAndTypeCoroutine
import app.ui.JsMessageBridge
import app.ui.MultiStepSuspendLambda as WorkAction
import app.ui.WebViewScriptPoster
import app.vault.VaultSlot
import app.work.WorkItem
import app.work.WorkMedia
import app.work.WorksHome
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * What each slot means depends on the branch. A value must sit in the slot, with the type, that
 * its branch casts it to, or invoke fails with ClassCastException.
 */
class ActionDispatcher2(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val branch: Int
) : (Any?) -> Any? {

    /**
     * Reorders its arguments into the slots branch 11 reads: MessageJson, SyncManager, scope, then
     * context.
     */
    constructor(state: MessageJson, scope: CoroutineScope, context: Context, api: SyncManager) :
        this(state, api, scope, context, 11)

    /**
     * Moves the SyncManager into the second slot, where the branches that use an api read it; the
     * other three values keep their order.
     */
    constructor(branch: Int, api: SyncManager, first: Any?, third: Any?, fourth: Any?) :
        this(first, api, third, fourth, branch)

    /**
     * Returns Unit except in branch 4, which returns a ProgressHolder, and branch 7, which returns
     * the new WebView. p1 is the event value and is cast per branch.
     */
    override fun invoke(p1: Any?): Any? {
        when (branch) {
            0 -> {
                val `$optimistic` = first as ChatScreenState
                val `$api` = second as SyncManager
                val `$onStopped` = third as (Any?, Any?) -> Any?
                val `$destination` = fourth
                val bot = p1 as BotIds
                // The screen state shows the new bot before selectBot is called. The stop callback
                // then receives the destination and a DefaultValueProvider(0).
                `$optimistic`.activeId.value = bot.id
                `$optimistic`.title.value = bot.title
                `$api`.selectBot(bot.id, null)
                `$onStopped`.invoke(`$destination`, DefaultValueProvider(0))
                return Unit
            }
            2 -> {
                val `$context` = first as Context
                val `$perm` = second as PermissionRequester
                val `$camUri` = third as MutableState<Any?>
                val `$camPath` = fourth as MutableState<Any?>
                val granted = p1 as Boolean
                // A refused permission does not start the camera; the $camPath state receives the
                // settings hint text instead.
                if (granted) AttachmentPicker.prepareCameraPhoto(`$context`, `$perm`, `$camUri`) else `$camPath`.value = "Camera permission is off. Allow it in Settings to take a photo."
                return Unit
            }
            3 -> {
                val `$scope` = first as CoroutineScope
                val `$busy` = second as MutableState<Any?>
                val `$fileIo` = third as FileRepository
                val `$context` = fourth as Context
                // A null Uri leaves the busy flag and everything else untouched.
                val pickedUri = p1 as Uri?
                if (pickedUri != null) {
                    // The busy flag is raised before the launch, and the same state object is
                    // handed to the download block.
                    `$busy`.value = true
                    `$scope`.launch(block = MediaDownload(`$fileIo`, `$context`, pickedUri, `$busy`, null, 17))
                }
                return Unit
            }
            4 -> {
                val `$player` = first as MediaPlayer?
                val `$playingId` = second as MutableState<Any?>
                val `$playedMs` = third as MutableIntState
                val `$totalMs` = fourth as MutableIntState
                // The listener is attached only when a player exists, but a ProgressHolder holding
                // p1 and the possibly null player is returned in both cases.
                if (`$player` != null) `$player`.setOnCompletionListener(MediaCompletion(`$playingId`, `$playedMs`, `$totalMs`))
                return ProgressHolder(p1, `$player`, 12)
            }
            7 -> {
                val `$bridge` = first as JsMessageBridge
                val `$session` = second as CardSession
                val `$host` = third as AppCard
                val `$documentRef` = fourth as CardDocument
                val factory = p1 as Context

                // Works as a view factory: p1 is the Context used to create the WebView, which is
                // configured, loaded and returned.
                val wv = WebView(factory)
                // -1 for both dimensions is MATCH_PARENT, and background colour 0 is fully
                // transparent, so the card page draws over the host UI.
                wv.layoutParams = ViewGroup.LayoutParams(-1, -1)
                wv.setBackgroundColor(0)
                // Scripts may run, but DOM storage, file access, content access and extra windows
                // are all turned off.
                wv.settings.javaScriptEnabled = true
                wv.settings.domStorageEnabled = false
                wv.settings.allowFileAccess = false
                wv.settings.allowContentAccess = false
                wv.settings.setSupportMultipleWindows(false)
                // Page scripts reach the bridge object under the name monoAppCardBridge.
                wv.addJavascriptInterface(`$bridge`, "monoAppCardBridge")
                wv.webViewClient = BookWebViewClient(0, `$session`, `$documentRef`)
                val post = WebViewScriptPoster(wv, 1)

                // The session gets its host and script sink, and initialized is reset to false,
                // before the page loads. These values are therefore already set when loading
                // begins.
                `$session`.host = `$host`
                @Suppress("UNCHECKED_CAST")
                `$session`.sink = post as (String) -> Unit
                `$session`.initialized = false
                // The view tag records which document serial this WebView was loaded with.
                wv.tag = `$documentRef`.serial
                // The base URL lets relative references in the HTML resolve; no history URL is
                // given.
                wv.loadDataWithBaseURL(`$documentRef`.baseUrl, `$documentRef`.html, "text/html", "utf-8", null)
                return wv
            }
            8 -> {
                val `$src` = first as ((Any?) -> Any?)?
                val `$repo` = second as SyncManager
                val `$cat` = third as (Any?) -> Any?
                val `$g` = fourth as MutableState<Any?>
                val v = p1
                // The source callback wins. Otherwise the stored value must be a BookSnapshot (or none yet).
                if (`$src` != null) `$src`.invoke(v) else `$cat`.invoke(`$repo`.resolveLastBot(`$g`.value as BookSnapshot?))
                return Unit
            }
            9 -> {
                val `$map` = first as MutableMap<String, String>
                val `$e` = second as VaultSlot
                val `$dataHref` = third as MutableState<Any?>
                val `$copied` = fourth as MutableState<Any?>
                val uri = p1 as String
                // put replaces any URI already stored under the slot key. The data link and copied
                // flag are then reset.
                `$map`.put(`$e`.key, uri)
                `$dataHref`.value = null
                `$copied`.value = false
                return Unit
            }
            10 -> {
                // Routes mono:// links to in-app screens; any other link goes to the URL handler.
                val `$onBot` = first as ((Any?) -> Any?)
                val `$onRun` = second as ((Any?) -> Any?)
                val `$onUrl` = third as ((Any?) -> Any?)
                val `$onOpen` = fourth as ((Any?) -> Any?)
                val uri = p1 as String
                if (uri.startsWith("mono://")) {
                    val u = Uri.parse(uri)
                    when (u.host) {
                        "river" -> {
                            u.getQueryParameter("bot")?.takeIf { it.isNotBlank() }?.let {
                                `$onBot`.invoke(it)
                            }
                            u.getQueryParameter("run")?.takeIf { it.isNotBlank() }?.let {
                                `$onRun`.invoke(it)
                            }
                            return Unit
                        }
                        "file" -> {
                            val slug = u.lastPathSegment
                            if (slug != null) `$onOpen`.invoke(FileDetail(slug))
                            return Unit
                        }
                        "matter" -> {
                            val slug = u.lastPathSegment
                            if (slug != null) `$onOpen`.invoke(Matter(slug))
                            return Unit
                        }
                    }
                    `$onUrl`.invoke(uri)
                    return Unit
                }
                `$onUrl`.invoke(uri)
                return Unit
            }
            11 -> {
                val `$text` = first as MessageJson
                val `$api` = second as SyncManager
                val `$scope` = third as CoroutineScope
                val `$context` = fourth as Context
                val card = p1 as Attachment
                // Only a card with a failedUri is retried; other cards are ignored.
                val source = card.failedUri
                if (source != null) {
                    val attachmentUri = Uri.parse(source)
                    // The stored card is first swapped for a copy with failedUri cleared and
                    // uploading set. The coroutine still gets the original card and its source
                    // string.
                    `$text`.replaceSource(card.fileId, card.copy(failedUri = null, uploading = true))
                    `$scope`.launch(block = MessageSend(`$context`, attachmentUri, `$api`, card, `$text`, source, null, 13))
                }
                return Unit
            }
            12 -> {
                val `$dictation` = first as DictationSession
                val `$state` = second as MessageJson
                val `$langTag` = third as Locale
                val `$perm` = fourth as PermissionRequester
                val granted = p1 as Boolean
                if (granted) {
                    // Dictation starts from the current draft text and the captured locale. A
                    // refusal sets the listener state to Denied instead.
                    val option = `$state`.uiState.value.draft
                    val accept = Function1Wrap(`$perm`, 7)
                    val err = DraftTranscript(`$state`, 2)
                    `$dictation`.start(option, `$langTag`, accept, err)
                } else {
                    `$dictation`.setState(ListenerState.Denied)
                }
                return Unit
            }
            13 -> {
                val `$scope` = first as CoroutineScope
                val `$shown` = second as MutableState<Any?>
                val `$typed` = third as MutableState<Any?>
                val `$ttsPlayer` = fourth as TakeoverSession
                val answer = p1 as String
                // $shown must hold a non-null String. Example: prev "hello world", answer "hello
                // there"; the shared prefix "hello " has length 6, so 5 characters are erased and
                // "there" is typed. Identical strings give 0 and an empty string.
                val prev = `$shown`.value as String
                // Both states take the final answer right away, before the typing coroutine
                // starts.
                `$typed`.value = answer
                `$shown`.value = answer
                // Only the part after the common prefix is erased and retyped.
                val keepedLen = prev.commonPrefixWith(answer).length
                val count = prev.length - keepedLen
                val pasted = answer.substring(keepedLen)
                `$scope`.launch(block = ClearAndTypeCoroutine(count, pasted, `$ttsPlayer`, null))
                return Unit
            }
            14 -> {
                val `$here` = first as WorksHome?
                val `$api` = second as SyncManager
                val `$requestPrompt` = third as Function2<Any?, Any?, Any?>
                val `$draft` = fourth as MutableState<Any?>
                val text = p1 as String
                // Example: "  hi " becomes "hi". Text that trims to empty sends nothing and keeps
                // the draft.
                val sent = text.trim().toString()
                if (sent.length > 0) {
                    // When $here is null, the target bot is mono.
                    val to = `$here`?.insightBot ?: "mono"
                    // The draft is cleared and the bot selected before the message goes out on
                    // that bot's river. $requestPrompt runs last, with the bot id.
                    `$draft`.value = ""
                    `$api`.selectBot(to, null)
                    `$api`.getRiver(to).send(sent, `$api`)
                    `$requestPrompt`.invoke(to, null)
                }
                return Unit
            }
            15 -> {
                val `$scope` = first as CoroutineScope
                val `$api` = second as SyncManager
                val `$busy` = third as MutableState<Any?>
                val card = fourth as WorkItem
                val row = p1 as WorkMedia
                // The busy flag is raised before launch and passed to the work block together with
                // the item and media row.
                `$busy`.value = true
                `$scope`.launch(block = WorkAction(`$api`, card, row, `$busy`, null, 7) as suspend CoroutineScope.() -> Unit)
                return Unit
            }
            16 -> {
                val `$scope` = first as CoroutineScope
                val `$api` = second as SyncManager
                val `$busy` = third as MutableState<Any?>
                val playerId = fourth as MutableIntState
                val row = p1 as WorkMedia
                // Follows the same pattern as branch 15, but the block receives the media row and
                // the player id state instead of the work item.
                `$busy`.value = true
                `$scope`.launch(block = WorkAction(`$api`, row, playerId, `$busy`, null, 8) as suspend CoroutineScope.() -> Unit)
                return Unit
            }
            17 -> {
                val `$camera` = first as CameraController
                val `$size` = second as TextureView
                val `$onReady` = third as () -> Any?
                val `$onError` = fourth as Function1<Any?, Any?>
                val surface = p1 as SurfaceTexture
                // The camera opens on the new surface texture at the TextureView's current pixel
                // size, with the ready and error callbacks passed through.
                `$camera`.openCamera(surface, `$size`.width, `$size`.height, `$onReady`, `$onError`)
                return Unit
            }
            18 -> {
                val `$camera` = first as CameraController
                val `$ctx` = second as AppLanguage
                val `$useUseCam` = third as MutableState<Any?>
                val `$errorMsg` = fourth as MutableState<Any?>
                // The camera is released before camera use is switched off and a localized message
                // is shown.
                `$camera`.release()
                `$useUseCam`.value = false
                `$errorMsg`.value = Localizer.translateWithDecorations("There's no camera I can use here.", `$ctx`)
                return Unit
            }
            19 -> {
                val `$prevOverall` = first as Ref.FloatRef
                val `$avgOverScroll` = second as DeltaConsumer
                val `$lastScale` = third as Ref.FloatRef
                val st = p1 as TransitionState<Float, AnimationVector1D>
                // Each animation frame scrolls by the change since the previous frame. Example:
                // previous 100, now 130, so dy is 30. If scrollBy consumes only 20, the leftover
                // 10 exceeds 0.5 and the animation is cancelled.
                val now = (st.value as Number).toFloat()
                val dy = now - `$prevOverall`.element
                val consumed = `$avgOverScroll`.scrollBy(dy)
                `$prevOverall`.element = (st.value as Number).toFloat()
                // $lastScale keeps the animation's current velocity as a Float, read through the
                // type converter from the velocity vector.
                `$lastScale`.element = (st.typeConverter.convertFromVector.invoke(st.velocityVector) as Number).toFloat()
                if (Math.abs(dy - consumed) > 0.5f) st.cancelAnimation()
                return Unit
            }
            // Cases 1, 5, 6 and the last wait in the piece ActionDispatcher2.2.kt (foundation's and animation-core's own lambdas).
            else -> throw IllegalStateException("ActionDispatcher2 case $branch is not built")
        }
    }
}
