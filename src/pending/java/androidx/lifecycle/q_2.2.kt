/*
 * Holds suspend blocks that share one three-field layout: m picks the kind, and n and o carry what
 * the block works on. invoke makes a fresh block through create, which copies o and either copies
 * n or stores the invoke argument there. It then runs step once with Unit, and since step has no
 * suspension point, each kind finishes in that one call. Kind 0 adds a lifecycle observer or
 * cancels its scope, 2 reads a screen state, 3 wraps card HTML in a sandboxed page that carries a
 * content policy, 5 tracks whether a node is pressed, and 7 swaps the task a single runner holds.
 */
package androidx.lifecycle

import async.Resumable
import cards.CardContent
import cards.CardSources
import collections.EmptyItems
import collections.Listing
import functions.BinaryFunction
import functions.NullaryFunction
import interaction.CancelInteraction
import interaction.Interaction
import interaction.StartInteraction
import interaction.StopInteraction
import jobs.Jobs
import jobs.LaunchedTask
import jobs.Scope
import jobs.TaskHandle
import nodes.Invalidation
import state.StateHolder
import suspending.SuspendBlock
import sync.SingleRunner
import text.Concat
import textops.MatchSpan
import textops.TextReplace
import ui.ReplaceBlock
import ui.ScreenState
import ui.TextUtil
import widgets.PressableNode
import java.util.regex.Pattern

import com.google.android.gms.internal.auth.p0_2
import kotlin.Unit
import kotlin.throwOnFailure
/**
 * invoke never changes this instance; each call steps a copy made by create.
 */
class q_2 : SuspendBlock, BinaryFunction {
    /**
     * Kind number; step handles kinds 0, 2, 3, 5 and 7.
     */
    @JvmField
    val m: Int

    /**
     * Set by the first constructor, or by create to the invoke argument for kinds 0, 5 and 7.
     */
    @JvmField
    var n: Any? = null

    /**
     * Captured value that every copy keeps.
     */
    @JvmField
    val o: Any?

    constructor(first: Any?, second: Any?, completion: Resumable?, kind: Int) : super(2, completion) {
        m = kind
        n = first
        o = second
    }

    /**
     * Leaves n null until create fills it.
     */
    constructor(value: Any?, completion: Resumable?, kind: Int) : super(2, completion) {
        m = kind
        o = value
    }

    /**
     * Each call builds a fresh block and steps it with Unit. Kinds 3 and 7 return the step's
     * result, and the others discard it and return Unit.
     */
    override fun invoke(first: Any?, second: Any?): Any? {
        when (m) {
            0 -> {
                val block = create(first as Scope, second as Resumable) as q_2
                val done = Unit
                block.step(done)
                return done
            }
            2 -> {
                val block = create(first as Scope, second as Resumable) as q_2
                val done = Unit
                block.step(done)
                return done
            }
            3 -> return (create(first as Scope, second as Resumable) as q_2).step(Unit)
            5 -> {
                val block = create(first as Interaction, second as Resumable) as q_2
                val done = Unit
                block.step(done)
                return done
            }
            7 -> return (create(first as Scope, second as Resumable) as q_2).step(Unit)
        }
    }

    /**
     * Kinds 2 and 3 ignore value and copy both captured fields; kinds 0, 5 and 7 copy o and store
     * value in n.
     */
    override fun create(value: Any?, completion: Resumable): Resumable {
        when (m) {
            0 -> {
                val block = q_2(o as r_2, completion, 0)
                block.n = value
                return block
            }
            2 -> return q_2(this.n as NullaryFunction, o as StateHolder, completion, 2)
            3 -> return q_2(this.n as CardContent, o as CardSources, completion, 3)
            5 -> {
                val block = q_2(o as PressableNode, completion, 5)
                block.n = value
                return block
            }
            7 -> {
                val block = q_2(o as SingleRunner, completion, 7)
                block.n = value
                return block
            }
        }
    }

