package app.files3

import android.app.Activity
import android.app.TimePickerDialog
import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.text.format.DateFormat
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.graphics.drawscope.scale
import app.paint.ButtonVariant
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.office.AgentLinkSheet
import app.paint.LocalBookPaperScheme
import app.paint.PaperType
import app.paint.TextStyle
import kotlinx.coroutines.withContext
import kotlinx.coroutines.launch

/**
 * The app's buttons and chips. A button is one line of label in a rounded box: [ButtonKind.Primary]
 * in ink with paper-coloured text, [ButtonKind.Secondary] outlined, [ButtonKind.Ghost] text only.
 * A [height] of 0 (or unspecified) gives the standard 44 (36 when [dense]); a busy button shows an
 * ellipsis and takes no taps.
 */
object AttachmentPicker {
    /**
     * A photo from the camera for the draft (DeferredAction kind 11, once the camera may be used): a new file under
     * the cache's camera folder, handed out by the app's FileProvider; its address goes to [photoUri] before
     * [camera] (a TakePicture launcher) opens, so its result can tell which file the photo went to.
     */
    @JvmStatic
    fun prepareCameraPhoto(context: android.content.Context, camera: androidx.activity.compose.ManagedActivityResultLauncher<android.net.Uri, Boolean>, photoUri: androidx.compose.runtime.MutableState<android.net.Uri?>) {
        val folder = java.io.File(context.cacheDir, "camera").apply { mkdirs() }
        val file = java.io.File(folder, "photo-" + System.currentTimeMillis() + ".jpg")
        val uri = androidx.core.content.FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        photoUri.value = uri
        camera.launch(uri)
    }


    /** An attachment in a row: its [name], its [kind] and [size]; Remove calls [onRemove]. */
    @JvmStatic
    @Composable
    fun AttachmentRow(name: String, kind: String, size: String, onRemove: () -> Unit) {
        androidx.compose.foundation.layout.Row(Modifier.fillMaxWidth(), horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(8.dp)) {
            androidx.compose.foundation.layout.Column(Modifier.weight(1f)) {
                AgentLinkSheet.drawTextLabel(name, TextStyle.body, color = PaperType.Ink, verbatim = true)
                AgentLinkSheet.drawTextLabel(listOf(kind, size).filter { it.isNotEmpty() }.joinToString(" · "), TextStyle.caption, color = PaperType.Faint, verbatim = true)
            }
            TextChip("Remove", onRemove, dense = true)
        }
    }

    /**
     * A themed screen in compiled form (ScreenComposer is its restart lambda): while [compact], the update sheet of [colorScheme]'s app
     * settings (the store through [onSecondary], a link through [onBack]); else by [sessionState]'s session: signed
     * in, the navigation host over [authState] ([onAction] takes a chosen paper, [onBack] opens a link, [onRefresh]
     * signs out); pending, nothing; otherwise the welcome screen (its banner while [enabled], links through [onBack]).
     * [onDismiss] and [onError] are not read in this form.
     */
    @JvmStatic
    fun ThemedScreen(
        authState: app.chat.NavigationState, sessionState: app.actions2.AuthRepository, colorScheme: app.chat.SyncManager,
        compact: Boolean, onBack: (Any?) -> Unit, enabled: Boolean, onAction: (Any?) -> Unit, onSecondary: () -> Unit,
        onDismiss: (Any?) -> Unit, onRefresh: () -> Unit, onError: (Any?) -> Unit,
        composer: androidx.compose.runtime.Composer, changed: Int,
    ) {
        val content: @Composable () -> Unit = {
            ThemedScreenContent(authState, sessionState, colorScheme, compact, onBack, enabled, onAction, onSecondary, onRefresh)
        }
        @Suppress("UNCHECKED_CAST")
        (content as (androidx.compose.runtime.Composer, Int) -> Unit)(composer, 0)
    }

