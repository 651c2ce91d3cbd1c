@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package app.chat

import widgets.UiKit

import androidx.compose.runtime.Composer
import kotlin.jvm.functions.Function3
class ScreenContentLambda(
    @JvmField val caseIndex: Int,
    @JvmField val firstArg: Any?,
    @JvmField val secondArg: Any?
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Maps to case 1, so the string lands in secondArg and the callback in firstArg.
     */
    constructor(str: String, suspendFunction2: Function2<Any?, Any?, Any?>) : this(1, suspendFunction2, str)

    /**
     * caseIndex picks the screen fragment, and each case reads first, second and third as
     * different types, so a case must only run with the arguments it expects.
     */
    override fun invoke(first: Any?, second: Any?, third: Any?): Any? {
        val empty = Composer.Empty
        val unit = Unit
        when (this.caseIndex) {
            1 -> {
                val str = this.secondArg as String
                val onSelect = this.firstArg as Function2<Any?, Any?, Any?>
                val composer = second as Composer
                val changed = third as Int
                // When the flag bits say nothing changed, skipToGroupEnd keeps the previous output
                // instead of rebuilding it.
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    // The active persona shows "Talking now"; the other shows its usual subtitle.
                    val monoSubtitle = if (str == "mono") "Talking now" else "Narrator"
                    val monoChanged = composer.changed(onSelect)
                    var objX1 = composer.rememberedValue()
                    // The callback is rebuilt only when onSelect changes, so each recomposition
                    // reuses the same instance.
                    if (monoChanged || objX1 === empty) {
                        objX1 = ConstantCallback(25, onSelect)
                        composer.updateRememberedValue(objX1)
                    }
                    UiKit.personaOption("Mono", objX1 as Function0<Any?>, null, null, monoSubtitle, true, composer, 196614, 12)
                    val oakSubtitle = if (str != "oak") "Work & travel partner" else "Talking now"
                    val oakChanged = composer.changed(onSelect)
                    var objX2 = composer.rememberedValue()
                    if (oakChanged || objX2 === empty) {
                        objX2 = ConstantCallback(26, onSelect)
                        composer.updateRememberedValue(objX2)
                    }
                    UiKit.personaOption("Oak", objX2 as Function0<Any?>, null, null, oakSubtitle, false, composer, 6, 44)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            else -> return unit
        }
    }
}

