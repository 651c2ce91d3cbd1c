/*
 * Runs one deferred job, picked by the kind given with its target, on whichever thread calls run.
 * Kinds 0 to 11 each cast the target to their own type, and any other kind treats it as an emoji
 * font loader. A target of the wrong type for its kind fails with a ClassCastException. The jobs
 * cover lifecycle event dispatch, a one-shot held runnable, saving a reminder queue to
 * preferences, a Firebase service timeout, Compose semantics and content-capture checks, action
 * mode and keyboard control, batching input-method commands, and loading emoji font metadata.
 */
package androidx.lifecycle

import android.content.SharedPreferences
import android.graphics.Typeface
import android.os.Trace
import android.util.Log
import android.view.ActionMode
import android.view.View
import android.view.inputmethod.InputMethodManager
import base.LazyValue
import bridges.InputMethodController
import app.actions.ReminderBridge
import callbacks.ActionCallbackHolder
import app.coroutine.CacheEntry
import app.coroutine.ContentCaptureEvent
import app.coroutine.ContentCaptureEventType
import app.task.RunnableHolder
import app.task.ServiceRunner
import emoji.MetadataReader
import errors.ErrorUtils
import files.FileMapping
import font.FontLoaderTask
import fonts.FetchFontsResult
import app.path.MultiHolder
import hosts.CallbackHost
import input.InputCommand
import input.InputConnectionHolder
import app.lambda.ActionModeHolder
import semantics.OwnerView
import semantics.SemanticsDelegate
import session.TextInputSession
import sets.IntHashSet
import typeface.TypefaceBuilder
import java.nio.MappedByteBuffer
import java.util.ArrayDeque

/**
 * Holds only its kind and target and keeps no state between runs, so calling run again repeats the
 * same job on the same target.
 */
class i0_2(target: Any?, kind: Int) : Runnable {
    /**
     * Selects the branch in run; kind 3 is the only one that reaches a.
     */
    @JvmField
    val i: Int = kind

    /**
     * Target of the job, cast in run to the type its kind expects.
     */
    @JvmField
    val j: Any? = target

    // Stores the queued strings as one separator-terminated preference value.
    private fun a() {
        val bridge = j as ReminderBridge
        // Locking the queue stops any other code that locks the same deque from changing it while
        // it is copied, so the saved value matches one state of the queue.
        synchronized(bridge.queue as ArrayDeque<*>) {
            val editor = (bridge.preferences as SharedPreferences).edit()
            val key = bridge.key as String
            // Each string is followed by the separator, the last one included: strings a and b
            // with separator ; give a;b; and an empty queue gives an empty string.
            val builder = StringBuilder()
            for (s in bridge.queue as ArrayDeque<*>) {
                builder.append(s as String)
                builder.append(bridge.separator as String)
            }
            // commit writes synchronously on this thread while the lock is still held, and its
            // success flag is dropped.
            editor.putString(key, builder.toString()).commit()
        }
    }