    /** The screen of [ThemedScreen]. */
    @Composable
    fun ThemedScreenContent(
        authState: app.chat.NavigationState, sessionState: app.actions2.AuthRepository, colorScheme: app.chat.SyncManager,
        compact: Boolean, onBack: (Any?) -> Unit, enabled: Boolean, onAction: (Any?) -> Unit, onSecondary: () -> Unit,
        onRefresh: () -> Unit,
    ) {
        val context = androidx.compose.ui.platform.LocalContext.current
        val paper = remember {
            app.paint.PaperKindParser.findKindByKey(context.getSharedPreferences("mono.design", android.content.Context.MODE_PRIVATE).getString("paper_kind", null))
        }
        val state = sessionState.session.authStateFlow.collectAsState().value
        val updater = colorScheme.appSettings
        if (compact && updater != null) {
            sheets.Sheets.UpdateSheet(updater, 0f, 0f, onSecondary) { onBack(it) }
        } else when (state) {
            // The navigation host through the first commit's restart lambda of it (app.chat.GroupPageLambda).
            is app.actions2.SignedIn -> app.chat.GroupPageLambda(authState, colorScheme, paper, onAction, state, onBack, onRefresh, 0f, 0f, false, 0)
                .invoke(androidx.compose.runtime.currentComposer, 0)
            is app.actions2.Pending -> {}
            else -> app.call.ui.WelcomeScreen(state, sessionState, 0f, 0f, enabled, onBack)
        }
    }

    /** A choice's preview: [preview] (or [placeholder] while it is empty) and the [submit] button that calls [onSubmit]. */
    @JvmStatic
    @Composable
    fun optionRow(preview: String, placeholder: String, submit: String, onSubmit: () -> Unit = {}) {
        androidx.compose.foundation.layout.Row(Modifier.fillMaxWidth(), horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
            app.office.AgentLinkSheet.drawTextLabel(preview.ifEmpty { placeholder }, TextStyle.body, Modifier.weight(1f), if (preview.isEmpty()) PaperType.Faint else PaperType.Ink, verbatim = true)
            PrimaryButton(submit, onSubmit, dense = true)
        }
    }


    /**
     * A markdown document's outline as a sheet (nothing while not [shown]): [title] and [subtitle] over its [headings]
     * (the one at [currentIndex] marked, [section] the focused one), at most [height] dp tall (0: no limit). A row's
     * title calls [onSelect], its pill [onFocus]; "Top" calls [onTop] and "Close" [onClose]; while a section is
     * focused, "Full doc" calls [onLeaveFocus] with it. In the compiled form its restart lambda calls.
     */
    @JvmStatic
    fun showOutlineSheet(
        headings: List<app.ui.OutlineHeading>, currentIndex: Int, section: app.ui.OutlineHeading?, title: String, subtitle: String,
        shown: Boolean, height: Float, language: app.paint.AppLanguage, onSelect: (app.ui.OutlineHeading) -> Unit, onTop: () -> Unit,
        onClose: () -> Unit, onFocus: (app.ui.OutlineHeading) -> Unit, onLeaveFocus: (app.ui.OutlineHeading) -> Unit,
        composer: androidx.compose.runtime.Composer, changed: Int,
    ) {
        val content: @Composable () -> Unit = {
            OutlineSheet(headings, currentIndex, section, title, subtitle, shown, height, language, onSelect, onTop, onClose, onFocus, onLeaveFocus)
        }
        @Suppress("UNCHECKED_CAST")
        (content as (androidx.compose.runtime.Composer, Int) -> Unit)(composer, 0)
    }

