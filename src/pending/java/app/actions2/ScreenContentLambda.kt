package app.actions2

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import app.AppModel
import autopay.AutopayAction
import autopay.AutopayController
import autopay.AutopayState
import autopay.PayMethod
import buttons.Buttons
import callbacks.ChoiceAction
import callbacks.RedoAction
import cards.CardAction
import gestures.StepAction
import gestures.ZoomHandler
import handlers.PairAction
import handlers.SelectAction
import helpers.UiHelpers
import markdown.Markdown
import options.Options
import receipts.ReceiptState
import reruns.RerunAction
import runs.Run
import toggles.ToggleAction
import ui.ColorToken
import ui.Glyph
import ui.Language
import ui.Palette
import ui.Strings
import ui.TextStyles
import uikit.Kit
import units.Measure
import widgets.Texts

/** Composable content for several screens; [variant] picks which one is drawn. */
class ScreenContentLambda : e9.p_2 {
    /**
     * The meaning of each of the eight slots depends on variant, and the names fit only some
     * branches. For example, host holds a Language in variant 4 and the Later callback in variant
     * 2.
     */
    val variant: Int
    val scope: Any?
    val host: Any?
    val subject: Any?
    val state: Any?
    val detail: Any?
    val extraState: Any?
    val moreState: Any?
    val context: Any?

    constructor(
        host: AppModel,
        detail: e9.a_2,
        subject: String,
        scope: p9.u_2,
        state: s1.u0_2,
        extraState: s1.u0_2,
        moreState: s1.u0_2,
        context: s1.u0_2,
    ) {
        // Branch 3 reads scope as the coroutine scope, host as the model and subject as the page
        // id. It reads state as the page state, detail as the delete callback, extraState as the
        // sheet, moreState as the feedback and context as the busy flag.
        variant = 3
        this.scope = scope
        this.host = host
        this.subject = subject
        this.state = state
        this.detail = detail
        this.extraState = extraState
        this.moreState = moreState
        this.context = context
    }

