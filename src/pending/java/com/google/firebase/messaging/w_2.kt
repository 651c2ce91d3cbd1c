/*
 * Bundles several unrelated roles in one class, each reading the untyped slots i, j, k and l_3 as
 * the types its own setup put there. The Typeface and GlyphTable constructor builds a code-point
 * index. c, g, h, i and p evaluate per-dimension animation specs into cached vectors, and b, d and
 * t keep a choice-desk state flow in step with a ChoiceApi. k and z drive pointer dispatch through
 * an interop filter, q gets or creates view models under a lock, and r and s cache permission
 * checks. get builds a new instance from four providers, and o keeps one shared instance.
 */
package com.google.firebase.messaging

import app.actions2.AccountFacts
import account.DeleteFailed
import app.actions2.Deleted
import app.actions2.MacPresence
import app.actions2.MindInfo
import app.actions2.Rhythm
import app.actions2.StillBilled
import app.actions2.ThinkingState
import android.content.Context
import android.graphics.Typeface
import android.util.Log
import android.util.SparseArray
import androidx.lifecycle.a1_2
import androidx.lifecycle.r0_2
import androidx.lifecycle.u0_2
import androidx.lifecycle.w0_2
import androidx.lifecycle.y0_2
import anim.AnimVector
import anim.FlingCurve
import anim.FlingModel
import anim.FloatSpec
import anim.FloatSpecs
import anim.VectorizedSpec
import app.model2.HttpMethod
import app.model2.MonoApiClient
import app.chat.Choice
import choice.ChoiceAnswer
import app.chat.ChoiceAnswered
import app.chat.ChoiceApi
import app.chat.ChoiceClosedException
import app.chat.ChoiceDeskState
import choice.ChoiceStatus
import app.chat.OtherText
import app.chat.Picked
import collect.IndexSet
import collect.Registry
import common.Marker
import emoji.Glyph
import emoji.GlyphNode
import emoji.GlyphTable
import extras.Extras
import extras.MutableExtras
import http.HttpNames
import http.NamedThreadFactory
import http.PendingCall
import inject.Binding
import inject.Dependency
import inject.Factory
import inject.Provider
import inject.SelfProvider
import input.CancelCallback
import input.DispatchState
import input.InteropFilter
import input.PointerChange
import input.PointerEvents
import input.RawPointerEvent
import input.ViewDispatch
import androidx.compose.ui.layout.LayoutCoordinates
import locale.LocaleStore
import shop.Shop
import app.shop.ShopFeatureFlags
import util.fileTimestamp
import java.io.File
import java.nio.ByteBuffer
import java.util.ArrayDeque
import java.util.Collections
import java.util.concurrent.Executor
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.reflect.KClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull

/**
 * For the choice methods, i is a ChoiceApi, j a MutableStateFlow<ChoiceDeskState> and l_3 a map of
 * first-seen times by id. For the animation methods, i holds FloatSpecs and j, k and l_3 cache the
 * value, velocity and end-velocity vectors. For the glyph index, i is the table, j the code-point
 * chars, k the root node and l_3 the Typeface.
 */
@Suppress("UNCHECKED_CAST")
class w_2 : Binding, Factory, VectorizedSpec {
    @JvmField
    var i: Any? = null

    @JvmField
    var j: Any? = null

    @JvmField
    var k: Any? = null

    @JvmField
    var l_3: Any? = null

