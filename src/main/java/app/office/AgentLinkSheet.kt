package app.office

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import app.paint.BookPaperScheme
import app.paint.FontDesign
import app.paint.LocalBookPaperScheme
import app.paint.Localizer
import androidx.compose.runtime.collectAsState
import app.paint.PaperKind
import app.paint.PaperType
import app.paint.TextStyle
import androidx.compose.ui.text.TextStyle as ComposeTextStyle
import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.actions3.CommsRepository
import app.actions3.Recording
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The shared text and sheet pieces that most screens draw with.
 *
 * Java callers call the composables in their compiled form; where that form is not the one the
 * Compose compiler gives a Kotlin function (value-class parameters, or one changed-flags word for
 * eleven parameters), a plain `@JvmName` function with the callers' shape decodes the default mask
 * and composes the Kotlin function.
 */
object AgentLinkSheet {

    /** A drawer entry's sheet: its [title]; Open hands [onOpen] the [marker] and title, Close calls [onClose]. */
    @JvmStatic
    @Composable
    fun MarkerSheet(marker: app.chat.Marker, title: String, onOpen: (app.chat.Marker, String) -> Unit, onClose: () -> Unit) {
        androidx.compose.foundation.layout.Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            drawTextLabel(title, TextStyle.heading, color = PaperType.Ink, verbatim = true)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                app.files3.AttachmentPicker.PrimaryButton("Open", { onOpen(marker, title) }, null, 36f)
                app.files3.AttachmentPicker.SecondaryButton("Close", onClose, null, 36f)
            }
        }
    }

    /** What a bot asks of this phone ([ask]) under [title]: the sense's name and why, or that it was declined. */
    @JvmStatic
    @Composable
    fun PhoneAskCard(title: String, ask: app.model2.PhoneAsk, sync: app.chat.SyncManager, modifier: Modifier) {
        androidx.compose.foundation.layout.Column(modifier.padding(vertical = 6.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            drawTextLabel(title.ifEmpty { ask.name }, TextStyle.heading, color = PaperType.Ink, verbatim = true)
            if (ask.why.isNotEmpty()) drawTextLabel(ask.why, TextStyle.body, color = PaperType.Ink2, verbatim = true)
            if (ask.declined) drawTextLabel("Declined", TextStyle.caption, color = PaperType.Faint)
        }
    }


    /**
     * A bot's text without its thinking: each `<thought>…</thought>` span goes, and an opened one runs to the end
     * (its close comes with a later chunk, and the joined text is stripped again).
     */
    @JvmStatic
    fun stripThoughtMarkers(text: String): String =
        text.replace(Regex("<thought>.*?(</thought>|$)", RegexOption.DOT_MATCHES_ALL), "")

    /** A text token resolved for drawing: the Compose text style with font, size and ink. */
    class ResolvedStyle(@JvmField val style: ComposeTextStyle) {
        val textStyle: ComposeTextStyle get() = style
    }

    /**
     * Resolves [style] for drawing in [paper]'s ink on the current paper scheme. [textAlign] is a
     * TextAlign code (0 leaves the alignment unspecified).
     */
    @JvmStatic
    @Composable
    fun resolveStyle(style: TextStyle, paper: PaperType, textAlign: Int = 0): ResolvedStyle {
        val scheme = LocalBookPaperScheme.current
        return ResolvedStyle(composeStyle(style, scheme, Color(scheme.colorFor(paper).toULong()), textAlignOf(textAlign)))
    }

    @JvmStatic
    @Composable
    fun resolveTextStyle(style: TextStyle, paper: PaperType, textAlign: Int = 0): ResolvedStyle =
        resolveStyle(style, paper, textAlign)

    /**
     * One run of text in one of the app's text tokens. [color] picks the ink from the paper scheme
     * unless [tint] gives a colour. Unless [verbatim], [text] is a literal of the program and is
     * shown in the reader's language.
     */
    @JvmStatic
    @Composable
    fun drawTextLabel(
        text: String,
        style: TextStyle,
        modifier: Modifier = Modifier,
        color: PaperType? = PaperType.Ink,
        tint: Color? = null,
        maxLines: Int = Int.MAX_VALUE,
        overflow: TextOverflow = TextOverflow.Clip,
        textAlign: TextAlign = TextAlign.Unspecified,
        onTextLayout: ((TextLayoutResult) -> Unit)? = null,
        verbatim: Boolean = false,
        minLines: Int = 1,
    ) {
        val scheme = LocalBookPaperScheme.current
        val ink = tint ?: Color(scheme.colorFor(color ?: PaperType.Ink).toULong())
        val shown = if (verbatim) text else Localizer.translateWithDecorations(text, Localizer.systemLocaleFlow.collectAsState().value)
        BasicText(
            text = shown,
            modifier = modifier,
            style = composeStyle(style, scheme, ink, textAlign),
            onTextLayout = onTextLayout,
            overflow = overflow,
            softWrap = true,
            maxLines = maxLines.coerceAtLeast(1),
            minLines = minLines.coerceIn(1, maxLines.coerceAtLeast(1)),
        )
    }

    /** The compiled call shape of [drawTextLabel] that the Java screens use. */
    @JvmStatic
    @JvmName("drawTextLabel")
    fun drawTextLabelJava(
        text: String, style: TextStyle, modifier: Modifier?, color: PaperType?, tint: Color?, maxLines: Int, overflow: Int,
        textAlign: Int, onTextLayout: ((TextLayoutResult) -> Unit)?, verbatim: Boolean, minLines: Int?,
        composer: Composer, changed: Int, defaults: Int,
    ) {
        val m = if (defaults and 4 != 0 || modifier == null) Modifier else modifier
        val c = if (defaults and 8 != 0) PaperType.Ink else color
        val t = if (defaults and 16 != 0) null else tint
        val lines = if (defaults and 32 != 0 || maxLines <= 0) Int.MAX_VALUE else maxLines
        val over = if (defaults and 64 != 0) TextOverflow.Clip else overflowOf(overflow)
        val align = if (defaults and 128 != 0) TextAlign.Unspecified else textAlignOf(textAlign)
        val layout = if (defaults and 256 != 0) null else onTextLayout
        val raw = defaults and 512 == 0 && verbatim
        val min = if (defaults and 1024 != 0 || minLines == null) 1 else minLines
        compose(composer, changed) { drawTextLabel(text, style, m, c, t, lines, over, align, layout, raw, min) }
    }

    @JvmStatic
    @JvmName("text")
    fun textJava(
        text: String, style: TextStyle, modifier: Modifier?, color: PaperType?, tint: Color?, maxLines: Int, overflow: Int,
        textAlign: Int, onTextLayout: ((TextLayoutResult) -> Unit)?, verbatim: Boolean, minLines: Int?,
        composer: Composer, changed: Int, defaults: Int,
    ) = drawTextLabelJava(text, style, modifier, color, tint, maxLines, overflow, textAlign, onTextLayout, verbatim, minLines, composer, changed, defaults)

    @JvmStatic
    @JvmName("label")
    fun labelJava(
        text: String, style: TextStyle, modifier: Modifier?, color: PaperType?, tint: Color?, maxLines: Int, overflow: Int,
        textAlign: Int, onTextLayout: ((TextLayoutResult) -> Unit)?, verbatim: Boolean, minLines: Int?,
        composer: Composer, changed: Int, defaults: Int,
    ) = drawTextLabelJava(text, style, modifier, color, tint, maxLines, overflow, textAlign, onTextLayout, verbatim, minLines, composer, changed, defaults)

    @JvmStatic
    @JvmName("textLabel")
    fun textLabelJava(
        text: String, style: TextStyle, modifier: Modifier?, color: PaperType?, tint: Color?, maxLines: Int, overflow: Int,
        textAlign: Int, onTextLayout: ((TextLayoutResult) -> Unit)?, verbatim: Boolean, minLines: Int?,
        composer: Composer, changed: Int, defaults: Int,
    ) = drawTextLabelJava(text, style, modifier, color, tint, maxLines, overflow, textAlign, onTextLayout, verbatim, minLines, composer, changed, defaults)

    @JvmStatic
    @JvmName("TextLabel")
    fun textLabelJava2(
        text: String, style: TextStyle, modifier: Modifier?, color: PaperType?, tint: Color?, maxLines: Int, overflow: Int,
        textAlign: Int, onTextLayout: ((TextLayoutResult) -> Unit)?, verbatim: Boolean, minLines: Int?,
        composer: Composer, changed: Int, defaults: Int,
    ) = drawTextLabelJava(text, style, modifier, color, tint, maxLines, overflow, textAlign, onTextLayout, verbatim, minLines, composer, changed, defaults)

    @JvmStatic
    @JvmName("TextLine")
    fun textLineJava(
        text: String, style: TextStyle, modifier: Modifier?, color: PaperType?, tint: Color?, maxLines: Int, overflow: Int,
        textAlign: Int, onTextLayout: ((TextLayoutResult) -> Unit)?, verbatim: Boolean, minLines: Int?,
        composer: Composer, changed: Int, defaults: Int,
    ) = drawTextLabelJava(text, style, modifier, color, tint, maxLines, overflow, textAlign, onTextLayout, verbatim, minLines, composer, changed, defaults)

    @JvmStatic
    @JvmName("styledText")
    fun styledTextJava(
        text: String, style: TextStyle, modifier: Modifier?, color: PaperType?, tint: Color?, maxLines: Int, overflow: Int,
        textAlign: Int, onTextLayout: ((TextLayoutResult) -> Unit)?, verbatim: Boolean, minLines: Int?,
        composer: Composer, changed: Int, defaults: Int,
    ) = drawTextLabelJava(text, style, modifier, color, tint, maxLines, overflow, textAlign, onTextLayout, verbatim, minLines, composer, changed, defaults)

    @JvmStatic
    @JvmName("StyledText")
    fun styledTextJava2(
        text: String, style: TextStyle, modifier: Modifier?, color: PaperType?, tint: Color?, maxLines: Int, overflow: Int,
        textAlign: Int, onTextLayout: ((TextLayoutResult) -> Unit)?, verbatim: Boolean, minLines: Int?,
        composer: Composer, changed: Int, defaults: Int,
    ) = drawTextLabelJava(text, style, modifier, color, tint, maxLines, overflow, textAlign, onTextLayout, verbatim, minLines, composer, changed, defaults)

    /**
     * A link sheet's body: its [title] and [line], a [note] under them when there is one, and the [action] button
     * that calls [onAction] (off while [busy]). Re-called by app.phonecontrol.actions.ContentLambda.
     */
    @JvmStatic
    @Composable
    fun linkSheet(title: String, line: String, busy: Boolean, action: String, note: String, onAction: () -> Unit) {
        androidx.compose.foundation.layout.Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            drawTextLabel(title, TextStyle.title)
            drawTextLabel(line, TextStyle.body, color = PaperType.Ink2)
            if (note.isNotBlank()) drawTextLabel(note, TextStyle.caption, color = PaperType.Faint)
            app.files3.AttachmentPicker.PrimaryButton(action, onAction, enabled = !busy)
        }
    }

    /**
     * The text of string key [key] in [lang] (app.actions2.ComposeScreenLambda's phone-control sheet): the app's string
     * resource of that name when there is one, filled with [args], else the translations' entry for it, else the key.
     */
    @JvmStatic
    @JvmOverloads
    fun translate(context: Context, key: String, lang: app.paint.AppLanguage, args: Array<out Any>? = null): String {
        val id = context.resources.getIdentifier(key, "string", context.packageName)
        return if (id != 0) context.getString(id, *(args ?: emptyArray())) else app.paint.Localizer.translate(key, args ?: emptyArray(), lang)
    }

    /** One numbered step of a how-to: the [number] in a ring, then the step's [text]. */
    @JvmStatic
    @Composable
    fun MessageHeader(number: String, text: String) {
        val scheme = LocalBookPaperScheme.current
        Row(Modifier.fillMaxWidth().padding(vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            Box(Modifier.size(22.dp).border(1.dp, scheme.color(PaperType.Rule2), CircleShape), contentAlignment = Alignment.Center) {
                drawTextLabel(number, TextStyle.tabular(TextStyle.caption), color = PaperType.Ink2, verbatim = true)
            }
            drawTextLabel(text, TextStyle.body, Modifier.weight(1f), PaperType.Ink, verbatim = true)
        }
    }

    /** The system page where this app may be allowed to draw over other apps (a missing page does nothing). */
    /** A flag shown as a dot: filled when set, outlined when not. */
    @JvmStatic
    @Composable
    fun flagContent(flag: Boolean) {
        app.ui.renderStatusDot(flag, !flag, null)
    }

    @JvmStatic
    fun openOverlayPermissionSettings(context: android.content.Context) {
        val intent = android.content.Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, android.net.Uri.parse("package:" + context.packageName))
        runCatching { context.startActivity(intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)) }
    }

    /** The system's accessibility settings, where the phone-control service is turned on; a failure to open them is swallowed. */
    @JvmStatic
    fun openAccessibilitySettings(context: android.content.Context) {
        val intent = android.content.Intent(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS)
        runCatching { context.startActivity(intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)) }
    }

    /** This app's page in the system settings (permissions, restricted settings); a failure to open it is swallowed. */
    @JvmStatic
    fun openAppSettings(context: android.content.Context) {
        val intent = android.content.Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, android.net.Uri.parse("package:" + context.packageName))
        runCatching { context.startActivity(intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)) }
    }

    /** The phone-control row that opens the settings: a label and a chevron; a tap calls [onClick]. */
    @JvmStatic
    @Composable
    fun settingsSection(onClick: () -> Unit, modifier: Modifier?) {
        Row(
            (modifier ?: Modifier).fillMaxWidth().clickable(role = Role.Button, onClick = onClick).padding(vertical = 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            drawTextLabel("Open settings", TextStyle.body, Modifier.weight(1f))
            app.files3.AttachmentPicker.drawIndicator(app.paint.ButtonVariant.ChevronRight, size = 14f, paper = PaperType.Faint)
        }
    }

    /** The phone-control card that shows what Mono can do on the phone; a tap calls [onClick]. */
    @JvmStatic
    @Composable
    fun exploreCard(onClick: () -> Unit, modifier: Modifier?) {
        val shape = RoundedCornerShape(10.dp)
        Box(
            (modifier ?: Modifier).fillMaxWidth().clip(shape).background(LocalBookPaperScheme.current.color(PaperType.Surface), shape)
                .clickable(role = Role.Button, onClick = onClick).padding(14.dp),
        ) {
            drawTextLabel("See what Mono can do on your phone", TextStyle.body)
        }
    }

    /** A faint, rounded container block (the surface colour). */
    @JvmStatic
    @Composable
    fun drawFaintContainer(modifier: Modifier?) {
        val shape = RoundedCornerShape(10.dp)
        Box((modifier ?: Modifier).clip(shape).background(LocalBookPaperScheme.current.color(PaperType.Surface), shape))
    }

    private fun composeStyle(style: TextStyle, scheme: BookPaperScheme, ink: Color, align: TextAlign): ComposeTextStyle {
        val face = style.face
        val serif = face.voice == FontDesign.Date || face.bookSerif || (face.voice == FontDesign.It && scheme.getKind() != PaperKind.Paper)
        val features = listOfNotNull("smcp".takeIf { face.smallCaps }, "tnum".takeIf { style.tabularNumbers })
        return ComposeTextStyle(
            color = ink,
            fontSize = style.size.sp,
            fontWeight = FontWeight(face.weight.coerceIn(1, 1000)),
            fontStyle = if (face.italic) FontStyle.Italic else FontStyle.Normal,
            fontFamily = when {
                face.monospace -> FontFamily.Monospace
                serif -> FontFamily.Serif
                else -> FontFamily.SansSerif
            },
            fontFeatureSettings = features.joinToString(", ").ifEmpty { null },
            letterSpacing = style.letterSpacing.em,
            textDecoration = if (style.underline) TextDecoration.Underline else null,
            textAlign = align,
            lineHeight = style.lineHeight?.sp ?: androidx.compose.ui.unit.TextUnit.Unspecified,
        )
    }

    private fun textAlignOf(code: Int): TextAlign =
        TextAlign.values().firstOrNull { it.hashCode() == code } ?: TextAlign.Unspecified

    private fun overflowOf(code: Int): TextOverflow = when (code) {
        2 -> TextOverflow.Ellipsis
        3 -> TextOverflow.Visible
        else -> TextOverflow.Clip
    }

    /**
     * An outside service's mark (connections): its glyph in white on the service's colour ([ServiceInfo.hex]; the
     * second ink when it isn't a colour), a circle of 32 dp times [scale].
     */
    @JvmStatic
    @Composable
    fun showAvatarLabel(info: app.connection.ServiceInfo, scale: Float = 1f) {
        val fill = runCatching { Color(android.graphics.Color.parseColor(info.hex)) }.getOrNull()
            ?: Color(LocalBookPaperScheme.current.colorFor(PaperType.Ink2).toULong())
        Box(Modifier.size((32 * scale).dp).clip(CircleShape).background(fill), contentAlignment = Alignment.Center) {
            drawTextLabel(info.glyph.take(2), TextStyle.label, tint = Color.White, maxLines = 1, verbatim = true)
        }
    }

    /** The preview of an office file by its extension (the files part's parser, app.files2.parseOfficeFile). */
    @JvmStatic
    fun parseOfficeFile(file: java.io.File, extension: String): app.files2.PreviewItem? = app.files2.parseOfficeFile(file, extension)

    // Talk and comms: a thread's mail and call rows (app.actions3.LocalizedDispatcher draws them).

    /** A mail in a thread with [who]: from them (or from [you] when sent), when, its subject and its text; a tap runs [onOpen]. */
    @JvmStatic
    @Composable
    fun MailCard(item: app.actions3.ThreadItem, who: String, you: String, locale: java.util.Locale, onOpen: () -> Unit) {
        val scheme = LocalBookPaperScheme.current
        androidx.compose.foundation.layout.Column(
            Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).background(Color(scheme.colorFor(PaperType.Surface).toULong()))
                .clickable(onClick = onOpen).padding(12.dp),
        ) {
            val from = if (item.outbound) you else item.fromName ?: who
            drawTextLabel(from + " · " + dateOf(item.atMs, locale), TextStyle.caption, color = PaperType.Faint, verbatim = true)
            item.subject?.let { drawTextLabel(it, TextStyle.label, verbatim = true) }
            item.text?.let { drawTextLabel(it, TextStyle.defaultStyle, verbatim = true) }
        }
    }

    /** A call in a thread with [who]: who called whom ([you] for yours), how long and when, and what was said; a tap runs [onOpen]. */
    @JvmStatic
    @Composable
    fun CallRow(item: app.actions3.ThreadItem, who: String, you: String, locale: java.util.Locale, onOpen: () -> Unit) {
        androidx.compose.foundation.layout.Column(Modifier.fillMaxWidth().clickable(onClick = onOpen).padding(vertical = 6.dp)) {
            val head = listOfNotNull(
                if (item.outbound) "$you called $who" else "$who called",
                item.seconds?.let { String.format(locale, "%d:%02d", it / 60, it % 60) },
                dateOf(item.startedMs ?: item.atMs, locale),
            ).joinToString(" · ")
            drawTextLabel(head, TextStyle.caption, color = PaperType.Faint, verbatim = true)
            item.preview.takeIf { it.isNotEmpty() }?.let { drawTextLabel(it, TextStyle.defaultStyle, verbatim = true) }
        }
    }

    /** A row that leads on to a page: [title] over the [subtitle] saying what is there, with a chevron. */
    @JvmStatic
    @Composable
    fun ChevronRow(title: String, subtitle: String, onClick: () -> Unit) = app.ui.ListRow(null, title, subtitle, onClick = onClick)

    /** One choice of a sheet (compiled as p0_2.n): [title] over the [line] saying what it does; a tap takes it. */
    @JvmStatic
    @Composable
    fun ChoiceRow(title: String, line: String, onClick: () -> Unit) = app.ui.ListRow(null, title, line, chevron = false, onClick = onClick)

    // region conn part: pieces that the compiled app.agent and app.connection lambdas re-call

    /** A faint rule [value] dp thick across [modifier]'s width, between a sheet's parts. */
    @JvmStatic
    fun faintCaption(value: Float, changed: Int, modifier: Modifier?, composer: Composer) = compose(composer, changed) {
        val scheme = LocalBookPaperScheme.current
        Box((modifier ?: Modifier).fillMaxWidth().height(value.coerceAtLeast(0f).dp).background(scheme.color(PaperType.Rule)))
    }

    /** A connection's service mark at [scale] (compiled as p0_2.j). */
    @JvmStatic
    @Composable
    fun connectionAvatar(connection: app.connection.Connection, scale: Float) = showAvatarLabel(connection.service, scale)

    /**
     * [text] fading in each time [key] changes, along the cubic curve ([x1], [y1]) ([x2], [y2]) (CSS's
     * cubic-bezier); the default curve eases out.
     */
    @JvmStatic
    @Composable
    fun AnimatedText(text: String, modifier: Modifier? = null, style: TextStyle = TextStyle.body, key: Long? = null,
                     x1: Double = 0.2, y1: Double = 0.0, x2: Double = 0.0, y2: Double = 1.0) {
        val alpha = androidx.compose.runtime.remember(key) { androidx.compose.animation.core.Animatable(0f) }
        androidx.compose.runtime.LaunchedEffect(key) {
            alpha.animateTo(1f, androidx.compose.animation.core.tween(300, easing = androidx.compose.animation.core.CubicBezierEasing(x1.toFloat(), y1.toFloat(), x2.toFloat(), y2.toFloat())))
        }
        drawTextLabel(text, style, (modifier ?: Modifier).graphicsLayer { this.alpha = alpha.value }, verbatim = true)
    }

    /**
     * One piece of evidence by its [id], under [title]: the text the id carries and, while [enabled], "Back"
     * ([onBack]). [top] and [bottom] are the page's insets.
     */
    @JvmStatic
    @Composable
    fun showEvidence(id: String, title: String, top: Float, bottom: Float, enabled: Boolean, onBack: () -> Unit) {
        androidx.compose.foundation.layout.Column(
            Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, top = (top + 12).dp, bottom = (bottom + 16).dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            app.files3.LongSparseCleaner.titleText(title, null)
            drawTextLabel(id, TextStyle.body, verbatim = true)
            if (enabled) app.files3.AttachmentPicker.SecondaryButton("Back", onBack, Modifier.fillMaxWidth())
        }
    }

    // endregion

    private fun dateOf(ms: Long, locale: java.util.Locale): String =
        java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.MEDIUM, java.text.DateFormat.SHORT, locale).format(java.util.Date(ms))

    /**
     * The recording player's play/pause: when [active]'s player is playing at [positionMs] it pauses; otherwise it
     * seeks there and plays, first loading call [recordingId]'s recording ([status] holds it once known) into a new
     * player kept in [active]. [duration] and [position] follow the player in milliseconds; [error] tells a failure.
     */
    @JvmStatic
    fun togglePlayback(
        context: Context, repository: CommsRepository, positionMs: Int, recordingId: String, scope: CoroutineScope,
        status: MutableState<Recording?>, error: MutableState<String?>, playing: MutableState<Boolean>,
        loading: MutableState<Boolean>, active: MutableState<MediaPlayer?>, duration: MutableIntState, position: MutableIntState,
    ) {
        val player = active.value
        if (player != null) {
            if (player.isPlaying && positionMs == position.intValue) {
                player.pause()
                playing.value = false
            } else {
                player.seekTo(positionMs)
                position.intValue = positionMs
                player.start()
                playing.value = true
            }
            return
        }
        if (loading.value) return
        loading.value = true
        error.value = null
        scope.launch {
            var held: MediaPlayer? = null
            try {
                val url = (status.value ?: repository.fetchCall(recordingId).item.recording?.also { status.value = it })?.url
                if (url.isNullOrBlank()) {
                    error.value = "No recording to play."
                    return@launch
                }
                val loaded = MediaPlayer()
                held = loaded
                withContext(Dispatchers.IO) { loaded.setDataSource(context, Uri.parse(url)); loaded.prepare() }
                loaded.setOnCompletionListener { playing.value = false; position.intValue = 0 }
                duration.intValue = loaded.duration
                loaded.seekTo(positionMs)
                position.intValue = positionMs
                loaded.start()
                active.value = loaded
                playing.value = true
                loading.value = false
                while (isActive && active.value === loaded) {
                    if (loaded.isPlaying) position.intValue = loaded.currentPosition
                    delay(250)
                }
                if (active.value !== loaded) held = null
            } catch (e: Exception) {
                if (e is kotlinx.coroutines.CancellationException) throw e
                error.value = "The recording couldn't be played."
            } finally {
                loading.value = false
                held?.let {
                    it.release()
                    if (active.value === it) { active.value = null; playing.value = false }
                }
            }
        }
    }

    // Connections (part conn): the compiled connection rows and the agent link sheet call these.

    /**
     * One connection's row: the service's mark when [parts], its name and [data] under it (faint when the
     * connection is not [set], that is, not working), a tap handing its id to [path], and, when [tools] (a step
     * is still to do), a "Set it up" chip that runs [msg].
     */
    @JvmStatic
    @Composable
    fun drawConnectionState(entry: app.connection.Connection, data: String, parts: Boolean, set: Boolean, tools: Boolean, path: (String) -> Unit, msg: () -> Unit) {
        Row(Modifier.fillMaxWidth().clickable { path(entry.connectionId) }.padding(vertical = 6.dp), horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
            if (parts) showAvatarLabel(entry.service, 0.75f)
            androidx.compose.foundation.layout.Column(Modifier.weight(1f)) {
                drawTextLabel(entry.service.name, TextStyle.label, verbatim = true)
                if (data.isNotEmpty()) drawTextLabel(data, TextStyle.caption, color = if (set) PaperType.Ink2 else PaperType.Faint, verbatim = true)
            }
            if (tools) app.files3.AttachmentPicker.TextChip("Set it up", msg, dense = true)
        }
    }

    /**
     * The agent link sheet's link action: the sheet's earlier run ([owner]) is cancelled and its note cleared, then
     * a link is asked of [repository] in [scope]; it lands in [link], is handed to [onLink] and [shown] turns on, or
     * [error] tells that none came. [busy] holds while it runs.
     */
    @JvmStatic
    fun resetAndRun(
        scope: CoroutineScope, link: MutableState<String?>, error: MutableState<String?>, busy: MutableState<Boolean>,
        repository: app.connection.ConnectionRepository, onLink: (String) -> Unit, shown: MutableState<Boolean>,
        owner: app.connection.AgentLinkSheetState,
    ) {
        owner.job?.cancel()
        error.value = null
        busy.value = true
        owner.job = scope.launch {
            val made = repository.linkAgent()
            busy.value = false
            if (made == null) {
                error.value = "Couldn’t make a link. Try again."
            } else {
                link.value = made
                shown.value = true
                onLink(made)
            }
        }
    }

    /**
     * Tries a call on an app card's connection (POST …/connections/{id}/ui/call): [params] holds the call as JSON
     * text, `{"name": tool, "arguments": {…}}`. [echo] gets the tool's answer; a refusal leaves it null and gives
     * the server's [errorCode] and [errorMessage], and text that isn't such a call gives `BAD_PARAMS`.
     */
    @JvmStatic
    suspend fun collectCallResult(
        api: app.actions2.MonoApi,
        card: app.card.AppCard,
        params: androidx.compose.runtime.MutableState<String>,
        echo: androidx.compose.runtime.MutableState<String?>,
        errorCode: androidx.compose.runtime.MutableState<String?>,
        errorMessage: androidx.compose.runtime.MutableState<String?>,
    ) {
        echo.value = null
        errorCode.value = null
        errorMessage.value = null
        val call = runCatching { kotlinx.serialization.json.Json.parseToJsonElement(params.value) as kotlinx.serialization.json.JsonObject }.getOrNull()
        val name = (call?.get("name") as? kotlinx.serialization.json.JsonPrimitive)?.content
        if (call == null || name.isNullOrBlank()) {
            errorCode.value = "BAD_PARAMS"
            errorMessage.value = "A call is {\"name\": tool, \"arguments\": {…}}."
            return
        }
        try {
            echo.value = api.sendMessage(card, name, call["arguments"])
        } catch (e: app.model2.ApiError) {
            errorCode.value = e.code
            errorMessage.value = (e.payload?.get("message") as? kotlinx.serialization.json.JsonPrimitive)?.content ?: e.message
        }
    }

    /** The agents page in the page shape of the compiled app.actions3.ComposableDispatch (the repository alone). */
    @JvmStatic
    @Composable
    fun showAgentLinkSheet(title: String, portrait: Float, avatar: Float, render: Boolean, repository: app.connection.ConnectionRepository, chatHost: () -> Unit) {
        val context = androidx.compose.ui.platform.LocalContext.current
        app.ui.AgentLinksBody(repository, title, {}) { link ->
            runCatching { context.startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW, Uri.parse(link)).addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)) }
        }
    }

    /** What stands while a page's content loads or is being made: the word for [status] (ThreadLambda's letter and transcript). */
    @JvmStatic
    @Composable
    fun LoadingIndicator(status: app.agent.SyncStatus, modifier: Modifier?) {
        val word = when (status) {
            app.agent.SyncStatus.Working -> "Loading…"
            app.agent.SyncStatus.NeedsYou -> "Needs you"
            app.agent.SyncStatus.Waiting -> "Waiting…"
            app.agent.SyncStatus.Done -> "Done"
        }
        drawTextLabel(word, TextStyle.body, modifier ?: Modifier, PaperType.Faint)
    }

    // region account part: pieces that the compiled app.actions2 restart lambdas re-call

    /** A row that opens the extra page through [onOpen] (the compiled shape: changed first, composer last). */
    @JvmStatic
    fun Content(changed: Int, onOpen: (Any?) -> Unit, modifier: Modifier, composer: Composer) = compose(composer, changed) {
        Box(modifier.fillMaxWidth().clickable(role = Role.Button) { onOpen(app.chat.ExtraPage.INSTANCE) }.padding(vertical = 12.dp)) {
            drawTextLabel("More", TextStyle.body)
        }
    }

    /** The agent links as a sheet over the page: the links of [sync]'s connections, and Close ([onClose]). */
    @JvmStatic
    @Composable
    fun SheetContent(sync: app.chat.SyncManager, bottomInset: Float, onClose: () -> Unit) {
        val context = androidx.compose.ui.platform.LocalContext.current
        androidx.compose.foundation.layout.Column(Modifier.fillMaxWidth().padding(bottom = bottomInset.dp)) {
            app.ui.AgentLinksBody(sync.connectionRepository, "Agent links", {}) { link ->
                runCatching { context.startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW, Uri.parse(link)).addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)) }
            }
            app.ui.compose.ComposeItems.TextChip("Close", onClose)
        }
    }

    /** A wavy line [waves] waves long, [amplitude] dp high, across [modifier]'s width; [onDraw] draws over it. */
    @JvmStatic
    @Composable
    fun WavyUnderline(amplitude: Float, waves: Int, onDraw: (androidx.compose.ui.graphics.drawscope.DrawScope) -> Unit, modifier: Modifier) {
        val ink = LocalBookPaperScheme.current.color(PaperType.Ink2)
        androidx.compose.foundation.Canvas(modifier.fillMaxWidth().height((amplitude * 2 + 2).dp)) {
            val n = waves.coerceAtLeast(1)
            val a = amplitude.dp.toPx()
            val mid = size.height / 2
            val w = size.width / n
            val path = androidx.compose.ui.graphics.Path()
            path.moveTo(0f, mid)
            for (k in 0 until n) {
                val x = w * k
                path.quadraticTo(x + w / 4, mid - a, x + w / 2, mid)
                path.quadraticTo(x + 3 * w / 4, mid + a, x + w, mid)
            }
            drawPath(path, ink, style = androidx.compose.ui.graphics.drawscope.Stroke(1.dp.toPx()))
            onDraw(this)
        }
    }

    /** The agents page that opens a link through [daos] and a page through [composer] (ContentWrapper's case 1). */
    @JvmStatic
    @Composable
    fun showSearchResults(
        title: String, portrait: Float, avatar: Float, render: Boolean, repository: app.connection.ConnectionRepository,
        daos: (String) -> Unit, chatHost: () -> Unit, composer: (app.chat.ScreenKey) -> Unit,
    ) = app.ui.AgentLinksBody(repository, title, composer, daos)
}

/**
 * Composes [content] in the caller's composer, for the Java call shapes above: the body is a
 * composable lambda invoked in its compiled form (composer, changed).
 */
@Suppress("UNCHECKED_CAST")
internal fun compose(composer: Composer, changed: Int, content: @Composable () -> Unit) {
    (content as (Composer, Int) -> Unit).invoke(composer, 0)
}
