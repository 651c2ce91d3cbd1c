@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.shop

import android.content.Context
import android.graphics.Bitmap
import controls.AppIconView
import controls.GhostButton
import app.office.AgentLinkSheet.drawTextLabelJava as AppText
import theme.AppIcon
import app.paint.AppLanguage
import app.paint.BookPaperScheme
import app.paint.Localizer
import theme.Tone
import theme.TypeScale
import widgets.HairlineDivider
import java.io.File
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.materialize
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.runtime.Composable
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import app.interop.ComposeRuntime
import kotlinx.coroutines.CoroutineScope
import androidx.activity.compose.ManagedActivityResultLauncher
/**
 * Composable body shared by three screens, picked by [mode]:
 * 0 = vault upload card, 1 = task steps, 2 = full-screen image viewer.
 */
class ScreenContent : Function2<Any?, Any?, Any?> {
    /**
     * The meaning of each field depends on mode. Each constructor fills every field, and invoke or
     * matterBody casts it back to the type that constructor stored. A field assigned in the wrong
     * slot fails as a ClassCastException at composition, not at construction.
     */
    @JvmField val mode: Int
    @JvmField val subject: Any?
    @JvmField val source: Any?
    @JvmField val detail: Any?
    @JvmField val primary: Any?
    @JvmField val secondary: Any?
    @JvmField val tertiary: Any?
    @JvmField val extra: Any?
    @JvmField val holder: Any?
    @JvmField val palette: BookPaperScheme
    @JvmField val scope: CoroutineScope
    /**
     * Holds the consent requests in mode 1, the confirming flag in mode 0 and the page index in
     * mode 2.
     */
    @JvmField val state: State<*>
    @JvmField val toggle: Any?
    @JvmField val trailing: Any?

