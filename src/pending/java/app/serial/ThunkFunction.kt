/*
 * Packs many zero-argument actions into one function object: switchIndex, fixed at construction,
 * picks a branch, and payload is cast to the type that branch expects, so a mismatched pair fails
 * with ClassCastException. Branches compute and return a value, return payload itself, or run side
 * effects and return Unit; the text-node branches return true. GeneratedSerialDescriptor uses
 * index 0 for its lazy hash code. Indices 0 through 28 have branches, and any other value treats
 * payload as an array and returns its iterator.
 */
package app.serial

import accountui.AuthRepository
import app.actions2.PendingState
import app.actions2.WholeDeletionUiState
import ai.pellaro.mono.account.WholeAccountDeletion
import ai.pellaro.mono.phonecontrol.MonoPhoneControlAccessibilityService
import android.app.ActivityOptions
import android.app.PendingIntent
import android.app.RemoteAction
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewParent
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import androidx.credentials.provider.utils.c_2
import androidx.lifecycle.b1_2
import androidx.lifecycle.r0_2
import callbacks.ScreenCaptureLike
import com.google.android.gms.internal.auth.v0_2
import comms.ChatUiState
import app.actions3.CommsRepository
import coroutines.DeferredValue
import events.IntCallback
import invalidation.NodeInvalidation
import java.lang.reflect.Modifier
import layoutnodes.OwnerNode
import locals.LocalConsumerNode
import locals.LocalReads
import problems.Problems
import provider.ProvidedValue
import resources.ClosableResource
import resources.LocalDefaults
import runtime.FrameClock
import savedstate.RegistryObserver
import savedstate.SavedStateOwner
import saving.SaveableHost
import saving.SavedValueHolder
import scrolling.ScrollPosition
import scrolling.ValueReader
import scrollstate.ScrollTarget
import serialinternal.DescriptorHelpers
import snapshots.ObservedScopeMap
import snapshots.StateChangeObserver
import supply.SuppliedValue
import textinput.ImeConnectionHost
import textinput.ImeHost
import textnodes.StyledTextNode
import textnodes.TextLayoutNode
import toggle.ToggleNode
import units.PackedSize
import units.SizeSource
import windowext.ExtensionsLoader