    /** The outline sheet of [showOutlineSheet]. */
    @Composable
    fun OutlineSheet(
        headings: List<app.ui.OutlineHeading>, currentIndex: Int, section: app.ui.OutlineHeading?, title: String, subtitle: String,
        shown: Boolean, height: Float, language: app.paint.AppLanguage, onSelect: (app.ui.OutlineHeading) -> Unit, onTop: () -> Unit,
        onClose: () -> Unit, onFocus: (app.ui.OutlineHeading) -> Unit, onLeaveFocus: (app.ui.OutlineHeading) -> Unit,
    ) {
        if (!shown) return
        val scheme = LocalBookPaperScheme.current
        androidx.compose.foundation.layout.Column(Modifier.fillMaxWidth().background(scheme.color(PaperType.Paper)).padding(vertical = 8.dp)) {
            androidx.compose.foundation.layout.Row(
                Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(8.dp),
            ) {
                androidx.compose.foundation.layout.Column(Modifier.weight(1f)) {
                    AgentLinkSheet.drawTextLabel(title, TextStyle.title, verbatim = true, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    if (subtitle.isNotEmpty()) AgentLinkSheet.drawTextLabel(subtitle, TextStyle.caption, color = PaperType.Faint, verbatim = true)
                }
                TextChip("Top", onTop, dense = true)
                TextChip("Close", onClose, dense = true)
            }
            val list = if (height > 0f) Modifier.fillMaxWidth().heightIn(max = height.dp) else Modifier.fillMaxWidth()
            androidx.compose.foundation.lazy.LazyColumn(list, content = app.files2.ListContentLambda(
                headings, currentIndex, section, scheme, onSelect, onFocus, java.text.NumberFormat.getIntegerInstance(), language,
            ) as (androidx.compose.foundation.lazy.LazyListScope) -> Unit)
            if (section != null) TextChip("Full doc", { onLeaveFocus(section) }, Modifier.padding(horizontal = 16.dp), dense = true)
        }
    }

    /**
     * The attach menu over the composer, faded in by [alpha] (0 shows nothing): Camera, Photos and Files, each
     * calling its callback.
     */
    /** The same for [camera]'s launcher (TakePicture): the photo's content uri goes to [photo]. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun prepareCameraPhoto(context: android.content.Context, camera: app.files2.PermissionRequester, photo: MutableState<Any?>) =
        prepareCameraPhoto(context, camera.launcher as androidx.activity.compose.ManagedActivityResultLauncher<android.net.Uri, Boolean>, photo as MutableState<android.net.Uri?>)

    @JvmStatic
    @Composable
    fun attachMenu(sync: app.chat.SyncManager, alpha: Float, onCamera: () -> Unit, onPhotos: () -> Unit, onFiles: () -> Unit) {
        if (alpha <= 0f) return
        val scheme = LocalBookPaperScheme.current
        androidx.compose.foundation.layout.Row(
            Modifier.fillMaxWidth().alpha(alpha.coerceAtMost(1f)).background(scheme.color(PaperType.Paper)).padding(12.dp),
            horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(8.dp),
        ) {
            TextChip("Camera", onCamera, dense = true)
            TextChip("Photos", onPhotos, dense = true)
            TextChip("Files", onFiles, dense = true)
        }
    }

    @JvmStatic
    @Composable
    fun PrimaryButton(label: String, onClick: () -> Unit, modifier: Modifier? = null, height: Float = 0f, dense: Boolean = false, enabled: Boolean = true) =
        PaperButton(ButtonKind.Primary, label, onClick, modifier ?: Modifier, height.dp, dense, enabled)

    @JvmStatic
    @Composable
    fun SecondaryButton(label: String, onClick: () -> Unit, modifier: Modifier? = null, height: Float = 0f, dense: Boolean = false, enabled: Boolean = true) =
        PaperButton(ButtonKind.Secondary, label, onClick, modifier ?: Modifier, height.dp, dense, enabled)

    // talk part: a back press's layers (app.actions3.CallFlowAction kind 2)
    /** Whether the attachment picker that [state] opens is open. */
    @JvmStatic
    fun isPicking(state: androidx.compose.runtime.State<Boolean>): Boolean = state.value

    /** The secondary button as the sheets' paired rows call it. */
    @JvmStatic
    @Composable
    fun TextChip(label: String, onClick: () -> Unit, modifier: Modifier? = null, height: Float = 0f, dense: Boolean = false, enabled: Boolean = true) =
        PaperButton(ButtonKind.Secondary, label, onClick, modifier ?: Modifier, height.dp, dense, enabled)

    /** A word to tap in [paper]'s ink, placed at [alignment] in the room [modifier] gives it. */
    @JvmStatic
    @Composable
    fun labeledButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier, paper: PaperType = PaperType.Ink, alignment: Alignment = Alignment.Center) {
        Box(modifier.clickable(onClick = onClick), contentAlignment = alignment) { AgentLinkSheet.drawTextLabel(text, TextStyle.label, color = paper) }
    }

    /** The primary button as the sheets' paired rows call it. */
    @JvmStatic
    @Composable
    fun tappableLabel(label: String, onClick: () -> Unit, modifier: Modifier? = null, height: Float = 0f, dense: Boolean = false, enabled: Boolean = true) =
        PaperButton(ButtonKind.Primary, label, onClick, modifier ?: Modifier, height.dp, dense, enabled)

