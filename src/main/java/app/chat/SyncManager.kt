package app.chat

import ai.pellaro.mono.account.WholeAccountDeletion
import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.app.NotificationManagerCompat
import app.message.Route
import app.model2.MonoApiClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * The services object: one per app, made by MonoApp, holding the repositories and the state the screens share.
 * Each part adds the members its files call inside its own region.
 */
class SyncManager(
    val context: Context,
    val api: MonoApiClient,
    /** The app's self-update (MonoApp's UpdateChecker); the update sheet reads it. */
    val appSettings: app.install.UpdateChecker? = null,
) {
    // region start

    /** The scope the services' own work runs in; it outlives any screen. */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /** The app's own settings ("mono.app"). */
    val prefs: SharedPreferences = context.getSharedPreferences("mono.app", Context.MODE_PRIVATE)

    /** The server the app talks to (the HTTP client's server-URL setting). */
    val serverUrl: String get() = api.baseUrl.value

    /** Whether a session is held. */
    val isLoggedIn: Boolean get() = api.auth.token != null

    /** The bot the river shows; "mono" until another is chosen. */
    val selectedBotId = MutableStateFlow("mono")

    /** Shows [bot]'s river. */
    fun selectBot(bot: String, extra: Any? = null) {
        selectedBotId.value = bot
    }

    /** Shows [chatId]'s river and opens it, which brings its latest lines (the ChatViewModel.openChat of SuspendTask variant 9). */
    suspend fun openChat(chatId: String, extra: Any? = null) {
        selectBot(chatId, extra)
        store.open(chatId)
    }

    /** Keys of things to bring forward ("ask:…", "matter:…", a card id); the screens that show them collect it. */
    val events = MutableSharedFlow<String>(extraBufferCapacity = 16)

    /** The phone's own actions, called by name (MonoCoroutine kinds 6 and 20). */
    val deviceActions by lazy { app.phonecontrol.actions.DeviceActions(api, capabilities) }

    /**
     * Answers agent ask [askId] (the access request the shell's AccessRequestDialog shows; MonoCoroutine kind 20):
     * "allow" lets it read what it asked for, without writing, as the dialog's Allow does; any other answer refuses it.
     */
    suspend fun respond(askId: String, decision: String) {
        val ask = connectionRepository.state.value.asks.firstOrNull { it.askId == askId }
        val allow = decision == "allow"
        // As the ask dialog's Deny, a refusal names no areas.
        connectionRepository.createAsk(askId, allow, false, if (allow) (ask?.wants as? List<*>).orEmpty().map { it.toString() } else emptyList())
    }

    fun emitEvent(key: String) {
        events.tryEmit(key)
    }

    /** Where a tapped push leads, until the navigation opens it and sets it back to null. */
    var route: Route? by mutableStateOf(null)

    /** A push tap: drops its notification and hands its route to the navigation. */
    suspend fun fulfillMatter(route: Route, tag: String) {
        NotificationManagerCompat.from(context).cancel(tag, tag.hashCode())
        this.route = route
    }

    /** The theme setting ("mono.design" theme): "dark", "light", or null to follow the system. */
    fun getTheme(): String? = context.getSharedPreferences("mono.design", Context.MODE_PRIVATE).getString("theme", null)

    /** The account photo kept on the device, if there is one. */
    fun getCachedPhotoPath(): String? = java.io.File(context.filesDir, "account_photo.jpg").takeIf { it.isFile }?.path

    /** The brain sync running while the app is in front. */
    var brainJob: Job? = null

    /** Unlock attempts the account allows (1 marks a linked device). */
    var maxAttempts: Int = 0

    /** Signs out (MonoApp sets it to the account's signOut). */
    var dispatcher: () -> Unit = {}

    /** The account's whole-deletion state (MonoApp sets it). */
    lateinit var account: WholeAccountDeletion

    /** The work kept running only while the app is in front; MainActivity stops it when it stops. */
    val chatSync = ChatSync()

    /** Matters handed to another bot that have not gone yet. */
    @JvmField
    val cacheManager = PendingHandStore(scope, prefs)

    /** The card feed a focused card shows in. */
    val cardFeed = FeedRepository(this)

    /** The works desk under the name the invite flow and the files screens' refresh call it: a pending invite link's code is claimed through it once signed in. */
    val eventLog: app.work.WorkRepository get() = workRepository

    /** The sync that runs while the app is in front (the brain's for now; each part adds its own). */
    suspend fun startBackgroundSync() {
        scope.launch { sendHandledNotifications() }
        if (isLoggedIn) scope.launch { groups.fetchGroups() }
        // The stream waits and reads off the main thread; what it tells of is batched where the services run (pendingChanges).
        if (liveJob?.isActive != true) liveJob = chatSync.track(scope.launch(kotlinx.coroutines.Dispatchers.IO, block = app.dispatch.MonoCoroutine(this, 7)))
        // With phone control on, the phone-control inbox is long-polled (kind 19) until the stream ends.
        if (inboxJob?.isActive != true && "phone_control" in capabilities.list(context)) {
            inboxJob = chatSync.track(scope.launch(kotlinx.coroutines.Dispatchers.IO, block = app.dispatch.MonoCoroutine(liveJob, api, 19)))
        }
        startBrainSync()
        brainJob?.let { chatSync.track(it) }
    }

    // endregion

    // region push

    /**
     * The items [ids] were answered from their notifications: the notifications tagged with them
     * go (an action's own result note is untagged and stays).
     */
    fun handlePendingNotifications(ids: List<String>) {
        app.compose.widget.ComposeHelpers.removeNotificationsByTag(ids, context)
    }

    /** Notification items handled on this device that the server hasn't heard of yet (kept in [prefs]). */
    private val handledKey = "handled_notifications"

    /**
     * The item [id] is handled here (from its notification): its notification goes, and the server hears of it so
     * the other devices drop theirs.
     */
    suspend fun handleLocally(id: String) {
        synchronized(handledKey) {
            prefs.edit().putStringSet(handledKey, prefs.getStringSet(handledKey, emptySet()).orEmpty() + id).apply()
        }
        handlePendingNotifications(listOf(id))
        sendHandledNotifications()
    }

    /**
     * Tells the server which notification items were handled here (POST …/notifications/handled `{ids}`); the ids
     * it took leave the list, and a failed call keeps them for the next time the app comes to the front.
     */
    suspend fun sendHandledNotifications() {
        val ids = prefs.getStringSet(handledKey, emptySet()).orEmpty().toList()
        if (ids.isEmpty() || !isLoggedIn) return
        try {
            val body = kotlinx.serialization.json.JsonObject(mapOf("ids" to kotlinx.serialization.json.JsonArray(ids.map { kotlinx.serialization.json.JsonPrimitive(it) })))
            api.requestJson(app.model2.HttpMethod.POST, "/api/mono/v1/notifications/handled", body = body)
            synchronized(handledKey) {
                prefs.edit().putStringSet(handledKey, prefs.getStringSet(handledKey, emptySet()).orEmpty() - ids.toSet()).apply()
            }
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            android.util.Log.w("SyncManager", "handled notifications not sent", e)
        }
    }

    /** A device-job push woke the app: the services' background work starts as when the app comes to the front. */
    fun start() {
        scope.launch { startBackgroundSync() }
    }

    // endregion

    // region account

    /** Membership and the web checkout (plans, top-ups, the subscription portal). */
    @JvmField
    val navigator: app.actions2.CheckoutRepository = app.actions2.CheckoutRepository(context, api, null, null) { this.navigator.fetchMembership() }

    /**
     * The account service (account facts, thinking, rhythm, devices, export and deletion): the client, the folder
     * exports go to, and the account facts it keeps.
     */
    val messaging: com.google.firebase.messaging.w_2 by lazy {
        val facts = kotlinx.coroutines.flow.MutableStateFlow(app.actions2.AccountFacts())
        com.google.firebase.messaging.w_2(api, java.io.File(context.filesDir, "exports").apply { mkdirs() }, facts, facts)
    }

    /**
     * Sign-out's reset (before [dispatcher] ends the session): the copy of the book and everything else this
     * phone keeps for the account goes, so another account never mixes into it.
     */
    /** Another device's sign-out and the account read after it; this phone's sign-out stops both, so no answer lands after. */
    private var accountRefresh: kotlinx.coroutines.Job? = null

    fun clearAllState() {
        accountRefresh?.cancel()
        brainJob?.cancel()
        brainJob = null
        rivers.clear()
        context.filesDir.listFiles()?.forEach { it.deleteRecursively() }
        context.cacheDir.listFiles()?.forEach { it.deleteRecursively() }
        prefs.edit().clear().apply()
        (messaging.k as kotlinx.coroutines.flow.MutableStateFlow<app.actions2.AccountFacts>).value = app.actions2.AccountFacts()
        // The book held in memory goes too: no root is open, and its pages and sync position start again from nothing.
        brainClient.close()
        brainClient.reset()
    }

    // endregion

    // region chat

    /** The server's calls by what they do (turns, history, reactions). */
    val apiClient: app.actions2.MonoApi by lazy { app.actions2.MonoApi(api) }

    private val rivers = HashMap<String, MessageJson>()

    /** [bot]'s river: made once and kept, its lines saved under files/conversations/<bot>.json. */
    fun getRiver(bot: String): MessageJson = rivers.getOrPut(bot) {
        MessageJson(bot, java.io.File(java.io.File(context.filesDir, "conversations"), "$bot.json"), scope, null, json.JsonValues.json)
    }

    /**
     * Attaches shared files to [bot]'s draft: each one is uploaded to the files and joins the draft's attachments;
     * one the server refuses or that can't be read joins as failed (with its uri), so the composer can offer it again.
     */
    suspend fun attachFiles(bot: String, uris: List<android.net.Uri>, type: String? = null) {
        val river = getRiver(bot)
        val shareType = type?.takeUnless { '*' in it }
        for (uri in uris) {
            // Its name, bytes and type as the first commit's loader reads them (mode 0); a type that the uri doesn't
            // give (a file:// share's) is the share's own [type] unless that is a wildcard (a mixed share's "*/*").
            val read = runCatching { kotlinx.coroutines.withContext(Dispatchers.IO, app.files2.UriContentLoader(context, uri, null, 0) as suspend CoroutineScope.() -> Triple<String, ByteArray, String>) }
                .onFailure { if (it is kotlinx.coroutines.CancellationException) throw it }.getOrNull()
            val name = read?.first ?: uri.lastPathSegment ?: "file"
            val mime = read?.third?.takeUnless { it == "application/octet-stream" && shareType != null } ?: shareType ?: "application/octet-stream"
            val ext = name.substringAfterLast('.', "").lowercase()
            val kind = when {
                mime.startsWith("image/") -> "image"
                mime.startsWith("audio/") -> "audio"
                mime.startsWith("video/") -> "video"
                mime == "application/pdf" -> "pdf"
                else -> "other"
            }
            try {
                val bytes = read?.second ?: throw java.io.FileNotFoundException(uri.toString())
                val made = apiClient.uploadFile(bytes, name, mime, kind)
                val fileId = (made["file_id"] as? kotlinx.serialization.json.JsonPrimitive)?.content ?: continue
                river.appendRecent(listOf(DraftAttachment(fileId, name, kind, ext)))
            } catch (e: kotlinx.coroutines.CancellationException) {
                throw e
            } catch (e: Exception) {
                river.appendRecent(listOf(DraftAttachment("failed:$uri", name, kind, ext, failedUri = uri.toString())))
            }
        }
    }

    /** The share's upload status: null once every shared item is attached, else the items that weren't. */
    val shareStatus = MutableStateFlow<app.chat.ShareUploadStatus?>(null)

    /** Shows [status] as the share's upload status (null: everything was attached). */
    fun showShareStatus(status: app.chat.ShareUploadStatus?) {
        shareStatus.value = status
    }

    /** The bots' follows (scheduled and long-running watches): the desk, runs now, pause, stop, instructions. */
    val analytics: FollowRepository by lazy { FollowRepository(apiClient, scope) }

    /** Group rivers (several bots in one river): made, changed and closed; the closed ones kept in "mono.groups". */
    val groups: GroupRepository by lazy { GroupRepository(context, api) }

    /** Dictation into the composer (the mic): one session, its recognizer run on the main thread. */
    val dictation: DictationSession by lazy { DictationSession(context, kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.Main)) }

    /** The account's live event stream, read while the app is in front. */
    val liveEvents = LiveEvents(this)

    private var liveJob: Job? = null

    /** The phone-control inbox's poll while the app is in front. */
    private var inboxJob: Job? = null

    /**
     * What the live events told of: a handled item drops its notification, a follow's run starting or ending shows
     * on the doing desk, matters are fetched again, another device's brain changes are pulled, a Mac's presence is
     * kept with the account's Macs, and each other kind reads again what it names (choices, works, comms, the open
     * river, wallet, vault, connections, portraits, a shop, the library, tonight, takeovers, local asks) or runs this
     * device's waiting jobs; a resync does all. A merge offer is left alone: only the profile page holds it.
     */
    fun handleChanges(changes: Set<app.model2.ChatState>) {
        for (change in changes) when (change) {
            is app.model2.HandledState -> @Suppress("UNCHECKED_CAST") handlePendingNotifications(change.ids as List<String>)
            is app.model2.WakeStarted -> analytics.addFollowEntry(change.bot, change.followId, change.runId, change.kind)
            is app.model2.WakeDone -> {
                analytics.finishFollowRequest(change.runId, change.reason, change.ok)
                analytics.scheduleFollowsRefresh(change.bot)
            }
            is app.model2.MattersAsk -> scope.launch { refresh() }
            is app.model2.Book -> scope.launch { cardsStore.performSync() }
            is app.model2.MacPresenceEvent -> messaging.e(app.actions2.MacPresence(change.deviceId, change.name, change.online, change.browser, change.working, change.lastSeenMs))
            is app.model2.CallLive -> scope.launch { liveCalls.sync() }
            // An agent's ask: the agents are read again, and the shell shows the ask (app.ui.AccessRequestDialog).
            is app.model2.AgentAskState -> scope.launch { connectionRepository.refreshAgents() }
            is app.model2.ResyncState -> scope.launch {
                refresh()
                analytics.states.value.byBot.keys.forEach { analytics.refreshFollows(it) }
            }
            is app.model2.ChoiceState -> scope.launch { loadOpenItems() }
            is app.model2.WorksState -> scope.launch { workRepository.refresh() }
            is app.model2.WorksOffer -> scope.launch { workRepository.refresh(); workRepository.refreshInvitation() }
            is app.model2.CommsState -> scope.launch { runCatching { commsRepository.refreshOverview("all") } }
            is app.model2.ConversationState -> scope.launch { store.reload() }
            is app.model2.WalletState -> scope.launch(block = app.actions2.ResumableTask(this, null, 22))
            is app.model2.VaultState -> scope.launch { vaultRepository.refresh() }
            is app.model2.ConnectionState -> scope.launch(block = app.actions2.ResumableTask(this, null, 27))
            is app.model2.PortraitState -> scope.launch { portraitRepository.fetchPortraits() }
            is app.model2.ShopSummaryEvent -> scope.launch { shop.fetchShop(change.shopId) }
            is app.model2.ShopCardEvent2 -> change.shopId?.let { scope.launch { loadShop(it) } }
            is app.model2.LibraryAsk -> scope.launch { libraryRepository.refresh() }
            is app.model2.TonightState -> scope.launch { loadTonightCore() }
            is app.model2.WebTakeoverState -> scope.launch {
                runEntries.value.keys.forEach { id -> runCatching { keepRunEntry(takeoverApi.loadOffer(id)) } }
            }
            is app.model2.LocalAsk2 -> scope.launch { fetchClaims() }
            // A partner bot's name and stroke, and a moment kept on its day, are pages of the book.
            is app.model2.Partner, is app.model2.Moment -> scope.launch { cardsStore.performSync() }
            is app.model2.DeviceJob -> if (change.deviceId == null || change.deviceId == (api.auth.authStateFlow.value as? app.actions2.SignedIn)?.deviceId) {
                (context as? ai.pellaro.mono.MonoApp)?.let { scope.launch { message.runDeviceJobs(it) } }
            }
            else -> {}
        }
    }

    /** Web takeovers: what a browser step is, its remote page, and its code. */
    internal val takeoverApi: app.model2.TakeoverApi by lazy { app.model2.TakeoverApi(api) }

    /** Matters: hand off, answer, strike, unstrike, their follows and the list. */
    val authTokenStore: app.model2.MatterApi by lazy { app.model2.MatterApi(api) }

    /** The user's matters as last fetched (kept in files/matters.json); the matter pages read it. */
    val matterList = MutableStateFlow<List<app.model.Matter>>(emptyList())

    /** Strikes on their way, by matter id: delayedStrike drops one the server refuses. */
    val claimsById = HashMap<String, Job>()

    /** Fetches the matters again; a failed fetch keeps the last list. */
    suspend fun refresh() {
        try {
            matterList.value = authTokenStore.fetchMattersCached(java.io.File(context.filesDir, "matters.json"))
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            android.util.Log.w("SyncManager", "matters not refreshed", e)
        }
    }

    // endregion

    // region brain

    /** The brain book on this device: its pages under <filesDir>/MonoBook/Brain (the documents provider shows them) and the sync ledger. */
    val brainStore = app.brain.BrainStore(java.io.File(context.filesDir, "MonoBook"))

    /** What the brain sync pushes from and pulls into: the open root and [brainStore]. */
    val brainClient = app.brain.BrainClient(brainStore)

    /**
     * The brain sync (ResumableTask kinds 8–13, 20, 23): pushes the pages written here, pulls the other devices' changes.
     * On a wipe the sync resets the local copy itself; the app's own wipe action (a SettingsAction) waits in src/pending.
     */
    val cardsStore = app.brain.SyncManager(brainClient, app.actions2.MonoApi(api)) { }

    /**
     * Starts the brain sync while the app is in front (MainActivity cancels [brainJob] when it stops): while signed in on a
     * registered device, opens the account's root for it, syncs, then syncs again whenever a page is written here;
     * signed out, no root is open.
     */
    fun startBrainSync() {
        if (brainJob?.isActive == true) return
        brainJob = scope.launch {
            api.auth.authStateFlow.collectLatest { state ->
                val signedIn = state as? app.actions2.SignedIn
                if (signedIn == null || signedIn.deviceId.isEmpty()) {
                    brainClient.close()
                    return@collectLatest
                }
                brainClient.open(app.brain.BrainClient.ROOT, signedIn.deviceId)
                cardsStore.performSync()
                brainStore.snapshots.collect { if (it.pendingPaths.isNotEmpty()) cardsStore.performSync() }
            }
        }
    }

    /** Drops the line [raw] from page [path] (a line you wrote on a day, a guess you say is wrong). */
    fun removeLine(raw: String, path: String) {
        val lines = brainStore.readPage(path)?.split("\n") ?: return
        val at = lines.indexOf(raw)
        if (at >= 0) brainStore.writePage(path, (lines.take(at) + lines.drop(at + 1)).joinToString("\n"))
    }

    /** Keeps the guess [raw] of page [path] as so: the line loses its guess mark ("- ~ " becomes "- "). */
    fun updateFieldValue(raw: String, path: String) {
        val lines = brainStore.readPage(path)?.split("\n") ?: return
        val at = lines.indexOf(raw)
        if (at >= 0 && raw.startsWith("- ~ ")) brainStore.writePage(path, lines.toMutableList().apply { set(at, "- " + raw.removePrefix("- ~ ")) }.joinToString("\n"))
    }

    /** Adds "- [text]" at the end of section "## [key]" of page [file]; a page not written yet starts from [template]. */
    fun addLine(file: String, key: String, text: String, template: String) {
        val lines = (brainStore.readPage(file) ?: template).split("\n").toMutableList()
        var at = lines.indexOf("## $key")
        if (at < 0) {
            if (lines.last().isNotEmpty()) lines += ""
            lines += "## $key"
            at = lines.size - 1
        }
        var end = at + 1
        while (end < lines.size && !lines[end].startsWith("## ")) end++
        while (end > at + 1 && lines[end - 1].isBlank()) end--
        lines.add(end, "- $text")
        brainStore.writePage(file, lines.joinToString("\n"))
    }

    /** This evening's question and where it stands (GET …/brain/tonight); null until loaded. */
    internal val tonight = MutableStateFlow<EveningState?>(null)

    /** Loads this evening's question and its state (answered, skipped, open or none); a failure keeps the last one. */
    suspend fun loadTonightCore() {
        val o = runCatching { api.requestJson(app.model2.HttpMethod.GET, "/api/mono/v1/brain/tonight") as kotlinx.serialization.json.JsonObject }.getOrNull() ?: return
        fun str(k: String) = (o[k] as? kotlinx.serialization.json.JsonPrimitive)?.takeUnless { it is kotlinx.serialization.json.JsonNull }?.content
        val state = str("state") ?: "none"
        tonight.value = EveningState(day = str("day").orEmpty(), state = state, question = str("question"), reason = str("reason"),
            answered = str("answered"), skipped = state == "skipped")
    }

    /** Sends the evening's line for [day] (the server writes it into the day page, which the sync brings back); false if it didn't go. */
    suspend fun answerTonight(day: String, line: String): Boolean {
        val body = kotlinx.serialization.json.buildJsonObject { put("day", kotlinx.serialization.json.JsonPrimitive(day)); put("line", kotlinx.serialization.json.JsonPrimitive(line)) }
        if (runCatching { api.requestJson(app.model2.HttpMethod.POST, "/api/mono/v1/brain/tonight", body = body) }.isFailure) return false
        handlePendingNotifications(listOf("tonight-$day"))
        loadTonightCore()
        runCatching { cardsStore.performSync() }
        return true
    }

    /** Skips this evening's question (the one [tonight] holds, else today's) and clears its notification. */
    suspend fun skipTonight() {
        val day = tonight.value?.day?.ifEmpty { null } ?: app.brain.today()
        val body = kotlinx.serialization.json.buildJsonObject { put("day", kotlinx.serialization.json.JsonPrimitive(day)) }
        if (runCatching { api.requestJson(app.model2.HttpMethod.POST, "/api/mono/v1/brain/tonight/skip", body = body) }.isFailure) return
        handlePendingNotifications(listOf("tonight-$day"))
        loadTonightCore()
    }

    // endregion

    // region files

    /**
     * The user's files: the lists (a copy kept under files/json for the next start), one file, pin, archive,
     * the trash, versions, upload, downloads under cache/files and their thumbnails (at most 2 fetched at once).
     */
    val fileRepository: app.files.FileRepository by lazy {
        val thumbs = object : android.util.LruCache<String, android.graphics.Bitmap>(16 * 1024 * 1024) {
            override fun sizeOf(key: String, value: android.graphics.Bitmap) = value.byteCount
        }
        app.files.FileRepository(
            api, app.files.JsonFileStore(java.io.File(context.filesDir, "json")), java.io.File(context.cacheDir, "files"),
            thumbs, kotlinx.coroutines.sync.Semaphore(2),
        )
    }

    /** [fileRepository] under the name the files screens' refresh calls it. */
    val cacheConfig: app.files.FileRepository get() = fileRepository

    // endregion

    // region works

    /** The works desk (author desk): its home, works, money and invitation; the intro flag kept in "mono.works". */
    val workRepository: app.work.WorkRepository by lazy {
        app.work.WorkRepository(context, app.work.api.WorkApi(api), scope, emptyMap(), "mono.works")
    }

    /** The library (Stories tab): the feed, kept in the cache dir across restarts, authors, stories and their images. */
    val libraryRepository: app.feed.LibraryRepository by lazy { app.feed.LibraryRepository(context, api) }

    // endregion

    // region shop

    /** The shop (business desk): shops, their cards, outbound rules and share ledgers; the kind packs kept in files/json. */
    val shop: ai.pellaro.mono.shop.ShopRepository by lazy {
        ai.pellaro.mono.shop.ShopRepository(api, app.files.JsonFileStore(java.io.File(context.filesDir, "json")))
    }

    /** The account's facts as the account service keeps them: its shops and shop flags among them. */
    @Suppress("UNCHECKED_CAST")
    val accountFacts: kotlinx.coroutines.flow.StateFlow<app.actions2.AccountFacts>
        get() = messaging.k as kotlinx.coroutines.flow.StateFlow<app.actions2.AccountFacts>

    /** The shop [shopId] and its kind packs, for the shop's home. */
    suspend fun loadShop(shopId: String) = shop.load(shopId)

    /** Puts the shop's front-desk link on the clipboard; what to tell ("Link copied", or why not). */
    suspend fun copyDeskLink(shopId: String, ctx: Context, lang: app.paint.AppLanguage): String? {
        val url = shop.createDeskCopyUrl(shopId)
            ?: return app.paint.Localizer.translate("It didn't go through.", emptyArray(), lang)
        val clipboard = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText("desk", url))
        return app.paint.Localizer.translateIfPresent("shop.home.copied", lang = lang) ?: "Link copied"
    }

    /** Turns the old front-desk link off; the undo stays offered a few seconds (shop.rotateUndo). */
    suspend fun resetDeskLink(shopId: String) {
        shop.rotateDeskToken(shopId)
    }

    /** Pauses or resumes the shop, then reads the account again (its shops' status changed). */
    suspend fun setPaused(shopId: String, paused: Boolean) {
        if (paused) shop.pauseShop(shopId) else shop.resumeShop(shopId)
        messaging.v()
    }

    /** Saves the shop's guard: its mode, with the nightly quota and window of "quota_pool". */
    suspend fun saveGuard(shopId: String, mode: String, quotaPerNight: Int?, window: String?) {
        shop.updateGuard(shopId, mode, quotaPerNight, window)
    }

    /** Attaches a rep's code to the shop; what to tell about it. */
    suspend fun redeemRepCode(shopId: String, code: String, lang: app.paint.AppLanguage): String? {
        val outcome = shop.attachRep(shopId, code)
        return when (outcome.outcome) {
            "attached" -> outcome.topLine ?: app.paint.Localizer.translate("Done.", emptyArray(), lang)
            "code_invalid" -> app.paint.Localizer.translateIfPresent("shop.pro.codeInvalid", lang = lang) ?: "That code isn't right."
            "already_attributed" -> app.paint.Localizer.translateIfPresent("shop.pro.already", lang = lang) ?: "This shop already has a rep."
            else -> app.paint.Localizer.translate("It didn't go through.", emptyArray(), lang)
        }
    }

    /**
     * Fresh referral counts for the shop [code] before its referral page shows them, with the account's and the
     * kind packs' referral notes. [shop] is the copy the page shows now (null before the shop was loaded).
     */
    suspend fun refreshReferral(shop: app.shop.ShopReadModel?, code: String) {
        this.shop.fetchShop(code)
        messaging.v()
        if (shop == null) this.shop.refreshKindPacks(code)
    }

    // endregion

    // region wallet

    /** The wallet: its snapshot, the link, saved cards, spends and envelopes (GET/POST …/wallet…). */
    val walletRepository: wallet.WalletRepository by lazy { wallet.WalletRepository(context, api) }

    /** The vault's stored keys; the last list read is kept under files/json for the next start. */
    val vaultRepository: app.vault.VaultRepository by lazy {
        app.vault.VaultRepository(api, app.files.JsonFileStore(java.io.File(context.filesDir, "json")))
    }

    init {
        // mono://wallet links (a link's result, a verified card, a spend) come back through the account's handlers.
        (context as? ai.pellaro.mono.MonoApp)?.accountService?.deepLinkHandlers?.add { url ->
            url.startsWith("mono://wallet") && run { walletRepository.handleDeepLink(url); true }
        }
    }

    // endregion

    // region connections

    /** Connections to outside services and the external agents; the lists start from the device copy in files/json. */
    val connectionRepository: app.connection.ConnectionRepository by lazy {
        app.connection.ConnectionRepository(api, app.files.JsonFileStore(java.io.File(context.filesDir, "json")))
    }

    /** The monthly portraits. */
    val portraitRepository: app.portrait.PortraitRepository by lazy { app.portrait.PortraitRepository(context, api) }

    init {
        // A connection's browser sign-in comes back as mono://connections?…: its repository finishes the flow.
        (context as? ai.pellaro.mono.MonoApp)?.accountService?.deepLinkHandlers?.add { url ->
            url.startsWith("mono://connections") && connectionRepository.handleRedirect(url)
        }
    }

    // endregion

    // region talk

    /** The Mono number's comms: threads with each party and the replies written in them. */
    val commsRepository by lazy { app.actions3.CommsRepository(api) }

    /** The talk's server calls (start, stream, end, see): the talk region of [apiClient]. */
    val takeoverCache: app.actions2.MonoApi get() = apiClient

    /** The phone calls Mono is on now, listened to from the correspondence hub; a call.live event syncs them. */
    val liveCalls by lazy { app.actions.InputConnectionRequest(api) }

    /** The live calls as the task page's counterpart row reads them: the state of the call a matter is on. */
    val tracker: app.actions.InputConnectionRequest get() = liveCalls

    /** Whether the Mono number, and the Mono mail addresses, are still to be seen on the own-reach page (ReachAction). */
    val ownReachNumberUnseen = MutableStateFlow(!prefs.getBoolean("mono.ownReach.numberSeen", false))
    val ownReachMailUnseen = MutableStateFlow(!prefs.getBoolean("mono.ownReach.mailSeen", false))

    /** SettingsAction's kinds 10 and 11: a chosen language (cleared), the cards shown with it, the what's-new sheet (closed once seen). */
    val languageState = MutableStateFlow<Any?>(null)
    val cards = MutableStateFlow<List<Any?>>(emptyList())
    val photosFlow = MutableStateFlow<WhatsNewInfo?>(null)

    /** This build's version name and code (SettingsAction kind 11 keeps them as seen). */
    fun getAppVersion(): Pair<String, Long> {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        return (info.versionName ?: "") to androidx.core.content.pm.PackageInfoCompat.getLongVersionCode(info)
    }

    // endregion

    // region phone

    /** What this phone can do, told to the server (serviceStartCoroutine, ResumableTask). */
    val capabilities by lazy { app.phonecontrol.actions.DeviceCapabilities(api) }

    /** Whether the network is up (MainActivity listens while the app is in front); back online, the background sync starts again. */
    val connectivity by lazy { app.model2.ConnectivityMonitor(context) { scope.launch { startBackgroundSync() } } }

    /** Local ask [askId] (a folder, app, command or phone permission) as the server holds it; null when it isn't there. */
    suspend fun fetchLocalAsk(askId: String): app.model2.LocalAsk? = try {
        (api.requestJson(app.model2.HttpMethod.GET, "/api/mono/v1/local/asks/$askId") as? kotlinx.serialization.json.JsonObject)
            ?.let { app.phonecontrol.parseLocalAsk(it, askId) }
    } catch (e: app.model2.ApiError) {
        null
    } catch (e: java.io.IOException) {
        null
    }

    /** Answers local ask [ask] with [answer] (its notification goes too); a refusal throws the server's ApiError. */
    suspend fun answerClaim(ask: app.model2.LocalAsk, answer: app.model2.EnumKind) {
        api.requestJson(app.model2.HttpMethod.POST, "/api/mono/v1/local/asks/${ask.askId}/answer",
            body = kotlinx.serialization.json.buildJsonObject { put("decision", kotlinx.serialization.json.JsonPrimitive(answer.key)) })
        handlePendingNotifications(listOf(ask.askId))
    }

    /** The river of the bot chosen now (app.phonecontrol.actions.ResetPreferenceAction). */
    fun getCurrentSession(): MessageJson = getRiver(selectedBotId.value)

    /** The shop the chats act for (app.phonecontrol.action.PhoneControlAction case 14); null when none. */
    val currentKey = MutableStateFlow(prefs.getString("mono.shop.current", null))

    /** Makes [shopId] the shop the chats act for (null: none) and keeps it. */
    fun saveShop(shopId: String?) {
        currentKey.value = shopId
        prefs.edit().putString("mono.shop.current", shopId).apply()
    }

    /** Forgets the [selected] lines (their raw text) of self page [file]; what the toast says, or null when none was there. */
    fun forget(file: String, selected: Set<String>): String? {
        val n = removeLines(selected.toList(), file)
        return if (n == 0) null else if (n == 1) "Forgot 1 line" else "Forgot $n lines"
    }

    /** Forgets the lines [ids] (raw text) of [file] that came from the source called [label]; the toast's words. */
    fun forgetSource(file: String, label: String, ids: List<String>): String? {
        val n = removeLines(ids, file)
        return if (n == 0) null else "Forgot $n from $label"
    }

    /** A self page's line tapped: it is brought forward ([events]) as "line:<file>#<raw>". */
    fun openLine(file: String, line: app.brain.BrainLine) = emitEvent("line:$file#" + line.raw)

    /**
     * Saves [draft] over [note] in brain page [path]. Unless [force], a page whose text changed since [note] was read
     * is not overwritten: the text now there comes back as the conflict. A path the book won't take is an error.
     */
    suspend fun saveNote(path: String, note: chat.Note, draft: String, force: Boolean = false, language: app.paint.AppLanguage? = null): chat.NoteSave {
        val now = brainStore.readPage(path)
        if (!force && now != null && now != note.text) return chat.NoteSave(false, conflict = chat.Note(now))
        brainStore.writePage(path, draft)
        return if (brainStore.readPage(path) == draft) chat.NoteSave(true)
        else chat.NoteSave(false, error = app.paint.Localizer.tr("Couldn't save this note.", language ?: app.paint.AppLanguage.systemDefault()))
    }

    /** Drops each line of [lines] from brain page [path]; how many were there. */
    fun removeLines(lines: List<String>, path: String): Int {
        val page = brainStore.readPage(path)?.split("\n") ?: return 0
        val kept = page.filterNot { it in lines }
        if (kept.size != page.size) brainStore.writePage(path, kept.joinToString("\n"))
        return page.size - kept.size
    }

    /** The book's sync on request (app.actions.ActionLambda's kind 3 starts it unless one is under way). */
    val sync by lazy { app.sync.BookSync(this) }

    /** How a task is written out to copy or share (app.actions.ActionLambda's kinds 27 and 28). */
    val taskFormatter: app.tasks.TaskFormatter get() = app.tasks.TaskFormatter

    // endregion

    // region assist

    // endregion

    // region navigation: the follow-ups that drawItem's pages hand to their reports

    /**
     * Opens the "mono" river about [key]: a matter, a note's original or a thread becomes what the next turn is
     * regarding, so the user can say what is wrong with it.
     */
    fun open(key: ScreenKey) {
        val regarding = when (key) {
            is Matter -> RegardingContext("matter", "About task", matterList.value.firstOrNull { it.matterId == key.id }?.title ?: key.id, matterId = key.id)
            is Original -> RegardingContext("original", "About this", key.id, refId = key.id)
            is PartyThread -> RegardingContext("thread", "About thread", key.id, refId = key.id)
            else -> return
        }
        selectBot("mono")
        getRiver("mono").setStatus(regarding)
    }

    /** Something a river card hands on: a page key opens the river about it, any other key is brought forward through [events]. */
    fun handle(value: Any?) {
        when (value) {
            is ScreenKey -> open(value)
            is String -> emitEvent(value)
        }
    }

    /**
     * Deletes [id] where it is held: a matter is struck, a connection deleted, a draft work deleted, a file moved to
     * Recently Deleted, a device signed out. An id that none of them holds is left alone.
     */
    fun delete(id: String) {
        scope.launch {
            val work = workRepository.stateFlow.value.home?.works?.firstOrNull { it.id == id }
            val files = fileRepository.fileState.value
            when {
                matterList.value.any { it.matterId == id } -> runCatching { authTokenStore.strikeMatter(id) }.onSuccess { refresh() }
                connectionRepository.state.value.connections.orEmpty().any { it.connectionId == id } -> connectionRepository.deleteConnection(id)
                work != null -> workRepository.deleteDraft(work)
                (files.all + files.archive).any { it.id == id } -> fileRepository.moveToRecentlyDeleted(id)
                // Another device of the account (the settings hub's rows): signed out.
                messaging.accountState.value.devices.any { it.deviceId == id } -> {
                    accountRefresh = coroutineContext[kotlinx.coroutines.Job]
                    if (messaging.y(id)) messaging.refreshAccount()
                }
            }
        }
    }

    /** Renames file [id] to [name]; an id that is not a file of the lists is left alone. */
    fun rename(id: String, name: String) {
        val files = fileRepository.fileState.value
        if ((files.all + files.archive + files.trashed).none { it.id == id }) return
        scope.launch { fileRepository.rename(id, name) }
    }

    /** Selects the river of bot [id]. */
    fun select(id: String) = selectBot(id, null)

    /**
     * Asks the "mono" river to schedule [id] on [date] from [start] to [end]: the schedule becomes what the turn is
     * regarding and the time waits in the composer.
     */
    fun schedule(id: String, date: String, start: String, end: String) {
        selectBot("mono")
        val river = getRiver("mono")
        river.setStatus(RegardingContext("schedule", "About schedule", id, refId = id))
        river.setTitle("$date $start–$end")
    }

    // endregion

    // region chat: reports and moments

    /**
     * Sends a "what's wrong" report about [refId] (a line or a file, [kind]) of [bot]: the [reason] chosen, the
     * user's [note] and the [snippet] it is about (POST …/reports). False when it didn't go through.
     */
    suspend fun sendReport(kind: String, refId: String, bot: String?, reason: String, note: String, snippet: String?): Boolean =
        try {
            api.requestJson(app.model2.HttpMethod.POST, "/api/mono/v1/reports", body = kotlinx.serialization.json.buildJsonObject {
                put("kind", kotlinx.serialization.json.JsonPrimitive(kind))
                put("ref_id", kotlinx.serialization.json.JsonPrimitive(refId))
                put("bot", kotlinx.serialization.json.JsonPrimitive(bot))
                put("reason", kotlinx.serialization.json.JsonPrimitive(reason))
                put("note", kotlinx.serialization.json.JsonPrimitive(note.trim().ifEmpty { null }))
                put("snippet", kotlinx.serialization.json.JsonPrimitive(snippet))
            })
            true
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            false
        }

    /**
     * Keeps a moment on today's page (POST …/moments): from line [sourceId], a [kind] ("photo" or "note") with its
     * [title], [note], [photos] (uploaded file URLs) and [extra] fields. False when it didn't go through.
     */
    suspend fun saveMoment(sourceId: String, kind: String, title: String, note: String?, photos: List<String>, extra: Map<String, String>): Boolean =
        postMoment(sourceId, kind, title, note, photos, extra) != null

    /** The moment call itself: the kept moment's day page and id ({day, moment_id}), or null when refused. */
    suspend fun postMoment(sourceId: String, kind: String, title: String, note: String?, photos: List<String>, extra: Map<String, String>): kotlinx.serialization.json.JsonObject? =
        try {
            api.request(app.model2.HttpMethod.POST, "/api/mono/v1/moments", body = kotlinx.serialization.json.buildJsonObject {
                put("source_id", kotlinx.serialization.json.JsonPrimitive(sourceId))
                put("kind", kotlinx.serialization.json.JsonPrimitive(kind))
                put("title", kotlinx.serialization.json.JsonPrimitive(title))
                put("note", kotlinx.serialization.json.JsonPrimitive(note))
                put("photos", kotlinx.serialization.json.JsonArray(photos.map { kotlinx.serialization.json.JsonPrimitive(it) }))
                extra.forEach { (k, v) -> put(k, kotlinx.serialization.json.JsonPrimitive(v)) }
            })
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }

    // endregion

    // region works and files (a matter's notification action: app.model2.clearNotification)

    /** The matters this device keeps (files/matters.json), for a notification whose matter [matterList] doesn't hold. */
    val prefs2: app.model2.MatterTracker by lazy { app.model2.MatterTracker(authTokenStore, java.io.File(context.filesDir, "matters.json")) }

    // endregion

    // region chat: the river's follow-ups that its continuation frames re-enter

    /** The open choices the bots put to the user, by id (loadOpenItems). */
    val choiceDesk = MutableStateFlow(ChoiceDeskState())

    /** The local asks (claims) waiting for an answer on this account (fetchClaims). */
    val claims = MutableStateFlow<List<app.model2.LocalAsk>>(emptyList())

    /** When refreshAll last ran (ms). */
    private var refreshedAtMs = 0L

    /** Fetches the open choices into [choiceDesk]; a failed fetch keeps what was known. */
    suspend fun loadOpenItems() {
        val open = runCatching { ChoiceApi(api).fetchOpenChoices() }.getOrElse { if (it is kotlinx.coroutines.CancellationException) throw it; return }
        // The choices answered here stay with their picks; the open ones are the server's.
        choiceDesk.update { d -> d.copy(byId = d.byId.filterValues { !it.isOpen } + open.associateBy { it.choiceId }) }
    }

    /** Choices known here that are no longer open lose their notifications. */
    suspend fun cancelStaleChoiceNotifications() {
        val before = choiceDesk.value.byId.keys
        loadOpenItems()
        val stale = before - choiceDesk.value.byId.filterValues { it.isOpen }.keys
        if (stale.isNotEmpty()) handlePendingNotifications(stale.toList())
    }

    /** Notifications posted more than a day ago go. */
    suspend fun cancelExpiredNotifications() {
        val now = System.currentTimeMillis()
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager
        for (n in manager.activeNotifications) if (now - n.postTime > 24 * 60 * 60 * 1000L) manager.cancel(n.tag, n.id)
    }

    /** Fetches the account's unanswered local asks into [claims] (GET …/local/asks); a failed fetch keeps them. */
    suspend fun fetchClaims() {
        val o = runCatching { api.requestJson(app.model2.HttpMethod.GET, "/api/mono/v1/local/asks") as? kotlinx.serialization.json.JsonObject }
            .getOrElse { if (it is kotlinx.coroutines.CancellationException) throw it; null } ?: return
        claims.value = (o["asks"] as? kotlinx.serialization.json.JsonArray).orEmpty().mapNotNull { e ->
            val ask = e as? kotlinx.serialization.json.JsonObject ?: return@mapNotNull null
            val id = (ask["ask_id"] as? kotlinx.serialization.json.JsonPrimitive)?.content ?: return@mapNotNull null
            app.phonecontrol.parseLocalAsk(ask, id)
        }
    }

    /** Brings local ask [askId] up again: fetched afresh, first in [claims]. */
    suspend fun prompt(askId: String): app.model2.LocalAsk? {
        val ask = fetchLocalAsk(askId) ?: return null
        claims.value = listOf(ask) + claims.value.filter { it.askId != askId }
        return ask
    }

    /** Answers local ask [askId]: allowed once, or denied (POST …/local/asks/{id}/answer); its notification goes. */
    suspend fun submitDecision(askId: String, allow: Boolean) {
        api.requestJson(app.model2.HttpMethod.POST, "/api/mono/v1/local/asks/$askId/answer",
            body = kotlinx.serialization.json.buildJsonObject { put("decision", kotlinx.serialization.json.JsonPrimitive(if (allow) "once" else "deny")) })
        claims.value = claims.value.filter { it.askId != askId }
        handlePendingNotifications(listOf(askId))
    }

    /** Web takeover [takeoverId] was seen: its notification goes and the other devices hear it was handled. */
    suspend fun submitAcknowledgement(takeoverId: String) = handleLocally(takeoverId)

    /** Asks [bot] about [text]: a turn in its river. */
    suspend fun askSense(bot: String, text: String) = getRiver(bot).send(text, this)

    /** Puts [text] back in [bot]'s composer, to ask again. */
    suspend fun promptAskAgain(bot: String, text: String) {
        selectBot(bot)
        getRiver(bot).setTitle(text)
    }

    /** The matters fetched again and kept in files/[fileName]. */
    suspend fun cacheMatterList(fileName: String?) {
        runCatching { matterList.value = authTokenStore.fetchMattersCached(java.io.File(context.filesDir, fileName ?: "matters.json")) }
            .onFailure { if (it is kotlinx.coroutines.CancellationException) throw it }
    }

    /** Today's page of the book (or [day]'s); null when this phone has none. */
    suspend fun loadToday(day: String?, atMs: Long?): String? =
        brainStore.readPage(app.brain.dayFilePath(day ?: atMs?.let { java.time.Instant.ofEpochMilli(it).atZone(java.time.ZoneId.systemDefault()).toLocalDate().toString() } ?: app.brain.today()))

    /** Each open river's history fetched again. */
    suspend fun refreshEach() {
        for (bot in rivers.keys.toList()) runCatching { getRiver(bot).refreshFromNetwork(this, 0) }.onFailure { if (it is kotlinx.coroutines.CancellationException) throw it }
    }

    /** The matters and/or the open choices fetched again, unless refreshed within [maxAgeMs]; the claims always. */
    suspend fun refreshAll(matters: Boolean, choices: Boolean, maxAgeMs: Long?) {
        val now = System.currentTimeMillis()
        if (maxAgeMs != null && now - refreshedAtMs < maxAgeMs) return
        refreshedAtMs = now
        if (matters) refresh()
        if (choices) loadOpenItems()
        fetchClaims()
    }

    /** What the live events told of, then each shop whose card changed fetched again. */
    suspend fun handleEffects(changes: Set<app.model2.ChatState>) {
        handleChanges(changes)
        for (shopId in changes.filterIsInstance<app.model2.ShopCardEvent2>().mapNotNull { it.shopId }.distinct()) runCatching { loadShop(shopId) }
    }

    /** Signs out: everything this phone keeps for the account goes, then the session ends. */
    suspend fun signOut() = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) {
        clearAllState()
        dispatcher()
    }

    // endregion

    // region chat2: a matter's last step answered from its card (app.ui.ApprovalAction, MultiActionLambda)

    /** Answers [matter]'s last step with its action [actionId] (POST …/matters/{id}/answer), then fetches the matters again. */
    fun allowItem(matter: app.model.Matter, actionId: String) {
        scope.launch {
            runCatching { authTokenStore.answerMatter(matter.matterId, actionId) }
                .onFailure { if (it is kotlinx.coroutines.CancellationException) throw it }
            refresh()
        }
    }

    companion object {
        /** The feed card [key] held in a request (SettingsAction kind 0 reads "tn_card"); written from its one call, [bot] and the six options unused. */
        @JvmStatic
        fun buildPermissionRequest(sync: SyncManager, bot: String, key: String, a: Any?, b: Any?, c: Any?, d: Any?, e: Any?, f: Any?, mask: Int): PermissionRequest =
            PermissionRequest(java.util.concurrent.atomic.AtomicReference(sync.cardFeed.state.value.cards[key]))

        /** [bot]'s name as the book on this phone gives it (app.chat.StringHandler, mode 1). */
        @JvmStatic
        fun currentBotDisplayName(sync: SyncManager, bot: String): String = botDisplayName(bot, sync.brainStore.snapshots.value)

        /** A bot's name as its brain page gives it (app.dispatch.LabelMapper): mono's title, another bot's `name` or title, else its key. */
        @JvmStatic
        fun botDisplayName(bot: String, book: app.brain.BookSnapshot?): String =
            if (bot == "mono") book?.page("mono.md")?.title ?: "Mono"
            else book?.page("bots/$bot.md")?.let { it.front["name"] ?: it.title } ?: bot

        /** The bots the book on this phone lists (its bots/ pages), each with its name and stroke colour (app.chat.SendHandler). */
        @JvmStatic
        fun currentBotList(sync: SyncManager): ArrayList<Voice> {
            val book = sync.brainStore.snapshots.value ?: return ArrayList()
            return book.listPaths("bots/").mapNotNullTo(ArrayList()) { path ->
                val slug = path.substringAfterLast('/').removeSuffix(".md")
                book.page(path)?.let { Voice(slug, it.front["name"] ?: it.title ?: slug, it.front["stroke"]) }
            }
        }
    }

    // endregion

    // region chat: merge offers (app.chat.MergeOffer; the profile page's card, app.ui.ShowSheetAction, app.actions2.SuspendingActionRunner)

    /** The open offer to merge lines of [which] ("tastes" or "rhythms"; GET …/brain/merge-offer?file=); null when none or the call fails. */
    suspend fun fetchMergeOffer(which: String?): MergeOffer? {
        which ?: return null
        val o = try {
            api.request(app.model2.HttpMethod.GET, "/api/mono/v1/brain/merge-offer", query = mapOf("file" to which))
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            return null
        }
        return MergeOffer.fromJson(o["offer"] as? kotlinx.serialization.json.JsonObject, which)
    }

    /**
     * Answers offer [offerId] of [file] ([accept] or decline; POST …/brain/merge-offer/{id} {file, accept}), in compiled form
     * (its continuation before the flag, as app.chat.SuspendedPick resumes it): true when the server took the answer. An
     * accepted merge rewrites the file on the server, so the book syncs then.
     */
    fun answerMergeOffer(offerId: String?, file: String?, continuation: kotlin.coroutines.Continuation<in Boolean>, accept: Boolean): Any? =
        (suspend {
            offerId != null && try {
                val body = kotlinx.serialization.json.buildJsonObject {
                    put("file", kotlinx.serialization.json.JsonPrimitive(file))
                    put("accept", kotlinx.serialization.json.JsonPrimitive(accept))
                }
                api.request(app.model2.HttpMethod.POST, "/api/mono/v1/brain/merge-offer/$offerId", body = body)
                if (accept) runCatching { cardsStore.performSync() }
                true
            } catch (e: kotlinx.coroutines.CancellationException) {
                throw e
            } catch (e: Exception) {
                false
            }
        }).startCoroutineUninterceptedOrReturn(continuation)

    /** "Make it one": the offer's lines become its merged line. */
    suspend fun acceptMerge(offer: MergeOffer): Boolean =
        kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn { answerMergeOffer(offer.offerId, offer.file, it, true) }

    /** "Not now": the offer is dropped and the lines stay. */
    suspend fun declineMerge(offer: MergeOffer): Boolean =
        kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn { answerMergeOffer(offer.offerId, offer.file, it, false) }

    /** The account the drawers act for (app.chat.DispatchSetName). */
    @JvmField val accountProvider = AccountProvider()

    /** Matters whose card answer is allowed here; a failed answer (app.chat.consentPrimary) takes its matter out. */
    val allowedItems = MutableStateFlow<Set<String>>(emptySet())

    // endregion

    // region ui rows (app/ui M–Z)

    /** Adds [text] to what you said on day [date] (its page "days/<date>.md", section "你"). */
    fun saveDayEntry(date: String, text: String) {
        addLine(app.brain.dayFilePath(date), "你", text, "# $date\n")
    }

    /** The bot whose run asked local ask [askId] (its wake in the follows' desk), or null when none is known. */
    fun botName(askId: String): String? {
        val ask = claims.value.firstOrNull { it.askId == askId } ?: return null
        return analytics.states.value.wakesByRun[ask.jobId]?.bot
    }

    /**
     * Runs follow [followId] now (POST …/follows/{id}/run, RunStatusPanel's Run now) through the follows' desk, which
     * holds it as running and marks a failure; none given runs nothing.
     */
    suspend fun runNow(followId: String?) {
        if (followId == null) return
        analytics.follow(followId)
    }

    // endregion

    // region model (app/chat M–Z)

    /** Where a key picked in a sheet goes while a session takes keys (app.chat.StringHandler, mode 0); null drops it. */
    @JvmField
    var activeSession: ((String) -> Unit)? = null

    /** What the book's layout hands on for the app's return to the foreground (app.chat.ProgressCoroutine sets it). */
    @JvmField
    var onWillEnterForeground: ((Any?) -> Unit)? = null

    // endregion

    // region ui (app/ui A–L)

    /** Web takeovers this phone has opened, by takeover id; a matter's step reopens while its one is still open. */
    internal val runEntries = MutableStateFlow<Map<String, app.model2.WebTakeoverInfo>>(emptyMap())

    /** Takeovers finished as done, newest last: the river keeps what was done in the browser. */
    internal val riverEntries = MutableStateFlow<List<app.model2.WebTakeoverInfo>>(emptyList())

    /** The open, unexpired takeover of matter [matterId], or null. */
    fun findValidRunEntry(matterId: String): Any? =
        runEntries.value.values.firstOrNull { it.matterId == matterId && it.state == "open" && !it.isExpiredBy(System.currentTimeMillis()) }

    /** Keeps takeover [record] among the open ones. */
    internal fun keepRunEntry(record: app.model2.WebTakeoverInfo) { runEntries.value = runEntries.value + (record.takeoverId to record) }

    /** Forgets the takeover [token] among the open ones. */
    fun removeRunEntry(token: String) { runEntries.value = runEntries.value - token }

    /** Starts [matter]'s work again where it stopped (POST …/matters/{id}/restart), then fetches the matters again. */
    fun restartDeviceJob(matter: app.model.Matter) = matterCall(matter, app.model2.HttpMethod.POST, "restart")

    /** Strikes [matter] (the Strike dialog), its claim kept under its id as the matter page does. */
    fun selectMatter(matter: app.model.Matter) {
        claimsById[matter.matterId] = scope.launch { delayedStrike(this@SyncManager, matter.matterId) }
    }

    /** Takes [matter] from its bot (DELETE …/matters/{id}/bot), so it waits for the user; then fetches the matters again. */
    fun removeBot(matter: app.model.Matter) = matterCall(matter, app.model2.HttpMethod.DELETE, "bot")

    private fun matterCall(matter: app.model.Matter, method: app.model2.HttpMethod, what: String) {
        scope.launch {
            runCatching { api.requestJson(method, "/api/mono/v1/matters/${matter.matterId}/$what", body = kotlinx.serialization.json.JsonObject(emptyMap())) }
                .onFailure { if (it is kotlinx.coroutines.CancellationException) throw it }
            refresh()
        }
    }

    /** Keeps takeover [record], finished as done, for the river. */
    internal fun saveRiverEntry(record: app.model2.WebTakeoverInfo) {
        riverEntries.value = riverEntries.value.filter { it.takeoverId != record.takeoverId } + record.copy(state = "done")
    }

    /** Forgets bot [slug] on this phone: its river is dropped (a new one starts empty when it is opened again). */
    fun deleteBot(slug: String) {
        rivers.remove(slug)
    }

    /** Raised when the list of entries is asked for again (ActionLambda3's kind 19, before its step opens). */
    val entriesState = MutableStateFlow(false)

    /** The bot to open when none is named: the one last shown, while the book still has its page (else mono). */
    fun resolveLastBot(book: app.brain.BookSnapshot?): String {
        val bot = selectedBotId.value
        return if (bot == "mono" || book == null || book.page("bots/$bot.md") != null) bot else "mono"
    }

    /** The bot whose river a "river:" reference names, or the one shown now when none is named. */
    fun resolveName(river: String?): String = river ?: selectedBotId.value

    /** Bot [bot]'s river, to be brought up to date (a vault card's tap, after its event). */
    fun loadBot(bot: String) = BotRefresh(bot)

    inner class BotRefresh(private val bot: String) {
        /** Fetches the river's last lines again, in the background, as [store] opens a river. */
        fun refresh() {
            scope.launch { store.open(bot) }
        }
    }

    // endregion
    // region chat2 (MainActivityAction)

    /** Stops what this runs: the tracked sync jobs, the brain sync and every job of [scope]. */
    fun shutdown() {
        chatSync.stop()
        brainJob?.cancel()
        brainJob = null
        scope.coroutineContext[kotlinx.coroutines.Job]?.children?.forEach { it.cancel() }
    }

    // endregion
    // region chat: what the chat folder's compiled helpers call

    /** The route key that a pick made active (SubmitAction sets it before the bot's river loads). */
    var activeKey: String? = null

    /** Each bot's river, by bot (saveMatter hands a refreshed matter card to every one). */
    internal val sessionsByBot: Map<String, MessageJson> get() = rivers

    /** The device's events that cards are made from (recordDeviceEvent). */
    val cardSync: CardSync by lazy { CardSync(api) }

    /** Waits until the account is signed in (ReconnectJob opens a river only then). */
    suspend fun awaitReady() {
        api.auth.authStateFlow.first { it is app.actions2.SignedIn }
    }

    /** The bots whose rivers are open here, as they stand now (the assist screen counts the unread ones with a draft). */
    val botsFlow: kotlinx.coroutines.flow.StateFlow<List<app.model.BotMeta>>
        get() = MutableStateFlow(rivers.map { (bot, river) ->
            river.uiState.value.let { app.model.BotMeta(bot, it.draft.isNotEmpty(), it.unreadCount > 0) }
        })

    /** The rivers as ReconnectJob reopens them: opening one brings its last 30 lines from the server. */
    val store = RiverOpener()

    inner class RiverOpener {
        suspend fun open(bot: String) = getRiver(bot).refreshFromNetwork(this@SyncManager, 30)

        /** The selected bot's river, opened again. */
        suspend fun reload() = open(selectedBotId.value)
    }

    // endregion

    // region conn: what app.connection.ComposeTask calls

    /** [commsRepository] under the name the draft replies call it. */
    val comms: app.actions3.CommsRepository get() = commsRepository

    /** Thread [threadKey]'s open cards, where a card's newer form is put. */
    fun entity(threadKey: String) = commsRepository.entity(threadKey)

    /** [fileRepository] under the name the moment uploads call it. */
    val files: app.files.FileRepository get() = fileRepository

    // endregion

    // region chat: what the chat folder's pending files call (SaveCoroutine, SendHandler, SettingsAction)

    /** The vault under the name the vault saves (SaveCoroutine) call it. */
    val dataSync: app.vault.VaultRepository get() = vaultRepository

    /** Drops the feed's cards [keys] (a vault item's "vault-{id}" card after the item changed), so they load anew. */
    fun invalidateKeys(keys: List<String>) = keys.forEach { cardFeed.forget(it) }

    /** Brings the feed's sources up to date again (the background sync, as the feed's own refresh runs it). */
    fun reload(force: Boolean) = cardFeed.refresh()

    // endregion

    // region dispatch: what a book switch (bookSyncCoroutine) and a book's event (bookEventSync) call

    /** The rivers ([store]) under the name a book switch opens the book's river through. */
    val syncHubState: RiverOpener get() = store

    /** The account service ([messaging]) under the name a book switch reads it again: u() the account and its thinking, w() the thinking. */
    val compassState: com.google.firebase.messaging.w_2 get() = messaging

    /** Sends this device's cloud-messaging (push) token, kept in "mono.push.prefs", to the server again if it hasn't gone for this device. */
    fun refreshCloudCredentials() {
        val token = context.getSharedPreferences("mono.push.prefs", Context.MODE_PRIVATE).getString("fcm_token", null) ?: return
        app.message.PushTokenStore.storeAndSyncToken(context, token)
    }

    /** The rivers ([store]) under the name a book's event opens the book's river through. */
    val authoringState: RiverOpener get() = store

    // endregion

    // region account: what app.actions2.ResumableTask's kinds call

    /** A restart of the services waiting to run; ResumableTask kind 15 cancels it before its reset. */
    var restartJob: Job? = null

    /**
     * The river changes collected for one batch (ResumableTask kind 18 hands them to [handleChanges] after 250 ms): the
     * live stream adds to it off the main thread while the batch reads and clears it on the main thread.
     */
    val pendingChanges: MutableSet<app.model2.ChatState> = java.util.concurrent.ConcurrentHashMap.newKeySet()

    /** The batch's debounce while it waits (kind 18 clears it once the batch is handed over). */
    var flushJob: Job? = null

    /** The account's state kept in memory (rivers, matters, asks) goes, the files stay: kind 15's reset before its reloads. */
    fun resetState() {
        rivers.clear()
        matterList.value = emptyList()
        claims.value = emptyList()
    }

    /** What the card sync follows: the account's shop flags. */
    val cardSettings: app.shop.ShopFeatureFlags get() = messaging.accountState.value.shopFlags

    /** The cards in the feed are read again (after the capabilities changed, kind 16; at a session's start, kind 17). */
    fun applyCardState() {
        cardFeed.state.value.cards.keys.forEach { cardFeed.retry(it) }
    }

    /** The library as this phone kept it is read in (made at first use), before kind 17 fetches it again. */
    fun applyLibraryState() {
        libraryRepository.libraryState
    }

    /** GET …/account/profile: the account's name and sign-in source into the account's facts (a failed read keeps them). */
    suspend fun syncProfile() {
        val profile = app.actions2.ApiFetchCoroutine(messaging, 1).fetch() ?: return
        fun str(k: String) = (profile[k] as? kotlinx.serialization.json.JsonPrimitive)?.takeUnless { it is kotlinx.serialization.json.JsonNull }?.content
        val facts = messaging.k as MutableStateFlow<app.actions2.AccountFacts>
        facts.value = facts.value.copy(displayName = str("display_name")?.ifEmpty { null } ?: facts.value.displayName, provider = str("source") ?: facts.value.provider)
    }

    /** The open river's last lines, read again (kind 17). */
    val history: RiverOpener get() = store

    // endregion

    // region account: what app.actions2.SwitchingLambda's reply, import and payment choices call
    private val mailComposers = HashMap<String, app.core.MailComposer>()

    /** The reply composer of a mail account (choice 21), one for each account id. */
    fun composerFor(accountId: String): app.core.MailComposer = mailComposers.getOrPut(accountId) { app.core.MailComposer() }

    /** The shared items' import as choice 22 leaves it (marked under way, its items handed to SharedItemsTask). */
    val importState = MutableStateFlow<app.core.ImportState?>(null)

    fun updateImport(state: app.core.ImportState) {
        importState.value = state
    }

    /** A payment sheet's chosen method (choice 25). */
    fun selectPayment(sheet: app.payments.PaymentSheet, id: String) {
        sheet.selectedId.value = id
    }

    // endregion
}

/** What buildPermissionRequest gives: its [content] (SettingsAction kind 0 returns content.get()). */
class PermissionRequest(@JvmField val content: java.util.concurrent.atomic.AtomicReference<Any?>)
