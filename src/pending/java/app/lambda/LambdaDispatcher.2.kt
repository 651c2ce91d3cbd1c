/*
 * Carries the same selector-driven dispatch for a second set of codes, mostly text selection, text
 * classification and collection scanning. invoke() casts receiver and argument for the chosen
 * selector; most branches return Unit, while 5, 13 and 15 return the result of a final call.
 * Selectors 13 and 15 follow one pattern: start from the no-position value, refine it only if
 * every nullable lookup along the way succeeds, then hand the Long to m2.b_2. A mode value outside
 * the handled cases ends those branches early with null.
 */
package app.lambda

// The rest of LambdaDispatcher (src/main/java/app/lambda/LambdaDispatcher.kt builds selectors 2-4, 6-12, 20-23,
// 26-28 and the last: the files' undo, list refresh and archive hint, a library author chip, a touch-paused phone-control
// job let go on (`ApprovalGate.activeScope`), phone-control session and step records, a portrait summary, the portraits'
// sync (`portrait.SyncTask`), the shop cards' dismiss/later/reply-myself (`shop.CallStrings` is `PriceAlertCard`, the
// one card answered "dismiss"), a role picked (`shop.RoleChoice`), a step's mail link, an error limit and a raw item's
// value (`items.RawItem`); those four types stand nowhere under any name and are written from these calls). Waiting
// here: selectors 1, 5, 13-19, 24, 25 (and the selector-14 constructor) and 0, Compose text-classification, kotlin
// Regex, selection-handle, coroutine-flow, runtime-set and layout internals under obfuscated names (`r1.*`, `b4.l_2`,
// `m2.b_2`, `p9.w_2`, `r9.g_2`, `a2.r_2`, `p0.n0_2`, `s1.*`, `t5.*`, `u0.*`, `e3.m_2`).

import ai.pellaro.mono.phonecontrol.PhoneControlSessionRecord
import ai.pellaro.mono.phonecontrol.PhoneControlStepRecord
import android.app.ActivityOptions
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.textclassifier.TextClassification
import app.chat.LibraryAuthor
import app.chat.Portrait
import app.feed.LibraryAuthorChip
import app.files.FileRepository
import app.files2.RepositoryCallTask
import app.files2.UiState
import app.files2.UndoAction
import app.imageloader.ScrollSuspendLambda
import kotlin.jvm.internal.Ref
import app.model.Step
import app.portrait.PortraitSummary
import shop.CallStrings
import app.shop.ReviewHoldCard
import app.shop.VaultRequestCard

import androidx.compose.runtime.MutableState
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.functions.Function3
import kotlin.text.Regex
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
/** Holds the bodies of several small lambdas; [selector] picks the one that runs. */
class LambdaDispatcher : () -> Any? {
    val selector: Int
    val receiver: Any?
    val argument: Any?

    constructor(receiver: CoroutineScope, block: suspend () -> Unit) {
        this.selector = 14
        this.receiver = receiver
        this.argument = block
    }

    constructor(selector: Int, receiver: Any?, argument: Any?) {
        this.selector = selector
        this.receiver = receiver
        this.argument = argument
    }