    /**
     * An icon: a [ButtonVariant] (or a glyph string) drawn [size] dp square in [paper]'s ink, or in
     * [tint] (a Compose Color) when given; [mirrored] flips it left to right.
     */
    @JvmStatic
    @Composable
    fun drawIndicator(glyph: Any, modifier: Modifier? = null, size: Float = 24f, paper: PaperType? = PaperType.Ink, tint: Any? = null, mirrored: Boolean = false) {
        val scheme = LocalBookPaperScheme.current
        val color = tint as? Color ?: scheme.color(paper ?: PaperType.Ink)
        Spacer((modifier ?: Modifier).size(size.dp).drawBehind { drawGlyph(glyph, color, mirrored) })
    }

    @JvmStatic
    @Composable
    fun icon(glyph: Any, modifier: Modifier? = null, size: Float = 24f, paper: PaperType? = PaperType.Ink, tint: Any? = null, mirrored: Boolean = false) =
        drawIndicator(glyph, modifier, size, paper, tint, mirrored)

    @JvmStatic
    @Composable
    fun drawIcon(glyph: Any, modifier: Modifier? = null, size: Float = 24f, paper: PaperType? = PaperType.Ink, tint: Any? = null, mirrored: Boolean = false) =
        drawIndicator(glyph, modifier, size, paper, tint, mirrored)

    /**
     * A round icon button: [icon] of [iconSize] dp (0 gives 18) in [paper]'s ink inside a circle of
     * [size] dp (0 gives 40) outlined in the rule colour. [label] is its spoken name.
     */
    @JvmStatic
    @Composable
    fun circleButton(
        icon: ButtonVariant, label: String, onClick: () -> Unit, modifier: Modifier? = null, size: Float = 0f, iconSize: Float = 0f,
        paper: PaperType = PaperType.Ink, enabled: Boolean = true,
    ) {
        val scheme = LocalBookPaperScheme.current
        Box(
            (modifier ?: Modifier).size(if (size > 0f) size.dp else 40.dp).clip(CircleShape)
                .border(1.dp, scheme.color(PaperType.Rule2), CircleShape)
                .clickable(enabled = enabled, role = Role.Button, onClickLabel = label, onClick = onClick)
                .semantics { contentDescription = label }
                .alpha(if (enabled) 1f else 0.4f),
            contentAlignment = Alignment.Center,
        ) {
            drawIndicator(icon, size = if (iconSize > 0f) iconSize else 18f, paper = paper)
        }
    }

    /** [content] with its lower [size] dp fading into the paper. */
    @JvmStatic
    @Composable
    fun drawFadeOverlay(size: Float, modifier: Modifier?, content: @Composable () -> Unit) {
        val paper = LocalBookPaperScheme.current.color(PaperType.Paper)
        Box((modifier ?: Modifier).drawWithContent {
            drawContent()
            val h = size.dp.toPx().coerceAtMost(this.size.height)
            drawRect(Brush.verticalGradient(listOf(paper.copy(alpha = 0f), paper), startY = this.size.height - h, endY = this.size.height),
                topLeft = Offset(0f, this.size.height - h), size = Size(this.size.width, h))
        }) { content() }
    }

    /** Page [index] of [renderer], drawn [width] px wide (height to the page's aspect). */
    @JvmStatic
    @Composable
    fun PdfPage(renderer: PdfRenderer?, index: Int, width: Int) {
        val bitmap = remember(renderer, index, width) {
            if (renderer == null || index !in 0 until renderer.pageCount || width <= 0) null
            else synchronized(renderer) {
                renderer.openPage(index).use { page ->
                    val height = (width.toLong() * page.height / page.width.coerceAtLeast(1)).toInt().coerceAtLeast(1)
                    Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also {
                        it.eraseColor(android.graphics.Color.WHITE)
                        page.render(it, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    }
                }
            }
        }
        if (bitmap != null) Image(bitmap.asImageBitmap(), contentDescription = null, modifier = Modifier.fillMaxWidth(), contentScale = ContentScale.FillWidth)
    }

    /**
     * Turns a paged document to page [target] (PageChangeAction's back and forward): a page outside [pages] is not
     * turned to; else [page] takes it and [scroll] moves to it (app.files2.PageProgressUpdater: to the page's
     * measured place in [positions] when [indexed], else to its share of [doc]'s blocks or of [text]).
     */
    @JvmStatic
    fun launchPageSelection(target: Int, positions: androidx.compose.runtime.snapshots.SnapshotStateMap<Int, Float>, text: String, pages: List<*>,
                            scope: kotlinx.coroutines.CoroutineScope, page: androidx.compose.runtime.MutableIntState,
                            scroll: androidx.compose.foundation.ScrollState, doc: app.ui.ParsedMarkdownDoc?, indexed: Boolean) {
        if (target !in pages.indices) return
        page.intValue = target
        scope.launch { app.files2.PageProgressUpdater(indexed, positions, target, scroll, doc, text).update() }
    }

    /** The image in [file] decoded at most about [maxSide] px on its longer side (a power-of-two sample); null if it can't be. */
    @JvmStatic
    fun decodeSampledBitmap(file: java.io.File, maxSide: Int): Bitmap? = runCatching {
        val bounds = android.graphics.BitmapFactory.Options().apply { inJustDecodeBounds = true }
        android.graphics.BitmapFactory.decodeFile(file.path, bounds)
        var sample = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= maxSide) sample *= 2
        android.graphics.BitmapFactory.decodeFile(file.path, android.graphics.BitmapFactory.Options().apply { inSampleSize = sample })
    }.getOrNull()

