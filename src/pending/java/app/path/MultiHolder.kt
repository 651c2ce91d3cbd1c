/*
 * Wraps one payload object with a kind code, and each method casts the payload to the type it
 * needs, so a holder only works with the methods that match how it was built. The constructors
 * choose the payload: path points for animation, a density binding, a view wrapper, or a
 * parcelable request. accept uses the kind to pick which binder call to send, writing a callback
 * stub so the remote side can answer. The drawing and layout helpers read two 32-bit values out of
 * one Long. parsePathData turns SVG path text into segment objects, using a FloatArray payload as
 * its number buffer.
 */
package app.path

import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Magnifier

import androidx.lifecycle.i0_2

import com.google.android.gms.auth.api.identity.SaveAccountLinkingTokenRequest
import com.google.android.gms.auth.api.identity.SavePasswordRequest
import com.google.android.gms.common.api.GoogleApi
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable
import com.google.android.gms.identitycredentials.GetCredentialRequest
import com.google.firebase.messaging.w_2

import accessibility.ListenerAdapter
import accessibility.NodeInfo

import app.compose.FloatConstants
import app.compose.Path2
import app.compose.PathNode
import app.compose.PathPoint
import app.compose.Transformable

import auth.AuthParcels
import auth.IdentityClient
import auth.IdentityService

import callbacks.ResultCallbackStub

import concurrent.FailureResult
import concurrent.TaskCompleter

import credentials.CredentialCallbackStub
import credentials.CredentialClient
import credentials.CredentialService

import drawing.DrawTarget

import functions.Producer

import futures.IdentityRequest

import identity.PasswordCallbackStub
import identity.PasswordClient
import identity.PasswordService
import identity.ResourceRequest
import identity.SaveCallbackStub
import identity.SaveClient
import identity.SaveParcels
import identity.SaveService

import layout.AlignmentMath

import loading.ListDispatch
import loading.Loader

import parcels.CredentialParcels

import pathnodes.ArcSegment
import pathnodes.ClosePath
import pathnodes.CubicSegment
import pathnodes.HorizontalLine
import pathnodes.LineSegment
import pathnodes.MoveSegment
import pathnodes.NumberParser
import pathnodes.QuadraticSegment
import pathnodes.RelativeArc
import pathnodes.RelativeCubic
import pathnodes.RelativeHorizontal
import pathnodes.RelativeLine
import pathnodes.RelativeMove
import pathnodes.RelativeQuad
import pathnodes.RelativeSmoothCubic
import pathnodes.RelativeSmoothQuad
import pathnodes.RelativeVertical
import pathnodes.SmoothCubicSegment
import pathnodes.SmoothQuadraticSegment
import pathnodes.VerticalLine

import popup.InputDelegate

import requests.ParcelableRequest

import app.text.ImmediateResult
import app.text.PendingCall

import scrolling.DefaultSpec
import scrolling.DensityBinding

import state.PendingResult
import state.StateFactory
import state.StateObserver

import tasks.ResultCallback

import units.IntOffset
import units.LayoutDirection
import units.PackedIntSize
import units.ScreenDensity

import views.ViewOutlineHolder

import java.util.ArrayList
import java.util.Arrays
import java.util.concurrent.locks.ReadWriteLock

import androidx.compose.runtime.State
/** Holds one of several behaviours; [kind] selects which one [payload] serves. */
class MultiHolder : InputDelegate, RemoteCall<Any, Any>, Transformable {

    /**
     * Chooses the branch in accept and getSegment. The constructors that take no kind set 4, 6, 7,
     * 8 or 10 themselves; the rest store whatever the caller passes.
     */
    val kind: Int
    /**
     * Untyped so one class can serve every kind. Each method casts it, so calling a method whose
     * cast does not match the payload throws instead of returning.
     */
    var payload: Any? = null

    /** Creates a default payload for the given kind. */
    constructor(kind: Int) {
        this.kind = kind
        // Kind 14 gets a ListenerAdapter around this holder, kind 16 gets a ContentHolder(16), and
        // any other kind gets a DefaultProvider. None of these is a FloatArray, so parsePathData
        // needs a holder given its buffer through the two-argument constructor.
        when (kind) {
            14  -> this.payload = ListenerAdapter(this)
            16  -> this.payload = ContentHolder(16)
            else -> this.payload = DefaultProvider()
        }
    }