class ThunkFunction(payload: Any?, switchIndex: Int) : () -> Any? {
    val payload: Any? = payload
    val switchIndex: Int = switchIndex
    override operator fun invoke(): Any? {
        when (switchIndex) {
            0 -> {
                val descriptor: GeneratedSerialDescriptor = payload as GeneratedSerialDescriptor
                // The result is boxed as Any?; GeneratedSerialDescriptor.hashCode casts it back
                // through Number.
                return DescriptorHelpers.descriptorHashCode(descriptor, descriptor.typeParameterDescriptors)
            }

            1 -> {
                return r0_2.h(payload as b1_2)
            }

            2 -> {
                val repository: AuthRepository = payload as AuthRepository
                repository.events.send(null)
                return Unit
            }

            3 -> {
                val deletion: WholeAccountDeletion = payload as WholeAccountDeletion
                val uiState = deletion.uiState
                // Only acts while the deletion is in a PendingState phase; in any other phase this
                // branch does nothing and returns Unit.
                if ((uiState.value as WholeDeletionUiState).phase is PendingState) {
                    val pollJob = deletion.pollJob
                    if (pollJob != null) {
                        pollJob.cancel(null)
                    }
                    // The old poll job is cancelled and its reference cleared before the phase is
                    // reset to PendingState(0, false) and startPolling runs, so the previous job
                    // is cancelled before a new poll starts.
                    deletion.pollJob = null
                    uiState.updateState(
                        null,
                        WholeDeletionUiState.copyState(
                            uiState.value as WholeDeletionUiState,
                            PendingState(0, false),
                            null,
                            false,
                            6,
                        ),
                    )
                    deletion.startPolling()
                }
                return Unit
            }

            // Branches 4, 12 and 21 return payload itself, checked only by the cast.
            4 -> return payload as SuppliedValue
            5 -> {
                val holder: SavedValueHolder = payload as SavedValueHolder
                val converter = holder.converter
                val rawValue: Any? = holder.rawValue
                var value: Any? = null
                if (rawValue != null) {
                    // A non-null raw value goes through the holder's converter; a null one calls
                    // Problems.raise, and if that returns, null is returned.
                    value = converter.convert(holder, rawValue)
                } else {
                    Problems.raise("Value should be initialized")
                }
                return value
            }

            6 -> {
                val registry = (payload as SaveableHost).registry
                if (registry != null) {
                    val bundle: Bundle = v0_2.p()
                    registry.saveTo(bundle)
                    // An empty bundle is reported as null, the same as a missing registry, so only
                    // non-empty saved state is returned.
                    if (!bundle.isEmpty) {
                        return bundle
                    }
                }
                return null
            }

            7 -> {
                (payload as ScreenCaptureLike).request(
                    "mono",
                    null,
                    null,
                )
                return Unit
            }

            8 -> {
                (payload as IntCallback).onValue(0)
                return Unit
            }

            9 -> {
                val node = this.payload as ToggleNode
                // Requests the opposite of the current value through onValueChange; node.value
                // itself is not written here.
                node.onValueChange.invoke(!node.value)
                return Unit
            }

            10 -> {
                val observer = payload as StateChangeObserver
                // Runs at least one notification pass and repeats it for as long as drainChanges()
                // returns true.
                do {
                    synchronized(observer.lock) {
                        // The flag, set and read under the lock, makes a nested call on the same
                        // thread skip sending while a pass runs, since synchronized is reentrant;
                        // the finally block clears it even if a callback throws.
                        if (!observer.sendingNotifications) {
                            observer.sendingNotifications = true
                            try {
                                val maps = observer.observedScopeMaps
                                val content = maps.content
                                val size = maps.size
                                var index = 0
                                while (index < size) {
                                    val scopeMap = content[index] as ObservedScopeMap
                                    val set = scopeMap.invalidated
                                    val callback = scopeMap.onChanged
                                    val elements = set.elements
                                    val metadata = set.metadata
                                    // Words 0 through size-2 are scanned; with fewer than two
                                    // metadata words no slot is visited, though the set is still
                                    // cleared below.
                                    val last = metadata.size - 2
                                    if (last >= 0) {
                                        var slot = 0
                                        // Each metadata word holds 8 slot bytes; a byte below 0x80 marks an occupied slot
                                        while (true) {
                                            var metaChunk = metadata[slot]
                                            // Only words passing this mask test are examined byte
                                            // by byte; others are skipped whole.
                                            if ((((metaChunk.inv() shl 7) and metaChunk) and -9187201950435737472L) != -9187201950435737472L) {
                                                // Gives 8 for every word before the last and 7 for
                                                // the last: slot 2 with last 5 gives (-3).inv() = 2,
                                                // and 2 ushr 31 = 0, so 8; slot 5 gives 0.inv() =
                                                // -1, which ushr 31 is 1, so 7.
                                                val bitLimit = 8 - ((slot - last).inv() ushr 31)
                                                var bitIndex = 0
                                                while (bitIndex < bitLimit) {
                                                    if ((metaChunk and 0xffL) < 128L) {
                                                        // Each word covers 8 elements, so slot 2, byte 3
                                                        // reaches elements[19].
                                                        callback.invoke(elements[(slot shl 3) + bitIndex])
                                                    }
                                                    metaChunk = metaChunk shr 8
                                                    bitIndex += 1
                                                }
                                                // A limit below 8 marks the last word, so the scan
                                                // ends here.
                                                if (bitLimit != 8) break
                                            }
                                            if (slot == last) break
                                            slot += 1
                                        }
                                    }
                                    // Clearing after the callbacks means each invalidated value is
                                    // reported once per pass.
                                    set.clear()
                                    index += 1
                                }
                            } finally {
                                observer.sendingNotifications = false
                            }
                        }
                    }
                } while (observer.drainChanges())
                return Unit
            }

            11 -> {
                (payload as FrameClock).sendFrame(System.currentTimeMillis())
                return Unit
            }

            12 -> {
                val t = payload as ProvidedValue
                return t
            }

            13 -> {
                val reader = this.payload as ValueReader
                return reader.read()
            }

            14 -> {
                val target = this.payload as ScrollTarget
                return ScrollPosition(target, 0f)
            }

            15 -> {
                val source = this.payload as SizeSource
                return PackedSize(source.packedValue())
            }

            16 -> {
                val uiState = (payload as CommsRepository).uiState
                // Replaces uiState with a copy of its current ChatUiState built by copyState from
                // the null, zero and false arguments below.
                uiState.updateState(
                    null,
                    ChatUiState.copyState(
                        uiState.value as ChatUiState,
                        null,
                        null,
                        null,
                        null,
                        0,
                        false,
                        false,
                        false,
                        null,
                        null,
                        null,
                        255,
                    ),
                )
                return Unit
            }

            17 -> {
                val owner = payload as SavedStateOwner
                owner.lifecycle.a(
                    RegistryObserver(owner, 0)
                )
                return Unit
            }

            18 -> {
                return (payload as OwnerNode).resolve()
            }

            19 -> {
                (payload as ClosableResource).close()
                return Unit
            }

            20 -> {
                val i: PendingIntent = (payload as RemoteAction).actionIntent
                // From API 34 the intent is sent with an options bundle and a cancelled intent is
                // logged, not thrown; below 34 the plain send() has no catch, so
                // PendingIntent.CanceledException reaches the caller.
                if (Build.VERSION.SDK_INT >= 34) {
                    try {
                        i.send(
                            c_2.b(
                                ActivityOptions.makeBasic(),
                            )
                                .toBundle(),
                        )
                    } catch (e: PendingIntent.CanceledException) {
                        Log.e(
                            "TextClassification",
                            "error sending pendingIntent: $i error: $e",
                        )
                    }
                } else {
                    i.send()
                }
                return Unit
            }

            21 -> {
                return payload as ViewParent
            }

            22 -> {
                val node = payload as LocalConsumerNode
                // Detached nodes get LocalDefaults.EMPTY instead of reading locals through
                // LocalReads.
                if (node.isAttached) {
                    return LocalReads.current(
                        node,
                    )
                } else {
                    return LocalDefaults.EMPTY
                }
            }

            23 -> {
                // If the context returns null for the input method service, the cast to
                // InputMethodManager throws.
                val systemService = ((payload as ImeHost).view as View).context
                    .getSystemService("input_method")
                return systemService as InputMethodManager
            }

            24 -> {
                // fullEditor is false, so the connection does not act as a full text editor.
                return BaseInputConnection(
                    (payload as ImeConnectionHost).view,
                    false,
                )
            }

            25 -> {
                val deferred: DeferredValue = payload as DeferredValue
                // The Companion is only referenced; the deferred is completed with Unit, which is
                // also returned.
                MonoPhoneControlAccessibilityService.Companion
                val result = Unit
                deferred.completeWith(result)
                return result
            }

            26 -> {
                val node = payload as TextLayoutNode
                // Clears the cached layout, then invalidates layer, layout and draw in that order
                // and returns true; branch 27 repeats this for StyledTextNode.
                node.layoutCache = null
                NodeInvalidation.invalidateLayer(node)
                NodeInvalidation.invalidateLayout(node)
                NodeInvalidation.invalidateDraw(node)
                return true
            }

            27 -> {
                val node = payload as StyledTextNode
                node.layoutCache = null
                NodeInvalidation.invalidateLayer(node)
                NodeInvalidation.invalidateLayout(node)
                NodeInvalidation.invalidateDraw(node)
                return true
            }

            28 -> {
                val loader: ExtensionsLoader = payload as ExtensionsLoader
                // Both classes load through the loader's class loader; a missing class or method
                // throws out of this branch rather than returning false.
                val providerClass = loader.classLoader.loadClass("androidx.window.extensions.WindowExtensionsProvider")
                val declaredMethod = providerClass.getDeclaredMethod("getWindowExtensions")
                val extensionsClass = loader.classLoader.loadClass("androidx.window.extensions.WindowExtensions")
                // The provider must expose a public getWindowExtensions() returning WindowExtensions
                return declaredMethod.returnType == extensionsClass && Modifier.isPublic(declaredMethod.modifiers)
            }

            else -> {
                // Reached by any index other than 0 through 28, negative ones included.
                return (payload as Array<*>).iterator()
            }
        }
    }
}