    /**
     * Field 6 is read as a vector through its relative offset: the offset plus the table position
     * locates an int, and adding that int to the location points at the vector's length. An offset
     * of 0 means the field is absent, which gives length 0.
     */
    constructor(typeface: Typeface, metadata: GlyphTable) {
        this.l_3 = typeface
        this.i = metadata
        this.k = GlyphNode(1024)
        val listOffset = metadata.offset(6)
        val listLength: Int
        if (listOffset != 0) {
            val vector = listOffset + metadata.position
            val start = (metadata.buffer as ByteBuffer).getInt(vector) + vector
            listLength = (metadata.buffer as ByteBuffer).getInt(start)
        } else {
            listLength = 0
        }
        j = CharArray(listLength * 2)
        val countOffset = metadata.offset(6)
        val count: Int
        if (countOffset != 0) {
            val vector = countOffset + metadata.position
            val start = (metadata.buffer as ByteBuffer).getInt(vector) + vector
            count = (metadata.buffer as ByteBuffer).getInt(start)
        } else {
            count = 0
        }
        for (index in 0 until count) {
            val glyph = Glyph(this, index)
            val entry = glyph.metadata()
            val idOffset = entry.offset(4)
            // Writes the glyph's id at index * 2 in j. A code point above U+FFFF fills both slots
            // as a surrogate pair. A lower one fills only the first slot and leaves the second at
            // zero. A missing id writes code point 0.
            Character.toChars(
                if (idOffset != 0) (entry.buffer as ByteBuffer).getInt(idOffset + entry.position) else 0,
                j as CharArray,
                index * 2
            )
            val lengthEntry = glyph.metadata()
            val lengthOffset = lengthEntry.offset(16)
            val codepointsLength: Int
            if (lengthOffset != 0) {
                val vector = lengthOffset + lengthEntry.position
                val start = (lengthEntry.buffer as ByteBuffer).getInt(vector) + vector
                codepointsLength = (lengthEntry.buffer as ByteBuffer).getInt(start)
            } else {
                codepointsLength = 0
            }
            // A glyph whose code-point list in field 16 is missing or empty throws
            // IllegalArgumentException, which aborts the whole index.
            require(codepointsLength > 0) { "invalid metadata codepoint length" }
            val root = this.k as GlyphNode
            val nodeEntry = glyph.metadata()
            val nodeOffset = nodeEntry.offset(16)
            val nodeLength: Int
            if (nodeOffset != 0) {
                val vector = nodeOffset + nodeEntry.position
                val start = (nodeEntry.buffer as ByteBuffer).getInt(vector) + vector
                nodeLength = (nodeEntry.buffer as ByteBuffer).getInt(start)
            } else {
                nodeLength = 0
            }
            // Passes start 0 and end length minus one, so a glyph of 3 code points passes 0 and 2.
            root.put(glyph, 0, nodeLength - 1)
        }
    }

    /**
     * An empty list returns without writing the flow. Choices being submitted are skipped, so a
     * pushed copy cannot overwrite the answer d is showing. New ids get a first-seen time in l_3,
     * which t compares with its start time.
     */
    fun b(list: List<Choice>) {
        val state = this.j as MutableStateFlow<ChoiceDeskState>
        if (list.isEmpty()) {
            return
        }
        val value = state.value
        val map = value.choices.toMutableMap()
        val currentTimeMillis = System.currentTimeMillis()
        for (choice in list) {
            val submitting = value.submitting
            val id = choice.id
            if (!submitting.contains(id)) {
                if (!map.containsKey(id)) {
                    (l_3 as HashMap<String, Long>).put(id, currentTimeMillis)
                }
                map.put(id, choice)
            }
        }
        state.value = value.copy(choices = map)
    }

    /**
     * Each element comes from the matching spec. The vector is made from initialVelocity on the
     * first call, then reused and returned on every call, so a caller that keeps it must copy it
     * before calling again.
     */
    override fun c(
        playTimeNanos: Long,
        initialValue: AnimVector,
        targetValue: AnimVector,
        initialVelocity: AnimVector
    ): AnimVector {
        if (this.k == null) {
            this.k = initialVelocity.newInstance()
        }
        val velocityVector = this.k as AnimVector
        for (index in 0 until velocityVector.size()) {
            velocityVector.set(
                index,
                (this.i as FloatSpecs).get(index).velocityAt(
                    playTimeNanos,
                    initialValue.get(index),
                    targetValue.get(index),
                    initialVelocity.get(index)
                )
            )
        }
        return velocityVector
    }