    /** Wraps an arbitrary payload under the given kind. */
    constructor(x: Any?, kind: Int) {
        this.kind = kind
        this.payload = x
    }

    /** Sets only the kind; the payload stays `null`. */
    constructor(kind: Int, stage: Boolean) {
        // Leaves payload null. hideKeyboard and requestFocusIfNeeded then do nothing, while the
        // non-null casts elsewhere throw until payload is assigned.
        this.kind = kind
    }

    /** Wraps a parcelable request; the API argument is not used. */
    constructor(client: GoogleApi<*>?, descriptor: AbstractSafeParcelable, kind: Int) {
        // Only the request and the kind are kept. accept later casts payload back to the request
        // type that the kind selects.
        this.kind = kind
        this.payload = descriptor
    }

    /** Binds the default spec to [density]. */
    constructor(density: ScreenDensity) {
        this.kind = 4
        // Kind 4 stores DefaultSpec.value and the density together in one DensityBinding.
        this.payload = DensityBinding(DefaultSpec.value, density)
    }

    /** Builds a single [PathPoint] payload with a fixed threshold. */
    constructor(x: Float, y: Float) {
        this.kind = 8
        // Kind 8 holds a single PathPoint with 0.01f as its third argument, and getSegment returns
        // it for every index.
        this.payload = PathPoint(x, y, 0.01f)
    }

    /** Builds one [PathPoint] per component of [src]. */
    constructor(src: Path2, width: Float, height: Float) {
        this.kind = 7
        // Kind 7 holds one PathPoint per component of src; each shares width and height and takes
        // that component's value third. Example: a three-component src gives three points with
        // valueAt(0), valueAt(1) and valueAt(2), and getSegment(3) throws.
        val n = src.count()
        val out = Array<PathPoint>(n) { i -> PathPoint(width, height, src.valueAt(i)) }
        this.payload = out
    }

    /** Builds an animation wrapper, per component when [path] is given. */
    constructor(x: Float, y: Float, path: Path2?) {
        this.kind = 10
        val marker = FloatConstants.marker
        // With a path, the seed is a kind-7 holder with one point per component, and x and y
        // become width and height. Without one, it is a kind-8 single point. The seed is passed to
        // w_2, whose result is what the Transformable overrides cast back.
        val seed = if (path != null) MultiHolder(path, x, y) else MultiHolder(x, y)
        this.payload = w_2(seed)
    }

    /** Wraps a [View]; on API 30+ through a [ViewOutlineHolder]. */
    constructor(view: View) {
        this.kind = 6
        // On API 30 and up the payload is a ViewOutlineHolder whose view field is set to the same
        // view. Below that it is a nested MultiHolder of kind 5 wrapping the view.
        this.payload = if (Build.VERSION.SDK_INT >= 30) {
            ViewOutlineHolder(view, 5).also { holder ->
                holder.view = view
            }
        } else {
            MultiHolder(view, 5)
        }
    }

    /** Scales the canvas by ([scaleX], [scaleY]) around the packed [pivot]. */
    fun applyPivot(scaleX: Float, scaleY: Float, pivot: Long) {
        // The pivot packs x in the upper 32 bits and y in the lower 32 bits, each as raw float
        // bits. Translating to the pivot, scaling, then translating back keeps the pivot fixed.
        // Example: pivot (10, 20) with scale 2 leaves (10, 20) in place and maps (11, 20) to (12,
        // 20).
        val canvas = (payload as DrawTarget).canvas()
        val x = (pivot shr 32).toInt()
        val pivotX = Float.fromBits(x)
        // The mask keeps only the low 32 bits, which hold y, before toInt reinterprets them.
        val y = (pivot and 4294967295L).toInt()
        canvas.translate(pivotX, Float.fromBits(y))
        canvas.scale(scaleX, scaleY)
        canvas.translate(-Float.fromBits(x), -Float.fromBits(y))
    }

    /**
     * Casts payload to w_2 and then returns false, so on a holder of another type the call throws
     * rather than answering.
     */
    override fun isActive(): Boolean {
        payload as w_2
        return false
    }

