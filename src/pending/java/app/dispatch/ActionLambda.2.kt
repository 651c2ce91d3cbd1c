/*
 * Holds the branches of one Function1 whose behaviour is picked by kind. Each branch casts first,
 * second, third and arg to the types it expects, so a value of another type fails with
 * ClassCastException. Kind 1 runs two lists of callbacks against a placement scope while its i
 * flag is set, kind 2 registers an entry under a key, and kind 7 paints at most one background
 * range and then the paragraph onto a draw scope's canvas. Kind 10 maps a key command's ordinal to
 * moves or edits on a selection, an input and its undo history, and may write a shared BooleanRef.
 * Kinds 13 and 16 fill menus: 13 from a list of items, and 16 with the cut, copy, paste,
 * select-all and autofill entries that the manager's state allows.
 */
package app.dispatch

import android.content.Context
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.view.TextureView
import effects.DisposeAction
import app.ui.compose.l1_2
import app.ui.compose.x0_2
import java.io.File
import kotlin.jvm.internal.Ref
import r1.g1_2
import r1.i1_2
import r1.r1_2
import r1.z0_2
import settings.TextToggleTask
import surface.SurfaceListener
import surface.TexturePlayer
import ui.ActionTarget
import ui.CommandFactory
import ui.DialogHandle
import ui.IndexCallback
import ui.KeyboardHider
import ui.MainViewModel
import ui.SurfaceReadyLambda

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.graphics.drawscope.DrawScope
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.text.input.TextFieldValue
// The rest of ActionLambda (src/main/java/app/dispatch/ActionLambda.kt builds kinds 0, 3-6, 8, 9, 11, 12, 14 and
// 17-28): kinds 1, 2, 7, 10, 13, 15 and 16 are foundation's and the runtime's own lambdas over their internal
// members (PlacementScope's internal flag, SaveableStateRegistry's holder, the legacy text field's draw state, key
// commands and prepared selection, the context menu's builder, the selection managers).
class ActionLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int,
) : Function1<Any?, Any?> {

    /**
     * Fixes kind at 1 and keeps the order that kind 1 reads: state as first, listeners as second
     * and others as third.
     */
    constructor(state: MutableState<Any?>, listeners: ArrayList<*>, others: List<*>, flag: Boolean) :
        this(state, listeners, others, 1)


    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            1 -> {
                val state = first as MutableState<Any?>
                val listeners = second as ArrayList<*>
                val target = arg as Placeable.PlacementScope
                // i is set to true before every element of listeners and then every element of
                // others gets b(target), and it is set back to false only after both loops.
                target.i = true
                // Each element must be a b1.s_2, or the cast throws; both lists are walked by
                // index from 0 upward, so callbacks run in list order.
                for (index in 0 until listeners.size) (listeners[index] as b1.s_2).b(target)
                val others = third as List<*>
                for (index in 0 until others.size) (others[index] as b1.s_2).b(target)
                target.i = false
                // The value is read and dropped; inside a snapshot-observed scope the read still
                // records state as read by this block.
                state.value
                Unit
            }
            2 -> {
                val holder = first as d2.e_2
                val key = second
                val entry = third as d2.j_2
                val registered = holder.j
                // When holder.j's b(key) is false, the key is taken out of holder.i, stored in
                // holder.j with entry through m, and the result of d2.d_2(holder, key, entry)
                // becomes invoke's result.
                if (!registered.b(key)) {
                    holder.i.remove(key)
                    registered.m(key, entry)
                    d2.d_2(holder, key, entry)
                } else {
                    // When b(key) is true, nothing is stored: the three message pieces go to a_2.e
                    // and the branch yields null, which invoke returns.
                    com.google.crypto.tink.streamingaead.a_2.e("Key ", key, " was used multiple times ")
                    null
                }
            }
            7 -> {
                // Draws the selection or highlight background, then the text itself
                val state = first as x0_2
                // Only the b_3 part of the TextFieldValue is kept; it is the third range tried
                // below, after the selection and highlight ranges.
                val composition = (second as TextFieldValue).b_3
                val offsetMapping = third as u3.q_2
                val drawScope = arg as DrawScope
                val layoutResult = state.d()
                // When state.d() returns null nothing is drawn, and the branch still returns Unit.
                if (layoutResult != null) {
                    val canvas = drawScope.d0().f()
                    // A.value and B.value must both be p3.m0, or the cast throws; only their a
                    // fields are used.
                    val selectionRange = (state.A.value as p3.m0).a
                    val highlightRange = (state.B.value as p3.m0).a
                    val textLayout = layoutResult.a
                    val paragraph = textLayout.b_3
                    val layoutInput = textLayout.a
                    val paint = state.y
                    val selectionColor = state.z
                    // At most one background is painted: selection first, then highlight, then
                    // composition, each used only when p3.m0.c returns false for it. Both ends go
                    // through offsetMapping.l before textLayout.i builds the shape, and equal
                    // mapped ends paint nothing.
                    if (!p3.m0.c(selectionRange)) {
                        paint.t(selectionColor)
                        val start = offsetMapping.l(p3.m0.f(selectionRange))
                        val end = offsetMapping.l(p3.m0.e(selectionRange))
                        if (start != end) canvas.p(textLayout.i(start, end), paint)
                    } else if (!p3.m0.c(highlightRange)) {
                        val textColor = layoutInput.b_3.b()
                        // 16L is the unspecified color
                        val color = if (textColor != 16L) textColor else n2.s_2.b
                        // The new alpha is e(color) times 0.2, so a colour at 1.0 is painted at
                        // 0.2 and one at 0.5 at 0.1; the selection and composition ranges use
                        // selectionColor unchanged.
                        paint.t(color.copy(alpha = n2.s_2.e(color) * 0.2f))
                        val start = offsetMapping.l(p3.m0.f(highlightRange))
                        val end = offsetMapping.l(p3.m0.e(highlightRange))
                        if (start != end) canvas.p(textLayout.i(start, end), paint)
                    } else if (!p3.m0.c(composition)) {
                        paint.t(selectionColor)
                        val start = offsetMapping.l(p3.m0.f(composition))
                        val end = offsetMapping.l(p3.m0.e(composition))
                        if (start != end) canvas.p(textLayout.i(start, end), paint)
                    }
                    // needClip needs textLayout.d() true and layoutInput.f other than 3. The same
                    // flag decides whether canvas.o() runs in the finally, so it follows
                    // canvas.e() even when drawing throws.
                    val needClip = textLayout.d() && layoutInput.f != 3
                    if (needClip) {
                        val size = textLayout.c_3
                        // c_3 holds two ints: the high 32 bits become width and the low 32 bits
                        // height, each turned into a Float and then into its raw bits, then packed
                        // again with width high. High 100 and low 50 give 0x42C80000 and
                        // 0x42480000, packed as 0x42C8000042480000.
                        val width = (size shr 32).toInt().toFloat().toRawBits().toLong()
                        // The mask keeps the height's bits in the low half; without it a Float
                        // with its sign bit set would sign-extend over the width's bits when
                        // or-ed.
                        val height = (size and 0xffffffffL).toInt().toFloat().toRawBits().toLong() and 0xffffffffL
                        val bounds = k4.c_2.B(0L, height or (width shl 32))
                        canvas.e()
                        n2.q_2.j(canvas, bounds)
                    }
                    val style = layoutInput.b_3.a
                    val foreground = style.a
                    // A null decoration, shadow or draw style falls back to TextDecoration.None,
                    // n2.k0_2.d or p2.f_2.b.
                    val decoration = style.m ?: androidx.compose.ui.text.style.TextDecoration.None
                    val shadow = style.n ?: n2.k0_2.d
                    val drawStyle = style.o ?: p2.f_2.b
                    try {
                        // With a brush from foreground.b(), p3.p_2.j draws with foreground.c(), or
                        // 1.0f when foreground is the a4.n_2.a instance itself. Without one,
                        // p3.p_2.i draws with foreground.a(), or n2.s_2.b for that same instance.
                        val brush = foreground.b()
                        if (brush != null) {
                            p3.p_2.j(
                                paragraph, canvas, brush,
                                if (foreground !== a4.n_2.a) foreground.c() else 1.0f,
                                shadow, decoration, drawStyle
                            )
                        } else {
                            val color = if (foreground !== a4.n_2.a) foreground.a() else n2.s_2.b
                            p3.p_2.i(paragraph, canvas, color, shadow, decoration, drawStyle)
                        }
                    } finally {
                        if (needClip) canvas.o()
                    }
                }
                Unit
            }
            10 -> {
                // Applies a key command to the prepared selection
                val command = first as g1.q0_2
                val input = second as l1_2
                val handled = third as Ref.BooleanRef
                val selection = arg as g1_2
                // Ordinals 27 to 42 repeat earlier branches and then call selection.p(): 27 and 28
                // call i() and m() unconditionally, 29 to 32 match 10, 11, 13 and 14, 33 and 34
                // match 15 and 16, 35 and 36 match 3 and 2, and 37 to 42 match 4 to 9.
                when (command.ordinal) {
                    0 -> {
                        // Most movement branches clear selection.e.a first and do nothing more
                        // when selection.g.j is empty.
                        selection.e.a = null
                        if (selection.g.j.length > 0) {
                            // When p3.m0.c(selection.f) is true, i() is called. Otherwise both
                            // ends go to one end of selection.f: its f end when selection.f() is
                            // true, its e end otherwise. Ordinal 1 calls m() in the first case and
                            // picks the opposite ends in the second.
                            if (p3.m0.c(selection.f)) {
                                selection.i()
                            } else {
                                val forward = selection.f()
                                val range = selection.f
                                if (forward) {
                                    val start = p3.m0.f(range)
                                    selection.q(start, start)
                                } else {
                                    val end = p3.m0.e(range)
                                    selection.q(end, end)
                                }
                            }
                        }
                    }
                    1 -> {
                        selection.e.a = null
                        if (selection.g.j.length > 0) {
                            if (p3.m0.c(selection.f)) {
                                selection.m()
                            } else {
                                val forward = selection.f()
                                val range = selection.f
                                if (forward) {
                                    val end = p3.m0.e(range)
                                    selection.q(end, end)
                                } else {
                                    val start = p3.m0.f(range)
                                    selection.q(start, start)
                                }
                            }
                        }
                    }
                    2 -> {
                        // Ordinals 2 and 3 take their offset from selection.d() or selection.e(),
                        // swapped by selection.f(): 2 uses d() when f() is true and e() otherwise,
                        // and 3 does the reverse. A null offset leaves the selection as it is.
                        val pending = selection.e
                        pending.a = null
                        val text = selection.g
                        if (text.j.length > 0) {
                            if (selection.f()) {
                                pending.a = null
                                if (text.j.length > 0) {
                                    val offset = selection.d()
                                    if (offset != null) {
                                        val value = offset.toInt()
                                        selection.q(value, value)
                                    }
                                }
                            } else {
                                pending.a = null
                                if (text.j.length > 0) {
                                    val offset = selection.e()
                                    if (offset != null) {
                                        val value = offset.toInt()
                                        selection.q(value, value)
                                    }
                                }
                            }
                        }
                    }
                    3 -> {
                        val pending = selection.e
                        pending.a = null
                        val text = selection.g
                        if (text.j.length > 0) {
                            if (selection.f()) {
                                pending.a = null
                                if (text.j.length > 0) {
                                    val offset = selection.e()
                                    if (offset != null) {
                                        val value = offset.toInt()
                                        selection.q(value, value)
                                    }
                                }
                            } else {
                                pending.a = null
                                if (text.j.length > 0) {
                                    val offset = selection.d()
                                    if (offset != null) {
                                        val value = offset.toInt()
                                        selection.q(value, value)
                                    }
                                }
                            }
                        }
                    }
                    // Ordinals 4 to 7 each call one selection method directly, with no clearing of
                    // e.a and no empty-text check.
                    4 -> selection.j()
                    5 -> selection.l()
                    6 -> selection.o()
                    7 -> selection.n()
                    8 -> {
                        selection.e.a = null
                        if (selection.g.j.length > 0) {
                            // Ordinals 8 and 9 both choose between o() and n() by selection.f(),
                            // in opposite orders.
                            if (selection.f()) selection.o() else selection.n()
                        }
                    }
                    9 -> {
                        selection.e.a = null
                        if (selection.g.j.length > 0) {
                            if (selection.f()) selection.n() else selection.o()
                        }
                    }
                    10 -> {
                        // Ordinals 10, 11, 13 and 14 step -1 or 1, through g with layout c or
                        // through h with layout i. Each needs its layout to be non-null, and
                        // unlike 0 and 1 they leave e.a as it is.
                        if (selection.g.j.length > 0) {
                            val layout = selection.c
                            if (layout != null) {
                                val offset = selection.g(layout, -1)
                                selection.q(offset, offset)
                            }
                        }
                    }
                    11 -> {
                        if (selection.g.j.length > 0) {
                            val layout = selection.c
                            if (layout != null) {
                                val offset = selection.g(layout, 1)
                                selection.q(offset, offset)
                            }
                        }
                    }
                    // Ordinals 12 and 48 are matched here so that they do nothing instead of
                    // reaching the else branch.
                    12, 48 -> {}
                    13 -> {
                        if (selection.g.j.length > 0) {
                            val layout = selection.i
                            if (layout != null) {
                                val offset = selection.h(layout, -1)
                                selection.q(offset, offset)
                            }
                        }
                    }
                    14 -> {
                        if (selection.g.j.length > 0) {
                            val layout = selection.i
                            if (layout != null) {
                                val offset = selection.h(layout, 1)
                                selection.q(offset, offset)
                            }
                        }
                    }
                    15 -> {
                        selection.e.a = null
                        if (selection.g.j.length > 0) {
                            // Ordinal 15 puts both ends at 0 and ordinal 16 puts them at the
                            // length, so 5 characters give q(5, 5). Both do nothing on empty text.
                            selection.q(0, 0)
                        }
                    }
                    16 -> {
                        selection.e.a = null
                        val text = selection.g
                        if (text.j.length > 0) {
                            val length = text.j.length
                            selection.q(length, length)
                        }
                    }
                    // Ordinals 17 to 19 act on input.b instead of the selection, and 17 passes
                    // false to d.
                    17 -> input.b.d(false)
                    18 -> input.b.p()
                    19 -> input.b.f()
                    20 -> {
                        // Ordinals 20 to 25 each pass a CommandFactory built with 12 to 17 to
                        // selection.a. Only a non-null result is sent to input.a, so a null result
                        // leaves the input untouched.
                        val commands = selection.a(CommandFactory(12))
                        if (commands != null) input.a(commands)
                    }
                    21 -> {
                        val commands = selection.a(CommandFactory(13))
                        if (commands != null) input.a(commands)
                    }
                    22 -> {
                        val commands = selection.a(CommandFactory(14))
                        if (commands != null) input.a(commands)
                    }
                    23 -> {
                        val commands = selection.a(CommandFactory(15))
                        if (commands != null) input.a(commands)
                    }
                    24 -> {
                        val commands = selection.a(CommandFactory(16))
                        if (commands != null) input.a(commands)
                    }
                    25 -> {
                        val commands = selection.a(CommandFactory(17))
                        if (commands != null) input.a(commands)
                    }
                    26 -> {
                        selection.e.a = null
                        val text = selection.g
                        if (text.j.length > 0) {
                            // Ordinal 26 spans the whole text, so 5 characters give q(0, 5).
                            selection.q(0, text.j.length)
                        }
                    }
                    27 -> {
                        selection.i()
                        selection.p()
                    }
                    28 -> {
                        selection.m()
                        selection.p()
                    }
                    29 -> {
                        if (selection.g.j.length > 0) {
                            val layout = selection.c
                            if (layout != null) {
                                val offset = selection.g(layout, -1)
                                selection.q(offset, offset)
                            }
                        }
                        selection.p()
                    }
                    30 -> {
                        if (selection.g.j.length > 0) {
                            val layout = selection.c
                            if (layout != null) {
                                val offset = selection.g(layout, 1)
                                selection.q(offset, offset)
                            }
                        }
                        selection.p()
                    }
                    31 -> {
                        if (selection.g.j.length > 0) {
                            val layout = selection.i
                            if (layout != null) {
                                val offset = selection.h(layout, -1)
                                selection.q(offset, offset)
                            }
                        }
                        selection.p()
                    }
                    32 -> {
                        if (selection.g.j.length > 0) {
                            val layout = selection.i
                            if (layout != null) {
                                val offset = selection.h(layout, 1)
                                selection.q(offset, offset)
                            }
                        }
                        selection.p()
                    }
                    33 -> {
                        selection.e.a = null
                        if (selection.g.j.length > 0) {
                            selection.q(0, 0)
                        }
                        selection.p()
                    }
                    34 -> {
                        selection.e.a = null
                        val text = selection.g
                        if (text.j.length > 0) {
                            val length = text.j.length
                            selection.q(length, length)
                        }
                        selection.p()
                    }
                    35 -> {
                        val pending = selection.e
                        pending.a = null
                        val text = selection.g
                        if (text.j.length > 0) {
                            if (selection.f()) {
                                pending.a = null
                                if (text.j.length > 0) {
                                    val offset = selection.e()
                                    if (offset != null) {
                                        val value = offset.toInt()
                                        selection.q(value, value)
                                    }
                                }
                            } else {
                                pending.a = null
                                if (text.j.length > 0) {
                                    val offset = selection.d()
                                    if (offset != null) {
                                        val value = offset.toInt()
                                        selection.q(value, value)
                                    }
                                }
                            }
                        }
                        selection.p()
                    }
                    36 -> {
                        val pending = selection.e
                        pending.a = null
                        val text = selection.g
                        if (text.j.length > 0) {
                            if (selection.f()) {
                                pending.a = null
                                if (text.j.length > 0) {
                                    val offset = selection.d()
                                    if (offset != null) {
                                        val value = offset.toInt()
                                        selection.q(value, value)
                                    }
                                }
                            } else {
                                pending.a = null
                                if (text.j.length > 0) {
                                    val offset = selection.e()
                                    if (offset != null) {
                                        val value = offset.toInt()
                                        selection.q(value, value)
                                    }
                                }
                            }
                        }
                        selection.p()
                    }
                    37 -> {
                        selection.j()
                        selection.p()
                    }
                    38 -> {
                        selection.l()
                        selection.p()
                    }
                    39 -> {
                        selection.o()
                        selection.p()
                    }
                    40 -> {
                        selection.n()
                        selection.p()
                    }
                    41 -> {
                        selection.e.a = null
                        if (selection.g.j.length > 0) {
                            if (selection.f()) selection.o() else selection.n()
                        }
                        selection.p()
                    }
                    42 -> {
                        selection.e.a = null
                        if (selection.g.j.length > 0) {
                            if (selection.f()) selection.n() else selection.o()
                        }
                        selection.p()
                    }
                    43 -> {
                        selection.e.a = null
                        if (selection.g.j.length > 0) {
                            // Both ends move to the low 32 bits of selection.f, so
                            // 0x0000000300000007 gives q(7, 7).
                            val end = (selection.f and 0xffffffffL).toInt()
                            selection.q(end, end)
                        }
                    }
                    44 -> {
                        // When input.e is false, one command built from the newline and 1 goes to
                        // input.a. Otherwise handled takes the result of the field state's j.r.b
                        // for input.l, and ordinal 45 sets it to false instead. The third value is
                        // the way that result reaches whoever holds the ref.
                        if (!input.e) {
                            input.a(listOf(u3.a_2("\n", 1)))
                        } else {
                            val fieldState = input.a.x
                            val line = input.l
                            handled.element = fieldState.j.r.b(line)
                        }
                    }
                    45 -> {
                        if (!input.e) {
                            input.a(listOf(u3.a_2("\t", 1)))
                        } else {
                            handled.element = false
                        }
                    }
                    46 -> {
                        val history = input.h
                        // When history is non-null, the current h, g and f first go through
                        // u3.x_2.a with 4, and that result goes to history.a before the undo step
                        // reads the stack.
                        history?.a(u3.x_2.a(selection.h, selection.g, selection.f, 4))
                        val undoHistory = input.h
                        if (undoHistory != null) {
                            val top = undoHistory.a
                            val previous = top?.j as p1.j_2?
                            val restored = if (top != null && previous != null) {
                                undoHistory.a = previous
                                undoHistory.c -= (top.k as TextFieldValue).a.j.length
                                val undone = top.k as TextFieldValue
                                val redoTop = undoHistory.b
                                undoHistory.b = p1.j_2(15, redoTop, undone)
                                previous.k as TextFieldValue
                            } else {
                                null
                            }
                            if (restored != null) {
                                input.k.invoke(restored)
                            }
                        }
                    }
                    47 -> {
                        val history = input.h
                        if (history != null) {
                            val redoTop = history.b
                            // Redo pops b: b moves to redoTop.j, and the popped value is pushed
                            // onto a with the old a linked under it. c grows by the value's
                            // length, so 12 with 8 characters gives 20, and that same value goes
                            // to input.k. An empty b changes nothing.
                            val restored = if (redoTop != null) {
                                history.b = redoTop.j as p1.j_2?
                                val redone = redoTop.k as TextFieldValue
                                val undoTop = history.a
                                history.a = p1.j_2(15, undoTop, redone)
                                val count = history.c
                                history.c = redone.a.j.length + count
                                redoTop.k as TextFieldValue
                            } else {
                                null
                            }
                            if (restored != null) {
                                input.k.invoke(restored)
                            }
                        }
                    }
                    else -> {
                        // Any other ordinal calls o8.c_2.m() and makes invoke return null instead
                        // of Unit.
                        o8.c_2.m()
                        return null
                    }
                }
                Unit
            }
            13 -> {
                val menu = first as j1.c_2
                val context = second as Context?
                val state = third as j1.g_2
                val builder = arg as v0.d_2
                // menu.a is read as a list and each item is handled by its runtime type; an item
                // that is none of the three types adds nothing.
                val items = menu.a as List<*>
                for (index in 0 until items.size) {
                    val item = items[index] as j1.b_2
                    if (item is j1.d_2) {
                        val label = LabelLambda(item, 11)
                        // A j1.d_2 gets an icon only when its c_3 is non-zero, and its tap goes
                        // through CardActionTap(0, item, state).
                        val icon = if (item.c_3 == 0) {
                            null
                        } else {
                            ComposableLambda(-1930700965, true, l1.l_2(item, 0))
                        }
                        v0.d_2.b(builder, label, icon, l1.CardActionTap(0, item, state), 6)
                    } else if (item is j1.h_2) {
                        // j1.h_2 items are skipped when context is null. A negative c_3 makes one
                        // entry for the whole classification, with an icon only when
                        // classification.icon is non-null. Otherwise c_3 indexes
                        // classification.actions and must be below its size, and the action gets
                        // an icon at index 0 or when shouldShowIcon() returns true.
                        if (context != null) {
                            val actionIndex = item.c_3
                            val classification = item.b
                            if (actionIndex < 0) {
                                val label = LabelLambda(classification, 12)
                                val drawable = classification.icon
                                val icon = if (drawable != null) {
                                    ComposableLambda(-1123224187, true, l1.l_2(drawable, 1))
                                } else {
                                    null
                                }
                                v0.d_2.b(builder, label, icon, l1.CardActionTap(1, context, classification), 6)
                            } else {
                                val action = classification.actions[actionIndex]
                                val isFirst = actionIndex == 0
                                val label = LabelLambda(action, 13)
                                val icon = if (!isFirst && !action.shouldShowIcon()) {
                                    null
                                } else {
                                    ComposableLambda(-1261173016, true, l1.l_2(action, 2))
                                }
                                v0.d_2.b(builder, label, icon, aa.d_2(action, 20), 6)
                            }
                        }
                    } else if (item is j1.f_2) {
                        // A j1.f_2 adds v0.b_2.b straight to builder.a instead of going through
                        // v0.d_2.b.
                        builder.a.add(v0.b_2.b)
                    }
                }
                Unit
            }
            15 -> {
                val manager = first as r1.k_2
                val observer = second as androidx.compose.foundation.text.selection.SelectionAdjustment
                val consumed = third as Ref.BooleanRef
                val change = arg as z2.t_2
                // Only when manager.d accepts change.c with observer are change.a() called and
                // consumed set to true; otherwise both stay as they were.
                if (manager.d(change.c, observer)) {
                    change.a()
                    consumed.element = true
                }
                Unit
            }
            16 -> {
                val manager = first as r1.o1_2
                val scope = second as CoroutineScope
                val context = third as Context
                val menu = arg as i1.a_2
                // menu.a() runs once before the entries are added and once after them.
                menu.a()
                val items = menu.a

                // Entries go in a fixed order: cut, copy, paste, select all, autofill. Each is
                // added only when its condition holds, and its task and action wrapper are built
                // either way. Cut needs p3.m0.c false for n().b_3, j() true, f not a u3.r_2 and h
                // non-null.
                val canCut = !p3.m0.c(manager.n().b_3) && manager.j() && manager.f !is u3.r_2 && manager.h != null
                val cutTask = i1_2(manager, null, 1)
                val cutLauncher = l1.CardActionTap(scope, cutTask)
                val cutResources = context.resources
                val cutAction = z0_2(cutLauncher, null, 1)
                if (canCut) {
                    val cut = cutResources.getString(android.R.string.cut)
                    items.a(j1.d_2(j1.e_2.a, cut, android.R.attr.actionModeCutDrawable, cutAction))
                }

                // Copy has cut's conditions except j(), so it can appear where cut does not.
                val canCopy = !p3.m0.c(manager.n().b_3) && manager.f !is u3.r_2 && manager.h != null
                val copyTask = i1_2(manager, null, 2)
                val copyLauncher = l1.CardActionTap(scope, copyTask)
                val copyResources = context.resources
                val copyAction = z0_2(copyLauncher, null, 1)
                if (canCopy) {
                    val copy = copyResources.getString(android.R.string.copy)
                    items.a(j1.d_2(j1.e_2.b, copy, android.R.attr.actionModeCopyDrawable, copyAction))
                }

                // Paste needs j(), x.value true and h non-null. x.value must be a non-null
                // Boolean, or the cast throws.
                val canPaste = manager.j() && (manager.x.value as Boolean) && manager.h != null
                val pasteTask = i1_2(manager, null, 3)
                val pasteLauncher = l1.CardActionTap(scope, pasteTask)
                val pasteResources = context.resources
                val pasteAction = z0_2(pasteLauncher, null, 1)
                if (canPaste) {
                    val paste = pasteResources.getString(android.R.string.paste)
                    items.a(j1.d_2(j1.e_2.c, paste, android.R.attr.actionModePasteDrawable, pasteAction))
                }

                // Select all is left out when p3.m0.d of the range equals the length of n().a.j:
                // with 10 characters, d giving 10 adds no entry and d giving 4 adds one. Its
                // wrapper also carries r1_2(manager, 0) where the others pass null.
                val canSelectAll = p3.m0.d(manager.n().b_3) != manager.n().a.j.length
                val selectAllAvailable = r1_2(manager, 0)
                val selectAllTask = r1_2(manager, 1)
                val selectAllResources = context.resources
                val selectAllAction = z0_2(selectAllTask, selectAllAvailable, 1)
                if (canSelectAll) {
                    val selectAll = selectAllResources.getString(android.R.string.selectAll)
                    items.a(j1.d_2(j1.e_2.d, selectAll, android.R.attr.actionModeSelectAllDrawable, selectAllAction))
                }

                // Autofill needs j() and p3.m0.c true for the range, the reverse of cut and copy.
                // Its entry passes 0 as the icon attribute where the others pass an action mode
                // drawable.
                val canAutofill = manager.j() && p3.m0.c(manager.n().b_3)
                val autofillTask = r1_2(manager, 2)
                val autofillResources = context.resources
                val autofillAction = z0_2(autofillTask, null, 1)
                if (canAutofill) {
                    val autofill = autofillResources.getString(android.R.string.autofill)
                    items.a(j1.d_2(j1.e_2.e, autofill, 0, autofillAction))
                }

                menu.a()
                Unit
            }
        }
    }
}