    /**
     * Returns null without touching state when any of these holds: the choice is unknown, not open
     * or already submitting, Picked has no ids, or OtherText is blank after trimming. Otherwise
     * the choice is shown as answered, and its id moves into submitting and out of failed before
     * the request is sent.
     */
    suspend fun d(id: String, answer: ChoiceAnswer): Any? {
        val state = this.j as MutableStateFlow<ChoiceDeskState>
        val value = state.value
        val choices = value.choices
        val submitting = value.submitting
        val choice = choices[id]
        if (choice == null || !choice.isOpen() || submitting.contains(id)) {
            return null
        }
        when (answer) {
            is Picked -> if (answer.ids.isEmpty()) return null
            is OtherText -> if (answer.text.trim().isEmpty()) return null
        }
        val updated = when (answer) {
            is Picked -> choice.copy(status = ChoiceStatus.Picked, picked = answer.ids)
            is OtherText -> choice.copy(status = ChoiceStatus.Other, otherText = answer.text.trim())
        }
        state.value = ChoiceDeskState(value.choices + (id to updated), submitting + id, value.failed - id)
        try {
            // state.value is read again because b or t may have written it while the request was
            // suspended. The server's choice replaces the optimistic copy, and the answer's result
            // is returned.
            val answered: ChoiceAnswered = (this.i as ChoiceApi).answer(id, answer)
            val current = state.value
            state.value = current.copy(
                choices = current.choices + (id to answered.choice),
                submitting = current.submitting - id
            )
            return answered.result
        } catch (e: ChoiceClosedException) {
            // The choice was closed elsewhere; keep the server's copy if it sent one.
            val current = state.value
            // Without a server copy, the optimistic choice is kept but marked MovedOn.
            val latest = e.choice ?: updated.copy(status = ChoiceStatus.MovedOn)
            state.value = current.copy(
                choices = current.choices + (id to latest),
                submitting = current.submitting - id
            )
            return null
        } catch (e: Exception) {
            // Reopen the choice and remember that sending the answer failed.
            val current = state.value
            // Reopens from the choice as it was before the optimistic update, with picked cleared,
            // and adds the id to failed.
            val reopened = choice.copy(status = ChoiceStatus.Open, picked = emptyList())
            state.value = ChoiceDeskState(
                current.choices + (id to reopened),
                current.submitting - id,
                current.failed + id
            )
            return null
        }
    }

    /**
     * Writes the value at playTimeNanos for each dimension into the vector cached in j, and
     * returns that same vector on every call, as c does.
     */
    override fun g(
        playTimeNanos: Long,
        initialValue: AnimVector,
        targetValue: AnimVector,
        initialVelocity: AnimVector
    ): AnimVector {
        if (this.j == null) {
            this.j = initialValue.newInstance()
        }
        val valueVector = this.j as AnimVector
        for (index in 0 until valueVector.size()) {
            valueVector.set(
                index,
                (this.i as FloatSpecs).get(index).valueAt(
                    playTimeNanos,
                    initialValue.get(index),
                    targetValue.get(index),
                    initialVelocity.get(index)
                )
            )
        }
        return valueVector
    }

    /**
     * Makes a new instance on each call, filling the slots in order with an Executor, a
     * Dependency, the SelfProvider returned by k's get, and a second Dependency.
     */
    override fun get(): Any {
        val executor = (i as Provider).get() as Executor
        val dependency = (j as Provider).get() as Dependency
        val selfProvider = (k as SelfProvider).get() as SelfProvider
        val otherDependency = (l_3 as Provider).get() as Dependency
        return w_2(executor, dependency, selfProvider, otherDependency)
    }