    /**
     * Draws a scrim behind a card with two mode choices, quota controls shown only in the
     * "quota_pool" mode, and Cancel and Save buttons. Tapping the scrim and Cancel both call
     * onDismiss.
     */
    private fun composeShopGuard(composerObject: Any?, changedObject: Any?): Any? {
        val palette = subject as Palette
        val onDismiss = detail as e9.a_2
        val language = host as Language
        val mode = state as s1.u0_2
        val nightlyQuota = context as s1.a1_2
        val unit = scope as Measure
        val window = extraState as s1.u0_2
        val onSave = moreState as e9.q_2
        val composer = composerObject as s1.p_2
        val changed = changedObject as Int
        val top = g2.c_2.r
        val center = g2.c_2.m
        if (composer.T(changed and 1, (changed and 3) != 2)) {
            val fillSize = z0.b_2.e
            val scrimColor = palette.colorOf(ColorToken.Scrim).b()
            val rectangle = n2.x_2.b
            val scrim = Kit.pressable(u0.m_2.f(fillSize, scrimColor, rectangle), false, 1.0f, null, null, onDismiss, 13)
            val pad = 22f
            val paddedScrim = z0.b_2.F(scrim, pad, 0.0f, 2)
            val scrimPolicy = z0.n_2.d(center, false)
            val scrimHash = composer.T.hashCode()
            val scrimLocals = composer.m()
            val scrimModifier = g2.a_2.c(paddedScrim, composer)
            val nodeFactory = e3.h_2.b
            composer.e0()
            if (composer.S) {
                composer.l(nodeFactory)
            } else {
                composer.n0()
            }
            val setMeasurePolicy = e3.h_2.f
            s1.q_2.F(setMeasurePolicy, scrimPolicy, composer)
            val setLocals = e3.h_2.e
            s1.q_2.F(setLocals, scrimLocals, composer)
            val setKeyHash = e3.h_2.g
            s1.q_2.w(composer, scrimHash, setKeyHash)
            val onAttach = e3.h_2.h
            s1.q_2.B(composer, onAttach)
            val setModifier = e3.h_2.d
            s1.q_2.F(setModifier, scrimModifier, composer)
            // pad is both the scrim's padding and the card's corner radius, so changing it alters
            // both.
            val cardShape = f1.e_2.a(pad)
            val modifier = g2.m_2.a
            val card = u0.m_2.f(
                k2.f_2.b(z0.b_2.R(z0.b_2.o(modifier, 1.0f), 0.0f, 360f, 1), cardShape),
                palette.cardColor(),
                rectangle,
            )
            // stroke is reused for the card border and for both stepper circles.
            val stroke = 0.5f
            val bordered = z0.b_2.D(
                u0.m_2.h(card, stroke, if (palette.isDark) palette.lineOnDark() else palette.lineOnLight(), cardShape),
                20f,
            )
            val cardColumn = z0.s_2.a(z0.h_2.i(12f), g2.c_2.u, composer, 6)
            val cardHash = composer.T.hashCode()
            val cardLocals = composer.m()
            val cardModifier = g2.a_2.c(bordered, composer)
            composer.e0()
            if (composer.S) {
                composer.l(nodeFactory)
            } else {
                composer.n0()
            }
            s1.q_2.F(setMeasurePolicy, cardColumn, composer)
            s1.q_2.F(setLocals, cardLocals, composer)
            UiHelpers.applyKeyHash(cardHash, composer, setKeyHash, composer, onAttach)
            s1.q_2.F(setModifier, cardModifier, composer)
            val title = Strings.lookup("shop.guard.title", arrayOf<Any?>(), language) ?: "No double bookings"
            val ink = ColorToken.Ink
            Texts.text(title, TextStyles.title, null, ink, null, 0, 0, 0, null, true, null, composer, 805309440, 1524)
            // mode holds a string. "shop_confirms" selects the first row and "quota_pool" the
            // second. Any other value, null included, leaves both rows unselected and hides the
            // quota controls.
            val confirms = (mode.value as String?) == "shop_confirms"
            val confirmTitle = Strings.lookup("shop.guard.confirm", arrayOf<Any?>(), language) ?: "Confirm on shift"
            val confirmDescription = Strings.lookup("shop.guard.confirm.desc", arrayOf<Any?>(), language)
                ?: "Every booking asks you or the front first. Held only after Available."
            val empty = s1.l_2.a
            // Made only while the slot reads back as the empty marker, since nothing else is
            // checked. A different mode holder passed later does not produce a new ChoiceAction;
            // the same applies to the quota choice below.
            var chooseConfirm = composer.Q()
            if (chooseConfirm === empty) {
                chooseConfirm = ChoiceAction(mode, 12)
                composer.k0(chooseConfirm)
            }
            Options.choice(confirms, confirmTitle, confirmDescription, chooseConfirm as e9.a_2, composer, 3072)
            Kit.divider(null, composer, 0, 1)
            val pooled = (mode.value as String?) == "quota_pool"
            val quotaTitle = Strings.lookup("shop.guard.quota", arrayOf<Any?>(), language) ?: "Its own share"
            // The current quota goes both into the lookup arguments and into the fallback text, so
            // a translated string can place the number itself.
            val quotaDescription = Strings.lookup("shop.guard.quota.desc", arrayOf<Any?>(nightlyQuota.g()), language)
                ?: ScreenHelpers.surround(nightlyQuota.g(), "It only sells ", " a night, then stops.")
            var chooseQuota = composer.Q()
            if (chooseQuota === empty) {
                chooseQuota = ChoiceAction(mode, 5)
                composer.k0(chooseQuota)
            }
            Options.choice(pooled, quotaTitle, quotaDescription, chooseQuota as e9.a_2, composer, 3072)
            // Same test as pooled: the count, stepper and window chips appear only in pool mode.
            val showQuota = (mode.value as String?) == "quota_pool"
            val paper = ColorToken.Paper
            val surface = ColorToken.Surface
            if (showQuota) {
                composer.b0(742273642)
                // indent is shared by the quota row and the window row, which keeps the two lines
                // aligned with each other.
                val indent = 30f
                val quotaRowModifier = z0.b_2.H(z0.b_2.o(modifier, 1.0f), indent, 0.0f, 0.0f, 0.0f, 14)
                val quotaRow = z0.i1_2.a(z0.h_2.g, g2.c_2.s, composer, 54)
                val quotaHash = composer.T.hashCode()
                val quotaLocals = composer.m()
                val quotaModifier = g2.a_2.c(quotaRowModifier, composer)
                composer.e0()
                if (composer.S) {
                    composer.l(nodeFactory)
                } else {
                    composer.n0()
                }
                s1.q_2.F(setMeasurePolicy, quotaRow, composer)
                s1.q_2.F(setLocals, quotaLocals, composer)
                UiHelpers.applyKeyHash(quotaHash, composer, setKeyHash, composer, onAttach)
                s1.q_2.F(setModifier, quotaModifier, composer)
                // The count reads the same nightlyQuota value as the description above, so both
                // show the same number on each pass.
                Texts.text(
                    "${nightlyQuota.g()} ${unit.label(language)}",
                    TextStyles.numeric(TextStyles.body).withWeight(500),
                    null, ink, null, 0, 0, 0, null, true, null, composer, 805309440, 1524,
                )
                // Stepper for the nightly quota
                val stepperRow = z0.i1_2.a(z0.h_2.i(8f), top, composer, 6)
                val stepperHash = composer.T.hashCode()
                val stepperLocals = composer.m()
                val stepperModifier = g2.a_2.c(modifier, composer)
                composer.e0()
                if (composer.S) {
                    composer.l(nodeFactory)
                } else {
                    composer.n0()
                }
                s1.q_2.F(setMeasurePolicy, stepperRow, composer)
                s1.q_2.F(setLocals, stepperLocals, composer)
                UiHelpers.applyKeyHash(stepperHash, composer, setKeyHash, composer, onAttach)
                s1.q_2.F(setModifier, stepperModifier, composer)
                val buttonSize = 34f
                val circle = f1.e_2.a
                val minus = u0.m_2.h(k2.f_2.b(z0.b_2.J(modifier, buttonSize), circle), stroke, palette.outline(), circle)
                // Minus and plus are the same StepAction over nightlyQuota and differ only in the
                // second argument: 1 for minus, 2 for plus. Neither is checked against
                // nightlyQuota, so neither is remade if another holder is passed.
                var decrease = composer.Q()
                if (decrease === empty) {
                    decrease = StepAction(nightlyQuota, 1)
                    composer.k0(decrease)
                }
                val minusButton = Kit.pressable(minus, false, 0.0f, null, null, decrease as e9.a_2, 31)
                val minusPolicy = z0.n_2.d(center, false)
                val minusHash = composer.T.hashCode()
                val minusLocals = composer.m()
                val minusModifier = g2.a_2.c(minusButton, composer)
                composer.e0()
                if (composer.S) {
                    composer.l(nodeFactory)
                } else {
                    composer.n0()
                }
                s1.q_2.F(setMeasurePolicy, minusPolicy, composer)
                s1.q_2.F(setLocals, minusLocals, composer)
                UiHelpers.applyKeyHash(minusHash, composer, setKeyHash, composer, onAttach)
                s1.q_2.F(setModifier, minusModifier, composer)
                // barWidth is also used as chip padding further down, so changing it moves both
                // the minus bar and the chip insets.
                val barWidth = 10f
                z0.n_2.a(UiHelpers.background(palette, ink, z0.b_2.K(modifier, barWidth, 1.5f), rectangle), composer, 0)
                // Ends the minus button, so the plus button opened next sits beside it in the
                // stepper row.
                composer.q(true)
                val plus = u0.m_2.h(k2.f_2.b(z0.b_2.J(modifier, buttonSize), circle), stroke, palette.outline(), circle)
                var increase = composer.Q()
                if (increase === empty) {
                    increase = StepAction(nightlyQuota, 2)
                    composer.k0(increase)
                }
                val plusButton = Kit.pressable(plus, false, 0.0f, null, null, increase as e9.a_2, 31)
                val plusPolicy = z0.n_2.d(center, false)
                val plusHash = composer.T.hashCode()
                val plusLocals = composer.m()
                val plusModifier = g2.a_2.c(plusButton, composer)
                composer.e0()
                if (composer.S) {
                    composer.l(nodeFactory)
                } else {
                    composer.n0()
                }
                s1.q_2.F(setMeasurePolicy, plusPolicy, composer)
                s1.q_2.F(setLocals, plusLocals, composer)
                UiHelpers.applyKeyHash(plusHash, composer, setKeyHash, composer, onAttach)
                s1.q_2.F(setModifier, plusModifier, composer)
                Buttons.icon(Glyph.Plus, null, 14f, ink, null, false, composer, 200070, 18)
                ScreenHelpers.endNodes(composer, true, true, true)
                val windowRowModifier = z0.b_2.H(z0.b_2.o(modifier, 1.0f), indent, 0.0f, 0.0f, 0.0f, 14)
                // chipGap sets both the spacing between chips and part of each chip's padding.
                val chipGap = 6f
                val windowRow = z0.i1_2.a(z0.h_2.i(chipGap), top, composer, 6)
                val windowHash = composer.T.hashCode()
                val windowLocals = composer.m()
                val windowModifier = g2.a_2.c(windowRowModifier, composer)
                composer.e0()
                if (composer.S) {
                    composer.l(nodeFactory)
                } else {
                    composer.n0()
                }
                s1.q_2.F(setMeasurePolicy, windowRow, composer)
                s1.q_2.F(setLocals, windowLocals, composer)
                UiHelpers.applyKeyHash(windowHash, composer, setKeyHash, composer, onAttach)
                s1.q_2.F(setModifier, windowModifier, composer)
                composer.b0(1784151532)
                // Chips are drawn in this fixed order. Each label is looked up by a key built from
                // "shop.guard.window." and the option. When the lookup gives null, the raw option
                // is shown, such as "weekday".
                for (option in com.google.android.gms.internal.auth.p0_2.U(arrayOf("every_night", "weekday", "weekend")) as List<String>) {
                    // A window value outside the three options, or null, leaves every chip
                    // unselected.
                    val selected = (window.value as String?) == option
                    val label = Strings.lookup(UiHelpers.concat("shop.guard.window.", option), arrayOf<Any?>(), language)
                        ?: option
                    val chipShape = k2.f_2.b(modifier, f1.e_2.a)
                    // A selected chip is an ink fill with paper text; any other chip is a surface
                    // fill with Ink2 text. The text colour always flips together with the fill.
                    val chipColor = if (selected) {
                        palette.colorOf(ink).b()
                    } else {
                        palette.colorOf(surface).b()
                    }
                    val chip = u0.m_2.f(chipShape, chipColor, rectangle)
                    val optionChanged = composer.g(option)
                    var select = composer.Q()
                    // The action captures option, so it is remade when the option checked for this
                    // slot differs, as well as when the slot is empty.
                    if (optionChanged || select === empty) {
                        select = SelectAction(option, window, 5)
                        composer.k0(select)
                    }
                    val chipModifier = z0.b_2.E(
                        Kit.pressable(chip, false, 0.0f, null, null, select as e9.a_2, 31),
                        barWidth,
                        chipGap,
                    )
                    val chipPolicy = z0.n_2.d(g2.c_2.i, false)
                    val chipHash = composer.T.hashCode()
                    val chipLocals = composer.m()
                    val chipMaterialized = g2.a_2.c(chipModifier, composer)
                    val chipFactory = e3.h_2.b
                    composer.e0()
                    if (composer.S) {
                        composer.l(chipFactory)
                    } else {
                        composer.n0()
                    }
                    s1.q_2.F(e3.h_2.f, chipPolicy, composer)
                    s1.q_2.F(e3.h_2.e, chipLocals, composer)
                    s1.q_2.w(composer, chipHash, e3.h_2.g)
                    s1.q_2.B(composer, e3.h_2.h)
                    s1.q_2.F(e3.h_2.d, chipMaterialized, composer)
                    Texts.text(
                        label, TextStyles.small, null, if (selected) paper else ColorToken.Ink2,
                        null, 0, 0, 0, null, true, null, composer, 805306368, 1524,
                    )
                    composer.q(true)
                }
                ScreenHelpers.endNodes(composer, false, true, false)
            } else {
                composer.b0(703385320)
                composer.q(false)
            }
            val actionsRowModifier = z0.b_2.H(z0.b_2.o(modifier, 1.0f), 0.0f, 6f, 0.0f, 0.0f, 13)
            val actionsRow = z0.i1_2.a(z0.h_2.i(10f), top, composer, 6)
            val actionsHash = composer.T.hashCode()
            val actionsLocals = composer.m()
            val actionsModifier = g2.a_2.c(actionsRowModifier, composer)
            val actionsFactory = e3.h_2.b
            composer.e0()
            if (composer.S) {
                composer.l(actionsFactory)
            } else {
                composer.n0()
            }
            val setActionsPolicy = e3.h_2.f
            s1.q_2.F(setActionsPolicy, actionsRow, composer)
            val setActionsLocals = e3.h_2.e
            s1.q_2.F(setActionsLocals, actionsLocals, composer)
            val setActionsKeyHash = e3.h_2.g
            s1.q_2.w(composer, actionsHash, setActionsKeyHash)
            val onActionsAttach = e3.h_2.h
            s1.q_2.B(composer, onActionsAttach)
            val setActionsModifier = e3.h_2.d
            s1.q_2.F(setActionsModifier, actionsModifier, composer)
            val weighted = z0.k1_2.a(1.0f)
            // Cancel and Save share this height and equal weights, so they split the row evenly.
            val buttonHeight = 42f
            val cancelHeight = z0.b_2.t(weighted, buttonHeight)
            val roundShape = f1.e_2.a
            val cancelButton = Kit.pressable(
                UiHelpers.background(palette, surface, k2.f_2.b(cancelHeight, roundShape), rectangle),
                false, 0.0f, null, null, onDismiss, 31,
            )
            val cancelPolicy = z0.n_2.d(center, false)
            val cancelHash = composer.T.hashCode()
            val cancelLocals = composer.m()
            val cancelModifier = g2.a_2.c(cancelButton, composer)
            composer.e0()
            if (composer.S) {
                composer.l(actionsFactory)
            } else {
                composer.n0()
            }
            s1.q_2.F(setActionsPolicy, cancelPolicy, composer)
            s1.q_2.F(setActionsLocals, cancelLocals, composer)
            UiHelpers.applyKeyHash(cancelHash, composer, setActionsKeyHash, composer, onActionsAttach)
            s1.q_2.F(setActionsModifier, cancelModifier, composer)
            val cancelText = Strings.translate("Cancel", language)
            val body = TextStyles.body
            Texts.text(cancelText, body.withWeight(500), null, ink, null, 0, 0, 0, null, true, null, composer, 805309440, 1524)
            // Ends the cancel button, so Save becomes its sibling in the actions row.
            composer.q(true)
            val saveBackground = UiHelpers.background(
                palette, ink, k2.f_2.b(z0.b_2.t(z0.k1_2.a(1.0f), buttonHeight), roundShape), rectangle,
            )
            val saveChanged = composer.g(onSave)
            var save = composer.Q()
            if (saveChanged || save === empty) {
                // Remade only when onSave changes. mode, nightlyQuota and window are passed as the
                // holders themselves, not their current values.
                save = ScreenAction(onSave, mode, nightlyQuota, window, 19)
                composer.k0(save)
            }
            val saveButton = Kit.pressable(saveBackground, false, 0.0f, null, null, save as e9.a_2, 31)
            val savePolicy = z0.n_2.d(center, false)
            val saveHash = composer.T.hashCode()
            val saveLocals = composer.m()
            val saveModifier = g2.a_2.c(saveButton, composer)
            composer.e0()
            if (composer.S) {
                composer.l(actionsFactory)
            } else {
                composer.n0()
            }
            s1.q_2.F(setActionsPolicy, savePolicy, composer)
            s1.q_2.F(setActionsLocals, saveLocals, composer)
            UiHelpers.applyKeyHash(saveHash, composer, setActionsKeyHash, composer, onActionsAttach)
            s1.q_2.F(setActionsModifier, saveModifier, composer)
            Texts.text(
                Strings.translate("Save", language), body.withWeight(500), null, paper,
                null, 0, 0, 0, null, true, null, composer, 805309440, 1524,
            )
            // Closes, from inside out, the save button, the actions row, the card column and the
            // scrim box. That is one q(true) for each e0 opening still open at this point, so
            // adding or removing a wrapper means changing this count.
            composer.q(true)
            composer.q(true)
            composer.q(true)
            composer.q(true)
        } else {
            composer.W()
        }
        return q8.w_2.a
    }