    /**
     * These four Transformable overrides forward to the w_2 payload and return its result
     * unchanged; any other payload type throws ClassCastException.
     */
    override fun sampleValue(time: Long, start: Path2, end: Path2, velocity: Path2): Path2 {
        return (payload as w_2).c(time, start, end, velocity)
    }

    override fun transformBounds(time: Long, start: Path2, end: Path2, velocity: Path2): Path2 {
        return (payload as w_2).g(time, start, end, velocity)
    }

    override fun measureArea(start: Path2, end: Path2, velocity: Path2): Long {
        return (payload as w_2).h(start, end, velocity)
    }

    override fun combinePaths(start: Path2, end: Path2, velocity: Path2): Path2 {
        return (payload as w_2).i(start, end, velocity)
    }

    /**
     * The accessibility hooks here report no node and handle no action: both lookups return null,
     * onAction does nothing and performAction returns false.
     */
    fun findNode(id: Int): NodeInfo? = null

    fun findFocusNode(id: Int): NodeInfo? = null

    fun onAction(id: Int, node: NodeInfo, key: String, extras: Bundle) { /* no-op */ }

    fun performAction(id: Int, action: Int, arguments: Bundle?): Boolean = false

    /**
     * Shifts the DrawTarget canvas by (x, y), the same step setBounds takes last.
     */
    fun translate(x: Float, y: Float) {
        (payload as DrawTarget).canvas().translate(x, y)
    }

    /**
     * Sends one binder call, chosen by kind. Kind 26 sends a credential request, 27 an
     * account-linking token save and 28 a password save. Kind 19 sends a parcelable identity
     * request, and any other kind sends the id of a ResourceRequest. Every branch wraps the
     * callback in a stub and writes that binder before the request, so the service can report back
     * to it.
     */
    override fun accept(clientObject: Any, callbackObject: Any) {
        when (kind) {
            26 -> {
                val request = payload as GetCredentialRequest
                val client = clientObject as CredentialClient
                val observer = callbackObject as ResultCallback
                val stub = CredentialCallbackStub(observer)
                val service = client.service as CredentialService
                // The parcel holds the interface token, the callback binder, the int 1, then the
                // request fields. readException rethrows any error the remote side wrote into the
                // reply. The finally block recycles both parcels even when transact or
                // readException throws.
                val data = Parcel.obtain()
                data.writeInterfaceToken("com.google.android.gms.identitycredentials.internal.IIdentityCredentialService")
                val marker = CredentialParcels.marker
                data.writeStrongBinder(stub)
                data.writeInt(1)
                request.writeToParcel(data, 0)
                val reply = Parcel.obtain()
                try {
                    service.remote.transact(1, data, reply, 0)
                    reply.readException()
                } finally {
                    data.recycle()
                    reply.recycle()
                }
            }
            27 -> {
                val binder = clientObject as SaveClient
                val observer = callbackObject as ResultCallback
                // This branch builds its stub with 0 and sends code 1, while the password save
                // uses 1 and code 2. Both get their parcel from the service's obtainParcel and
                // send it with its transact, so no reply parcel appears here.
                val stub = SaveCallbackStub(0, observer)
                val service = binder.service as SaveService
                val request = Preconditions.checkNotNull(payload as SaveAccountLinkingTokenRequest)
                val parcel = service.obtainParcel()
                val marker = SaveParcels.marker
                parcel.writeStrongBinder(stub.asBinder())
                SaveParcels.write(parcel, request)
                service.transact(1, parcel)
            }
            28 -> {
                val binder = clientObject as SaveClient
                val observer = callbackObject as ResultCallback
                val stub = SaveCallbackStub(1, observer)
                val service = binder.service as SaveService
                val request = Preconditions.checkNotNull(payload as SavePasswordRequest)
                val parcel = service.obtainParcel()
                val marker = SaveParcels.marker
                parcel.writeStrongBinder(stub.asBinder())
                SaveParcels.write(parcel, request)
                service.transact(2, parcel)
            }
            19 -> {
                val client = clientObject as IdentityClient
                val observer = callbackObject as ResultCallback
                val stub = ResultCallbackStub(observer)
                val service = client.service as IdentityService
                val request = payload as ParcelableRequest
                val data = Parcel.obtain()
                // The interface token comes from the service's descriptor rather than a fixed
                // string; otherwise the layout matches branch 26.
                data.writeInterfaceToken(service.descriptor)
                val marker = AuthParcels.marker
                data.writeStrongBinder(stub)
                data.writeInt(1)
                request.writeToParcel(data, 0)
                val reply = Parcel.obtain()
                try {
                    service.remote.transact(1, data, reply, 0)
                    reply.readException()
                } finally {
                    data.recycle()
                    reply.recycle()
                }
            }
            else -> {
                val request = payload as ResourceRequest
                val binder = clientObject as PasswordClient
                val observer = callbackObject as ResultCallback
                val stub = PasswordCallbackStub(observer)
                val service = binder.service as PasswordService
                // Only the request's id string follows the callback binder, sent with code 2.
                val id = request.id
                val parcel = service.obtainParcel()
                val marker = SaveParcels.marker
                parcel.writeStrongBinder(stub.asBinder())
                parcel.writeString(id)
                service.transact(2, parcel)
            }
        }
    }

