package androidx.lifecycle

import android.content.Context
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import app.actions2.ResumableTask
import app.actions2.SignedIn
import app.brain.BrainOp
import app.brain.BrainStore
import app.chat.SyncManager
import app.chat.NavigationState
import app.explore.ShortcutHelper
import androidx.compose.runtime.State
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import app.brain.BookSnapshot
import app.install.UpdateChecker
import app.message.PushTokenStore
import app.model2.ConnectivityMonitor
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import java.io.File
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The first commit's merged suspend blocks (the minifier put them in this package); kind is [m]. The kinds that
 * build stand here as plain suspend blocks, since Kotlin can't extend the standard library's internal
 * SuspendLambda; the others wait in the piece src/pending/java/androidx/lifecycle/q_2.2.kt.
 *
 * Kind 8 ([o] the app's UpdateChecker, the first commit's UpdateManager), launched on the checker's scope when
 * the app starts: the APKs that earlier downloads left in the cache's "updates" folder are deleted.
 *
 * Kind 1 ([n] the SyncManager, the first commit's MainViewModel; [o] the SignedIn, whose device id is the account id
 * the kind reads), ContentComposer's effect while signed in, run again when the device changes: the brain ops queued
 * while no device was known become this device's, this device's push token is fetched and kept (and sent for the
 * device), the account's whole sync runs on the model's scope (ResumableTask kind 17, the first commit's LaunchBlock),
 * the connectivity callback is registered once, and the matters are fetched again.
 *
 * Kind 4 ([n] the NavigationState, [o] the state of the book's snapshot), the navigation host's effect whenever the
 * book changes: the days it goes back, at least 1, are how far the host's left panel reaches.
 *
 * Kind 6 ([o] the bytes): a bitmap decode; a decode error and a null result both give null.
 */
class q_2 : Function2<Any?, Any?, Any?> {
    @JvmField
    val m: Int

    @JvmField
    var n: Any? = null

    @JvmField
    val o: Any?

    constructor(first: Any?, second: Any?, completion: Continuation<Any?>?, kind: Int) {
        m = kind
        n = first
        o = second
    }

    constructor(value: Any?, completion: Continuation<Any?>?, kind: Int) {
        m = kind
        o = value
    }

    /**
     * Each call builds a fresh block and steps it with Unit. Kind 6 returns the step's result, and the others
     * discard it and return Unit.
     */
    override fun invoke(first: Any?, second: Any?): Any? {
        when (m) {
            1 -> {
                val block = create(first as CoroutineScope, second as Continuation<Any?>?) as q_2
                val done = Unit
                block.step(done)
                return done
            }
            6 -> return (create(first as CoroutineScope, second as Continuation<Any?>?) as q_2).step(Unit)
            else -> {
                val block = create(first as CoroutineScope, second as Continuation<Any?>?) as q_2
                val done = Unit
                block.step(done)
                return done
            }
        }
    }

    fun create(value: Any?, completion: Continuation<Any?>?): Any {
        when (m) {
            1 -> return q_2(this.n as SyncManager, o as SignedIn, completion, 1)
            4 -> return q_2(this.n as NavigationState, o as State<*>, completion, 4)
            6 -> {
                val block = q_2(o as ByteArray, completion, 6)
                block.n = value
                return block
            }
            else -> {
                val block = q_2(o as UpdateChecker, completion, 8)
                block.n = value
                return block
            }
        }
    }

    fun step(result: Any?): Any? {
        when (this.m) {
            1 -> {
                val model = this.n as SyncManager
                val userId: String = (o as SignedIn).deviceId
                val store: BrainStore = model.brainStore
                synchronized(store.lock) {
                    // Assigns the account id to entries that were stored without one.
                    if (store.state.deviceId != userId) {
                        val entries = store.state.pending as Iterable<*>
                        // The list capacity is the entries' size when known, or 10.
                        val list = ArrayList<BrainOp>(if (entries is Collection<*>) entries.size else 10)
                        for (item in entries) {
                            var entry = item as BrainOp
                            if (entry.deviceId.length == 0) {
                                entry = BrainOp(
                                    entry.opId,
                                    userId,
                                    entry.path,
                                    entry.kind,
                                    entry.baseRev,
                                    entry.text,
                                    entry.to,
                                    entry.at
                                )
                            }
                            list.add(entry)
                        }
                        store.state = store.state.copy(deviceId = userId, pending = list)
                        store.saveSyncState()
                        store.saveSnapshot()
                    }
                }
                val context: Context = model.context
                if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
                    try {
                        val instance = synchronized(FirebaseMessaging::class.java) {
                            FirebaseMessaging.getInstance()
                        }
                        val task: Task<String> = instance.token
                        // The token is kept and sent for the session's device, as a new token is.
                        val listener = OnSuccessListener<String> { token -> PushTokenStore.storeAndSyncToken(context, token) }
                        // Token fetch errors are swallowed, so failing messaging setup never
                        // blocks the launch and refresh below.
                        task.addOnSuccessListener(listener)
                    } catch (ignored: Throwable) {
                    }
                }
                model.scope.launch(block = ResumableTask(model, null, 17))
                val monitor: ConnectivityMonitor = model.connectivity
                val manager: ConnectivityManager? = monitor.connectivityManager
                // The callback is registered at most once. If registration throws, registered
                // stays false, so a later call tries again.
                if (manager != null && !monitor.registered) {
                    var outcome: Any?
                    try {
                        manager.registerDefaultNetworkCallback(monitor.networkCallback)
                        outcome = true
                    } catch (error: Throwable) {
                        outcome = error
                    }
                    monitor.registered = (if (outcome is Throwable) false else outcome) as Boolean
                }
                model.scope.launch { model.refresh() }
                return Unit
            }
            4 -> {
                val period = (o as State<*>).value as BookSnapshot
                val today = LocalDate.now()
                val start = ShortcutHelper.startDate(period, today)
                var days = 0
                val between = ChronoUnit.DAYS.between(start, LocalDate.now()).toInt()
                // A negative gap (start after today) counts as 0 days.
                if (between >= 0) {
                    days = between
                }
                val model = this.n as NavigationState
                // At least 1 is shown. A start of today gives 1, and one five days back gives 5.
                val shown = if (days >= 1) days else 1
                model.leftPanelCount.intValue = shown
                return Unit
            }
            6 -> {
                val scope = this.n as CoroutineScope
                val bytes = o as ByteArray
                var decoded: Any?
                try {
                    decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                } catch (error: Throwable) {
                    decoded = error
                }
                // A decode error and a null result from decodeByteArray both return null.
                return if (decoded !is Throwable) decoded else null
            }
        }
        val scope = this.n as CoroutineScope
        val manager = o as UpdateChecker
        try {
            // Only direct entries are deleted. A non-empty subdirectory fails to delete
            // and is left. Errors are ignored, and the call always returns Unit.
            val directory = File(manager.context.cacheDir, "updates")
            if (directory.isDirectory) {
                val files = directory.listFiles()
                if (files != null) {
                    for (file in files) {
                        file.delete()
                    }
                }
            }
        } catch (ignored: Throwable) {
        }
        return Unit
    }
}