    override fun run() {
        when (i) {
            0 -> {
                val owner = j as k0_2
                val registry: y_2 = owner.n
                // ON_PAUSE goes out only when owner.j is zero, and k records that it did.
                if (owner.j == 0) {
                    owner.k = true
                    registry.e(n_2.ON_PAUSE)
                }
                // ON_STOP needs owner.i to be zero and k to be set. When j was zero, this run has
                // just set k, so pause and stop can both go out, pause first, and l records the
                // stop.
                if (owner.i == 0 && owner.k) {
                    registry.e(n_2.ON_STOP)
                    owner.l = true
                }
            }
            1 -> {
                // The held runnable runs at most once per set: it is cleared only after it
                // returns, so a runnable that throws stays held.
                val holder = j as RunnableHolder
                val pending = holder.runnable
                if (pending != null) {
                    pending.run()
                    holder.runnable = null
                }
            }
            2 -> ServiceRunner.flush(j as ServiceRunner)
            3 -> a()
            4 -> {
                val task = j as com.google.firebase.messaging.i0_2
                // Logs the action of the timed-out intent, then calls d with null on the task's b.
                Log.w(
                    "FirebaseMessaging",
                    "Service took too long to process intent: " + task.a.action + " finishing."
                )
                task.b.d(null)
            }
            5 -> {
                val delegate = j as SemanticsDelegate
                // Layout is brought up to date before the semantics check so the check sees the
                // measured tree; each trace section is closed in finally even when its step
                // throws.
                Trace.beginSection("measureAndLayout")
                try {
                    delegate.ownerView.measureAndLayout(true)
                } finally {
                    Trace.endSection()
                }
                Trace.beginSection("checkForSemanticsChanges")
                try {
                    delegate.checkForSemanticsChanges()
                } finally {
                    Trace.endSection()
                }
                // Cleared only after both steps return, so a throw leaves the check marked
                // pending.
                delegate.semanticsCheckPending = false
            }
            6 -> {
                val capture = j as CacheEntry
                // When the capture is inactive, the branch does nothing and pendingCheck keeps its
                // value.
                val active = capture.isActive()
                val view: OwnerView = capture.view
                if (active) {
                    Trace.beginSection("ContentCapture:changeChecker")
                    try {
                        view.measureAndLayout(true)
                        val previous: IntHashSet = capture.previousIds
                        val elements = previous.elements
                        val metadata = previous.metadata
                        // Index of the last control word; metadata of size 1 or less gives a
                        // negative value and the scan is skipped.
                        val lastGroup = metadata.size - 2
                        // Walks the occupied slots of the previous id set and reports ids that are gone.
                        if (lastGroup >= 0) {
                            var group = 0
                            while (true) {
                                var word = metadata[group]
                                if (((word.inv() shl 7) and word and -9187201950435737472L) != -9187201950435737472L) {
                                    // Every group but the last scans 8 slots and the last scans 7.
                                    // With lastGroup 2, group 0 gives 8 - (~(-2) ushr 31) = 8 - 0
                                    // = 8, and group 2 gives 8 - (~0 ushr 31) = 8 - 1 = 7.
                                    val slots = 8 - ((group - lastGroup).inv() ushr 31)
                                    for (slot in 0 until slots) {
                                        // The low byte of the word is this slot's control byte; a
                                        // value below 128 marks a filled slot, whose element sits
                                        // at group times 8 plus slot.
                                        if ((0xffL and word) < 128L) {
                                            val id = elements[(group shl 3) + slot]
                                            // An id from the previous pass that is no longer among
                                            // the current semantics nodes gets a VIEW_DISAPPEAR
                                            // event stamped with the capture's eventTime.
                                            if (!capture.currentSemanticsNodes().contains(id)) {
                                                capture.events.add(
                                                    ContentCaptureEvent(
                                                        id,
                                                        capture.eventTime,
                                                        ContentCaptureEventType.VIEW_DISAPPEAR,
                                                        null
                                                    )
                                                )
                                                // The signal is sent once for each disappeared id,
                                                // not once per pass.
                                                capture.eventSignal.send(Unit)
                                            }
                                        }
                                        // Shifts the next slot's control byte into the low byte.
                                        word = word shr 8
                                    }
                                    // Fewer than 8 slots happens only on the last group, so the
                                    // walk ends there.
                                    if (slots != 8) {
                                        break
                                    }
                                }
                                if (group == lastGroup) {
                                    break
                                }
                                group++
                            }
                        }
                        Trace.beginSection("ContentCapture:sendAppearEvents")
                        try {
                            // Appear events are sent after the disappear pass, comparing the tree
                            // from its root against the old root snapshot.
                            capture.sendAppearEvents(view.getSemanticsOwner().rootNode(), capture.rootSnapshot)
                        } finally {
                            Trace.endSection()
                        }
                        // The snapshot is replaced only after both passes, so the next run
                        // compares against this run's nodes.
                        capture.updateSnapshot(capture.currentSemanticsNodes())
                        capture.refresh()
                        // Reached only when nothing above threw; otherwise the check stays marked
                        // pending.
                        capture.pendingCheck = false
                    } finally {
                        Trace.endSection()
                    }
                }
            }
            7 -> {
                // Builds an a_2 task from the messaging target with kind 8 and enqueues it on the
                // target's l_3 host.
                val messaging = j as com.google.firebase.messaging.w_2
                (messaging.l_3 as CallbackHost)
                    .enqueue(androidx.credentials.playservices.controllers.CreateRestoreCredential.a_2(messaging, 8))
            }
            8 -> {
                // A null action mode means none is shown, and nothing happens.
                val actionMode: ActionMode? = (j as ActionModeHolder).actionMode
                if (actionMode != null) {
                    actionMode.finish()
                }
            }
            9 -> (j as ActionCallbackHolder).invoke()
            10 -> {
                val view = j as View
                (view.context.getSystemService("input_method") as InputMethodManager).showSoftInput(view, 0)
            }
            11 -> {
                val holder = j as InputConnectionHolder
                val controller: InputMethodController = holder.controller
                var restart: Boolean? = null
                // Clearing scheduled first lets a new batch be scheduled even when this run
                // returns early.
                holder.scheduled = null
                val commands: TextInputSession = holder.commands
                val view: View = holder.view
                // When the view lacks focus and the focused view is a text editor, the queued
                // commands are dropped without any keyboard or restart call.
                if (!view.isFocused) {
                    val focused = view.rootView.findFocus()
                    if (focused != null && focused.onCheckIsTextEditor()) {
                        commands.clear()
                        return
                    }
                }
                val items = commands.items
                val size = commands.size
                var showKeyboard: Boolean? = null
                var index = 0
                // The loop folds the queue into two results: restart, which is true, false or
                // unset, and showKeyboard. Ordinal 0 sets both to true and ordinal 1 sets both to
                // false. Ordinals 2 and 3 set showKeyboard to whether the command is ShowKeyboard,
                // unless an earlier ordinal 1 has set restart to false. Example: ordinal 1
                // followed by ShowKeyboard leaves restart false and showKeyboard false.
                while (true) {
                    if (index < size) {
                        val command = items[index] as InputCommand
                        val ordinal = command.ordinal
                        if (ordinal != 0) {
                            if (ordinal != 1) {
                                if (ordinal != 2 && ordinal != 3) {
                                    // Any other ordinal breaks out of the whole loop, so clear and
                                    // every keyboard and restart call are skipped.
                                    ErrorUtils.unreachable()
                                    break
                                }
                                if (restart != false) {
                                    showKeyboard = command == InputCommand.ShowKeyboard
                                }
                            } else {
                                restart = false
                                showKeyboard = restart
                            }
                        } else {
                            restart = true
                            showKeyboard = restart
                        }
                        index++
                        continue
                    }
                    commands.clear()
                    // When restart is true, input is restarted before the keyboard call; when it
                    // is false, the restart at 453 comes after the keyboard is hidden.
                    if (restart == true) {
                        ((controller.inputMethodManager as LazyValue).value as InputMethodManager)
                            .restartInput(controller.view as View)
                    }
                    // An unset showKeyboard, as with an empty queue, leaves the keyboard as it is.
                    if (showKeyboard != null) {
                        if (showKeyboard) {
                            ((controller.callbacks as MultiHolder).inner as MultiHolder).showKeyboard()
                        } else {
                            ((controller.callbacks as MultiHolder).inner as MultiHolder).hideKeyboard()
                        }
                    }
                    if (restart == false) {
                        ((controller.inputMethodManager as LazyValue).value as InputMethodManager)
                            .restartInput(controller.view as View)
                    }
                    break
                }
            }
            else -> {
                val loader = j as FontLoaderTask
                // With a null callback the load is skipped entirely, and cleanup is not called.
                synchronized(loader.lock) {
                    if (loader.callback == null) {
                        return
                    }
                }
                try {
                    // fetchFont runs outside the lock; only the reads of the callback are guarded.
                    val font: FetchFontsResult = loader.fetchFont()
                    val code = font.resultCode
                    if (code == 2) {
                        synchronized(loader.lock) {}
                    }
                    // Any non-zero result code, 2 included, is thrown and reaches the catch below,
                    // which reports it through the callback's H.
                    if (code != 0) {
                        throw RuntimeException("fetchFonts result is not OK. ($code)")
                    }
                    // The two trace sections nest and each is ended in finally, so a throw while
                    // mapping the file or reading the metadata still leaves them balanced.
                    val metadata = try {
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        val typeface: Typeface? = TypefaceBuilder.build(loader.context, arrayOf(font), 0)
                        val buffer: MappedByteBuffer? = FileMapping.map(loader.context, font.uri)
                        // A missing typeface or mapped buffer is turned into an exception and
                        // reported through H like any other failure.
                        if (buffer == null || typeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create")
                            com.google.firebase.messaging.w_2(typeface, MetadataReader.read(buffer))
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }
                    // The callback is read again under the lock and called only if it is still set
                    // when the load ends.
                    synchronized(loader.lock) {
                        val callback: com.google.android.gms.internal.auth.v0_2? = loader.callback
                        if (callback != null) {
                            callback.I(metadata)
                        }
                    }
                    loader.cleanup()
                } catch (error: Throwable) {
                    synchronized(loader.lock) {
                        val callback: com.google.android.gms.internal.auth.v0_2? = loader.callback
                        if (callback != null) {
                            callback.H(error)
                        }
                    }
                    loader.cleanup()
                }
            }
        }
    }
}