    constructor(
        language: AppLanguage,
        prompt: String,
        card: VaultRequestCard,
        pendingDoc: VaultDocItem?,
        onDefer: Function3<*, *, *, *>,
        cameraLauncher: ManagedActivityResultLauncher<*, *>,
        uploadError: MutableState<*>,
        pickerLauncher: ManagedActivityResultLauncher<*, *>,
        confirming: MutableState<*>,
        busy: MutableState<*>,
        scope: CoroutineScope,
        onShred: Function2<*, *, *>,
        palette: BookPaperScheme,
    ) {
        // These must match the mode 0 casts in invoke: holder is uploadError, extra is
        // pickerLauncher and state is confirming.
        mode = 0
        subject = language
        source = prompt
        detail = card
        primary = pendingDoc
        secondary = onDefer
        tertiary = cameraLauncher
        holder = uploadError
        extra = pickerLauncher
        state = confirming
        toggle = busy
        this.scope = scope
        trailing = onShred
        this.palette = palette
    }

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val emptySlot = Composer.Empty
        // The else branch serves mode 2 and any other mode value.
        when (mode) {
            0 -> {
                val language = subject as AppLanguage
                val prompt = source as String
                val card = detail as VaultRequestCard
                val pendingDoc = primary as VaultDocItem?
                val onDefer = secondary as Function3<*, *, *, *>
                val cameraLauncher = tertiary as ManagedActivityResultLauncher<*, *>
                val uploadError = holder as MutableState<*>
                val pickerLauncher = extra as ManagedActivityResultLauncher<*, *>
                val confirming = state as MutableState<*>
                val busy = toggle as MutableState<*>
                val onShred = trailing as Function2<*, *, *>
                val composer = composerArg as Composer
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // Every lookup here can return null. The literal after ?: is the text shown in
                    // that case.
                    val eyebrow = Localizer.translateIfPresent("vault.eyebrow", arrayOf(), language)
                    val eyebrowText = eyebrow ?: "Straight to the vault \u00b7 never in your book"
                    VaultEyebrow(eyebrowText, null, AppIcon.Lock, null, composer, 384, 10)
                    val headline = TypeScale.headline
                    val modifier = Modifier
                    val headlineModifier = modifier.padding(top = 7.dp)
                    val ink = Tone.Ink
                    AppText(prompt, headline, headlineModifier, ink, null, 0, 0, 0, null, true, null, composer, 805309824, 1520)
                    val spacing = 6f
                    val spacer: @Composable () -> Unit = { Spacer(modifier.height(spacing.dp)) }
                    (spacer as (Composer, Int) -> Unit)(composer, 0)
                    composer.startReplaceGroup(-1425188791)
                    val documents = card.items
                    val ink2 = Tone.Ink2
                    documents.forEachIndexed { index, entry ->
                        val doc = entry as VaultDocItem
                        val fullWidth = modifier.fillMaxWidth(1.0f)
                        val rowPadding = 10f
                        val rowModifier = fullWidth.padding(vertical = rowPadding.dp)
                        val spaceBetween = Arrangement.SpaceBetween
                        val centerVertically = Alignment.CenterVertically
                        val rowPolicyBody: @Composable () -> MeasurePolicy = { rowMeasurePolicy(spaceBetween, centerVertically) }
                        val rowPolicy = (rowPolicyBody as (Composer, Int) -> MeasurePolicy)(composer, 0)
                        val rowHash = composer.compositeKeyHashCode.hashCode()
                        val rowLocals = composer.currentCompositionLocalMap
                        val rowMaterialized = composer.materialize(rowModifier)
                        val constructor = ComposeUiNode.Constructor
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(constructor)
                        } else {
                            composer.useNode()
                        }
                        val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                        ComposeRuntime.set(composer, rowPolicy, setMeasurePolicy)
                        val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                        ComposeRuntime.set(composer, rowLocals, setLocals)
                        val setHash = ComposeUiNode.SetCompositeKeyHash
                        ComposeRuntime.set(composer, rowHash, setHash)
                        val reuse = ComposeUiNode.ApplyOnDeactivatedNodeAssertion
                        ComposeRuntime.reconcile(composer, reuse)
                        val setModifier = ComposeUiNode.SetModifier
                        ComposeRuntime.set(composer, rowMaterialized, setModifier)
                        val innerArrangement = Arrangement.spacedBy(rowPadding.dp)
                        if (!(1.0f > 0.0)) {
                            throw IllegalArgumentException("invalid weight; must be greater than zero")
                        }
                        val weight = LayoutWeightElement(1.0f, true)
                        val innerPolicyBody: @Composable () -> MeasurePolicy = { rowMeasurePolicy(innerArrangement, centerVertically) }
                        val innerPolicy = (innerPolicyBody as (Composer, Int) -> MeasurePolicy)(composer, 0)
                        val innerHash = composer.compositeKeyHashCode.hashCode()
                        val innerLocals = composer.currentCompositionLocalMap
                        val innerMaterialized = composer.materialize(weight)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(constructor)
                        } else {
                            composer.useNode()
                        }
                        ComposeRuntime.set(composer, innerPolicy, setMeasurePolicy)
                        ComposeRuntime.set(composer, innerLocals, setLocals)
                        ComposeRuntime.set(composer, innerHash, setHash)
                        ComposeRuntime.reconcile(composer, reuse)
                        ComposeRuntime.set(composer, innerMaterialized, setModifier)
                        // A stored document gets the check icon in the positive colour. A missing
                        // one gets the file icon in Ink2, and its status uses Ink2 or Faint to
                        // match.
                        val icon = if (doc.isStored) AppIcon.Check else AppIcon.FileDoc
                        val iconSize = 16f
                        val iconColor = if (doc.isStored) palette.successColor.toULong() else palette.colorFor(ink2).toULong()
                        AppIconView(icon, null, iconSize, null, Color(iconColor), false, composer, 196992, 10)
                        val labelKey = doc.labelKey
                        // Localized key first, then the plain label, then the key itself, then the file name.
                        val docName = labelKey?.takeIf { !it.isBlank() }?.let { Localizer.translateIfPresent(it, arrayOf(), language) }
                            ?: doc.label?.takeIf { !it.isBlank() }
                            ?: labelKey?.takeIf { !it.isBlank() }
                            ?: doc.itemId
                        AppText(docName, TypeScale.body, null, ink, null, 0, 0, 0, null, true, null, composer, 805309440, 1524)
                        // Closes the inner row with the icon and name. The call after the status
                        // text closes the outer row.
                        composer.endNode()
                        val status = Localizer.translateIfPresent(if (doc.isStored) "vault.stored" else "vault.needed", arrayOf(), language)
                            ?: if (doc.isStored) "Stored" else "Needed"
                        val label = TypeScale.label
                        val statusTone = if (doc.isStored) ink2 else Tone.Faint
                        AppText(status, label, null, statusTone, null, 0, 0, 0, null, true, null, composer, 805306368, 1524)
                        composer.endNode()
                        // Dividers go only between rows, never after the last one. A single
                        // document shows none.
                        if (index < documents.size - 1) {
                            composer.startReplaceGroup(-471522542)
                            HairlineDivider(null, composer, 0, 1)
                        } else {
                            composer.startReplaceGroup(-1787713442)
                        }
                        composer.endReplaceGroup()
                    }
                    composer.endReplaceGroup()
                    // A local upload error takes precedence over the card's own error. Clearing
                    // uploadError lets card.error show again.
                    val error = (uploadError.value as String?) ?: card.errorNotice
                    if (error == null) {
                        composer.startReplaceGroup(-1229569017)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-1229569016)
                        val message: String
                        // Only these two codes get specific text. Any other non-null error shows
                        // the generic translated retry message.
                        if (error == "FILE_TOO_LARGE") {
                            message = Localizer.translateIfPresent("vault.fileTooLarge", arrayOf(), language)
                                ?: "File exceeds 15 MB. Please try a smaller photo."
                        } else if (error == "FILE_FORMAT_MISMATCH") {
                            message = Localizer.translateIfPresent("vault.fileFormatMismatch", arrayOf(), language)
                                ?: "Please upload a JPG, PNG, or PDF file."
                        } else {
                            message = Localizer.tr("That didn't go through. Try once more.", language)
                        }
                        val label = TypeScale.label
                        val errorColor = palette.errorColor.toULong()
                        AppText(message, label, modifier.padding(top = spacing.dp), null, Color(errorColor), 0, 0,
                            0, null, true, null, composer, 805306752, 1512)
                        composer.endReplaceGroup()
                    }
                    val destroyNote = Localizer.translateIfPresent("vault.destroy", arrayOf(), language)
                    VaultNote(destroyNote
                        ?: "Only the carrier checks it. The model can't read it. Destroyed 30 days after the number is live.",
                        composer, 0)
                    // Stays "" unless the vault.shred lookup succeeds. A blank prompt skips the
                    // question line but still shows the confirm buttons.
                    var shredPrompt = ""
                    if (pendingDoc != null) {
                        composer.startReplaceGroup(-1228562880)
                        val later = Localizer.tr("Later", language)
                        val cta = Localizer.translateIfPresent("vault.cta", arrayOf(), language) ?: "Take a photo"
                        val enabled: Boolean
                        // The camera action needs both conditions: not busy, and LocalVaultLocked
                        // false. While busy, the local is not read at all.
                        if (!(busy.value as Boolean)) {
                            composer.startReplaceGroup(-1425096200)
                            enabled = !(composer.consume(LocalVaultLocked) as Boolean)
                            composer.endReplaceGroup()
                        } else {
                            composer.startReplaceGroup(-1228308003)
                            composer.endReplaceGroup()
                            enabled = false
                        }
                        val deferInvalid = composer.changed(onDefer) or composer.changedInstance(card)
                        var onLater = composer.rememberedValue()
                        // Rebuilt when onDefer or card changes.
                        if (deferInvalid || onLater === emptySlot) {
                            onLater = l1.k_2(21, onDefer, card)
                            composer.updateRememberedValue(onLater)
                        }
                        // Rebuilt when the camera launcher or uploadError changes, so the action
                        // captures the current error holder.
                        val captureInvalid = composer.changedInstance(cameraLauncher) or composer.changed(uploadError)
                        var onTake = composer.rememberedValue()
                        if (captureInvalid || onTake === emptySlot) {
                            onTake = m.e1_2(cameraLauncher, uploadError, 1)
                            composer.updateRememberedValue(onTake)
                        }
                        VaultActions(later, cta, AppIcon.Camera, enabled, false, onLater as Function0<*>, onTake as Function0<*>,
                            composer, 384, 16)
                        val pick = Localizer.translateIfPresent("vault.pick", arrayOf(), language) ?: ""
                        val body = TypeScale.body
                        // Picking from files depends only on busy and ignores LocalVaultLocked,
                        // unlike the camera action.
                        val pickEnabled = !(busy.value as Boolean)
                        val pickInvalid = composer.changedInstance(pickerLauncher)
                        var onPick = composer.rememberedValue()
                        if (pickInvalid || onPick === emptySlot) {
                            onPick = m.w_2(pickerLauncher, 2)
                            composer.updateRememberedValue(onPick)
                        }
                        AppText(pick, body, modifier.clickable(enabled = pickEnabled, onClick = onPick as () -> Unit).padding(12.dp), null,
                            null, 0, 0, 0, null, false, null, composer, 0, 2040)
                    } else {
                        composer.startReplaceGroup(-1285075136)
                    }
                    composer.endReplaceGroup()
                    // Shredding is offered only once at least one document is stored.
                    if (documents.any { (it as VaultDocItem).isStored }) {
                        composer.startReplaceGroup(-1227661059)
                        // Shredding takes two steps. The first tap sets confirming; the prompt,
                        // Cancel and Destroy show only while it is true.
                        if (confirming.value as Boolean) {
                            composer.startReplaceGroup(-1227637065)
                            val shred = Localizer.translateIfPresent("vault.shred", arrayOf(), language)
                            if (shred != null) {
                                shredPrompt = shred
                            }
                            if (!shredPrompt.isBlank()) {
                                composer.startReplaceGroup(-1227528286)
                                val ordinal = language.ordinal
                                // Chinese and Japanese use the full-width question mark.
                                val question = shredPrompt + (if (ordinal != 1 && ordinal != 2 && ordinal != 3) "?" else "\uff1f")
                                AppText(question, TypeScale.label, modifier.padding(top = 10.dp), ink2, null, 0, 0, 0,
                                    null, true, null, composer, 805309824, 1520)
                            } else {
                                composer.startReplaceGroup(-1285075136)
                            }
                            composer.endReplaceGroup()
                            // There is one label per ordinal from 0 to 4. An AppLanguage with more
                            // entries would throw NoWhenBranchMatchedException here.
                            val destroyLabel = when (language.ordinal) {
                                0 -> "Destroy"
                                1 -> "\u786e\u8ba4\u9500\u6bc1"
                                2 -> "\u78ba\u8a8d\u92b7\u6bc0"
                                3 -> "\u7834\u68c4\u3059\u308b"
                                4 -> "\ud3d0\uae30"
                                else -> throw NoWhenBranchMatchedException()
                            }
                            val cancel = Localizer.tr("Cancel", language)
                            val enabled = !(busy.value as Boolean)
                            val dismissInvalid = composer.changed(confirming)
                            var onCancel = composer.rememberedValue()
                            if (dismissInvalid || onCancel === emptySlot) {
                                onCancel = r.s_2(confirming, 3)
                                composer.updateRememberedValue(onCancel)
                            }
                            // The confirm action captures busy, scope, onShred, card, uploadError
                            // and confirming, and is rebuilt when any of them changes.
                            val confirmInvalid = composer.changed(busy) or composer.changedInstance(scope) or composer.changedInstance(onShred) or composer.changedInstance(card) or
                                composer.changed(uploadError) or composer.changed(confirming)
                            var onConfirm = composer.rememberedValue()
                            if (confirmInvalid || onConfirm === emptySlot) {
                                onConfirm = d2.a_2(scope, busy, onShred, card, uploadError, confirming, 8)
                                composer.updateRememberedValue(onConfirm)
                            }
                            VaultActions(cancel, destroyLabel, null, enabled, true, onCancel as Function0<*>,
                                onConfirm as Function0<*>, composer, 24576, 4)
                            composer.endReplaceGroup()
                        } else {
                            composer.startReplaceGroup(-1425024244)
                            // When the lookup misses, the tappable text is "".
                            val shred = Localizer.translateIfPresent("vault.shred", arrayOf(), language) ?: ""
                            val body = TypeScale.body
                            val enabled = !(busy.value as Boolean)
                            val askInvalid = composer.changed(confirming)
                            var onAsk = composer.rememberedValue()
                            if (askInvalid || onAsk === emptySlot) {
                                onAsk = r.s_2(confirming, 4)
                                composer.updateRememberedValue(onAsk)
                            }
                            AppText(shred, body, modifier.clickable(enabled = enabled, onClick = onAsk as () -> Unit).padding(12.dp), null,
                                null, 0, 0, 0, null, false, null, composer, 0, 2040)
                            composer.endReplaceGroup()
                        }
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-1285075136)
                        composer.endReplaceGroup()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> return Unit
        }
    }
}