    /**
     * Takes the longest per-dimension duration: specs needing 300 ms and 500 ms give 500 ms, in
     * nanoseconds. An empty vector gives 0.
     */
    override fun h(initialValue: AnimVector, targetValue: AnimVector, initialVelocity: AnimVector): Long {
        var duration = 0L
        for (index in 0 until initialValue.size()) {
            duration = Math.max(
                duration,
                (this.i as FloatSpecs).get(index).durationNanos(
                    initialValue.get(index),
                    targetValue.get(index),
                    initialVelocity.get(index)
                )
            )
        }
        return duration
    }

    /**
     * Writes the end velocity for each dimension into the vector cached in l_3 and reuses it
     * across calls.
     */
    override fun i(initialValue: AnimVector, targetValue: AnimVector, initialVelocity: AnimVector): AnimVector {
        if (this.l_3 == null) {
            this.l_3 = initialVelocity.newInstance()
        }
        val endVelocityVector = this.l_3 as AnimVector
        for (index in 0 until endVelocityVector.size()) {
            endVelocityVector.set(
                index,
                (this.i as FloatSpecs).get(index).endVelocity(
                    initialValue.get(index),
                    targetValue.get(index),
                    initialVelocity.get(index)
                )
            )
        }
        return endVelocityVector
    }

    /**
     * If any change is already consumed, the event becomes a cancel through z and nothing else
     * happens. Otherwise the layout coordinates in i are required, and the event is dispatched
     * with the layout's root offset.
     */
    fun k(event: RawPointerEvent, consumeChanges: Boolean) {
        val filter = this.l_3 as InteropFilter
        val changes = event.changes as List<PointerChange>
        val size = changes.size
        for (index in 0 until size) {
            if (changes[index].isConsumed()) {
                z(event)
                return
            }
        }
        val coordinates = this.i as LayoutCoordinates?
        if (coordinates != null) {
            PointerEvents.dispatch(event, coordinates.toRoot(0L), ViewDispatch(11, this, filter), false)
            // j is read only after the dispatch, which is handed this object. While dispatching,
            // changes are consumed when consumeChanges is set, and allowIntercept is set to the
            // opposite of the filter's disallowIntercept.
            if (j == DispatchState.Dispatching) {
                if (consumeChanges) {
                    val count = changes.size
                    for (index in 0 until count) {
                        changes[index].consume()
                    }
                }
                val nativeEvent = event.nativeEvent
                if (nativeEvent != null) {
                    nativeEvent.allowIntercept = !filter.disallowIntercept
                }
            }
            return
        }
        error("layoutCoordinates not set")
    }