    /** How many pages the PDF [file] has; 0 when it can't be read. */
    @JvmStatic
    fun countPdfPages(file: java.io.File): Int = runCatching {
        android.os.ParcelFileDescriptor.open(file, android.os.ParcelFileDescriptor.MODE_READ_ONLY).use { fd -> PdfRenderer(fd).use { it.pageCount } }
    }.getOrDefault(0)

    /**
     * The system time picker over [activity], starting at [value] ("HH:mm"; now when absent or
     * unreadable). [onPicked] gets the chosen time as "HH:mm".
     */
    @JvmStatic
    fun showTimePicker(activity: Activity, value: String?, onPicked: (String) -> Unit) {
        val parts = value?.split(':')?.mapNotNull { it.trim().toIntOrNull() }
        val now = java.util.Calendar.getInstance()
        val hour = parts?.getOrNull(0)?.takeIf { it in 0..23 } ?: now.get(java.util.Calendar.HOUR_OF_DAY)
        val minute = parts?.getOrNull(1)?.takeIf { it in 0..59 } ?: now.get(java.util.Calendar.MINUTE)
        TimePickerDialog(activity, { _, h, m -> onPicked(String.format(java.util.Locale.ROOT, "%02d:%02d", h, m)) }, hour, minute,
            DateFormat.is24HourFormat(activity)).show()
    }

    /** The value of a remembered on/off flag. */
    /**
     * A picked or taken photo at [uri] becomes the account photo (the file [app.chat.SyncManager.getCachedPhotoPath] reads):
     * [busy] is set while it is copied, [photo] then holds its path and [onDone] runs. One that can't be read keeps [photo].
     */
    @JvmStatic
    fun startPhotoLoad(scope: kotlinx.coroutines.CoroutineScope, busy: MutableState<Boolean>, photo: MutableState<String?>, sync: app.chat.SyncManager,
                       onDone: () -> Unit, context: android.content.Context, uri: android.net.Uri) {
        busy.value = true
        scope.launch {
            val path = withContext(kotlinx.coroutines.Dispatchers.IO) {
                runCatching {
                    val part = java.io.File(context.filesDir, "account_photo.jpg.part")
                    context.contentResolver.openInputStream(uri)!!.use { input ->
                        part.outputStream().use { input.copyTo(it) }
                    }
                    if (!part.renameTo(java.io.File(context.filesDir, "account_photo.jpg"))) error("account photo not replaced")
                    sync.getCachedPhotoPath()
                }.getOrNull()
            }
            busy.value = false
            if (path != null) photo.value = path
            onDone()
        }
    }

    @JvmStatic
    fun readFlag(flag: MutableState<Boolean>): Boolean = flag.value

    /** Turns a remembered on/off flag off. */
    @JvmStatic
    fun resetFlag(flag: MutableState<Boolean>) {
        flag.value = false
    }

    /** A small chip that takes the last change back: [text], or "Undo". (Java call shape: the changed flags first.) */
    @JvmStatic
    fun showUndoRow(changed: Int, onClick: () -> Unit, modifier: Modifier?, text: String?, composer: androidx.compose.runtime.Composer) =
        app.office.compose(composer, changed) { TextChip(text ?: "Undo", onClick, modifier, dense = true) }