    override fun step(result: Any?): Any? {
        when (this.m) {
            0 -> {
                // throwOnFailure rethrows when the resumed result is a failure, before any work is
                // done.
                result.throwOnFailure()
                val scope = this.n as Scope
                val observer = o as r_2
                val lifecycle: p_2 = observer.i
                // If the state in d compares at or above o_2.INITIALIZED, the observer is passed
                // to the lifecycle's a; otherwise the job in the scope's context is cancelled with
                // no cause.
                if ((lifecycle as y_2).d.compareTo(o_2.INITIALIZED) >= 0) {
                    lifecycle.a(observer)
                } else {
                    Jobs.cancel(scope.context(), null)
                }
                return Unit
            }
            2 -> {
                result.throwOnFailure()
                // Reads and casts the holder's value, so a value that is not a ScreenState throws
                // here; nothing else is done with it.
                val screenState = (o as StateHolder).value as ScreenState
                return Unit
            }
            3 -> {
                result.throwOnFailure()
                val html = (this.n as CardContent).html
                val sources = o as CardSources
                // The script, style, image, font and media directives all start from the asset
                // list, each with fixed extra tokens; connect, frame and base-uri take their own
                // lists with no extras.
                val assets = sources.assetSources
                val script = "script-src " + p0_2.I(assets, listOf("'unsafe-inline'"))
                val style = "style-src " + p0_2.I(assets, listOf("'unsafe-inline'"))
                val image = "img-src " + p0_2.I(assets, listOf(*arrayOf("data:", "blob:")))
                val fontSrc = "font-src " + p0_2.I(assets, listOf("data:"))
                val media = "media-src " + p0_2.I(assets, listOf(*arrayOf("data:", "blob:")))
                val none = EmptyItems.INSTANCE
                val connect = "connect-src " + p0_2.I(sources.connectSources, none)
                val frame = "frame-src " + p0_2.I(sources.frameSources, none)
                val base = "base-uri " + p0_2.I(sources.baseUris, none)
                // default-src and form-action are 'none', so any resource type without its own
                // directive is blocked and forms cannot be submitted.
                val directives = arrayOf(
                    "default-src 'none'",
                    script,
                    style,
                    image,
                    fontSrc,
                    media,
                    connect,
                    frame,
                    base,
                    "form-action 'none'"
                )
                // The directives are joined with "; " into the content attribute of one meta tag.
                val meta = Concat.surround(
                    "<meta http-equiv=\"Content-Security-Policy\" content=\"",
                    Listing.joinToText(listOf(*directives), "; ", null, null, null, 62),
                    "\">"
                )
                // Inserts the policy right after <head>, else after <html>, else in front of the markup.
                val pattern = Pattern.compile("<head(?:\\s[^>]*)?>", 66)
                val matcher = pattern.matcher(html)
                val head: MatchSpan? = p0_2.w(matcher, 0, html)
                val page: String
                // range().last is the index of the tag's closing >, so the meta goes just after
                // it: <head lang="x"><p> becomes <head lang="x">META<p>.
                if (head != null) {
                    page = Concat.join(
                        html.substring(0, head.range().last + 1),
                        meta,
                        html.substring(head.range().last + 1)
                    )
                } else {
                    // Without a head tag, a head holding the meta is added after the html tag:
                    // <html><body>x becomes <html><head>META</head><body>x. With neither tag, a
                    // doctype and a head are put in front of the page.
                    val htmlPattern = Pattern.compile("<html[^>]*>", 66)
                    val htmlMatcher = htmlPattern.matcher(html)
                    val htmlTag: MatchSpan? = p0_2.w(htmlMatcher, 0, html)
                    page = if (htmlTag != null)
                        html.substring(0, htmlTag.range().last + 1) + "<head>" + meta + "</head>" +
                            html.substring(htmlTag.range().last + 1)
                    else TextUtil.concat("<!doctype html><head>", meta, "</head>", html)
                }
                // The page becomes the srcdoc of a sandboxed iframe that allows only scripts and
                // forms and sends no referrer. & is escaped before " so the & of each &quot; is
                // not escaped again. The outer script forwards messages whose source is the
                // iframe's window to window.monoAppCardBridge, makes window.open return null, and
                // defines a non-writable __monoDeliver that posts parsed JSON text into the
                // iframe.
                return Concat.surround(
                    "<!doctype html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1,maximum-scale=1\"><style>html,body{margin:0;padding:0;width:100%;height:100%;min-height:100vh;background:transparent;overflow:hidden}iframe{position:fixed;inset:0;display:block;border:0;width:100%;height:100%;background:transparent}</style><script>(function(){if(window.__monoDeliver){return;}var f=function(){var el=document.getElementById('mono-card');return el&&el.contentWindow;};window.addEventListener('message',function(e){var w=f();if(!w||e.source!==w){return;}try{if(window.monoAppCardBridge){window.monoAppCardBridge.postMessage(typeof e.data==='string'?e.data:JSON.stringify(e.data));}}catch(_){}});window.open=function(){return null;};Object.defineProperty(window,'__monoDeliver',{configurable:false,writable:false,value:function(text){var w=f();if(!w){return;}try{w.postMessage(JSON.parse(text),'*');}catch(_){}}});})();</script></head><body><iframe id=\"mono-card\" sandbox=\"allow-scripts allow-forms\" allow=\"\" referrerpolicy=\"no-referrer\" srcdoc=\"",
                    TextReplace.replace(TextReplace.replace(page, "&", "&amp;", false), "\"", "&quot;", false),
                    "\"></iframe></body></html>"
                )
            }
            5 -> {
                val node = o as PressableNode
                val interaction = this.n as Interaction
                result.throwOnFailure()
                var pressed = true
                // StartInteraction means pressed, StopInteraction or CancelInteraction means
                // released, and any other interaction keeps the current state.
                if (interaction !is StartInteraction) {
                    if (interaction !is StopInteraction && interaction !is CancelInteraction) {
                        pressed = node.pressed
                    } else {
                        pressed = false
                    }
                }
                // The node is invalidated only when the state changes, so repeated starts cause
                // one invalidation.
                if (pressed != node.pressed) {
                    node.pressed = pressed
                    Invalidation.invalidate(node)
                }
                return Unit
            }
            7 -> {
                result.throwOnFailure()
                val scope = this.n as Scope
                val runner = o as SingleRunner
                // getAndSet empties the slot before the new task is launched, and the previous
                // handle is handed to the ReplaceBlock.
                val previous = runner.current.getAndSet(null) as TaskHandle?
                val current = runner.current
                val launched: LaunchedTask = Jobs.launch(scope, null, ReplaceBlock(previous, runner, null, 23), 3)
                var started = true
                // Claims the slot for the new task. The loop retries only while the slot still
                // reads null; if another task got there first, it returns false and leaves that
                // task in place.
                while (!current.compareAndSet(null, launched)) {
                    if (current.get() != null) {
                        started = false
                        break
                    }
                }
                return started
            }
        }
    }
}
