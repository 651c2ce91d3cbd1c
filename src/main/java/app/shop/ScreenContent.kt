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
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import app.compose.widget.ComposeHelpers
import content.MediaItem
import paint.HairlineWidth
import views.ReportAction
import views.StateAction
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

    constructor(
        item: MediaItem?,
        onReport: Function1<*, *>?,
        palette: BookPaperScheme,
        onClose: Function0<*>,
        bitmapState: MutableState<*>,
        pages: List<*>,
        pageIndex: MutableState<*>,
        menuOpen: MutableState<*>,
        language: AppLanguage,
        caption: MutableState<*>,
        scope: CoroutineScope,
        context: Context,
        savedFile: MutableState<*>,
    ) {
        // These must match the else branch of invoke: source is the MediaItem, extra is the
        // Context and subject is the language.
        mode = 2
        source = item
        detail = onReport
        this.palette = palette
        primary = onClose
        holder = bitmapState
        secondary = pages
        state = pageIndex
        toggle = menuOpen
        subject = language
        tertiary = caption
        this.scope = scope
        extra = context
        trailing = savedFile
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
            else -> {
                val item = source as MediaItem?
                val onReport = detail as Function1<*, *>?
                val onClose = primary as Function0<*>
                val bitmapState = holder as MutableState<*>
                val pages = secondary as List<*>
                val pageIndex = state as MutableState<*>
                val menuOpen = toggle as MutableState<*>
                val language = subject as AppLanguage
                val caption = tertiary as MutableState<*>
                val context = extra as Context
                val savedFile = trailing as MutableState<*>
                val composer = composerArg as Composer
                val changed = changedArg as Int
                val centerVertically = Alignment.Top
                val center = Alignment.Center
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    val fillMax = Modifier.fillMaxSize()
                    val black = Color.Black
                    val rectangle = RectangleShape
                    val backdrop = fillMax.background(black, rectangle)
                    val topStart = Alignment.TopStart
                    val boxPolicy = maybeCachedBoxMeasurePolicy(topStart, false)
                    val boxHash = composer.compositeKeyHashCode.hashCode()
                    val boxLocals = composer.currentCompositionLocalMap
                    val boxMaterialized = composer.materialize(backdrop)
                    val constructor = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                    ComposeRuntime.set(composer, boxPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                    ComposeRuntime.set(composer, boxLocals, setLocals)
                    val setHash = ComposeUiNode.SetCompositeKeyHash
                    ComposeRuntime.set(composer, boxHash, setHash)
                    val reuse = ComposeUiNode.ApplyOnDeactivatedNodeAssertion
                    ComposeRuntime.reconcile(composer, reuse)
                    val setModifier = ComposeUiNode.SetModifier
                    ComposeRuntime.set(composer, boxMaterialized, setModifier)
                    val boxScope = BoxScopeInstance
                    val bitmap = bitmapState.value as Bitmap?
                    val modifier = Modifier
                    if (bitmap != null) {
                        composer.startReplaceGroup(677439335)
                        // Without a description, the image gets a null content description.
                        val image: @Composable () -> Unit = { Image(bitmap.asImageBitmap(), item?.description, fillMax.padding(vertical = 72.dp), contentScale = ContentScale.Fit) }
                        (image as (Composer, Int) -> Unit)(composer, 0)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(677788643)
                        // The spinner stands in until the bitmap state holds a value. It has no
                        // failed state of its own.
                        val spinner: @Composable () -> Unit = { ComposeHelpers.InkBreathDots(with(boxScope) { (modifier).align(center) }.padding(horizontal = 48.dp), 3) }
                        (spinner as (Composer, Int) -> Unit)(composer, 0)
                        composer.endReplaceGroup()
                    }
                    val topAligned = with(boxScope) { (modifier.fillMaxWidth(1.0f)).align(Alignment.TopCenter) }
                    val edge = 18f
                    val topBar = topAligned.padding(edge.dp, 42.dp)
                    val spaceBetween = Arrangement.SpaceBetween
                    val centerY = Alignment.CenterVertically
                    val barPolicy = composedPolicy(composer) { rowMeasurePolicy(spaceBetween, centerY) }
                    val barHash = composer.compositeKeyHashCode.hashCode()
                    val barLocals = composer.currentCompositionLocalMap
                    val barMaterialized = composer.materialize(topBar)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    ComposeRuntime.set(composer, barPolicy, setMeasurePolicy)
                    ComposeRuntime.set(composer, barLocals, setLocals)
                    ComposeRuntime.set(composer, barHash, setHash)
                    ComposeRuntime.reconcile(composer, reuse)
                    ComposeRuntime.set(composer, barMaterialized, setModifier)
                    val buttonSize = 38f
                    val buttonArea = modifier.size(buttonSize.dp)
                    val circle = CircleShape
                    // Both round buttons share this fixed scrim colour and the 0.28 white outline.
                    // The menu button repeats the same values below.
                    val scrim = buttonArea.clip(circle).background(Color(3087007744L), rectangle)
                    val outline = 0.75f
                    val white = Color.White
                    val closeButton = (scrim.border(outline.dp, white.copy(alpha = 0.28f), circle)).clickable(onClick = onClose as () -> Unit)
                    val closePolicy = maybeCachedBoxMeasurePolicy(center, false)
                    val closeHash = composer.compositeKeyHashCode.hashCode()
                    val closeLocals = composer.currentCompositionLocalMap
                    val closeMaterialized = composer.materialize(closeButton)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    ComposeRuntime.set(composer, closePolicy, setMeasurePolicy)
                    ComposeRuntime.set(composer, closeLocals, setLocals)
                    ComposeRuntime.set(composer, closeHash, setHash)
                    ComposeRuntime.reconcile(composer, reuse)
                    ComposeRuntime.set(composer, closeMaterialized, setModifier)
                    AppIconView(AppIcon.Close, null, 16f, null, white, false, composer, 221574, 10)
                    composer.endNode()
                    if (pages.size > 1) {
                        composer.startReplaceGroup(-1500219021)
                        // The page index is zero-based and the counter is one-based, so index 0 of
                        // 3 pages reads "1 / 3". The counter shows only with two or more pages.
                        val counter = "${(pageIndex.value as Number).toInt() + 1} / ${pages.size}"
                        AppText(counter, TypeScale.caption, null, null, white, 0, 0, 0, null, true, null, composer,
                            805330992, 1516)
                    } else {
                        composer.startReplaceGroup(-1634412255)
                    }
                    composer.endReplaceGroup()
                    // The menu button needs both a report handler and an item. Otherwise a spacer
                    // of width 44 takes its place, keeping the close button at the start.
                    if (onReport != null && item != null) {
                        composer.startReplaceGroup(-1499834280)
                        val menuButtonStyle = ((modifier.size(buttonSize.dp).clip(circle)).background(Color(3087007744L), rectangle)).border(outline.dp, white.copy(alpha = 0.28f), circle)
                        var openMenu = composer.rememberedValue()
                        // Only the emptySlot check guards this. It is built once and keeps the
                        // menuOpen it first captured.
                        if (openMenu === emptySlot) {
                            openMenu = StateAction(menuOpen, 3)
                            composer.updateRememberedValue(openMenu)
                        }
                        val menuButton = menuButtonStyle.clickable(onClick = openMenu as () -> Unit)
                        val menuPolicy = maybeCachedBoxMeasurePolicy(center, false)
                        val menuHash = composer.compositeKeyHashCode.hashCode()
                        val menuLocals = composer.currentCompositionLocalMap
                        val menuMaterialized = composer.materialize(menuButton)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(constructor)
                        } else {
                            composer.useNode()
                        }
                        ComposeRuntime.set(composer, menuPolicy, setMeasurePolicy)
                        ComposeRuntime.set(composer, menuLocals, setLocals)
                        ComposeRuntime.set(composer, menuHash, setHash)
                        ComposeRuntime.reconcile(composer, reuse)
                        ComposeRuntime.set(composer, menuMaterialized, setModifier)
                        AppIconView(AppIcon.MoreHoriz, null, 17f, null, white, false, composer, 221574, 10)
                        composer.endNode()
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-1498956484)
                        composedSpacer(modifier.width(44.dp), composer)
                        composer.endReplaceGroup()
                    }
                    composer.endNode()
                    // The menu shows only while menuOpen is true and reporting is possible. If
                    // onReport or item becomes null while it is open, the sheet disappears.
                    if ((menuOpen.value as Boolean) && onReport != null && item != null) {
                        composer.startReplaceGroup(680745454)
                        val menuPlacement = with(boxScope) { (modifier).align(Alignment.TopEnd) }.padding(top = 90.dp, end = edge.dp)
                        val menuRadius = 14f
                        val menuClip = menuPlacement.clip(RoundedCornerShape(menuRadius.dp))
                        val menuSurface = (menuClip.background(Color(palette.colorFor(Tone.Sheet).toULong()), rectangle)).border(HairlineWidth, Color(palette.colorFor(Tone.Rule2).toULong()), RoundedCornerShape(menuRadius.dp))
                        // Rebuilt when onClose, onReport or item changes. The action receives
                        // menuOpen as well.
                        val reportInvalid = composer.changed(onClose) or composer.changed(onReport) or composer.changed(item)
                        var report = composer.rememberedValue()
                        if (reportInvalid || report === emptySlot) {
                            report = ReportAction(onClose, onReport, item, menuOpen, 0)
                            composer.updateRememberedValue(report)
                        }
                        val menuModifier = menuSurface.clickable(onClick = report as () -> Unit).padding(edge.dp, 13.dp)
                        val sheetPolicy = maybeCachedBoxMeasurePolicy(topStart, false)
                        val sheetHash = composer.compositeKeyHashCode.hashCode()
                        val sheetLocals = composer.currentCompositionLocalMap
                        val sheetMaterialized = composer.materialize(menuModifier)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(constructor)
                        } else {
                            composer.useNode()
                        }
                        ComposeRuntime.set(composer, sheetPolicy, setMeasurePolicy)
                        ComposeRuntime.set(composer, sheetLocals, setLocals)
                        ComposeRuntime.set(composer, sheetHash, setHash)
                        ComposeRuntime.reconcile(composer, reuse)
                        ComposeRuntime.set(composer, sheetMaterialized, setModifier)
                        // Same ordinal rule as the vault labels: values 0 to 4 only, and anything
                        // else throws.
                        val reportLabel = when (language.ordinal) {
                            0 -> "Report this\u2026"
                            1 -> "\u62a5\u544a\u8fd9\u4efd\u5185\u5bb9\u2026"
                            2 -> "\u56de\u5831\u9019\u4efd\u5167\u5bb9\u2026"
                            3 -> "\u3053\u306e\u5185\u5bb9\u3092\u5831\u544a\u2026"
                            4 -> "\uc774 \ucf58\ud150\uce20 \uc2e0\uace0\u2026"
                            else -> throw NoWhenBranchMatchedException()
                        }
                        AppText(reportLabel, TypeScale.title, null, Tone.Ink2, null, 0, 0, 0, null, true, null, composer, 805309488,
                            1524)
                        composer.endNode()
                    } else {
                        composer.startReplaceGroup(545104613)
                    }
                    composer.endReplaceGroup()
                    val bottomBar = (with(boxScope) { (modifier.fillMaxWidth(1.0f)).align(Alignment.BottomCenter) }).padding(edge.dp, 34.dp)
                    val barGap = 10f
                    val columnPolicy = composedPolicy(composer) { columnMeasurePolicy(Arrangement.spacedBy(barGap.dp), Alignment.CenterHorizontally) }
                    val columnHash = composer.compositeKeyHashCode.hashCode()
                    val columnLocals = composer.currentCompositionLocalMap
                    val columnMaterialized = composer.materialize(bottomBar)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    ComposeRuntime.set(composer, columnPolicy, setMeasurePolicy)
                    ComposeRuntime.set(composer, columnLocals, setLocals)
                    ComposeRuntime.set(composer, columnHash, setHash)
                    ComposeRuntime.reconcile(composer, reuse)
                    ComposeRuntime.set(composer, columnMaterialized, setModifier)
                    val captionText = caption.value as String?
                    if (captionText == null) {
                        composer.startReplaceGroup(-1222666735)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-1222666734)
                        AppText(captionText, TypeScale.caption, null, null, white, 0, 0, 0, null, true, null, composer,
                            805330992, 1516)
                        composer.endReplaceGroup()
                    }
                    val controlsModifier = modifier.fillMaxWidth(1.0f)
                    val controlsPolicy = composedPolicy(composer) { rowMeasurePolicy(spaceBetween, centerY) }
                    val controlsHash = composer.compositeKeyHashCode.hashCode()
                    val controlsLocals = composer.currentCompositionLocalMap
                    val controlsMaterialized = composer.materialize(controlsModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    ComposeRuntime.set(composer, controlsPolicy, setMeasurePolicy)
                    ComposeRuntime.set(composer, controlsLocals, setLocals)
                    ComposeRuntime.set(composer, controlsHash, setHash)
                    ComposeRuntime.reconcile(composer, reuse)
                    ComposeRuntime.set(composer, controlsMaterialized, setModifier)
                    if (pages.size > 1) {
                        composer.startReplaceGroup(-2120332823)
                        val pagerPolicy = composedPolicy(composer) { rowMeasurePolicy(Arrangement.spacedBy(12.dp), centerVertically) }
                        val pagerHash = composer.compositeKeyHashCode.hashCode()
                        val pagerLocals = composer.currentCompositionLocalMap
                        val pagerMaterialized = composer.materialize(modifier)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(constructor)
                        } else {
                            composer.useNode()
                        }
                        ComposeRuntime.set(composer, pagerPolicy, setMeasurePolicy)
                        ComposeRuntime.set(composer, pagerLocals, setLocals)
                        ComposeRuntime.set(composer, pagerHash, setHash)
                        ComposeRuntime.reconcile(composer, reuse)
                        ComposeRuntime.set(composer, pagerMaterialized, setModifier)
                        val body = TypeScale.body
                        // On the first page, Prev is drawn at 0.42 white and disabled. On the last
                        // page, Next gets the same treatment, with the limit at pages.size - 1.
                        val prevColor = if ((pageIndex.value as Number).toInt() > 0) white else white.copy(alpha = 0.42f)
                        val hasPrev = (pageIndex.value as Number).toInt() > 0
                        val prevInvalid = composer.changed(pageIndex)
                        var onPrev = composer.rememberedValue()
                        // Rebuilt only when the pageIndex holder changes, not when its value
                        // changes.
                        if (prevInvalid || onPrev === emptySlot) {
                            onPrev = StateAction(pageIndex, 5)
                            composer.updateRememberedValue(onPrev)
                        }
                        val prevModifier = modifier.clickable(enabled = hasPrev, onClick = onPrev as () -> Unit)
                        val linkPadding = 8f
                        AppText("\u2039 Prev", body, prevModifier.padding(linkPadding.dp), null, prevColor, 0, 0, 0, null,
                            false, null, composer, 54, 2024)
                        val nextColor = if ((pageIndex.value as Number).toInt() < pages.size - 1) white else white.copy(alpha = 0.42f)
                        val hasNext = (pageIndex.value as Number).toInt() < pages.size - 1
                        val nextInvalid = composer.changed(pageIndex)
                        var onNext = composer.rememberedValue()
                        if (nextInvalid || onNext === emptySlot) {
                            onNext = StateAction(pageIndex, 6)
                            composer.updateRememberedValue(onNext)
                        }
                        AppText("Next \u203a", body, modifier.clickable(enabled = hasNext, onClick = onNext as () -> Unit).padding(linkPadding.dp),
                            null, nextColor, 0, 0, 0, null, false, null, composer, 54, 2024)
                        composer.endNode()
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-2119154017)
                        // The single-page placeholder keeps the actions row pushed to the end by
                        // the space-between arrangement.
                        composedSpacer(modifier.width(1.dp), composer)
                        composer.endReplaceGroup()
                    }
                    val actionsPolicy = composedPolicy(composer) { rowMeasurePolicy(Arrangement.spacedBy(barGap.dp), centerVertically) }
                    val actionsHash = composer.compositeKeyHashCode.hashCode()
                    val actionsLocals = composer.currentCompositionLocalMap
                    val actionsMaterialized = composer.materialize(modifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    ComposeRuntime.set(composer, actionsPolicy, setMeasurePolicy)
                    ComposeRuntime.set(composer, actionsLocals, setLocals)
                    ComposeRuntime.set(composer, actionsHash, setHash)
                    ComposeRuntime.reconcile(composer, reuse)
                    ComposeRuntime.set(composer, actionsMaterialized, setModifier)
                    val body = TypeScale.body
                    val saveStyle = body.weight(500)
                    val pill = modifier.clip(circle).background(Color(3087007744L), rectangle)
                    val pillBorder = 1f
                    val saveOutlined = pill.border(pillBorder.dp, white.copy(alpha = 0.34f), circle)
                    // Save and Share both stay disabled until savedFile holds a File.
                    val saveEnabled = (savedFile.value as File?) != null
                    // The save action is rebuilt when scope, item or context changes. It also
                    // captures savedFile and caption.
                    val saveInvalid = composer.changedInstance(scope) or composer.changed(item) or composer.changedInstance(context)
                    var save = composer.rememberedValue()
                    if (saveInvalid || save === emptySlot) {
                        save = c.d1_2(scope, savedFile, item, context, caption)
                        composer.updateRememberedValue(save)
                    }
                    val saveModifier = saveOutlined.clickable(enabled = saveEnabled, onClick = save as () -> Unit)
                    val buttonPadding = 8f
                    AppText("Save", saveStyle, saveModifier.padding(15.dp, buttonPadding.dp), null, white, 0, 0, 0, null, false,
                        null, composer, 24582, 2024)
                    val shareStyle = body.weight(500)
                    val shareOutlined = (modifier.clip(circle).background(Color(3087007744L), rectangle)).border(pillBorder.dp, white.copy(alpha = 0.34f), circle)
                    val shareEnabled = (savedFile.value as File?) != null
                    // Only a change of context rebuilds the share action. It captures the
                    // savedFile holder, not its current value.
                    val shareInvalid = composer.changedInstance(context)
                    var share = composer.rememberedValue()
                    if (shareInvalid || share === emptySlot) {
                        share = q.y0_2(savedFile, context)
                        composer.updateRememberedValue(share)
                    }
                    AppText("Share", shareStyle,
                        shareOutlined.clickable(enabled = shareEnabled, onClick = share as () -> Unit).padding(14.dp, buttonPadding.dp), null,
                        white, 0, 0, 0, null, false, null, composer, 24582, 2024)
                    // These four calls close, innermost first, the actions row, the controls row,
                    // the bottom column and the backdrop box.
                    composer.endNode()
                    composer.endNode()
                    composer.endNode()
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}

/** A composable measure policy read from compiled-form code (decision 13). */
private fun composedPolicy(composer: Composer, body: @Composable () -> MeasurePolicy): MeasurePolicy =
    (body as (Composer, Int) -> MeasurePolicy)(composer, 0)

/** `z0.b_2.e(modifier, composer)`: Compose's Spacer, called from compiled-form code. */
private fun composedSpacer(modifier: Modifier, composer: Composer) {
    val spacer: @Composable () -> Unit = { Spacer(modifier) }
    (spacer as (Composer, Int) -> Unit)(composer, 0)
}