    /**
     * Full-screen image view: the bitmap is scaled and shifted by scale, offsetX and offsetY, with
     * a close button laid over its top end.
     */
    private fun composeCloseBar(composerObject: Any?, changedObject: Any?): Any? {
        val palette = subject as Palette
        val scale = detail as s1.z0_2
        val offsetX = host as s1.z0_2
        val offsetY = context as s1.z0_2
        val bitmap = scope as Bitmap?
        val description = state as String?
        val language = extraState as Language
        val onClose = moreState as e9.a_2
        val composer = composerObject as s1.p_2
        val changed = changedObject as Int
        val shouldCompose = composer.T(changed and 1, (changed and 3) != 2)
        val unit = q8.w_2.a
        if (shouldCompose) {
            val fillSize = z0.b_2.e
            val backdrop = u0.m_2.f(fillSize, UiHelpers.color(palette, ColorToken.Paper), n2.x_2.b)
            var gestures = composer.Q()
            if (gestures === s1.l_2.a) {
                // Made once and never remade. It receives the three holders rather than their
                // values, so the one instance stays tied to the same holders the image reads.
                gestures = ZoomHandler(scale, offsetX, offsetY, 1)
                composer.k0(gestures)
            }
            val zoomable = z2.f0_2.a(backdrop, unit, gestures as PointerInputEventHandler)
            val topStart = g2.c_2.i
            val boxPolicy = z0.n_2.d(topStart, false)
            val boxHash = composer.T.hashCode()
            val boxLocals = composer.m()
            val boxModifier = g2.a_2.c(zoomable, composer)
            val nodeFactory = e3.h_2.b
            composer.e0()
            if (composer.S) {
                composer.l(nodeFactory)
            } else {
                composer.n0()
            }
            val setMeasurePolicy = e3.h_2.f
            s1.q_2.F(setMeasurePolicy, boxPolicy, composer)
            val setLocals = e3.h_2.e
            s1.q_2.F(setLocals, boxLocals, composer)
            val setKeyHash = e3.h_2.g
            s1.q_2.w(composer, boxHash, setKeyHash)
            val onAttach = e3.h_2.h
            s1.q_2.B(composer, onAttach)
            val setModifier = e3.h_2.d
            s1.q_2.F(setModifier, boxModifier, composer)
            val boxScope = z0.q_2.b
            // With no bitmap, the backdrop and the close button still show, so the screen can
            // always be left.
            if (bitmap != null) {
                composer.b0(-1340717000)
                // scale.g() is passed for both axes, so the zoom stays uniform; the offsets are
                // read on each pass of this body.
                u0.m_2.c(
                    n2.e_2(bitmap),
                    description,
                    n2.x_2.n(
                        z0.b_2.D(fillSize, 24f), scale.g(), scale.g(), 0.0f,
                        offsetX.g(), offsetY.g(), 0.0f, null, 524260,
                    ),
                    c3.g_2.b,
                    composer,
                    24576,
                )
            } else {
                composer.b0(-1380810633)
            }
            // Runs on both paths, matching whichever b0 was taken above.
            composer.q(false)
            val topEnd = g2.c_2.k
            val closePlacement = z0.b_2.H(boxScope.e(g2.m_2.a, topEnd), 0.0f, 48f, 20f, 0.0f, 9)
            val closePolicy = z0.n_2.d(topStart, false)
            val closeHash = composer.T.hashCode()
            val closeLocals = composer.m()
            val closeModifier = g2.a_2.c(closePlacement, composer)
            composer.e0()
            if (composer.S) {
                composer.l(nodeFactory)
            } else {
                composer.n0()
            }
            s1.q_2.F(setMeasurePolicy, closePolicy, composer)
            s1.q_2.F(setLocals, closeLocals, composer)
            UiHelpers.applyKeyHash(closeHash, composer, setKeyHash, composer, onAttach)
            s1.q_2.F(setModifier, closeModifier, composer)
            val closeLabel = Strings.translate("Close", language)
            Buttons.iconButton(Glyph.Close, closeLabel, onClose, null, 0.0f, 0.0f, null, false, composer, 6, 1016)
            composer.q(true)
            // The first q(true) ends the close box, the second ends the outer zoom box.
            composer.q(true)
            return unit
        }
        composer.W()
        return unit
    }

