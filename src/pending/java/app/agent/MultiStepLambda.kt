/*
 * Each constructor stores a case number, either fixed or supplied by the caller, and six captured
 * values, and invoke casts those values and its argument back to the types that case needs. The
 * constructors reorder their arguments into the six fields, so a case reads each value from the
 * slot its constructor wrote, not from its argument position. Pairing a constructor with the wrong
 * case can fail with a ClassCastException at invoke time rather than at construction. Cases 1, 2,
 * 3 and 6 may launch coroutines in a captured scope; case 5 returns a new object and every other
 * branch returns Unit.
 */
package app.agent

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream
import kotlin.jvm.internal.Ref

import androidx.compose.runtime.MutableState
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.text.AnnotatedString
// One class backs several single-argument callbacks; caseIndex selects which one runs.
class MultiStepLambda private constructor(
    val caseIndex: Int,
    val firstArg: Any?,
    val secondArg: Any?,
    val thirdArg: Any?,
    val fourthArg: Any?,
    val fifthArg: Any?,
    val sixthArg: Any?
) : Function1<Any?, Any?> {

    /**
     * Fixes case 5; the six arguments land in the fields in the order given.
     */
    constructor(
        arg1: app.chat.Instructions,
        arg2: app.chat.SyncManager,
        arg3: MutableState<*>,
        arg4: MutableState<*>,
        arg5: MutableState<*>,
        arg6: String
    ) : this(5, arg1, arg2, arg3, arg4, arg5, arg6)

    /**
     * Fixes case 0 and reorders: arg2 goes to sixthArg, arg3 to fifthArg, arg4 to secondArg, and
     * arg5 and arg6 to thirdArg and fourthArg.
     */
    constructor(
        arg1: Function0<*>?,
        arg2: String,
        arg3: app.paint.AppLanguage,
        arg4: String,
        arg5: MutableState<*>,
        arg6: MutableState<*>
    ) : this(0, arg1, arg4, arg5, arg6, arg3, arg2)

    /**
     * The caller supplies the case; arg2 is stored in sixthArg, arg4 in secondArg and arg6 in
     * fourthArg, while arg1, arg3 and arg5 keep their slots.
     */
    constructor(
        arg1: Any?,
        arg2: Any?,
        arg3: MutableState<*>,
        arg4: Function<*>,
        arg5: Any?,
        arg6: Any?,
        caseIndex: Int
    ) : this(caseIndex, arg1, arg4, arg3, arg6, arg5, arg2)

    /**
     * Fixes case 3; the string goes to sixthArg and the language to fifthArg, matching what that
     * case reads.
     */
    constructor(
        arg1: CoroutineScope,
        arg2: app.chat.SyncManager,
        arg3: String,
        arg4: app.paint.AppLanguage,
        arg5: MutableState<*>,
        arg6: MutableState<*>
    ) : this(3, arg1, arg2, arg5, arg6, arg4, arg3)

    /**
     * The caller supplies the case; arg4 goes to sixthArg, arg5 to secondArg, arg6 to fifthArg,
     * and the two states to thirdArg and fourthArg.
     */
    constructor(
        arg1: CoroutineScope,
        arg2: MutableState<*>,
        arg3: MutableState<*>,
        arg4: Any?,
        arg5: Any?,
        arg6: Any?,
        caseIndex: Int
    ) : this(caseIndex, arg1, arg5, arg2, arg3, arg6, arg4)

    /**
     * Fixes case 7, which the else branch serves; the measure scope goes to secondArg, the list to
     * sixthArg, and the two IntRefs to fifthArg and thirdArg.
     */
    constructor(
        arg1: Array<Placeable>,
        arg2: List<*>,
        arg3: MeasureScope,
        arg4: Ref.IntRef,
        arg5: Ref.IntRef,
        arg6: z0.p_2
    ) : this(7, arg1, arg3, arg5, arg6, arg4, arg2)

    override fun invoke(arg: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val p1 = firstArg as Function0<*>?
                val p2 = sixthArg as String
                val p3 = fifthArg as app.paint.AppLanguage
                val p4 = secondArg as String
                val p5 = thirdArg as MutableState<*>
                val p6 = fourthArg as MutableState<*>
                val p7 = arg as SemanticsPropertyReceiver
                // Case 0 adds the entry built from the sixthArg text only when firstArg is
                // non-null; the entry from the secondArg text is always added, and both texts are
                // translated into the fifthArg language.
                val itemsList = mutableListOf<Any?>()
                if (p1 != null) {
                    val local = app.paint.Localizer.translateWithDecorations(p2, p3)
                    val onClick = ActionContinuation(p1, 0)
                    itemsList.add(m3.e_2(local, onClick))
                }
                val local2 = app.paint.Localizer.translateWithDecorations(p4, p3)
                val onClick2 = app.actions3.SettingsAction(p5, p6, 4)
                itemsList.add(m3.e_2(local2, onClick2))
                val items = itemsList.toList()
                p7.b(m3.l_2.x, items)
                return Unit
            }
            1 -> {
                val p1 = firstArg as CoroutineScope
                val p2 = thirdArg as MutableState<Any?>
                val p3 = fourthArg as MutableState<Any?>
                val p4 = sixthArg as MutableState<Any?>
                val p5 = secondArg as MutableState<Any?>
                val p6 = fifthArg as u0.p1_2
                val p7 = arg as app.ui.MenuOffsetAction
                // Case 1 resets the thirdArg state to false and the fourthArg state to an empty
                // string on every call, whichever branch follows.
                p2.value = false
                p3.value = ""
                val current = p4.value as app.ui.MenuOffsetAction?
                // Picking the already selected item confirms it; any other item becomes the new selection.
                if (current?.id == p7.id) {
                    p5.value = p7
                    p4.value = null
                } else {
                    p4.value = p7
                    // Only the new-selection path launches SheetTask in the captured scope.
                    p1.launch(block = app.sheet.SheetTask(p6, null, 0) as suspend CoroutineScope.() -> Unit)
                }
                return Unit
            }
            2 -> {
                val p1 = firstArg as app.shop.VaultDocItem?
                val p2 = sixthArg as CoroutineScope
                val p3 = thirdArg as MutableState<*>
                val p4 = secondArg as e9.s_2
                val p5 = fifthArg as app.shop.VaultRequestCard
                val p6 = fourthArg as MutableState<*>
                val p7 = arg as Bitmap?
                if (p7 != null && p1 != null) {
                    app.vault.VaultStates.setLoading(p3, true)
                    val stream = ByteArrayOutputStream()
                    // Encodes the bitmap as JPEG at quality 88 into memory and then recycles it,
                    // so the bitmap cannot be drawn after this call.
                    p7.compress(Bitmap.CompressFormat.JPEG, 88, stream)
                    val bytes = stream.toByteArray()
                    p7.recycle()
                    // The encoded bytes and both states go to PartnerExchangeParser, which is
                    // launched after VaultStates.setLoading has been called with true.
                    val coroutine = app.partner.PartnerExchangeParser(p4, p5, p1, bytes, p6, p3, null, 6)
                    p2.launch(block = coroutine as suspend CoroutineScope.() -> Unit)
                }
                return Unit
            }
            3 -> {
                val p1 = firstArg as CoroutineScope
                val p2 = secondArg as app.chat.SyncManager
                val p3 = sixthArg as String
                val p4 = fifthArg as app.paint.AppLanguage
                val p5 = thirdArg as MutableState<*>
                val p6 = fourthArg as MutableState<*>
                val p7 = arg as String
                // Case 3 hands the incoming string and the captured values to ActionCoroutine2 and
                // launches it without waiting for it.
                val coroutine2 = app.actions2.ActionCoroutine2(p2, p3, p7, p4, p5, p6, null, 7)
                p1.launch(block = coroutine2 as suspend CoroutineScope.() -> Unit)
                return Unit
            }
            4 -> {
                val p1 = firstArg as AnnotatedString
                val p2 = sixthArg as app.ui.ParsedMarkdownDoc
                val p3 = thirdArg as MutableState<*>
                val p4 = secondArg as Function1<*, *>
                val p5 = fifthArg as Function1<*, *>
                val p6 = fourthArg as android.content.Context
                val p7 = arg as Int?
                app.ui.MarkdownRenderer.handleLinkClick(-1, p7, p6, p4, p5, p1, p3, p2)
                return Unit
            }
            5 -> {
                val p1 = firstArg as app.chat.Instructions
                val p2 = secondArg as app.chat.SyncManager
                val p3 = thirdArg as MutableState<*>
                val p4 = fourthArg as MutableState<*>
                val p5 = fifthArg as MutableState<*>
                val p6 = sixthArg as String
                // Case 5 only checks the argument's type; the EmailCheckEffect is built from
                // captured values alone, and each call returns a new one.
                arg as s1.g0_2
                return app.ui.EmailCheckEffect(p1, p2, p3, p4, p5, p6)
            }
            6 -> {
                val p1 = firstArg as CoroutineScope
                val p2 = thirdArg as MutableState<Any?>
                val p3 = fourthArg as MutableState<Any?>
                val p4 = sixthArg as android.content.Context
                val p5 = secondArg as app.chat.SyncManager
                val p6 = fifthArg as MutableState<*>
                val p7 = arg as List<*>
                // Case 6 ignores an empty list; otherwise it sets the thirdArg state to true and
                // clears the fourthArg state before launching ComposeTask.
                if (p7.isNotEmpty()) {
                    p2.value = true
                    p3.value = null
                    val coroutine3 = app.connection.ComposeTask(p7, p4, p5, p6, p2, null)
                    p1.launch(block = coroutine3 as suspend CoroutineScope.() -> Unit)
                }
                return Unit
            }
            else -> {
                val p1 = firstArg as Array<Placeable>
                val p2 = sixthArg as List<*>
                val p3 = secondArg as MeasureScope
                val p4 = fifthArg as Ref.IntRef
                val p5 = thirdArg as Ref.IntRef
                val p6 = fourthArg as z0.p_2
                val p7 = arg as Placeable.PlacementScope
                // The else branch serves case 7 and any other number; i and j advance together, so
                // the list needs at least as many entries as the array.
                var i = 0
                var j = 0
                val size = p1.size
                // Places each child together with the measurable at the same index.
                while (i < size) {
                    val placeable = p1[i]
                    z0.n_2.b(p7, placeable, p2[j] as c3.n0_2, p3.layoutDirection, p4.element, p5.element, p6.a)
                    i++
                    j++
                }
                return Unit
            }
        }
    }
}