    /** Shrinks the drawing size by the given insets and moves the origin to ([left], [top]). */
    fun setBounds(left: Float, top: Float, right: Float, bottom: Float) {
        // The size packs width in the upper 32 bits and height in the lower 32 bits, as float
        // bits. The new width is the old width minus left and right, and the new height is the old
        // height minus top and bottom. Example: a 100 by 50 target with insets 10, 5, 20, 15
        // becomes 70 by 30, and the origin moves to (10, 5).
        val target = payload as DrawTarget
        val canvas = target.canvas()
        val width = Float.fromBits((target.size() shr 32).toInt()) - (right + left)
        val height = Float.fromBits((target.size() and 4294967295L).toInt()) - (bottom + top)
        val packedWidth = width.toRawBits().toLong()
        // Height is masked to 32 bits before the OR. Without the mask, a negative value's
        // sign-extended bits would overwrite the width half.
        val packed = (height.toRawBits().toLong() and 4294967295L) or (packedWidth shl 32)
        // Written as "not greater than or equal to zero" so that NaN also takes the Checks.fail
        // path, since any comparison with NaN is false. A negative width or height reaches
        // Checks.fail before resize.
        if (!(Float.fromBits((packed shr 32).toInt()) >= 0.0f)
            || !(Float.fromBits((packed and 4294967295L).toInt()) >= 0.0f)) {
            Checks.fail("Width and height must be greater than or equal to zero")
        }
        target.resize(packed)
        canvas.translate(left, top)
    }

    /**
     * Does nothing when payload is null. Otherwise it asks the view's InputMethodManager to hide
     * the soft keyboard for that view's window, with flags 0.
     */
    fun hideKeyboard() {
        (payload as View?)?.let { local ->
            (local.context.getSystemService("input_method") as InputMethodManager)
                .hideSoftInputFromWindow(local.windowToken, 0)
        }
    }

    /**
     * A view that is neither in edit mode nor a text editor uses whatever is focused in its root
     * view. Otherwise the view requests focus and uses itself. If no view was found, the root's
     * android.R.id.content view is tried, and i0_2 is posted only when that view's window has
     * focus.
     */
    fun requestFocusIfNeeded() {
        (payload as View?)?.let { local ->
            val target = if (!local.isInEditMode && !local.onCheckIsTextEditor()) {
                local.rootView.findFocus()
            } else {
                local.requestFocus()
                local
            }
            (target ?: local.rootView.findViewById<View>(android.R.id.content))?.let { focused ->
                if (focused.hasWindowFocus()) {
                    focused.post(i0_2(focused, 10))
                }
            }
        }
    }

    /**
     * Stores a FailureResult in the IdentityRequest only when compareAndSetValue replaces a null
     * value. Only then does complete run, so a request that already holds a result is left as it
     * is.
     */
    fun setFailure(reason: Exception) {
        val removalTask = payload as IdentityRequest
        val result = FailureResult(reason)
        if (TaskCompleter.helper.compareAndSetValue(removalTask, null, result)) {
            TaskCompleter.complete(removalTask)
        }
    }