    /**
     * The eight slots are read with different casts in each branch. A branch therefore works only
     * with a constructor that stored the right types in those slots. A mismatch shows up as a
     * ClassCastException during composition, not at construction. Variants 4 and 6 go to helper
     * methods, and every value not matched, 7 included, falls to the last branch.
     */
    override fun invoke(composerObject: Any?, changedObject: Any?): Any? {
        when (variant) {
            // Membership summary: perks laid out two per row, then a manage or see-membership
            // button, then restore purchases with its last message.
            0 -> {
                val membership = subject as Membership?
                val channel = detail as BillingChannel
                val model = host as AppModel
                val appContext = context as Context
                val coroutineScope = scope as p9.u_2
                val sheetState = state as s1.u0_2
                val restoring = extraState as s1.u0_2
                val restoreMessage = moreState as s1.u0_2
                val composer = composerObject as s1.p_2
                val changed = changedObject as Int
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    val modifier = g2.m_2.a
                    val padded = z0.b_2.D(z0.b_2.o(modifier, 1.0f), 18f)
                    val column = z0.s_2.a(z0.h_2.i(10f), g2.c_2.u, composer, 6)
                    val columnHash = composer.T.hashCode()
                    val columnLocals = composer.m()
                    val columnModifier = g2.a_2.c(padded, composer)
                    val columnFactory = e3.h_2.b
                    composer.e0()
                    if (composer.S) {
                        composer.l(columnFactory)
                    } else {
                        composer.n0()
                    }
                    s1.q_2.F(e3.h_2.f, column, composer)
                    s1.q_2.F(e3.h_2.e, columnLocals, composer)
                    s1.q_2.w(composer, columnHash, e3.h_2.g)
                    s1.q_2.B(composer, e3.h_2.h)
                    s1.q_2.F(e3.h_2.d, columnModifier, composer)
                    Texts.text("Membership", TextStyles.heading, null, null, null, 0, 0, 0, null, false, null, composer, 54, 2044)
                    val perks = com.google.android.gms.internal.auth.p0_2.U(
                        arrayOf(
                            "A number of my own",
                            "Partners, each with a mailbox",
                            "Following up while you're away",
                            "Your book on every device, and open to your other agents",
                        ),
                    )
                    composer.b0(-1615916942)
                    // Two perks per row
                    val rows = r8.l_2.n0(2, perks)
                    for (row in rows) {
                        val rowPolicy = z0.i1_2.a(z0.h_2.i(12f), g2.c_2.r, composer, 6)
                        val rowHash = composer.T.hashCode()
                        val rowLocals = composer.m()
                        val rowModifier = g2.a_2.c(modifier, composer)
                        val rowFactory = e3.h_2.b
                        composer.e0()
                        if (composer.S) {
                            composer.l(rowFactory)
                        } else {
                            composer.n0()
                        }
                        s1.q_2.F(e3.h_2.f, rowPolicy, composer)
                        s1.q_2.F(e3.h_2.e, rowLocals, composer)
                        s1.q_2.w(composer, rowHash, e3.h_2.g)
                        s1.q_2.B(composer, e3.h_2.h)
                        s1.q_2.F(e3.h_2.d, rowModifier, composer)
                        composer.b0(-1585547799)
                        for (perk in row as List<String>) {
                            val perkStyle = TextStyles.body
                            if (!(1.0f > 0.0)) {
                                a1.a_2.a("invalid weight; must be greater than zero")
                            }
                            Texts.text(perk, perkStyle, z0.x0_2(1.0f, true), null, null, 0, 0, 0, null, false, null, composer, 48, 2040)
                        }
                        composer.q(false)
                        composer.q(true)
                    }
                    composer.q(false)
                    val empty = s1.l_2.a
                    // An active member gets Manage only through the web or Play channels; any
                    // other channel shows no button. A null or inactive membership shows See
                    // membership, which toggles the sheet.
                    if (membership != null && membership.isActive()) {
                        if (channel == WebChannel || channel == PlayChannel) {
                            composer.b0(1446806909)
                            // PortalAction captures model and appContext, so it is remade when
                            // either changes.
                            val manageChanged = composer.i(model) or composer.i(appContext)
                            var manage = composer.Q()
                            if (manageChanged || manage === empty) {
                                manage = PortalAction(model, appContext, 0)
                                composer.k0(manage)
                            }
                            Buttons.primary("Manage membership", manage as e9.a_2, null, 38f, false, false, composer, 3078, 52)
                            composer.q(false)
                        } else {
                            composer.b0(1437957928)
                            composer.q(false)
                        }
                    } else {
                        composer.b0(1446511355)
                        var open = composer.Q()
                        if (open === empty) {
                            open = ToggleAction(sheetState, 3)
                            composer.k0(open)
                        }
                        Buttons.primary("See membership", open as e9.a_2, null, 38f, false, false, composer, 3126, 52)
                        composer.q(false)
                    }
                    // restoring decides both the label and whether the link is enabled, so the
                    // link cannot be tapped while it reads Restoring….
                    val restoreLabel = if (restoring.value as Boolean) "Restoring\u2026" else "Restore purchases"
                    val restoreEnabled = !(restoring.value as Boolean)
                    val restoreChanged = composer.i(coroutineScope) or composer.i(model)
                    var restore = composer.Q()
                    if (restoreChanged || restore === empty) {
                        // Remade when coroutineScope or model change. restoring and restoreMessage
                        // are passed as holders and are not part of that check.
                        restore = ScreenAction(coroutineScope, restoring, restoreMessage, model)
                        composer.k0(restore)
                    }
                    Buttons.link(0, 4, restore as e9.a_2, null, restoreLabel, composer, restoreEnabled)
                    // The message row appears only when restoreMessage holds a non-null string.
                    val message = restoreMessage.value as String?
                    if (message == null) {
                        composer.b0(1447580389)
                    } else {
                        composer.b0(1447580390)
                        Texts.text(message, TextStyles.body, null, null, null, 0, 0, 0, null, false, null, composer, 48, 2044)
                    }
                    composer.q(false)
                    composer.q(true)
                } else {
                    composer.W()
                }
                return q8.w_2.a
            }
            // Membership sheet: intro text, an optional notice from the billing state, one card
            // per plan, a checkout status line and Close.
            1 -> {
                val model = host as AppModel
                val billingState: s1.n2_2 = state as s1.u0_2
                val plans = subject as s1.n2_2
                val palette = detail as Palette
                val activity = context as Activity
                val coroutineScope = scope as p9.u_2
                val checkout = moreState as s1.n2_2
                val sheetOpen = extraState as s1.u0_2
                val composer = composerObject as s1.p_2
                val changed = changedObject as Int
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    val heading = TextStyles.heading
                    val ink = ColorToken.Ink
                    Texts.text("Membership", heading, null, ink, null, 0, 0, 0, null, false, null, composer, 3126, 2036)
                    val body = TextStyles.body
                    val ink2 = ColorToken.Ink2
                    Texts.text(
                        "Everything you have now stays free: the page, talking to me, health checks, your tasks.",
                        body, null, ink2, null, 0, 0, 0, null, false, null, composer, 3126, 2036,
                    )
                    Texts.text(
                        "Everything in membership, with about three times the thinking and more call time.",
                        body, null, ink2, null, 0, 0, 0, null, false, null, composer, 3126, 2036,
                    )
                    // gap is both the spacer under the intro and part of each plan card's padding.
                    val gap = 4f
                    val modifier = g2.m_2.a
                    z0.b_2.e(z0.b_2.t(modifier, gap), composer)
                    val caption = TextStyles.caption
                    val faint = ColorToken.Faint
                    Texts.text(
                        "Billed securely on the web. Cancel anytime in billing portal.",
                        caption, null, faint, null, 0, 0, 0, null, false, null, composer, 3120, 2036,
                    )
                    val notice = (billingState.value as BillingUiState).notice
                    val noticeText = if (notice == null || m9.n_2.v0(notice.text)) null else notice.text
                    if (noticeText == null) {
                        composer.b0(153860727)
                        composer.q(false)
                    } else {
                        composer.b0(153860728)
                        Texts.text(
                            noticeText, caption, z0.b_2.H(modifier, 0.0f, 8f, 0.0f, 0.0f, 13), ink2,
                            null, 0, 0, 0, null, true, null, composer, 805309872, 1520,
                        )
                        composer.q(false)
                    }
                    // planPadding is both the spacer above the plans and the inner padding of each
                    // card.
                    val planPadding = 14f
                    z0.b_2.e(z0.b_2.t(modifier, planPadding), composer)
                    composer.b0(836261180)
                    val empty = s1.l_2.a
                    for (plan in plans.value as List<Plan>) {
                        // Known plan ids map to display names; any other id is shown as it stands.
                        val planTitle = when (plan.id) {
                            "mono.membership.plus.yearly" -> "More room \u00b7 Yearly"
                            "mono.membership.plus.monthly" -> "More room \u00b7 Monthly"
                            "mono.membership.monthly" -> "Member \u00b7 Monthly"
                            "mono.membership.yearly" -> "Member \u00b7 Yearly"
                            else -> plan.id
                        }
                        val cardWidth = z0.b_2.F(z0.b_2.o(modifier, 1.0f), 0.0f, gap, 1)
                        val corner = 12f
                        val card = u0.m_2.f(
                            k2.f_2.b(cardWidth, f1.e_2.a(corner)),
                            palette.colorOf(ColorToken.Surface).b(),
                            n2.x_2.b,
                        )
                        // Every plan card is disabled while checkout is opening, so a second tap
                        // cannot start a second checkout.
                        val enabled = checkout.value !is CheckoutOpening
                        // The buy action captures plan, so each card's action is remade when its
                        // plan changes, as well as when activity, scope or model change.
                        val buyChanged = composer.i(activity) or composer.i(coroutineScope) or composer.i(model) or composer.g(plan)
                        var buy = composer.Q()
                        if (buyChanged || buy === empty) {
                            val action = ScreenAction(activity, coroutineScope, model, plan, 0)
                            composer.k0(action)
                            buy = action
                        }
                        val planRow = z0.b_2.E(u0.m_2.k(14, buy as e9.a_2, card, null, enabled), planPadding, corner)
                        val rowPolicy = z0.i1_2.a(z0.h_2.g, g2.c_2.s, composer, 54)
                        val rowHash = composer.T.hashCode()
                        val rowLocals = composer.m()
                        val rowModifier = g2.a_2.c(planRow, composer)
                        val rowFactory = e3.h_2.b
                        composer.e0()
                        if (composer.S) {
                            composer.l(rowFactory)
                        } else {
                            composer.n0()
                        }
                        s1.q_2.F(e3.h_2.f, rowPolicy, composer)
                        s1.q_2.F(e3.h_2.e, rowLocals, composer)
                        s1.q_2.w(composer, rowHash, e3.h_2.g)
                        s1.q_2.B(composer, e3.h_2.h)
                        s1.q_2.F(e3.h_2.d, rowModifier, composer)
                        Texts.text(planTitle, TextStyles.bodyStrong, null, ink, null, 0, 0, 0, null, false, null, composer, 3120, 2036)
                        // A plan with no source is labelled "Web".
                        val source = plan.source ?: "Web"
                        Texts.text(source, TextStyles.small, null, ink2, null, 0, 0, 0, null, false, null, composer, 3120, 2036)
                        composer.q(true)
                    }
                    composer.q(false)
                    // Opening, Done and Failed each get one caption, and Failed shows its own
                    // message. Idle and Closed show nothing. checkout.value must be a
                    // CheckoutState, or the cast throws.
                    when (val checkoutState = checkout.value as CheckoutState) {
                        CheckoutOpening -> {
                            composer.b0(156042818)
                            Texts.text(
                                "Opening checkout\u2026", TextStyles.caption, z0.b_2.H(modifier, 0.0f, 10f, 0.0f, 0.0f, 13), faint,
                                null, 0, 0, 0, null, false, null, composer, 3504, 2032,
                            )
                            composer.q(false)
                        }
                        CheckoutDone -> {
                            composer.b0(156397830)
                            Texts.text(
                                "Membership is active.", TextStyles.caption, z0.b_2.H(modifier, 0.0f, 10f, 0.0f, 0.0f, 13), ink,
                                null, 0, 0, 0, null, false, null, composer, 3510, 2032,
                            )
                            composer.q(false)
                        }
                        is CheckoutFailed -> {
                            composer.b0(156750734)
                            val failure = checkoutState.message
                            Texts.text(
                                failure, TextStyles.caption, z0.b_2.H(modifier, 0.0f, 10f, 0.0f, 0.0f, 13), ColorToken.Wet,
                                null, 0, 0, 0, null, true, null, composer, 805309872, 1520,
                            )
                            composer.q(false)
                        }
                        CheckoutIdle, CheckoutClosed -> {
                            composer.b0(836352176)
                            composer.q(false)
                        }
                    }
                    z0.b_2.e(z0.b_2.t(modifier, 12f), composer)
                    val modelChanged = composer.i(model)
                    var close = composer.Q()
                    if (modelChanged || close === empty) {
                        // Remade when model changes; sheetOpen is passed as a holder and is not
                        // checked.
                        close = CloseAction(model, sheetOpen, 0)
                        composer.k0(close)
                    }
                    Buttons.secondary("Close", close as e9.a_2, null, 0.0f, false, false, composer, 6, 60)
                } else {
                    composer.W()
                }
                return q8.w_2.a
            }
            // Card for an item that needs the user: a badge, the title, an optional detail line, a
            // button row and an optional Later link.
            2 -> {
                val title = subject as String
                val detailText = detail as String?
                val onLater = host as e9.a_2?
                val palette = context as Palette
                val secondaryLabel = scope as String?
                val onSecondary = state as e9.a_2?
                val primaryLabel = extraState as String?
                val onPrimary = moreState as e9.a_2?
                val composer = composerObject as s1.p_2
                val changed = changedObject as Int
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    val modifier = g2.m_2.a
                    val fullWidth = z0.b_2.o(modifier, 1.0f)
                    val edge = 18f
                    val padded = z0.b_2.G(fullWidth, edge, edge, edge, 16)
                    val column = z0.s_2.a(z0.h_2.i(10f), g2.c_2.u, composer, 6)
                    val columnHash = composer.T.hashCode()
                    val columnLocals = composer.m()
                    val columnModifier = g2.a_2.c(padded, composer)
                    val nodeFactory = e3.h_2.b
                    composer.e0()
                    if (composer.S) {
                        composer.l(nodeFactory)
                    } else {
                        composer.n0()
                    }
                    val setMeasurePolicy = e3.h_2.f
                    s1.q_2.F(setMeasurePolicy, column, composer)
                    val setLocals = e3.h_2.e
                    s1.q_2.F(setLocals, columnLocals, composer)
                    val setKeyHash = e3.h_2.g
                    s1.q_2.w(composer, columnHash, setKeyHash)
                    val onAttach = e3.h_2.h
                    s1.q_2.B(composer, onAttach)
                    val setModifier = e3.h_2.d
                    s1.q_2.F(setModifier, columnModifier, composer)
                    val centerVertically = g2.c_2.s
                    val dotSize = 6f
                    val badgeRow = z0.i1_2.a(z0.h_2.i(dotSize), centerVertically, composer, 54)
                    val badgeHash = composer.T.hashCode()
                    val badgeLocals = composer.m()
                    val badgeModifier = g2.a_2.c(modifier, composer)
                    composer.e0()
                    if (composer.S) {
                        composer.l(nodeFactory)
                    } else {
                        composer.n0()
                    }
                    s1.q_2.F(setMeasurePolicy, badgeRow, composer)
                    s1.q_2.F(setLocals, badgeLocals, composer)
                    UiHelpers.applyKeyHash(badgeHash, composer, setKeyHash, composer, onAttach)
                    s1.q_2.F(setModifier, badgeModifier, composer)
                    z0.n_2.a(u0.m_2.f(z0.b_2.J(modifier, dotSize), palette.accent(), f1.e_2.a), composer, 0)
                    val small = TextStyles.small
                    val faint = ColorToken.Faint
                    Texts.text("Needs you", small, null, faint, null, 0, 0, 0, null, false, null, composer, 3126, 2036)
                    composer.q(true)
                    Texts.text(title, TextStyles.bodyStrong.withWeight(600), null, null, null, 0, 0, 0, null, false, null, composer, 0, 2044)
                    if (detailText != null && !m9.n_2.v0(detailText)) {
                        composer.b0(1416593050)
                        Texts.text(detailText, TextStyles.body, null, ColorToken.Ink2, null, 0, 0, 0, null, false, null, composer, 3120, 2036)
                    } else {
                        composer.b0(949543478)
                    }
                    composer.q(false)
                    val buttonsWidth = z0.b_2.o(modifier, 1.0f)
                    val buttonRow = z0.i1_2.a(z0.h_2.j(8f, g2.c_2.w), g2.c_2.r, composer, 6)
                    val buttonsHash = composer.T.hashCode()
                    val buttonsLocals = composer.m()
                    val buttonsModifier = g2.a_2.c(buttonsWidth, composer)
                    composer.e0()
                    if (composer.S) {
                        composer.l(nodeFactory)
                    } else {
                        composer.n0()
                    }
                    s1.q_2.F(setMeasurePolicy, buttonRow, composer)
                    s1.q_2.F(setLocals, buttonsLocals, composer)
                    UiHelpers.applyKeyHash(buttonsHash, composer, setKeyHash, composer, onAttach)
                    s1.q_2.F(setModifier, buttonsModifier, composer)
                    // The secondary button appears only with a label. The primary button is always
                    // drawn, even when primaryLabel and onPrimary are null.
                    if (secondaryLabel != null) {
                        composer.b0(1664162488)
                        if (!(1.0f > 0.0)) {
                            a1.a_2.a("invalid weight; must be greater than zero")
                        }
                        Buttons.secondary(
                            secondaryLabel, onSecondary,
                            z0.x0_2(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, false),
                            38f, false, false, composer, 27648, 32,
                        )
                    } else {
                        composer.b0(1648796625)
                    }
                    composer.q(false)
                    if (!(1.0f > 0.0)) {
                        a1.a_2.a("invalid weight; must be greater than zero")
                    }
                    Buttons.primary(
                        primaryLabel, onPrimary,
                        z0.x0_2(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, false),
                        38f, false, false, composer, 27648, 32,
                    )
                    composer.q(true)
                    // Later appears only when a callback is given, and the full-width line is its
                    // tap target.
                    if (onLater != null) {
                        composer.b0(965239832)
                        Texts.text(
                            "Later", TextStyles.caption,
                            z0.b_2.F(Kit.quietClickable(z0.b_2.o(modifier, 1.0f), false, onLater, 3), 0.0f, 4f, 1),
                            faint, null, 0, 0, 3, null, false, null, composer, 3126, 1904,
                        )
                    } else {
                        composer.b0(949543478)
                    }
                    composer.q(false)
                    composer.q(true)
                } else {
                    composer.W()
                }
                return q8.w_2.a
            }
            // Sheet of four page actions: give feedback, rewrite, shorten and delete.
            3 -> {
                val coroutineScope = scope as p9.u_2
                val model = host as AppModel
                val pageId = subject as String
                val pageState = state as s1.u0_2
                val onDeleted = detail as e9.a_2
                val sheet = extraState as s1.u0_2
                val feedback = moreState as s1.u0_2
                val busy = context as s1.u0_2
                val composer = composerObject as s1.p_2
                val changed = changedObject as Int
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    var tellMe = composer.Q()
                    val empty = s1.l_2.a
                    if (tellMe === empty) {
                        // Made once, from sheet and feedback only.
                        tellMe = PairAction(sheet, feedback, 11)
                        composer.k0(tellMe)
                    }
                    com.google.android.gms.internal.auth.p0_2.n(
                        "That's not how I'd put it",
                        "Tell me what's off, and I'll write it again.", tellMe as e9.a_2, composer, 438,
                    )
                    // Rewrite and shorten are the same RedoAction and differ only in the last
                    // argument, 0 or 1. Both are remade when scope, model, pageId or pageState
                    // change, but not when sheet, feedback or busy do.
                    val rewriteChanged = composer.i(coroutineScope) or composer.i(model) or composer.g(pageId) or composer.g(pageState)
                    var rewrite = composer.Q()
                    if (rewriteChanged || rewrite === empty) {
                        val action = RedoAction(coroutineScope, sheet, feedback, busy, model, pageId, pageState, 0)
                        composer.k0(action)
                        rewrite = action
                    }
                    com.google.android.gms.internal.auth.p0_2.n(
                        "Write it again from scratch",
                        "From the same days. The old one goes away.", rewrite as e9.a_2, composer, 54,
                    )
                    val shortenChanged = composer.i(coroutineScope) or composer.i(model) or composer.g(pageId) or composer.g(pageState)
                    var shorten = composer.Q()
                    if (shortenChanged || shorten === empty) {
                        val action = RedoAction(coroutineScope, sheet, feedback, busy, model, pageId, pageState, 1)
                        composer.k0(action)
                        shorten = action
                    }
                    com.google.android.gms.internal.auth.p0_2.n(
                        "Make it shorter",
                        "Just the first paragraph and what we got done. Easier to send.", shorten as e9.a_2, composer, 54,
                    )
                    // Delete is remade when model, pageId or onDeleted change; sheet is not part
                    // of the check.
                    val deleteChanged = composer.i(model) or composer.g(pageId) or composer.g(onDeleted)
                    var delete = composer.Q()
                    if (deleteChanged || delete === empty) {
                        val action = ScreenAction(17, model, pageId, onDeleted, sheet)
                        composer.k0(action)
                        delete = action
                    }
                    com.google.android.gms.internal.auth.p0_2.n(
                        "Delete this page",
                        "Nothing else is lost. The days it came from stay where they are.", delete as e9.a_2, composer, 54,
                    )
                } else {
                    composer.W()
                }
                return q8.w_2.a
            }
            4 -> return composeShopGuard(composerObject, changedObject)
            // Story screen: the markdown body, Do this again and Share buttons, and a receipt
            // check once the run is done.
            5 -> {
                val body = subject as String
                val storyTitle = detail as String?
                val run = host as Run?
                val onRepeat = context as e9.p_2?
                val prompt = scope as String?
                val shareSheet = state as s1.u0_2
                val shareText = extraState as s1.u0_2
                val receipts = moreState as s1.n2_2
                val composer = composerObject as s1.p_2
                val changed = changedObject as Int
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    // An empty body means the story has not reached this phone yet, so the
                    // placeholder is shown instead of markdown.
                    if (body.length == 0) {
                        composer.b0(795334634)
                        Texts.text(
                            "This story hasn't synced to this phone yet.", TextStyles.prose, null, null, null,
                            0, 0, 0, null, false, null, composer, 54, 2044,
                        )
                        composer.q(false)
                    } else {
                        composer.b0(795446792)
                        // The string given here is "# ", the title and a newline, built by string
                        // concatenation. With a null storyTitle it reads "# null" followed by a
                        // newline.
                        val withoutHeading = m9.n_2.C0(body, "# " + storyTitle + "\n")
                        Markdown.render(
                            withoutHeading, TextStyles.prose, null, null, null, 0, 0.0f, null, null, null, null, null, null,
                            composer, 48, 0, 8188,
                        )
                        composer.q(false)
                    }
                    val gap = 24f
                    val modifier = g2.m_2.a
                    z0.b_2.e(z0.b_2.t(modifier, gap), composer)
                    val actionsRow = z0.i1_2.a(z0.h_2.i(10f), g2.c_2.s, composer, 54)
                    val rowHash = composer.T.hashCode()
                    val rowLocals = composer.m()
                    val rowModifier = g2.a_2.c(modifier, composer)
                    val rowFactory = e3.h_2.b
                    composer.e0()
                    if (composer.S) {
                        composer.l(rowFactory)
                    } else {
                        composer.n0()
                    }
                    s1.q_2.F(e3.h_2.f, actionsRow, composer)
                    s1.q_2.F(e3.h_2.e, rowLocals, composer)
                    s1.q_2.w(composer, rowHash, e3.h_2.g)
                    s1.q_2.B(composer, e3.h_2.h)
                    s1.q_2.F(e3.h_2.d, rowModifier, composer)
                    val empty = s1.l_2.a
                    if (onRepeat != null) {
                        composer.b0(-738057773)
                        val repeatHeight = 42f
                        // All three checked values go into the action, so it is remade when any of
                        // them changes.
                        val repeatChanged = composer.g(onRepeat) or composer.g(storyTitle) or composer.g(prompt)
                        var repeat = composer.Q()
                        if (repeatChanged || repeat === empty) {
                            repeat = RerunAction(onRepeat, storyTitle, prompt, 29)
                            composer.k0(repeat)
                        }
                        Buttons.primary("Do this again", repeat as e9.a_2, null, repeatHeight, false, false, composer, 27654, 36)
                    } else {
                        composer.b0(-871830833)
                    }
                    composer.q(false)
                    val shareHeight = 42f
                    // Made once, from the share sheet and share text holders.
                    var share = composer.Q()
                    if (share === empty) {
                        share = PairAction(shareSheet, shareText, 14)
                        composer.k0(share)
                    }
                    Buttons.secondary("Share", share as e9.a_2, null, shareHeight, false, false, composer, 27702, 36)
                    composer.q(true)
                    if (run == null) {
                        composer.b0(796531202)
                    } else {
                        composer.b0(796531203)
                        val receiptState = receipts.value as ReceiptState
                        val runId = run.id
                        // status is read from the run's fields map, and only the value "done"
                        // leads to the receipt check.
                        val status = run.fields["status"] as String?
                        if (status == "done") {
                            val user = receiptState.user
                            if (!(user != null && !user.blocked) &&
                                !receiptState.sent.contains("receipt:" + runId) &&
                                receiptState.receipts[runId] != null
                            ) {
                                com.google.crypto.tink.streamingaead.a_2.a()
                                return null
                            }
                        }
                        composer.b0(1710291409)
                        composer.q(false)
                    }
                    composer.q(false)
                } else {
                    composer.W()
                }
                return q8.w_2.a
            }
            6 -> return composeCloseBar(composerObject, changedObject)
            else -> {
                val method = subject as PayMethod
                val coroutineScope = scope as p9.u_2
                val controller = detail as AutopayController
                val onChanged = host as e9.l_2
                val autopayState = state as s1.u0_2
                val busy = extraState as s1.u0_2
                val errorState = moreState as s1.u0_2
                val confirm = context as s1.u0_2
                val composer = composerObject as s1.p_2
                val changed = changedObject as Int
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    val name = method.name
                    Texts.text(name, TextStyles.prose, null, ColorToken.Ink, null, 0, 0, 0, null, false, null, composer, 3120, 2036)
                    val modifier = g2.m_2.a
                    z0.b_2.e(z0.b_2.t(modifier, 6f), composer)
                    Texts.text(
                        "Disconnecting stops every auto-pay. Your limits stay; I go back to asking you each time.",
                        TextStyles.caption, null, ColorToken.Faint, null, 0, 0, 0, null, false, null, composer, 3126, 2036,
                    )
                    val linked = (UiHelpers.spacerThenValue(modifier, 14f, composer, autopayState) as AutopayState).linked
                    val empty = s1.l_2.a
                    // "Make it the default" shows only for a linked method that is not already the
                    // default.
                    if (linked && !(autopayState.value as AutopayState).isDefault()) {
                        composer.b0(-1247969041)
                        val defaultChanged = composer.i(coroutineScope) or composer.i(controller)
                        var makeDefault = composer.Q()
                        if (defaultChanged || makeDefault === empty) {
                            // makeDefault and disconnect are the same AutopayAction type with the
                            // same inputs; the last argument, 0 or 1, tells them apart.
                            makeDefault = AutopayAction(coroutineScope, busy, controller, 0)
                            composer.k0(makeDefault)
                        }
                        Buttons.secondary("Make it the default", makeDefault as e9.a_2, null, 0.0f, false, false, composer, 6, 60)
                        z0.b_2.e(z0.b_2.t(modifier, 8f), composer)
                    } else {
                        composer.b0(-1265486304)
                    }
                    composer.q(false)
                    // Change card also captures busy, errorState and confirm, but only scope,
                    // controller or onChanged remake it.
                    val cardChanged = composer.i(coroutineScope) or composer.i(controller) or composer.g(onChanged)
                    var changeCard = composer.Q()
                    if (cardChanged || changeCard === empty) {
                        val action = CardAction(busy, coroutineScope, errorState, confirm, controller, onChanged, 17)
                        composer.k0(action)
                        changeCard = action
                    }
                    Buttons.secondary("Change card in Link", changeCard as e9.a_2, null, 0.0f, false, false, composer, 6, 60)
                    z0.b_2.e(z0.b_2.t(modifier, 8f), composer)
                    val disconnectChanged = composer.i(coroutineScope) or composer.i(controller)
                    var disconnect = composer.Q()
                    if (disconnectChanged || disconnect === empty) {
                        disconnect = AutopayAction(coroutineScope, busy, controller, 1)
                        composer.k0(disconnect)
                    }
                    Buttons.primary("Disconnect", disconnect as e9.a_2, null, 0.0f, false, false, composer, 6, 60)
                } else {
                    composer.W()
                }
                return q8.w_2.a
            }
        }
    }

    constructor(
        host: AppModel,
        state: s1.u0_2,
        subject: s1.u0_2,
        detail: Palette,
        context: Activity,
        scope: p9.u_2,
        moreState: s1.u0_2,
        extraState: s1.u0_2,
    ) {
        // Branch 1 reads subject as the plan list, state as the billing state, moreState as the
        // checkout state and extraState as the sheet's open flag. The arguments must land in these
        // slots for the casts there to hold.
        variant = 1
        this.host = host
        this.state = state
        this.subject = subject
        this.detail = detail
        this.context = context
        this.scope = scope
        this.moreState = moreState
        this.extraState = extraState
    }

    /**
     * Takes any variant with untyped slots, and nothing here checks the types. The caller must put
     * each value in the slot that the chosen branch of invoke casts it from. Variants 0, 2 and 6
     * have no typed constructor, so they can only be built through this one.
     */
    constructor(
        subject: Any?,
        detail: Any?,
        host: Any?,
        context: Any?,
        scope: Any?,
        state: Any?,
        extraState: Any?,
        moreState: Any?,
        variant: Int,
    ) {
        this.variant = variant
        this.subject = subject
        this.detail = detail
        this.host = host
        this.context = context
        this.scope = scope
        this.state = state
        this.extraState = extraState
        this.moreState = moreState
    }

    constructor(
        subject: String,
        detail: String,
        host: Run,
        context: e9.p_2,
        scope: String,
        state: s1.u0_2,
        extraState: s1.u0_2,
        moreState: s1.u0_2,
        language: Language,
        model: AppModel,
        onEvent: e9.r_2,
    ) {
        // Branch 5 reads moreState as the receipts holder and context as the repeat callback; host
        // is the run whose status decides the receipt check.
        variant = 5
        this.subject = subject
        this.detail = detail
        this.host = host
        this.context = context
        this.scope = scope
        this.state = state
        this.extraState = extraState
        this.moreState = moreState
    }

    constructor(
        subject: Palette,
        detail: e9.a_2,
        host: Language,
        state: s1.u0_2,
        context: s1.a1_2,
        scope: Measure,
        extraState: s1.u0_2,
        moreState: e9.q_2,
    ) {
        // Branch 4 is composeShopGuard, which reads context as the nightly quota, scope as the
        // unit and moreState as the save callback.
        variant = 4
        this.subject = subject
        this.detail = detail
        this.host = host
        this.state = state
        this.context = context
        this.scope = scope
        this.extraState = extraState
        this.moreState = moreState
    }

    constructor(
        subject: PayMethod,
        scope: p9.u_2,
        detail: AutopayController,
        host: e9.l_2,
        state: s1.u0_2,
        extraState: s1.u0_2,
        moreState: s1.u0_2,
        context: s1.u0_2,
    ) {
        // No branch tests for 7; it reaches invoke's last branch, so any new variant number needs
        // its own branch placed before that else.
        variant = 7
        this.subject = subject
        this.scope = scope
        this.detail = detail
        this.host = host
        this.state = state
        this.extraState = extraState
        this.moreState = moreState
        this.context = context
    }
}