    /** A small chip that goes back to today: [text], or "Today". */
    @JvmStatic
    fun showTodayRow(changed: Int, defaults: Int, onClick: () -> Unit, modifier: Modifier?, text: String?, composer: androidx.compose.runtime.Composer) =
        app.office.compose(composer, changed) { TextChip(text ?: "Today", onClick, modifier, dense = true) }

    /** A pill that goes back: a back chevron and [text], or "Back". */
    @JvmStatic
    fun backPillButton(changed: Int, onClick: () -> Unit, modifier: Modifier?, text: String?, composer: androidx.compose.runtime.Composer) =
        app.office.compose(composer, changed) {
            val scheme = LocalBookPaperScheme.current
            val shape = RoundedCornerShape(50)
            androidx.compose.foundation.layout.Row(
                (modifier ?: Modifier).clip(shape).border(1.dp, scheme.color(PaperType.Rule2), shape)
                    .clickable(role = Role.Button, onClick = onClick).padding(horizontal = 12.dp, vertical = 6.dp),
                horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                drawIndicator(ButtonVariant.BackChevron, size = 14f, paper = PaperType.Ink2)
                AgentLinkSheet.drawTextLabel(text ?: "Back", TextStyle.label, color = PaperType.Ink2, maxLines = 1)
            }
        }

    /** A filter chip: ink when [selected], outlined otherwise. */
    @JvmStatic
    @Composable
    fun showSelectableChip(label: String, selected: Boolean, onClick: () -> Unit, modifier: Modifier?) {
        val scheme = LocalBookPaperScheme.current
        val shape = RoundedCornerShape(50)
        val base = (modifier ?: Modifier).clip(shape)
        val box = if (selected) base.background(scheme.color(PaperType.Ink), shape)
        else base.border(1.dp, scheme.color(PaperType.Rule2), shape)
        Box(box.clickable(role = Role.Tab, onClick = onClick).padding(horizontal = 12.dp, vertical = 6.dp)) {
            AgentLinkSheet.drawTextLabel(label, TextStyle.label, color = if (selected) PaperType.Paper else PaperType.Ink2, maxLines = 1)
        }
    }

    /**
     * A file of the files lists: its thumbnail, name and what it is, marked when [selected]; the dots open its
     * actions ([onMenu]) unless [hideMenu].
     */
    @JvmStatic
    @Composable
    fun MediaCard(file: app.files2.BookFile, repository: app.files.FileRepository, hideMenu: Boolean, selected: Boolean, onMenu: () -> Unit) {
        val scheme = app.paint.LocalBookPaperScheme.current
        androidx.compose.foundation.layout.Row(
            Modifier.fillMaxWidth().defaultMinSize(minHeight = 56.dp).clip(RoundedCornerShape(8.dp))
                .background(if (selected) scheme.color(PaperType.Surface) else Color.Transparent),
            horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            app.files.Thumbnail(file, repository)
            androidx.compose.foundation.layout.Column(Modifier.weight(1f)) {
                AgentLinkSheet.drawTextLabel(file.name, TextStyle.label, maxLines = 1, overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis, verbatim = true)
                AgentLinkSheet.drawTextLabel(app.files.subtitle(file), TextStyle.caption, color = PaperType.Faint, maxLines = 1, verbatim = true)
            }
            if (!hideMenu) Box(Modifier.clickable(onClick = onMenu).padding(8.dp)) {
                drawIndicator(ButtonVariant.MoreHoriz, size = 18f, paper = PaperType.Ink2)
            }
        }
    }

    /** Talk's charts (app.talk.PlotRenderer): the y of [value] in a plot [height] high whose bottom is [rangeMin] and which spans [range]. */
    @JvmStatic
    fun offsetForValue(rangeMin: Double, range: Double, height: Float, value: Double): Float = height - ((value - rangeMin) / range * height).toFloat()

    // region conn part: the compiled-call shapes of the app.agent restart lambdas

    /** The main button of a sheet: [text], pressable while [enabled]. */
    @JvmStatic
    fun updateCaption(changed: Int, defaults: Int, onClick: () -> Unit, modifier: Modifier?, text: String, composer: androidx.compose.runtime.Composer, enabled: Boolean) =
        app.office.compose(composer, changed) { PrimaryButton(text, onClick, modifier, enabled = enabled) }