    /**
     * When currentState is 1, returns an ImmediateResult of true at once. Otherwise it returns a
     * state that starts at false and registers a PendingCall tied to that state and this holder.
     * Under the write lock, the call is either posted at once or queued in callbacks.
     */
    val resultFuture: State<Any?>
        get() {
            val loader = Loader.get()
            // State<Any?> 1 returns an already-true result without taking the lock.
            if (loader.currentState() == 1) {
                return ImmediateResult(true)
            }
            // Each read of this property makes a new state, so two reads register two separate
            // PendingCalls.
            val task: PendingResult = StateFactory.stateOf(false)
            val cb = PendingCall(task, this)
            (loader.lock as ReadWriteLock).writeLock().lock()
            try {
                // The check and the add happen under one write lock, so code that takes the same
                // lock cannot change loadState between them.
                if (loader.loadState == 1 || loader.loadState == 2) {
                    // Already settled: deliver the callback on the loader's handler.
                    loader.handler.post(ListDispatch(Arrays.asList(cb), loader.loadState, null))
                } else {
                    loader.callbacks.add(cb)
                }
            } finally {
                (loader.lock as ReadWriteLock).writeLock().unlock()
            }
            return task
        }

    /**
     * Only casts payload to StateObserver, so it throws when the payload is of another type and
     * otherwise does nothing.
     */
    fun release() {
        payload as StateObserver
    }

    /**
     * The Producer payload yields a packed size used as an extra offset, with x high and y low.
     * Each axis adds that offset to the anchor and passes it to AlignmentMath.align together with
     * the matching half of contentSize and windowSize. Only x looks at layoutDirection; y always
     * passes true.
     */
    override fun resolveOffset(anchor: IntOffset, windowSize: Long, layoutDirection: LayoutDirection, contentSize: Long): Long {
        val packed = ((payload as Producer).invoke() as PackedIntSize).packed
        val x = AlignmentMath.align(
            anchor.x + (packed shr 32).toInt(),
            (contentSize shr 32).toInt(),
            (windowSize shr 32).toInt(),
            layoutDirection == LayoutDirection.Ltr
        )
        val y = AlignmentMath.align(
            anchor.y + (packed and 4294967295L).toInt(),
            (contentSize and 4294967295L).toInt(),
            (windowSize and 4294967295L).toInt(),
            true
        )
        // Packs x high and y low, masking y so that a negative y cannot set the x bits. Example: x
        // 3 and y -1 give 0x3FFFFFFFF rather than -1.
        return (y.toLong() and 4294967295L) or (x.toLong() shl 32)
    }

    /**
     * Packs the Magnifier's width in the upper 32 bits and its height in the lower 32. Example:
     * 100 by 48 gives (100 shl 32) or 48.
     */
    fun getSize(): Long {
        val mag = payload as Magnifier
        return (mag.width.toLong() shl 32) or (mag.height.toLong() and 4294967295L)
    }

    /**
     * Kind 7 indexes its PathPoint array. Kind 8 returns its single point, and every other kind
     * casts the whole payload to PathNode; both of these ignore index.
     */
    fun getSegment(index: Int): PathNode {
        return when (kind) {
            7  -> (payload as Array<PathPoint>)[index]
            8  -> payload as PathPoint
            else -> payload as PathNode
        }
    }

