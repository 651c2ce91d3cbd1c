/*
 * Case 4 turns a position source into an animated value and gives a reader of it to a modifier
 * factory, returning that Modifier instead of Unit. Case 7 renders a menu that a builder callback
 * refills on each run. Any other case resolves a font for a styled range and puts a typeface span
 * on the text. Captures and arguments are cast to fixed types per case, so a mismatched case
 * throws.
 */
package app.chat

// The rest of ScreenContentLambda (src/main/java/app/chat/ScreenContentLambda.kt builds cases 0-3, 5 and 6, none with
// a caller). Waiting here: cases 4, 7 and the last are foundation's selection magnifier, ContextMenuPopup content and
// ui-text's typeface span.

import actions.OpenLinkAction
import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import canvas.FocusBoxDrawer
import chips.ChipKit
import clip.Clipping
import app.dispatch.MonoCoroutine
import core.PairValue
import draw.Drawing
import font.FixedTypeface
import font.FontResolver
import font.FontWeightValue
import fonts.SpanContext
import graphics.GraphicsShapes
import graphics.ImageAsset
import layout.BoxContent
import layout.BoxLayouts
import layout.Fills
import layout.LayoutKit
import measure.ContentScales
import menu.MenuBuilder
import menu.MenuScope
import model.PhotoItem
import paragraph.ParagraphFonts
import runtime.StateValue
import selection.AnimatedOffsetReader
import selection.MagnifierDefaults
import shapes.Shapes
import spans.SpanStyleRange
import state.TypefaceLink
import textspan.TypefaceSpanCompat
import app.paint.BookPaperScheme
import theme.Dimens
import ui.Alignments
import ui.BaseModifier
import ui.Modifiers
import widgets.UiKit

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3
import nodes.NodeOps
import runtime.ComposerKt
import androidx.compose.animation.core.Animatable
import androidx.compose.ui.graphics.Color
/**
 * Stores a case number and two captures, which invoke casts according to the case.
 */
class ScreenContentLambda(
    @JvmField val caseIndex: Int,
    @JvmField val firstArg: Any?,
    @JvmField val secondArg: Any?
) : Function3<Any?, Any?, Any?, Any?> {

    constructor(str: String, suspendFunction2: Function2<Any?, Any?, Any?>) : this(1, suspendFunction2, str)

    override fun invoke(first: Any?, second: Any?, third: Any?): Any? {
        val empty = Composer.Empty
        val unit = Unit
        when (this.caseIndex) {
            // Case 4 ignores first and third, takes the composer as second and wraps its whole
            // body in one replace group.
            4 -> {
                val positionSource = this.firstArg as Function0<Any?>
                val modifierFactory = this.secondArg as Function1<Any?, Any?>
                val composer = second as Composer
                composer.startReplaceGroup(759876635)
                // This slot is remembered with no keys, so the derived state made on the first run
                // is kept for as long as the slot lives.
                var objX4 = composer.rememberedValue()
                if (objX4 === empty) {
                    objX4 = ComposerKt.derived(positionSource)
                    composer.updateRememberedValue(objX4)
                }
                val targetState = objX4 as StateValue
                var objX5 = composer.rememberedValue()
                // The Animatable starts at the target's current value and uses hiddenOffset as its
                // visibility threshold.
                if (objX5 === empty) {
                    val packed = (targetState.value as Color).packed
                    val start = Color(packed)
                    val converter = MagnifierDefaults.offsetConverter
                    val hidden = MagnifierDefaults.hiddenOffset
                    val threshold = Color(hidden)
                    objX5 = Animatable(start, converter, threshold)
                    composer.updateRememberedValue(objX5)
                }
                val itemStore = objX5 as Animatable
                val storeChanged = composer.changedInstance(itemStore)
                var objX6 = composer.rememberedValue()
                // The effect body is remade only when the Animatable instance changes.
                // launchedEffect is keyed on Unit, so that key alone never restarts it.
                if (storeChanged || objX6 === empty) {
                    objX6 = MonoCoroutine(targetState, itemStore, null)
                    composer.updateRememberedValue(objX6)
                }
                ComposerKt.launchedEffect(objX6 as Function2<Any?, Any?, Any?>, unit, composer)
                val animState = itemStore.state
                val stateChanged = composer.changed(animState)
                var objX7 = composer.rememberedValue()
                if (stateChanged || objX7 === empty) {
                    // The factory receives a reader instead of the value, so the modifier reads
                    // the animated state when it needs it rather than during composition.
                    objX7 = AnimatedOffsetReader(animState, 0)
                    composer.updateRememberedValue(objX7)
                }
                val modifierInvoke = modifierFactory.invoke(objX7 as Function0<Any?>) as Modifier
                composer.endReplaceGroup()
                // The result here is the factory's Modifier, not Unit.
                return modifierInvoke
            }
            7 -> {
                val build = this.firstArg as Function1<Any?, Any?>
                val menuScope = this.secondArg as MenuScope
                val composer = second as Composer
                val changed = third as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    var objX10 = composer.rememberedValue()
                    if (objX10 === empty) {
                        objX10 = MenuBuilder()
                        composer.updateRememberedValue(objX10)
                    }
                    val builder = objX10 as MenuBuilder
                    // The builder is remembered once, then cleared before build refills it, so
                    // each run renders only the current entries and never piles up duplicates.
                    builder.entries.clear()
                    build.invoke(builder)
                    builder.render(menuScope, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            else -> {
                // Resolves the span's font and applies it as a typeface span.
                val spannable = this.firstArg as Spannable
                val spanContext = this.secondArg as SpanContext
                val style = first as SpanStyleRange
                val start = second as Int
                val end = third as Int
                val family = style.fontFamily
                val weight = style.fontWeight
                // Missing parts of the style get defaults before resolving: normal weight, a style
                // value of 0 and a synthesis value of 65535, passed as is.
                val resolvedWeight = weight ?: FontWeightValue.normal
                val fontStyle = style.fontStyle
                val styleValue = if (fontStyle != null) fontStyle.value else 0
                val synthesis = style.fontSynthesis
                val synthesisValue = if (synthesis != null) synthesis.value else 65535
                val fonts = spanContext.paragraph as ParagraphFonts
                val result = (fonts.resolver as FontResolver).resolve(family, resolvedWeight, styleValue, synthesisValue)
                val typeface: Typeface
                // A FixedTypeface carries its Typeface directly. Any other result is pushed onto
                // the front of fonts.resolvedTypefaces as a TypefaceLink, which keeps it reachable
                // and supplies the typeface.
                if (result !is FixedTypeface) {
                    val previous = fonts.resolvedTypefaces
                    val link = TypefaceLink(result, previous)
                    fonts.resolvedTypefaces = link
                    typeface = link.typeface as Typeface
                } else {
                    typeface = result.value as Typeface
                }
                // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either end of
                // start..end does not take on the span.
                spannable.setSpan(TypefaceSpanCompat(typeface, 1), start, end, 33)
                return unit
            }
        }
    }
}
