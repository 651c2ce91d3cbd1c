package app.chat

import android.content.Context
import android.view.ViewGroup
import android.webkit.WebView
import java.util.Locale
import kotlin.jvm.internal.Ref

// The rest of ActionDispatcher2 (src/main/java/app/chat/ActionDispatcher2.kt builds cases 0, 2-4, 9-11, 13-19).
// Cases 1, 5 and 6 are foundation's and animation-core's own lambdas over members Kotlin can't reach from here
// (javap): case 1 is TextInputService.startInput inlined (its private `_currentInputSession`), case 5 Animatable's
// runAnimation block (AnimationScope.updateState is internal, Animatable.clampToBounds private), case 6
// InfiniteTransition's frame callback (its private startTimeNanos and animations, the internal durationScale).
// Case 7 is a repeat: the app card's WebView, which AppCardView builds over the built CardSession (its AppBridge
// takes the WebView, and the session has no host/scriptPoster/ready, CardDocument or BookWebViewClient).
// Case 8 reads `SyncManager.fromSnapshot(BookSnapshot)`, which no other file names or tells the result of.
// Case 12 (the mic permission's answer) reads `preferences.state` / `Preferences.speechModel` on the river and
// `Function1Wrap(perm, 7)`, which stand nowhere; RiverComposer starts dictation directly today.
// The last case is a fling step over `ScrollHandler.scrollBy(ScrollScope, Float)` and `ScrollDeltas.isAboutZero`,
// which no file and no library jar names (javap over the aars: no `isAboutZero`).
class ActionDispatcher2(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val branch: Int
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (branch) {
            1 -> {
                val `$cp` = first as CardPrompt
                val `$client` = second as ChoiceDeskItem
                val `$confirm` = third as TextInputSession
                val `$options` = fourth as InputOptions
                // Input starts only while focused. A new ComposeState is returned either way.
                if (`$cp`.hasFocus()) {
                    val refs = `$cp`.processor
                    val assets = `$cp`.onValueChange
                    val plugin = `$cp`.onImeAction
                    // The ref is created empty because the callback must capture it before the
                    // session exists. It is filled once the session is built.
                    val self = Ref.ObjectRef<Any?>()
                    val fire = ActionLambda(refs, assets, self, 9)
                    val webCtl = `$client`.service
                    webCtl.startInput(`$confirm`, `$options`, fire, plugin)
                    val bundle = ShareSheetState(`$client`, webCtl)
                    `$client`.currentSession.set(bundle)
                    self.element = bundle
                    `$cp`.inputSession = bundle
                }
                return ComposeState()
            }
            5 -> {
                val sign = first as ItemStore
                val arrow = second as ServiceAdapter
                val bounds = third as ((Any?) -> Any?)?
                val glow = fourth as Ref.BooleanRef
                val anim = p1 as TransitionState
                val chrome = sign.internalState
                SpringSpecs.updateState(anim, chrome)
                val conn = anim.valueState
                val status = ItemStore.clampToBounds(sign, conn.value)
                // A clamped value differing from the animated one is written to both states, and
                // the animation is cancelled. glow records that the bound was hit.
                if (status != conn.value) {
                    chrome.valueState.value = status
                    arrow.valueState.value = status
                    if (bounds != null) bounds.invoke(sign)
                    anim.cancelAnimation()
                    glow.element = true
                } else {
                    // Within bounds, only the bounds callback runs.
                    if (bounds != null) bounds.invoke(sign)
                }
                return Unit
            }
            6 -> {
                // Per-frame step: advances every child animation by the play time scaled by the duration scale.
                val `$frameMs` = first as MutableState<Any?>
                val `$seenFrame` = second as FrameTransition
                val `$onFinished` = third as Ref.FloatRef
                val `$scope` = fourth as CoroutineScope
                val baseClock = p1 as Long
                val clock = `$frameMs`.value as State<*>?
                val nodeTime = if (clock != null) (clock.value as Number).toLong() else baseClock
                val robot = `$seenFrame`.startTime
                val doneAll = `$seenFrame`.animations
                // Re-base when the clock has never started (Long.MIN_VALUE) or the duration scale
                // changed since the last frame. The start time moves to this frame and every child
                // is flagged, so each child's play-time offset is recomputed against the new
                // start.
                if (robot == Long.MIN_VALUE || `$onFinished`.element != SpringSpecs.durationScale(`$scope`.coroutineContext)) {
                    `$seenFrame`.startTime = baseClock
                    val activeElems = doneAll.items
                    val dlen = doneAll.size
                    var idx = 0
                    while (idx < dlen) {
                        (activeElems[idx++] as FrameAnimation).needsReset = true
                    }
                    `$onFinished`.element = SpringSpecs.durationScale(`$scope`.coroutineContext)
                }
                val scale = `$onFinished`.element
                // A zero scale would divide by zero, so every child jumps straight to its target
                // and stays flagged for reset.
                if (scale == 0.0f) {
                    val seq = doneAll.items
                    var i = 0
                    while (i < doneAll.size) {
                        val elem = seq[i++] as FrameAnimation
                        elem.valueState.value = elem.animation.targetValue
                        elem.needsReset = true
                    }
                } else {
                    // Play time is scaled by the duration scale. For example, nodeTime 1500,
                    // startTime 1000 and scale 2.0 give 250 ms.
                    val elapsed = ((nodeTime - `$seenFrame`.startTime) / scale).toLong()
                    val nodes = doneAll.items
                    var ok = true
                    var j = 0
                    while (j < doneAll.size) {
                        val node = nodes[j++] as FrameAnimation
                        if (!node.finished) {
                            node.owner.pending.value = false
                            if (node.needsReset) {
                                node.needsReset = false
                                // A flagged child starts at local time 0 from the current elapsed
                                // value.
                                node.playTimeOffset = elapsed
                            }
                            val localT = elapsed - node.playTimeOffset
                            node.valueState.value = node.animation.valueAt(localT)
                            node.finished = node.animation.isFinishedAt(localT)
                        }
                        if (!node.finished) ok = false
                    }
                    // running stays true while any child is unfinished.
                    `$seenFrame`.running.value = !ok
                }
                return Unit
            }
            7 -> {
                val `$bridge` = first as JsMessageBridge
                val `$session` = second as CardSession
                val `$host` = third
                val `$documentRef` = fourth as CardDocument
                val factory = p1 as Context

                val wv = WebView(factory)
                // -1 by -1 is MATCH_PARENT in both directions.
                wv.layoutParams = ViewGroup.LayoutParams(-1, -1)
                // 0 is a fully transparent colour.
                wv.setBackgroundColor(0)
                wv.settings.javaScriptEnabled = true
                wv.settings.domStorageEnabled = false
                wv.settings.allowFileAccess = false
                wv.settings.allowContentAccess = false
                wv.settings.setSupportMultipleWindows(false)
                // Page scripts reach the bridge under this name.
                wv.addJavascriptInterface(`$bridge`, "monoAppCardBridge")
                wv.webViewClient = BookWebViewClient(0, `$session`, `$documentRef`)
                val post = WebViewScriptPoster(wv, 1)

                `$session`.host = `$host`
                `$session`.scriptPoster = post
                // The session gets its host and poster and is marked not ready before the page
                // starts loading.
                `$session`.ready = false
                wv.tag = `$documentRef`.id
                // The base URL is used to resolve relative references in the HTML.
                wv.loadDataWithBaseURL(`$documentRef`.baseUrl, `$documentRef`.html, "text/html", "utf-8", null)
                return wv
            }
            8 -> {
                val `$src` = first as ((Any?) -> Any?)?
                val `$repo` = second as SyncManager
                val `$cat` = third as (Any?) -> Any?
                val `$g` = fourth as MutableState<Any?>
                val v = p1
                // The source callback wins. Otherwise the stored value must be a BookSnapshot.
                if (`$src` != null) `$src`.invoke(v) else `$cat`.invoke(`$repo`.fromSnapshot(`$g`.value as BookSnapshot))
                return Unit
            }
            12 -> {
                val `$dictation` = first as DictationSession
                val `$state` = second as MessageJson
                val `$langTag` = third as Locale
                val `$perm` = fourth as PermissionRequester
                val granted = p1 as Boolean
                if (granted) {
                    val option = (`$state`.preferences.state.value as Preferences).speechModel
                    val accept = Function1Wrap(`$perm`, 7)
                    val err = StringActionHandler(`$state`, 2)
                    `$dictation`.start(option, `$langTag`, accept, err)
                } else {
                    // Denial records the Denied state instead of starting dictation.
                    `$dictation`.setState(ListenerState.Denied)
                }
                return Unit
            }
            else -> {
                val `$prevOverall` = first as Ref.FloatRef
                val `$avgOverScroll` = second as ScrollHandler
                val `$scrollScope` = third as ScrollScope
                val `$onScroll` = fourth as (Float) -> Boolean
                val st = p1 as TransitionState
                val now = (st.valueState.value as Number).toFloat()
                val dy = now - `$prevOverall`.element
                if (!ScrollDeltas.isAboutZero(dy)) {
                    // Stop when the scroll could not take the whole delta.
                    if (!ScrollDeltas.isAboutZero(dy - `$avgOverScroll`.scrollBy(`$scrollScope`, dy))) {
                        st.cancelAnimation()
                        return Unit
                    }
                    // The reference advances only when the whole delta was scrolled.
                    `$prevOverall`.element += dy
                }
                // The callback receives the accumulated value. Returning true stops the animation.
                if (`$onScroll`.invoke(`$prevOverall`.element)) {
                    st.cancelAnimation()
                }
                return Unit
            }
        }
    }
}