    companion object {

        /**
         * Parses an SVG path-data string into a list of path segments, using
         * [holder]'s [FloatArray] payload as a growable number buffer.
         */
        @JvmStatic
        fun parsePathData(holder: MultiHolder, s: String): ArrayList<Any> {
            // The FloatArray payload needs at least one slot, because each number is stored before
            // the growth check. The grown array replaces the payload and stays on the holder, so
            // later calls reuse it.
            val segments = ArrayList<Any>()
            var end = s.length
            var start = 0
            // Characters with code 32 or less are trimmed from both ends, so surrounding spaces
            // and control characters are ignored.
            while (start < end && s[start].code <= 32) start++
            while (end > start && s[end - 1].code <= 32) end--
            var written = 0

            while (start < end) {
                // Each pass reads one command letter and its numbers, then start jumps to where
                // number reading stopped.
                var cmdStart = start + 1
                var command = s[start]
                // Advance to the next command letter; 'e' belongs to number exponents.
                while (true) {
                    // ORing with 0x20 lowercases an ASCII letter. The product is at most zero
                    // exactly when the code lies from 97 to 122, and 101 is then excluded.
                    // Example: 'M' is 77, 77 or 32 is 109, and (109-122)*(109-97) = -156, so it is
                    // accepted. Other characters are skipped; if the text ends first, the command
                    // becomes the zero char and nothing is emitted.
                    val lower = command.code or 0x20
                    if ((lower - 122) * (lower - 97) <= 0 && lower != 101) break
                    if (cmdStart >= end) {
                        command = '\u0000'
                        break
                    }
                    start = cmdStart
                    cmdStart = start + 1
                    command = s[start]
                }
                if (command != '\u0000') {
                    val lower = command.code or 0x20
                    // z and Z read no numbers. Digits after them are skipped by the next pass's
                    // letter scan.
                    if (lower != 122) {
                        // Skip whitespace.
                        while (cmdStart < end && s[cmdStart].code <= 32) cmdStart++
                        val isArc = lower == 97
                        written = 0
                        // Reads numbers until one comes back NaN or the text ends. nextFloat packs
                        // the next index in the upper 32 bits and the float bits in the lower 32.
                        do {
                            // Arc flags are single characters and may touch the next number.
                            val result = if (isArc && 3 <= written && written < 5) {
                                NumberParser.nextFloat(cmdStart, s, Math.min(cmdStart + 1, end))
                            } else {
                                NumberParser.nextFloat(cmdStart, s, end)
                            }
                            cmdStart = (result ushr 32).toInt()
                            val mbrAt = Float.fromBits((result and 4294967295L).toInt())
                            // A NaN result means no number was found there; it is not stored, and
                            // it ends the loop.
                            if (!mbrAt.isNaN()) {
                                val arr = holder.payload as FloatArray
                                val next = written + 1
                                arr[written] = mbrAt
                                // The buffer doubles once the next slot would fall past its end,
                                // so the write at arr[written] always has room. Example: after the
                                // fourth number, a 4-slot buffer (next 4) is replaced by 8 slots
                                // holding the same four values.
                                if (next >= arr.size) {
                                    val grown = FloatArray(next * 2)
                                    holder.payload = grown
                                    System.arraycopy(arr, 0, grown, 0, arr.size)
                                }
                                written = next
                            }
                            // Spaces and commas between numbers are skipped, so "10,20" and "10
                            // 20" read alike.
                            while (cmdStart < end && (s[cmdStart].code <= 32 || s[cmdStart] == ',')) cmdStart++
                        } while (cmdStart < end && !mbrAt.isNaN())
                    }
                    val data = holder.payload as FloatArray
                    // Each case takes written numbers in groups of its argument count and drops
                    // any partial group at the end. Example: "L 1 2 3" gives written 3 and lim 1,
                    // so one LineSegment(1, 2) is built and 3 is ignored. A letter with no case
                    // here, such as 'b', throws IllegalArgumentException.
                    when (command) {
                        'a' -> {
                            // Lowercase letters build the Relative node types and uppercase
                            // letters the absolute ones. Arcs take seven numbers, and the fourth
                            // and fifth become booleans by comparing them with zero.
                            var off = 0
                            val lim = written - 7
                            while (off <= lim) {
                                segments.add(RelativeArc(data[off], data[off + 1], data[off + 2],
                                    data[off + 3].compareTo(0.0f) != 0, data[off + 4].compareTo(0.0f) != 0, data[off + 5], data[off + 6]))
                                off += 7
                            }
                        }
                        'c' -> {
                            var off = 0
                            val lim = written - 6
                            while (off <= lim) {
                                segments.add(RelativeCubic(data[off], data[off + 1], data[off + 2],
                                    data[off + 3], data[off + 4], data[off + 5]))
                                off += 6
                            }
                        }
                        'h' -> {
                            val lim = written - 1
                            // h, v, H and V emit one node per number. With written 0, the range
                            // 0..-1 is empty.
                            for (i in 0..lim) segments.add(RelativeHorizontal(data[i]))
                        }
                        'l' -> {
                            var off = 0
                            val lim = written - 2
                            while (off <= lim) {
                                segments.add(RelativeLine(data[off], data[off + 1]))
                                off += 2
                            }
                        }
                        'm' -> {
                            // The first pair becomes the move and every further pair a line,
                            // following the SVG rule for extra move coordinates. With fewer than
                            // two numbers, nothing is added.
                            val lim = written - 2
                            if (lim >= 0) {
                                segments.add(RelativeMove(data[0], data[1]))
                                var off = 2
                                while (off <= lim) { segments.add(RelativeLine(data[off], data[off + 1])); off += 2 }
                            }
                        }
                        'q' -> {
                            var off = 0
                            val lim = written - 4
                            while (off <= lim) {
                                segments.add(RelativeQuad(data[off], data[off + 1], data[off + 2], data[off + 3]))
                                off += 4
                            }
                        }
                        's' -> {
                            var off = 0
                            val lim = written - 4
                            while (off <= lim) {
                                segments.add(RelativeSmoothCubic(data[off], data[off + 1], data[off + 2], data[off + 3]))
                                off += 4
                            }
                        }
                        't' -> {
                            var off = 0
                            val lim = written - 2
                            while (off <= lim) {
                                segments.add(RelativeSmoothQuad(data[off], data[off + 1]))
                                off += 2
                            }
                        }
                        'v' -> {
                            val lim = written - 1
                            for (i in 0..lim) segments.add(RelativeVertical(data[i]))
                        }
                        'Z', 'z' -> {
                            // Adds the shared ClosePath instance, ignoring any numbers.
                            segments.add(ClosePath.instance)
                        }
                        'A' -> {
                            var off = 0
                            val lim = written - 7
                            while (off <= lim) {
                                segments.add(ArcSegment(data[off], data[off + 1], data[off + 2],
                                    data[off + 3].compareTo(0.0f) != 0, data[off + 4].compareTo(0.0f) != 0, data[off + 5], data[off + 6]))
                                off += 7
                            }
                        }
                        'C' -> {
                            var off = 0
                            val lim = written - 6
                            while (off <= lim) {
                                segments.add(CubicSegment(data[off], data[off + 1], data[off + 2],
                                    data[off + 3], data[off + 4], data[off + 5]))
                                off += 6
                            }
                        }
                        'H' -> {
                            val lim = written - 1
                            for (i in 0..lim) segments.add(HorizontalLine(data[i]))
                        }
                        'L' -> {
                            var off = 0
                            val lim = written - 2
                            while (off <= lim) {
                                segments.add(LineSegment(data[off], data[off + 1]))
                                off += 2
                            }
                        }
                        'M' -> {
                            val lim = written - 2
                            if (lim >= 0) {
                                segments.add(MoveSegment(data[0], data[1]))
                                var off = 2
                                while (off <= lim) { segments.add(LineSegment(data[off], data[off + 1])); off += 2 }
                            }
                        }
                        'Q' -> {
                            var off = 0
                            val lim = written - 4
                            while (off <= lim) {
                                segments.add(QuadraticSegment(data[off], data[off + 1], data[off + 2], data[off + 3]))
                                off += 4
                            }
                        }
                        'S' -> {
                            var off = 0
                            val lim = written - 4
                            while (off <= lim) {
                                segments.add(SmoothCubicSegment(data[off], data[off + 1], data[off + 2], data[off + 3]))
                                off += 4
                            }
                        }
                        'T' -> {
                            var off = 0
                            val lim = written - 2
                            while (off <= lim) {
                                segments.add(SmoothQuadraticSegment(data[off], data[off + 1]))
                                off += 2
                            }
                        }
                        'V' -> {
                            val lim = written - 1
                            for (i in 0..lim) segments.add(VerticalLine(data[i]))
                        }
                        else -> throw IllegalArgumentException("Unknown command for: $command")
                    }
                }
                // Resumes at the index where number reading stopped; for z this is just past the
                // letter.
                start = cmdStart
            }
            // Empty or all-blank input returns an empty list.
            return segments
        }
    }
}