    /** A quiet text button of a sheet: [text], pressable while [enabled]. */
    @JvmStatic
    fun Caption(changed: Int, defaults: Int, onClick: () -> Unit, modifier: Modifier?, text: String, composer: androidx.compose.runtime.Composer, enabled: Boolean) =
        app.office.compose(composer, changed) { TextChip(text, onClick, modifier, enabled = enabled) }

    /** A sheet's grab handle, [top] dp below the sheet's edge; drawn only while the sheet is [shown]. */
    @JvmStatic
    fun showSheet(top: Float, changed: Int, modifier: Modifier?, composer: androidx.compose.runtime.Composer, shown: Boolean) =
        app.office.compose(composer, changed) {
            if (shown) {
                val scheme = LocalBookPaperScheme.current
                Box((modifier ?: Modifier).padding(top = top.coerceAtLeast(0f).dp).size(36.dp, 4.dp).clip(RoundedCornerShape(2.dp)).background(scheme.color(PaperType.Rule2)))
            }
        }

    // endregion

    // Part conn: the number page in the page shape of the compiled app.actions3.ComposableDispatch.

    /** The Mono number's page over [repository] alone (mailboxes show, but open no page from here). */
    @JvmStatic
    @Composable
    fun PhoneSettings(title: String, portrait: Float, avatar: Float, render: Boolean, repository: app.actions3.CommsRepository, chatHost: () -> Unit) =
        app.explore.NumberPageBody(title, repository, null) {}

    /** A page's close (or back) control: the word [label], a tap on which calls [onClick]; [tint] picks its ink. */
    @JvmStatic
    @Composable
    fun NavigationIcon(label: String, onClick: () -> Unit, modifier: Modifier = Modifier, tint: PaperType? = null, contentDescription: String? = null) {
        AgentLinkSheet.drawTextLabel(
            label, TextStyle.body,
            modifier.clickable(onClick = onClick).semantics { this.contentDescription = contentDescription ?: label }.padding(vertical = 8.dp),
            tint ?: PaperType.Ink,
        )
    }
}

/**
 * Draws [glyph] over the whole draw area: a ButtonVariant's 24-unit path scaled to fit, stroked
 * (Talk, MoreHoriz, Play and Pause filled); any other glyph as a centred upright line.
 */
fun DrawScope.drawGlyph(glyph: Any, color: Color, mirrored: Boolean = false) {
    // GlyphDrawer's kinds: 0 an icon, 1 a nib stroke, 2 a QR matrix, else a delimiter glyph drawn from its text.
    val kind = when (glyph) {
        is ButtonVariant -> 0
        is app.paint.NibStroke -> 1
        is app.shop.InkQrMatrix -> 2
        else -> 3
    }
    val draw = app.paint.GlyphDrawer(if (kind == 3) glyph.toString() else glyph, color.value.toLong(), kind)
    if (mirrored) scale(-1f, 1f, center) { draw.invoke(this) } else draw.invoke(this)
}

enum class ButtonKind { Primary, Secondary, Ghost }

/** One button of [kind]; see [AttachmentPicker]. */
@Composable
fun PaperButton(kind: ButtonKind, label: String, onClick: () -> Unit, modifier: Modifier, height: Dp, dense: Boolean, enabled: Boolean, busy: Boolean = false) {
    val scheme = LocalBookPaperScheme.current
    val shape = RoundedCornerShape(12.dp)
    val minHeight = if (height == Dp.Unspecified || height.value <= 0f) (if (dense) 36.dp else 44.dp) else height
    var box = modifier.defaultMinSize(minHeight = minHeight).clip(shape)
    box = when (kind) {
        ButtonKind.Primary -> box.background(scheme.color(PaperType.Ink), shape)
        ButtonKind.Secondary -> box.border(1.dp, scheme.color(PaperType.Rule2), shape)
        ButtonKind.Ghost -> box
    }
    val live = enabled && !busy
    Box(
        box.clickable(enabled = live, role = Role.Button, onClick = onClick)
            .alpha(if (enabled) 1f else 0.4f)
            .padding(horizontal = if (dense) 12.dp else 16.dp),
        contentAlignment = Alignment.Center,
    ) {
        AgentLinkSheet.drawTextLabel(
            if (busy) "\u2026" else label,
            TextStyle.label,
            color = if (kind == ButtonKind.Primary) PaperType.Paper else PaperType.Ink,
            tint = null as Color?,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            verbatim = busy,
        )
    }
}
