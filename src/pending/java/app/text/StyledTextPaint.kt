/*
 * Extends TextPaint with cached styling, where each setter returns early when its argument matches
 * the value it last stored. Brush and solid color share state, so setting one clears the other's
 * cache fields. Flags, stroke settings and shaders go through a PaintDelegate that getDelegate
 * creates once and reuses.
 */
package app.text

import android.graphics.Paint
import android.graphics.Shader
import android.text.TextPaint
import app.drawing.DrawStyle
import app.drawing.DrawStyle2
import app.drawing.Fill
import app.errors.ErrorUtils
import app.geometry.PackedSize
import app.graphics.PaintDelegate
import app.path.ColorFactory
import app.path.ShaderBrush
import app.path.Shadow
import app.state.ShaderState
import ui.brush.TextDecoration

import com.google.android.gms.internal.auth.p0_2
import s1.q_2
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
class StyledTextPaint(flags: Int) : TextPaint(flags) {
    /**
     * Last flags passed to setPaintFlags; starts at 0 regardless of the constructor argument, so
     * setPaintFlags(0) is skipped on a fresh paint.
     */
    @JvmField
    var flags: Int = 0
    @JvmField
    var textDecoration: TextDecoration? = null
    @JvmField
    var shadow: Shadow? = null
    @JvmField
    var drawStyle: DrawStyle? = null
    @JvmField
    var brush: Brush? = null
    @JvmField
    var shaderState: ShaderState? = null
    @JvmField
    var shaderSize: PackedSize? = null
    @JvmField
    var solidColor: Color? = null
    @JvmField
    var paintDelegate: PaintDelegate? = null

    /**
     * Creates the delegate on first use and stores it, so every later call returns the same
     * instance.
     */
    fun getDelegate(): PaintDelegate {
        return paintDelegate ?: PaintDelegate(this).also {
            paintDelegate = it
        }
    }

    fun setPaintFlags(flags: Int) {
        if (flags == this.flags) {
            return
        }
        getDelegate().applyFlags(flags)
        this.flags = flags
    }

    fun setBrush(brush: Brush?, unlockCounter: Long, alpha: Float) {
        // A null brush clears the cached brush, size and shader state and removes the shader.
        if (brush == null) {
            shaderState = null
            this.brush = null
            shaderSize = null
            setShader(null)
            return
        }
        when (brush) {
            is SolidColor -> {
                setSolidColor(p0_2.X(brush.color, alpha))
            }
            is ShaderBrush -> {
                // The cached shader counts only for the same brush at the same size; e.g. the same
                // brush with a new unlockCounter forces a rebuild.
                val shaderIsValid = this.brush == brush &&
                    (shaderSize?.let { PackedSize.sameValue(it.packedValue, unlockCounter) } ?: false)
                if (!shaderIsValid && unlockCounter != 9205357640488583168L) {
                    this.brush = brush
                    shaderSize = PackedSize(unlockCounter)
                    shaderState = q_2.s { brush.createShader(unlockCounter) }
                }
                // Applied even when nothing was rebuilt; clearing solidColor makes a later
                // setSolidColor with the old color apply instead of being skipped.
                getDelegate().setShader(shaderState?.value as Shader?)
                solidColor = null
                LoadError.applyAlpha(this, alpha)
            }
            else -> ErrorUtils.noBranchMatched()
        }
    }

    fun setSolidColor(color: Long) {
        val solidColor = this.solidColor
        if (solidColor != null && Color.sameValue(solidColor.value, color)) {
            return
        }
        // The value 16L is ignored, leaving the current color and shader untouched.
        if (color == 16L) {
            return
        }
        this.solidColor = Color(color)
        setColor(ColorFactory.toArgb(color))
        // Dropping the brush and its size makes the next ShaderBrush call rebuild its shader.
        shaderState = null
        brush = null
        shaderSize = null
        setShader(null)
    }

    fun setDrawStyle(drawStyle: DrawStyle?) {
        if (drawStyle == null || this.drawStyle == drawStyle) {
            return
        }
        // Stored before the type is checked, so an unmatched style is recorded before
        // noBranchMatched runs.
        this.drawStyle = drawStyle
        if (drawStyle == Fill.instance) {
            setStyle(Paint.Style.FILL)
            return
        }
        if (drawStyle is DrawStyle2) {
            getDelegate().setStyle(1)
            val strokePaint = getDelegate()
            strokePaint.setStrokeWidth(drawStyle.width)
            strokePaint.paint.strokeMiter = drawStyle.miter
            strokePaint.setStrokeCap(drawStyle.cap)
            strokePaint.setStrokeJoin(drawStyle.join)
            strokePaint.setPathEffect(drawStyle.pathEffect)
            return
        }
        ErrorUtils.noBranchMatched()
    }

    fun setShadow(shadow: Shadow?) {
        if (shadow == null || this.shadow == shadow) {
            return
        }
        this.shadow = shadow
        if (shadow == Shadow.none) {
            clearShadowLayer()
        } else {
            // A radius of 0 becomes Float.MIN_VALUE because Android's setShadowLayer removes the
            // shadow layer when the radius is 0.
            val blurRadius = shadow.blurRadius
            // the offset packs x in the high and y in the low 32 bits
            setShadowLayer(
                if (blurRadius == 0.0f) Float.MIN_VALUE else blurRadius,
                Float.fromBits((shadow.offset shr 32).toInt()),
                Float.fromBits((shadow.offset and 4294967295L).toInt()),
                ColorFactory.toArgb(shadow.color)
            )
        }
    }

    fun setTextDecoration(textDecoration: TextDecoration?) {
        if (textDecoration == null || this.textDecoration == textDecoration) {
            return
        }
        this.textDecoration = textDecoration
        // bit 1 marks underline, bit 2 strike-through
        isUnderlineText = (textDecoration.mask or 1) == textDecoration.mask
        // (mask or n) == mask holds only when bit n is already set; e.g. mask 3 enables both flags
        // and mask 2 only strike-through.
        isStrikeThruText = (textDecoration.mask or 2) == textDecoration.mask
    }

}