    /**
     * A call that is not in the running deque in k throws AssertionError.
     */
    fun m(call: PendingCall) {
        val runningCalls = this.k as ArrayDeque<Any?>
        synchronized(this) {
            if (!runningCalls.remove(call)) {
                throw AssertionError("Call wasn't in-flight!")
            }
        }
        val executableCalls = ArrayList<Any?>()
        synchronized(this) {
            val iterator = (l_3 as ArrayDeque<Any?>).iterator()
            if (iterator.hasNext()) {
                if (iterator.next() != null) {
                    throw ClassCastException()
                }
                if ((j as ArrayDeque<Any?>).size < 64) {
                    throw NullPointerException()
                }
            }
            synchronized(this) {
                (j as ArrayDeque<Any?>).size
                (this.k as ArrayDeque<Any?>).size
            }
        }
        if (executableCalls.size > 0) {
            if (executableCalls[0] == null) {
                synchronized(this) {
                    if (i as ThreadPoolExecutor? == null) {
                        val unit = TimeUnit.SECONDS
                        val queue = SynchronousQueue<Runnable>()
                        val name = HttpNames.clientName + " Dispatcher"
                        val threadFactory = NamedThreadFactory(name, false)
                        i = ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, unit, queue, threadFactory)
                    }
                }
                throw NullPointerException()
            }
            com.google.crypto.tink.streamingaead.a_2.a()
        }
    }

    fun n(): StateFlow<*> {
        return l_3 as StateFlow<*>
    }

    /**
     * Returns velocity in units per second. For each dimension, the FlingModel computes a fling
     * from the initial velocity, and the curve is read at the played fraction of its duration, or
     * at 1.0 when the duration is 0. For distance 400, duration 200 ms, factor 0.5 and a positive
     * velocity, 0.5 * 400 / 200 * 1000 gives 1000.
     */
    fun p(playTimeNanos: Long, initialValue: AnimVector, initialVelocity: AnimVector): AnimVector {
        if (this.k == null) {
            this.k = initialValue.newInstance()
        }
        val velocityVector = this.k as AnimVector
        for (index in 0 until velocityVector.size()) {
            val specs = this.i as FloatSpecs
            val velocity = initialVelocity.get(index)
            val playTimeMillis = playTimeNanos / 1000000L
            val fling = (specs.payload as FlingModel).fling(velocity)
            val duration = fling.durationMillis
            // Velocity of the fling at this point of its curve.
            val factor = FlingCurve.at(if (duration > 0L) playTimeMillis.toFloat() / duration else 1.0F).velocityFactor
            velocityVector.set(index, Math.signum(fling.velocity) * factor * fling.distance / duration * 1000.0F)
        }
        return velocityVector
    }

    /**
     * Returns the model stored under key, and creates one when the key is absent or holds another
     * class. The lookup runs under the Marker in l_3, so calls on this instance see one model per
     * key. A matching model with a u0_2 factory whose d is non-null goes through r0_2.a first.
     */
    fun q(modelClass: KClass<*>, key: String): w0_2 {
        var viewModel: w0_2?
        synchronized(l_3 as Marker) {
            val store = this.i as a1_2
            viewModel = store.a.get(key) as w0_2?
            if (modelClass.isInstance(viewModel)) {
                val factory = this.j as y0_2
                if (factory is u0_2) {
                    val lifecycle = factory.d
                    if (lifecycle != null) {
                        r0_2.a(viewModel!!, factory.e!!, lifecycle)
                    }
                }
            } else {
                // The extras copy also carries the key under r0_2.d. b, c and a are tried in turn,
                // and each fallback is taken only on AbstractMethodError, which the JVM throws
                // when the factory class lacks the called method.
                val extras = MutableExtras(this.k as Extras)
                extras.values.put(r0_2.d, key)
                val factory = this.j as y0_2
                viewModel = try {
                    factory.b(modelClass, extras)
                } catch (e: AbstractMethodError) {
                    try {
                        factory.c(modelClass.java, extras)
                    } catch (e2: AbstractMethodError) {
                        factory.a(modelClass.java)
                    }
                }
                val currentStore = this.i as a1_2
                // A model displaced from the key, such as one of the wrong class, has a() called
                // after it is replaced.
                val previous = currentStore.a.put(key, viewModel!!) as w0_2?
                if (previous != null) {
                    previous.a()
                }
            }
        }
        return viewModel!!
    }

    /**
     * The check runs once and is cached in k, and 0 is PERMISSION_GRANTED. A later grant is not
     * seen, yet a missing permission is logged on every call while debug logging is enabled.
     */
    fun r(context: Context): Boolean {
        if (k as Boolean? == null) {
            k = context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == 0
        }
        if (!(k as Boolean) && Log.isLoggable("FirebaseMessaging", 3)) {
            Log.d(
                "FirebaseMessaging",
                "Missing Permission: android.permission.ACCESS_NETWORK_STATE this should normally be included by the manifest merger, but may needed to be manually added to your manifest"
            )
        }
        return k as Boolean
    }

    /**
     * Same as r, but for WAKE_LOCK, cached in j.
     */
    fun s(context: Context): Boolean {
        if (j as Boolean? == null) {
            j = context.checkCallingOrSelfPermission("android.permission.WAKE_LOCK") == 0
        }
        if (!(j as Boolean) && Log.isLoggable("FirebaseMessaging", 3)) {
            Log.d(
                "FirebaseMessaging",
                "Missing Permission: android.permission.WAKE_LOCK this should normally be included by the manifest merger, but may needed to be manually added to your manifest"
            )
        }
        return j as Boolean
    }

    /**
     * A failed fetch returns false and leaves state unchanged. Returned choices merge as in b.
     * Then each open choice in state that the server no longer lists, is not submitting, and was
     * first seen before startedAt becomes MovedOn. An id with no recorded time counts as 0, so it
     * counts as seen before.
     */
    suspend fun t(): Boolean {
        val shownAt = this.l_3 as HashMap<String, Long>
        val state = this.j as MutableStateFlow<ChoiceDeskState>
        // Taken before the fetch so that choices b adds during the request stay open. With the
        // fetch starting at 5000, a choice first seen at 1000 moves on, while one first seen at
        // 6000 stays open.
        val startedAt = System.currentTimeMillis()
        val list = runCatching {
            (this.i as ChoiceApi).fetchOpen() as List<Choice>
        }.getOrNull() ?: return false
        val openIds = HashSet<String>()
        for (choice in list) {
            openIds.add(choice.id)
        }
        val value = state.value
        val submitting = value.submitting
        val map = value.choices.toMutableMap()
        val currentTimeMillis = System.currentTimeMillis()
        for (choice in list) {
            val id = choice.id
            if (!submitting.contains(id)) {
                if (!map.containsKey(id)) {
                    shownAt.put(id, currentTimeMillis)
                }
                map.put(id, choice)
            }
        }
        // Open choices that were already shown before this refresh and are gone from the server moved on.
        for ((key, choice) in value.choices) {
            val seenAt = shownAt[key] ?: 0L
            if (choice.isOpen() && !openIds.contains(key) && !submitting.contains(key) && seenAt < startedAt) {
                map.put(key, choice.copy(status = ChoiceStatus.MovedOn))
            }
        }
        state.value = value.copy(choices = map)
        return true
    }

    /**
     * A cancel is sent only while j is Dispatching, and only that path needs layout coordinates. j
     * always ends as NotDispatching, so a second call sends nothing.
     */
    fun z(event: RawPointerEvent) {
        if (j == DispatchState.Dispatching) {
            val coordinates = this.i as LayoutCoordinates?
            if (coordinates == null) {
                error("layoutCoordinates not set")
            }
            PointerEvents.dispatch(event, coordinates.toRoot(0L), CancelCallback(l_3 as InteropFilter, 1), true)
        }
        j = DispatchState.NotDispatching
    }

    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?) {
        i = first
        j = second
        k = third
        l_3 = fourth
    }

    /**
     * l_3 gets a new Marker that q locks on, so locking is per instance.
     */
    constructor(store: a1_2, factory: y0_2, extras: Extras) {
        this.i = store
        this.j = factory
        this.k = extras
        l_3 = Marker(18)
    }

    /**
     * Only i is set, and the animation methods create their cached vectors in j, k and l_3 on
     * first use.
     */
    constructor(value: Any?) {
        i = value
    }

    /**
     * Kind 5 creates the three deques that m reads, with k holding running calls. Kind 10 sets
     * index sets, a sparse array and a registry. Any other kind, such as 0 from o, creates only a
     * deque in l_3.
     */
    constructor(kind: Int) {
        when (kind) {
            5 -> {
                l_3 = ArrayDeque<Any?>()
                j = ArrayDeque<Any?>()
                k = ArrayDeque<Any?>()
            }
            10 -> {
                this.i = IndexSet(0)
                j = SparseArray<Any?>()
                k = Registry(null)
                l_3 = IndexSet(0)
            }
            else -> {
                this.i = null
                j = null
                k = null
                l_3 = ArrayDeque<Any?>()
            }
        }
    }

    constructor(spec: FloatSpec) : this(FloatSpecs(spec, 9))

    constructor()

    companion object {
        @JvmField
        var m: w_2? = null

        @JvmStatic
        @Synchronized
        fun o(): w_2 {
            if (m == null) {
                m = w_2(0)
            }
            return m!!
        }
    }
}