    override fun invoke(): Any? {
        return when (this.selector) {
            0 -> {
                (this.receiver as j1.d_2).d.invoke(this.argument)
                Unit
            }
            1 -> {
                val itHint = this.receiver as Context
                val itClassification = this.argument as TextClassification
                // The request code is the classified text's hash code, or 0 when the text is null.
                val activity = PendingIntent.getActivity(
                    itHint,
                    itClassification.text?.hashCode() ?: 0,
                    itClassification.intent,
                    67108864 or 134217728
                )
                // From API level 34 the PendingIntent is sent with an options bundle and a
                // CanceledException is only logged; below that it is sent plainly, and that
                // exception propagates out of invoke().
                if (Build.VERSION.SDK_INT >= 34) {
                    try {
                        activity.send(androidx.credentials.provider.utils.c_2.b(ActivityOptions.makeBasic()).toBundle())
                    } catch (itException: PendingIntent.CanceledException) {
                        Log.e("TextClassification", "error sending pendingIntent: $activity error: $itException")
                    }
                } else {
                    activity.send()
                }
                Unit
            }
            5 -> {
                val input = this.argument as String
                val itMatcher = (this.receiver as Regex).i.matcher(input)
                // Unlike most branches, the value of this call becomes the result of invoke()
                // instead of Unit.
                com.google.android.gms.internal.auth.p0_2.w(itMatcher, 0, input)
            }
            13 -> {
                val selectionManager = this.receiver as r1.w0_2
                val offsetPosition = ((this.argument as MutableState<Any?>).value as b4.l_2).a
                // Packed pair of NaN floats: no position.
                var offsetValue = 9205357640488583168L
                // Without a selection pair, or when the mode is null, the no-position value is
                // passed on unchanged.
                val itSelectionPair = selectionManager.f()
                if (itSelectionPair != null) {
                    val itMode = selectionManager.e()
                    // The mode's ordinal goes through a switch table: 1 uses side a of the pair
                    // and 2 uses side b. 3 passes the cursor message to ta.e_2.h, and any other
                    // value except -1 calls o8.c_2.m(); both of those return null.
                    val mapped = if (itMode == null) -1 else r1.x0_2.`$SwitchMap$g1$l0_2`[itMode.ordinal]
                    if (mapped != -1) {
                        if (mapped != 1) {
                            if (mapped != 2) {
                                if (mapped != 3) {
                                    o8.c_2.m()
                                    return null
                                }
                                ta.e_2.h("SelectionContainer does not support cursor")
                                return null
                            }
                            // The chosen side of the pair is passed to r1.y0_2.r together with the
                            // manager and the position read from the state.
                            offsetValue = r1.y0_2.r(selectionManager, offsetPosition, itSelectionPair.b)
                        } else {
                            offsetValue = r1.y0_2.r(selectionManager, offsetPosition, itSelectionPair.a)
                        }
                    }
                }
                m2.b_2(offsetValue)
            }
            14 -> {
                // The stored block is wrapped in ScrollSuspendLambda before being passed with the
                // scope to p9.w_2.t.
                p9.w_2.t(this.receiver as CoroutineScope, null, ScrollSuspendLambda(this.argument as suspend () -> Unit, null), 1)
                Unit
            }
            15 -> {
                val selectionManager = this.receiver as r1.o1_2
                val offsetPosition2 = ((this.argument as MutableState<Any?>).value as b4.l_2).a
                // Packed pair of NaN floats: no position.
                var offsetValue2 = 9205357640488583168L
                val anchor = selectionManager.i()
                if (anchor != null) {
                    val anchorPosition = anchor.a
                    val itText = selectionManager.m()
                    if (itText != null && itText.j.length != 0) {
                        val itValue = selectionManager.r.value as g1.l0_2?
                        val mapped = if (itValue == null) -1 else r1.q1_2.`$SwitchMap$g1$l0_2`[itValue.ordinal]
                        if (mapped != -1) {
                            val rangeEdge: Long
                            // Mapped values 1 and 2 take the upper 32 bits of n().b_3 and value 3
                            // takes the lower 32; for 0x0000000500000009 these give 5 and 9
                            // respectively.
                            if (mapped != 1 && mapped != 2) {
                                if (mapped != 3) {
                                    o8.c_2.m()
                                    return null
                                }
                                rangeEdge = selectionManager.n().b_3 and 0xffffffffL
                            } else {
                                rangeEdge = selectionManager.n().b_3 shr 32
                            }
                            val itScrollerPosition = rangeEdge.toInt()
                            val textState = selectionManager.d
                            // If any of the nested null checks below fails, the no-position value
                            // is left in place.
                            if (textState != null) {
                                val layoutCoords = textState.d()
                                if (layoutCoords != null) {
                                    val text = selectionManager.d
                                    if (text != null) {
                                        val annotatedText = text.a.a
                                        if (annotatedText != null) {
                                            val offset = r6.f_2.F(selectionManager.b.l(itScrollerPosition), 0, annotatedText.j.length)
                                            // The handle x is the float whose raw bits form the
                                            // upper half of the Long returned by
                                            // d(anchorPosition).
                                            val handleOffset = Float.fromBits((layoutCoords.d(anchorPosition) shr 32).toInt())
                                            val layoutResult = layoutCoords.a
                                            val paragraph = layoutResult.b_3
                                            val line = paragraph.d(offset)
                                            val lineStart = layoutResult.e(line)
                                            val lineEnd = layoutResult.f(line)
                                            // Taking the min and max of the line ends keeps the
                                            // range ordered even when the start lies right of the
                                            // end, where coerceIn would otherwise throw. With
                                            // start 80 and end 20, a handle at 95 becomes 80.
                                            val componentX = handleOffset.coerceIn(Math.min(lineStart, lineEnd), Math.max(lineStart, lineEnd))
                                            if (b4.l_2.a(offsetPosition2, 0L) || !(Math.abs(handleOffset - componentX) > (offsetPosition2 shr 32).toInt() / 2)) {
                                                val top = paragraph.f(line)
                                                // The y is the line's midpoint: with f giving 10 and
                                                // b giving 30, it is (30 - 10) / 2 + 10 = 20.
                                                val centerY = (paragraph.b(line) - top) / 2 + top
                                                // x goes into the upper 32 bits and y into the lower
                                                // 32 as raw float bits; the mask stops a negative y,
                                                // whose sign bit extends on toLong, from overwriting
                                                // the upper half.
                                                offsetValue2 = (componentX.toRawBits().toLong() shl 32) or (centerY.toRawBits().toLong() and 0xffffffffL)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                m2.b_2(offsetValue2)
            }
            16 -> {
                (this.receiver as r9.g_2).r(this.argument)
                Unit
            }
            17 -> {
                // argument is invoked only when get() on the j member returns 0; any other value
                // skips it.
                if (((this.receiver as a2.r_2).j as a2.a_2).get() == 0) {
                    (this.argument as s1.m1_2).invoke()
                }
                Unit
            }
            18 -> {
                val itConsumer = this.receiver as p0.n0_2
                val itAction = this.argument as s1.w_2
                val groups = itConsumer.b
                val metadata = itConsumer.a
                // The last Long in metadata is never scanned, since the final group index is size
                // - 2.
                val lastIndex = metadata.size - 2
                // Visit every occupied slot, group by group of eight metadata bytes.
                if (lastIndex >= 0) {
                    var group = 0
                    while (true) {
                        var special = metadata[group]
                        if ((((special.inv() shl 7) and special) and -9187201950435737472L) != -9187201950435737472L) {
                            // For groups before the last, group - lastIndex is negative, so its
                            // inverse has a clear sign bit and all 8 bytes are scanned. At the
                            // last group, the inverse of 0 is -1, giving 8 - 1 = 7.
                            val bitsRemaining = 8 - ((group - lastIndex).inv() ushr 31)
                            for (bit in 0 until bitsRemaining) {
                                // Each byte, lowest first, that is below 128 marks a slot whose
                                // element is handed to itAction.A. The slot index is group * 8 +
                                // bit, so byte 5 of group 2 is slot 21.
                                if ((special and 255L) < 128L) {
                                    itAction.A(groups[(group shl 3) + bit])
                                }
                                special = special shr 8
                            }
                            // Only the last group scans fewer than eight bytes, so this ends the
                            // loop there once that group has passed the mask test.
                            if (bitsRemaining != 8) break
                        }
                        if (group == lastIndex) break
                        group++
                    }
                }
                Unit
            }
            19 -> {
                ((this.receiver as t5.b_2).c as u5.a_2).b(this.argument as t5.h_2)
                Unit
            }
            24 -> {
                val itLayout = this.receiver as u0.n_2
                val itScrollJob = this.argument as ContentDrawScope
                // itLayout.E is replaced on every call with what z.a computes from i.d(), the
                // layout direction and the draw scope itself.
                itLayout.E = itLayout.z.a(itScrollJob.i.d(), itScrollJob.layoutDirection, itScrollJob)
                Unit
            }
            25 -> {
                (this.receiver as Ref.ObjectRef<Any?>).element = e3.m_2.h(this.argument as u0.j0_2, c3.a1_2.a)
                Unit
            }
        }
    }
}
