package ai.pellaro.mono

import app.dispatch.ActionCollector
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.lifecycle.lifecycleScope
import app.actions2.AuthRepository
import app.actions2.AuthUtils
import app.actions2.GoogleSignInHelper
import app.actions2.SignInRequest
import app.actions2.SignedIn
import app.chat.AgentsRoute
import app.chat.CallRef
import app.chat.ConnectRoute
import app.chat.Connection
import app.chat.ConnectionsRoute
import app.chat.CorrespondenceRoute
import app.chat.DevicesRoute
import app.chat.DoingRoute
import app.chat.Inbox
import app.chat.Compose
import app.chat.FileDetail
import app.chat.FilesArchiveRoute
import app.chat.FilesDeletedRoute
import app.chat.FilesRoute
import app.chat.Home
import app.chat.LastRoute
import app.chat.LibraryAuthor
import app.chat.LibraryRoute
import app.chat.LibraryStory
import app.chat.LineItem
import app.chat.Mailbox
import app.chat.Matter
import app.chat.MonthRoute
import app.chat.Names
import app.chat.NavigationState
import app.chat.NumberRoute
import app.chat.Original
import app.chat.OutboundRulesRoute
import app.chat.Page
import app.chat.PartyThread
import app.chat.Person
import app.chat.PhoneCapability
import app.chat.PickFilesRoute
import app.chat.Place
import app.chat.Portrait
import app.chat.PortraitsRoute
import app.chat.PublishRequest
import app.chat.ReaderAgent
import app.chat.Schedule
import app.chat.SeenMarker
import app.chat.SelfPage
import app.chat.ShelfRoute
import app.chat.ShopDeskSettings
import app.chat.ShopHome
import app.main.ShopLink
import app.chat.ShopOpenRoute
import app.chat.ShopReferral
import app.chat.ShopShareRoute
import app.chat.StoryName
import app.chat.SyncManager
import app.chat.Talk
import app.chat.TakeRoute
import app.chat.TastesRoute
import app.chat.ThisPhoneRoute
import app.chat.VaultKey
import app.chat.VaultNew
import app.chat.VaultRoute
import app.chat.WalletRoute
import app.chat.WebTakeover
import app.chat.Work
import app.chat.WorkedOnMacRoute
import app.chat.WorksHome
import app.chat.WorksIntro
import app.chat.WorksItem
import app.chat.WorksMoney
import app.chat.YearMonthHolder
import app.compose.widget.ComposeHelpers
import app.dispatch.PendingShare
import app.dispatch.MainActivityCallback
import app.dispatch.MainActivityAction
import app.message.AgentAsk
import app.message.AskRoute
import app.message.ChoiceRoute
import app.message.ClaimRoute
import app.message.Inbound
import app.message.Matter as MatterRoute
import app.message.NoRoute
import app.message.PageRoute
import app.message.RiverRoute
import app.message.Route
import app.message.ShopCardRoute
import app.message.TakeoverRoute
import app.message.shopSyncJob
import app.message.TriagedInbound
import app.compose.widget.ComposeHelpers.cacheReady
import app.paint.AppLanguage
import app.paint.FontManager
import app.paint.Localizer
import app.paint.resolveSystem
import app.util.UiUtils
import app.work.MonoIdParser
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import wallet.WalletLinkParser
import java.net.URI

class MainActivity : ComponentActivity() {

    /**
     * Set in onCreate from the application; onStart, onStop and handleIntent test isInitialized
     * before using it, and onDestroy does the same check before clearing its sign-in hooks.
     */
    internal lateinit var accountService: AuthRepository
    /**
     * The application's shared service for rivers, bots, sync, cache and prefs; most branches of
     * handleIntent check isInitialized first and return or skip work when it is unset.
     */
    internal lateinit var bookServices: SyncManager

    /**
     * The navigation stack that the theme renders; handleIntent mostly replaces the whole stack
     * with one route (for example listOf(Home)) rather than pushing onto it.
     */
    val actionChannel = NavigationState()
    /**
     * Read by the theme on each composition; handleIntent calls setLoading(false) in each branch
     * that handles the Intent.
     */
    internal val loadingState = mutableStateOf(false)
    /**
     * Lazy, so the SharedPreferences from MainActivityAction kind 0 are fetched on first use; the
     * cast fails if that call returns anything else. Holds "pending_invite_code" between a deep
     * link and handlePendingInvite.
     */
    private val preferences = lazy { app.dispatch.MainActivityAction(this, 0)() as android.content.SharedPreferences }
    /** A share that waits for its bot (MainActivityCallback's kind 1 sends it there). */
    internal val pendingState = mutableStateOf<PendingShare?>(null)
    /**
     * The helper created in onCreate; handleIntent reads signInJob and currentRequest from it to
     * spot OAuth redirects.
     */
    internal var linkRouter: GoogleSignInHelper? = null

    /**
     * Order matters: the services and the sign-in helper are in place before handleIntent and the
     * invite check run, and setContent comes last so the theme gets the same objects.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The services belong to MonoApp, so they outlive this activity and are shared with any
        // later instance of it.
        val app = application as MonoApp
        accountService = app.accountService
        bookServices = app.bookServices

        // One helper serves both as the repository's oauthClient and as the account manager's
        // linkRouter; onDestroy sets both back to null.
        val router = GoogleSignInHelper(this)
        linkRouter = router
        accountService.oauthClient = router
        accountService.accountManager.linkRouter = router

        // Light bars, drawn edge to edge.
        MainActivityCallback(this, 3)(false)

        // The launch Intent goes through the same routing as onNewIntent.
        handleIntent(intent)
        // Checks for an invite code saved earlier; onResume and the MonoId deep-link branch start
        // the same check.
        lifecycleScope.launch {
            handlePendingInvite()
        }

        // Collects for as long as lifecycleScope lives, so each auth state change reaches
        // ActionCollector kind 0.
        lifecycleScope.launch {
            // A sign-in takes up the invite that waited for it (ActionCollector's kind 0).
            accountService.session.authStateFlow.collect(ActionCollector(this@MainActivity, 0))
        }

        // The footer shows while pendingState holds a share; a pick goes to MainActivityCallback
        // kind 1 and a dismissal to MainActivityAction kind 1.
        setContent {
            // Theme, photo path and server URL are read from bookServices while the content is
            // built; the loading and footer flags come from the two mutable states, so changing
            // them recomposes.
            ComposeHelpers.MonoTheme(
                navigationStateManager = actionChannel,
                isLoading = loadingState.value,
                onLoadingChanged = ::setLoading,
                isLoggedIn = bookServices.isLoggedIn,
                isDarkMode = ComposeHelpers.toDarkMode(bookServices.getTheme()),
                accountPhoto = bookServices.getCachedPhotoPath(),
                serverUrl = bookServices.serverUrl,
                themeService = bookServices,
                storageService = bookServices,
                authService = accountService,
                authState = accountService.session.authStateFlow,
                showFooter = pendingState.value != null,
                onFooterPick = { MainActivityCallback(this, 1)(it) },
                onFooterDismiss = { MainActivityAction(this, 1)() },
            )
        }
    }

    /**
     * cacheReady is false while the activity is paused or stopped and true only from onResume on.
     */
    override fun onPause() {
        cacheReady = false
        super.onPause()
    }

    /**
     * Each task is guarded by isInitialized; the network callback registered here is unregistered
     * in onStop, so the two calls stay paired.
     */
    override fun onStart() {
        super.onStart()
        // The background sync (brain, live events, groups, handled items) runs while the app is in front; onStop cancels it.
        if (::bookServices.isInitialized) lifecycleScope.launch { bookServices.startBackgroundSync() }
        // The device events kept while the server was out of reach go now (at most 18 s).
        if (::bookServices.isInitialized) lifecycleScope.launch { shopSyncJob(application as MonoApp) }
        // Skipped when connectivityManager is null.
        if (::bookServices.isInitialized) bookServices.connectivity.let { it.connectivityManager?.registerDefaultNetworkCallback(it.networkCallback) }
    }

    /**
     * When the system language has changed and the user picked none, fonts are reloaded and the
     * locale reapplied before the screen shows again; with an override set nothing changes here.
     */
    override fun onResume() {
        super.onResume()
        cacheReady = true
        // Without a chosen language, follow the system one.
        if (Localizer.localeOverride.value == null) {
            val language = AppLanguage.resolveSystem()
            val current = Localizer.systemLocale
            // Compares the current system language with the last one applied, so fonts load only
            // on a change, not on every resume.
            if (current.value != language) {
                current.value = language
                FontManager.loadFonts(applicationContext, language.tag, false)
                Localizer.applyLocaleToContext(applicationContext, language)
            }
        }
        // Runs on every resume.
        ComposeHelpers.createNotificationChannels(this)
        // Retries a saved invite, for example one whose fetch found no work on an earlier try.
        lifecycleScope.launch {
            handlePendingInvite()
        }
    }

    /**
     * Undoes onStart: stops chat sync, unregisters the network callback, expires pending cache
     * work and cancels the brain job.
     */
    override fun onStop() {
        cacheReady = false
        if (::bookServices.isInitialized) {
            bookServices.chatSync.stop()
            bookServices.connectivity.let { it.connectivityManager?.unregisterNetworkCallback(it.networkCallback) }
            val engine = bookServices
            val cache = engine.cacheManager
            // Keys are copied to a list first, so the later expirePending call works on this
            // snapshot, not on the live map.
            val pairIds = cache.pendingState.value.pending.keys.toList()
            // With nothing pending, the cache jobs are left running.
            if (pairIds.isNotEmpty()) {
                // Every registered cache job is cancelled and the registry emptied before the
                // pending ids are expired.
                for (job in cache.cacheJobRegistry.values) {
                    job.cancel()
                }
                cache.cacheJobRegistry.clear()
                // Runs on the cache manager's own scope, not on this activity's lifecycleScope.
                cache.scope.launch {
                    cache.expirePending(pairIds, engine)
                }
            }
            // Saves the time the app went to the background under "mono.app.lastBackgroundMs";
            // apply writes it asynchronously.
            engine.prefs.edit().putLong("mono.app.lastBackgroundMs", System.currentTimeMillis()).apply()
            // Cancelled and set to null, so nothing holds the old job after the stop.
            engine.brainJob?.cancel()
            engine.brainJob = null
        }
        super.onStop()
    }

    /**
     * Later Intents for the running activity take the same route as the launch Intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    /**
     * The repository lives on the application, so clearing these drops its references to this
     * activity's sign-in helper.
     */
    override fun onDestroy() {
        if (::accountService.isInitialized) {
            accountService.oauthClient = null
            accountService.accountManager.linkRouter = null
        }
        super.onDestroy()
    }

    /**
     * Delegates to MainActivityCallback kind 0; onLoadingChanged in the theme points here.
     */
    fun setLoading(loading: Boolean) { MainActivityCallback(this, 0)(loading) }

    /**
     * Each branch that handles the Intent removes the extras it used, so the same Intent object
     * handled again does not repeat the action. The first branch that matches returns, and later
     * branches never see the Intent.
     */
    private fun handleIntent(intent: Intent?) {
        // Back from an outside screen: reopen Talk unless it is already on the stack.
        if (intent?.getBooleanExtra("mono_return_to_talk", false) == true) {
            // Both extras are removed before use.
            intent.removeExtra("mono_return_to_talk")
            val bot = intent.getStringExtra("mono_talk_bot_slug")
            intent.removeExtra("mono_talk_bot_slug")
            // A blank or missing bot slug leaves the selected bot as it was.
            if (!bot.isNullOrBlank() && ::bookServices.isInitialized) bookServices.selectBot(bot)
            setLoading(false)
            // Only pushes when no Talk entry exists, so repeated returns do not stack Talk
            // screens.
            if (actionChannel.stack.none { it.destination is Talk }) actionChannel.push(Talk(0L), false, 1.0f)
            return
        }

        // A focused card needs bookServices; without it the Intent falls through to the later
        // checks with the extra still set.
        val focus = intent?.getStringExtra("mono.focus_card")
        if (!focus.isNullOrBlank() && ::bookServices.isInitialized) {
            intent.removeExtra("mono.focus_card")
            setLoading(false)
            // Emits the card id as an event, restarts background sync, refreshes the card feed and
            // resets the stack to Home.
            bookServices.emitEvent(focus)
            lifecycleScope.launch { bookServices.startBackgroundSync() }
            bookServices.cardFeed.refresh()
            actionChannel.replaceStack(listOf(Home))
            return
        }

        // If parsing fails or the payload has no mono object, this branch does nothing and the
        // Intent falls through to the share and deep-link checks.
        val pushJson = intent?.getStringExtra("mono_push_json")
        if (!pushJson.isNullOrBlank()) {
            // A push notification tap: route to what it is about.
            intent.removeExtra("mono_push_json")
            // ignoreUnknownKeys lets payloads with extra fields still parse; parseStyle returns
            // null when the payload gives nothing usable.
            val envelope = ComposeHelpers.parseStyle(pushJson, Json { ignoreUnknownKeys = true })
            val data = envelope?.mono
            if (data != null) {
                setLoading(false)
                // The tag is derived from the outer data, before the nested "mono" object is
                // unwrapped.
                val tag = ComposeHelpers.deriveNotificationTag(data)
                // Fields are read from a nested "mono" object when present, else from data itself.
                val m = data["mono"] as? JsonObject ?: data
                // s(k) gives the value of k in m, or null.
                fun s(k: String) = ComposeHelpers.getNonBlankString(k, m)

                // A choice id wins over the kind; anything unrecognised routes nowhere.
                val target: Route = when {
                    // For example, {"choice_id":"c1","kind":"done"} routes to ChoiceRoute("c1")
                    // and the kind is ignored.
                    s("choice_id") != null -> ChoiceRoute(choiceId = s("choice_id")!!, bot = s("bot"))

                    else -> when (s("kind")) {
                        "thinking_out" -> PageRoute(MonthRoute)
                        "works.you" -> PageRoute(WorksItem(WorksHome))
                        "own_reach" -> NoRoute
                        "inbound" -> s("original_id")?.let {
                            // An "inbound" with original_id "o1" and any "triage" key becomes
                            // TriagedInbound with bot "mono" when no bot is given; without triage
                            // it becomes Inbound("o1").
                            if (m["triage"] != null) TriagedInbound(bot = s("bot") ?: "mono", exchange = s("exchange"), originalId = it)
                            else Inbound(originalId = it)
                        }
                        "caller.claim", "caller_claim" -> s("claim_id")?.let { ClaimRoute(claimId = it, caller = s("caller") ?: s("from")) }
                        "done", "call_taken" -> RiverRoute(runId = s("run_id"), bot = s("bot"))
                        "stuck", "last_step" -> s("matter_id")?.let { MatterRoute(matterId = it, bot = s("bot")) }
                        "agent.ask" -> s("ask_id")?.let { AgentAsk(askId = it) }

                        "web.takeover" -> s("takeover_id")?.let { TakeoverRoute(takeoverId = it, bot = s("bot"), isCode = s("handoff") == "code") }
                        "works.updated", "works.new" -> when {
                            // story_id is checked before author_id, so a payload with both opens
                            // the story.
                            s("story_id") != null -> PageRoute(LibraryStory(s("story_id")!!))
                            s("author_id") != null -> PageRoute(LibraryAuthor(s("author_id")!!))
                            else -> PageRoute(LibraryRoute)
                        }
                        "shop_card", "shop.card" -> (s("card_id") ?: s("id"))?.let { id ->
                            ShopCardRoute(shopId = s("shop_id"), cardId = id, cardKind = s("card_kind") ?: "", role = s("role") ?: "host")
                        }
                        else -> s("ask_id")?.let { AskRoute(askId = it, bot = s("bot")) }
                    }
                } ?: NoRoute
                // The route is built first, but without bookServices it is dropped.
                if (!::bookServices.isInitialized) return
                // fulfillMatter gets both the route and the notification tag.
                lifecycleScope.launch { bookServices.fulfillMatter(target, tag) }
                return
            }
        }

        when {
            // A share needs bookServices; without it the Intent is dropped here.
            intent?.action == Intent.ACTION_SEND || intent?.action == Intent.ACTION_SEND_MULTIPLE -> {
                // Returns before setLoading, so the loading flag stays as it was.
                if (!::bookServices.isInitialized) return
                setLoading(false)
                // Subject and text arrive separately; join them unless the text already holds the subject.
                val subject = intent.getStringExtra(Intent.EXTRA_SUBJECT)?.trim().orEmpty()
                val text = intent.getStringExtra(Intent.EXTRA_TEXT)?.trim().orEmpty()
                // Subject "Re" with text "Body" gives "Re\nBody"; subject "Hi" with text "Hi
                // there" gives "Hi there".
                val textParts = when {
                    subject.isNotEmpty() && text.isNotEmpty() && !text.contains(subject) -> "$subject\n$text"
                    text.isNotEmpty() -> text
                    else -> subject
                }

                // The chosen bot comes as a "mono_partner_<bot>" shortcut id or as the SHARE_BOT extra.
                val fromShortcut = intent.getStringExtra(ShortcutManagerCompat.EXTRA_SHORTCUT_ID)
                    ?.takeIf { it.startsWith("mono_partner_") }
                    ?.removePrefix("mono_partner_")
                    ?.takeIf { it.isNotBlank() }
                // Shortcut id "mono_partner_lex" gives "lex"; "mono_partner_" alone is blank, so
                // the SHARE_BOT extra is used, and with neither set the share goes to "mono".
                val shareBot = fromShortcut ?: intent.getStringExtra("ai.pellaro.mono.extra.SHARE_BOT").takeUnless { it.isNullOrBlank() }

                @Suppress("DEPRECATION")
                val uris = buildSet {
                    if (intent.action == Intent.ACTION_SEND) {
                        intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)?.let { add(it) }
                    } else if (intent.action == Intent.ACTION_SEND_MULTIPLE) {
                        intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)?.let { addAll(it) }
                    }
                    // clipData is read for both actions, since a sender may put its URIs only
                    // there.
                    intent.clipData?.let { clip -> for (i in 0 until clip.itemCount) clip.getItemAt(i)?.uri?.let { add(it) } }
                }.toList()

                lifecycleScope.launch {
                    // The MIME type from intent.type goes along for attachFiles.
                    val p = PendingShare(text = textParts, items = uris, type = intent.type)
                    sendSharedContent(shareBot ?: "mono", p)
                }
                return
            }

            else -> {
                // A bot named by the launcher: select it and go Home.
                val bot = intent?.getStringExtra("ai.pellaro.mono.extra.SHARE_BOT")
                if (!bot.isNullOrBlank() && ::bookServices.isInitialized) {
                    intent.removeExtra("ai.pellaro.mono.extra.SHARE_BOT")
                    setLoading(false)
                    bookServices.selectBot(bot)
                    actionChannel.replaceStack(listOf(Home))
                    return
                }
            }
        }

        // Deep links, including OAuth redirects.
        intent?.data?.let { uri ->
            val url = uri.toString()

            // Check if this is an OAuth redirect for a pending sign-in
            val router = linkRouter
            // A redirect is only taken while a sign-in job is waiting.
            if (router?.signInJob != null) {
                // Email magic links and a missing request never count as OAuth here, so those URIs
                // go on to the routes below.
                val isOAuth = when (router.currentRequest) {
                    SignInRequest.GOOGLE -> AuthUtils.isGoogleAuthUri(url)
                    SignInRequest.APPLE -> AuthUtils.isAppleAuthUri(url)
                    SignInRequest.EMAIL_MAGIC_LINK, null -> false
                }
                if (isOAuth) {
                    // Completes the waiting sign-in with the full redirect URL and stops routing.
                    router.signInJob?.complete(url)
                    return
                }
            }

            when {
                // mono://wallet: hand the link on, then open the wallet if it parses.
                url.startsWith("mono://wallet") -> {
                    // The link is handed to the repository only when bookServices is set, but the
                    // wallet check below runs either way.
                    if (::bookServices.isInitialized) {
                        lifecycleScope.launch { accountService.handleDeepLink(url) }
                    }
                    setLoading(false)
                    // A link that does not parse still returns, leaving the stack as it was.
                    if (WalletLinkParser.parseLinkResult(url) != null) {
                        actionChannel.replaceStack(listOf(Page(WalletRoute)))
                    }
                    return
                }
                // mono://connections: hand the link on and open Connections.
                url.startsWith("mono://connections") -> {
                    if (::bookServices.isInitialized) {
                        lifecycleScope.launch { accountService.handleDeepLink(url) }
                    }
                    setLoading(false)
                    actionChannel.replaceStack(listOf(Page(ConnectionsRoute)))
                    return
                }
                // mono://say?bot&text&send&talk: select the bot, then send the text or leave it as the draft; send=1 sends only
                // with this process's SAY_KEY extra (the assist screen's Send), so a link from a page or another app leaves a draft.
                url.startsWith("mono://say") -> {
                    // A URL that Uri.parse rejects gives null, so bot falls back to "mono", text
                    // is empty and nothing is sent.
                    val byo = runCatching { Uri.parse(url) }.getOrNull()
                    val bot = byo?.getQueryParameter("bot")?.takeIf { it.isNotBlank() } ?: "mono"
                    val text = byo?.getQueryParameter("text").orEmpty()
                    // Both conditions must hold: send=1 alone, or the wrong key, leaves the text
                    // as the draft.
                    val send = byo?.getQueryParameter("send") == "1" && intent?.getStringExtra(SAY_KEY) == sayKey
                    val talk = byo?.getQueryParameter("talk") == "1"
                    if (::bookServices.isInitialized) {
                        bookServices.selectBot(bot)
                        if (text.isNotEmpty()) {
                            // An empty text neither sends nor touches the draft.
                            if (send) bookServices.getRiver(bot).send(text, bookServices)
                            else bookServices.getRiver(bot).setTitle(text)
                        }
                    }
                    setLoading(false)
                    // With talk=1, Talk opens above Home.
                    if (talk) actionChannel.replaceStack(listOf(Home, Talk(0L))) else actionChannel.replaceStack(listOf(Home))
                    return@let
                }
                // mono://river?bot&run: select the bot and point its river at the run.
                url.startsWith("mono://river") -> {
                    val byo = runCatching { Uri.parse(url) }.getOrNull()
                    val bot = byo?.getQueryParameter("bot")?.takeIf { it.isNotBlank() } ?: "mono"
                    // run takes precedence; run_id is read only when run is missing or blank.
                    val run = byo?.getQueryParameter("run")?.takeIf { it.isNotBlank() }
                        ?: byo?.getQueryParameter("run_id")?.takeIf { it.isNotBlank() }
                    if (::bookServices.isInitialized) {
                        bookServices.selectBot(bot)
                        // Without a run id the bot is still selected, but its river is not
                        // touched.
                        if (run != null) bookServices.getRiver(bot).noteRunStarted(run)
                    }
                    setLoading(false)
                    actionChannel.replaceStack(listOf(Home))
                    return@let
                }
                // The id is parsed twice, once to test and once to store.
                MonoIdParser.parseMonoId(url) != null -> {
                    setLoading(false)
                    // The code is saved before any sign-in check, so handlePendingInvite can pick
                    // it up later, after a sign-in or on resume.
                    preferences.value.edit().putString("pending_invite_code", MonoIdParser.parseMonoId(url)).apply()
                    // The invite is handled at once only when signed in.
                    if (::bookServices.isInitialized && ::accountService.isInitialized &&
                        accountService.session.authStateFlow.value is SignedIn
                    ) {
                        lifecycleScope.launch { handlePendingInvite() }
                    }
                    return
                }
            }

            // Parse mono://page URLs
            val parsed = runCatching { URI(url) }.getOrNull()
            // rawPath keeps percent-escapes, so each segment is decoded below; a URL that URI
            // rejects gives null and nothing happens.
            val path = parsed?.rawPath?.trimStart('/')
            if (parsed?.scheme == "mono" && parsed.host == "page" && !path.isNullOrEmpty()) {
                // "work/ab%20c" gives routeName "work" and param "ab c"; with no slash the param
                // is "".
                val slashIdx = path.indexOf('/')
                val routeName = if (slashIdx < 0) path else path.substring(0, slashIdx)
                val param = if (slashIdx < 0) "" else {
                    val rest = path.substring(slashIdx + 1)
                    // Segments are decoded one by one and joined again with "/"; URLDecoder also
                    // turns "+" into a space.
                    rest.split("/").joinToString("/") { java.net.URLDecoder.decode(it, "UTF-8") }
                }

                // Routes that wrap param in ifEmpty { null } give null on an empty param, so
                // nothing opens; routes such as "line", "place" and "matter" accept an empty one.
                val navigateTo = when (routeName) {
                    "works" -> Page(WorksItem(WorksHome))
                    "works-money" -> Page(WorksItem(WorksMoney))
                    "works-intro" -> Page(WorksItem(WorksIntro))
                    "works-publish" -> param.ifEmpty { null }?.let { Page(WorksItem(PublishRequest(it))) }
                    "work" -> param.ifEmpty { null }?.let { Page(WorksItem(Work(it))) }

                    "library" -> Page(LibraryRoute)
                    "library-author" -> param.ifEmpty { null }?.let { Page(LibraryAuthor(it)) }
                    "library-story" -> param.ifEmpty { null }?.let { Page(LibraryStory(it)) }

                    "shop" -> param.ifEmpty { null }?.let { ShopLink(it) }?.let { link ->
                        if (::bookServices.isInitialized) lifecycleScope.launch { bookServices.shop.open(link.id, "host") }
                        // Opening the shop runs in the background while ShopHome is shown at once.
                        Page(ShopHome(link.id))
                    }
                    "shop-desk" -> param.ifEmpty { null }?.let { Page(ShopDeskSettings(it)) }
                    "shop-open" -> Page(ShopOpenRoute)
                    "shop-share" -> param.ifEmpty { null }?.let { Page(ShopShareRoute(it)) }
                    "shop-referral" -> param.ifEmpty { null }?.let { Page(ShopReferral(it)) }

                    "wallet" -> Page(WalletRoute)
                    "agents" -> Page(AgentsRoute)
                    "agent" -> param.ifEmpty { null }?.let { Page(ReaderAgent(it)) }
                    "portrait" -> param.takeIf { YearMonthHolder.yearMonthPattern.matches(it) }?.let { Page(Portrait(it)) }
                    "portraits" -> Page(PortraitsRoute)
                    "self" -> Page(SelfPage(param.ifEmpty { "mono" }))

                    "correspondence" -> Page(CorrespondenceRoute)
                    "thread" -> param.ifEmpty { null }?.let { Page(PartyThread(it)) }
                    "line" -> Page(LineItem(param))
                    "connection" -> param.ifEmpty { null }?.let { Page(Connection(it)) }
                    "connections" -> Page(ConnectionsRoute)
                    "outbound-rules" -> Page(OutboundRulesRoute)
                    "place" -> Page(Place(param))
                    "person" -> Page(Person(param))
                    "original" -> param.ifEmpty { null }?.let { Page(Original(it)) }
                    "files" -> Page(FilesRoute)
                    "files-archive" -> Page(FilesArchiveRoute)
                    "files-deleted" -> Page(FilesDeletedRoute)
                    "file" -> param.ifEmpty { null }?.let { Page(FileDetail(it)) }
                    "pick-files" -> Page(PickFilesRoute)

                    "number" -> Page(NumberRoute)
                    "this-phone" -> Page(if (param.isEmpty()) ThisPhoneRoute else PhoneCapability(param))
                    "worked-on-mac" -> Page(WorkedOnMacRoute)
                    "devices" -> Page(DevicesRoute)
                    "settings" -> Page(app.chat.Settings)
                    "thinking" -> Page(app.chat.Tokens)
                    "storage" -> Page(app.chat.Cleanup)
                    "paper" -> Page(app.chat.Themed)
                    "last" -> Page(LastRoute)

                    "month" -> Page(MonthRoute)
                    "doing" -> Page(DoingRoute)
                    "inbox" -> Page(Inbox)
                    "compose" -> Page(Compose)
                    "days" -> Page(SeenMarker)
                    "shelf" -> Page(ShelfRoute)
                    "matter" -> Page(Matter(param))
                    "bot" -> param.ifEmpty { null }?.let { Page(app.chat.BotKey(it)) }
                    "web-takeover" -> param.ifEmpty { null }?.let { Page(WebTakeover(it)) }

                    "mailbox" -> param.ifEmpty { null }?.let { Page(Mailbox(it)) }

                    "connect" -> Page(ConnectRoute)

                    "schedule" -> param.ifEmpty { null }?.let { Page(Schedule(it)) }

                    "take" -> Page(TakeRoute)
                    "call" -> param.split(".", limit = 2).let { parts ->
                        if (parts.size == 2) Page(CallRef(parts[0], parts[1])) else null
                    }
                    "vault" -> Page(VaultRoute)
                    "vault-key" -> param.ifEmpty { null }?.let { Page(VaultKey(it)) }
                    "vault-new" -> Page(VaultNew(param))
                    "names" -> param.takeIf { it in listOf("people", "threads", "places") }?.let { Page(Names(it)) }
                    "tastes" -> Page(TastesRoute)
                    "story" -> Page(StoryName(param))
                    else -> null
                }

                // An unknown route or a rejected param leaves the stack and the loading flag as
                // they were.
                navigateTo?.let {
                    setLoading(false)
                    actionChannel.replaceStack(listOf(it))
                    return
                }
            }
        }
    }

    /**
     * Safe to call repeatedly: it does nothing without a stored code, and keeps the code when
     * fetchWork returns null so a later call can retry.
     */
    internal suspend fun handlePendingInvite() {
        val ic = actionChannel
        if (!::bookServices.isInitialized) return
        val pendingCode = preferences.value.getString("pending_invite_code", null)
        if (pendingCode.isNullOrBlank()) return
        val engine = bookServices
        val eventLog = engine.eventLog
        val work = eventLog.fetchWork(pendingCode)
        if (work != null) {
            // The code is removed only once its work is found, so each found invite navigates
            // once.
            preferences.value.edit().remove("pending_invite_code").apply()
            val authorId = work.by?.authorId?.takeIf { it.isNotBlank() }
            // A claimed work with a non-blank author id opens that author; anything else,
            // including a claimed work with no author, opens WorksHome.
            if (work.claimed && authorId != null) {
                ic.replaceStack(listOf(Page(LibraryAuthor(authorId))))
            } else {
                ic.replaceStack(listOf(Page(WorksItem(WorksHome))))
            }
        }
    }

    // Sends shared content to a bot: selects it, appends the text to its draft and attaches any files.
    internal fun sendSharedContent(bot: String, share: PendingShare) {
        val text = share.text
        bookServices.selectBot(bot)
        val room = bookServices.getRiver(bot)
        if (text.isNotEmpty()) {
            val draft = room.state.value.draft
            // Draft "a" with text "b" becomes "a\nb"; an empty draft takes the text as it is.
            room.setTitle(if (draft.isEmpty()) text else "$draft\n$text")
        }
        // Home is shown before the files are attached; attachment runs afterwards in its own
        // coroutine.
        actionChannel.replaceStack(listOf(Home))

        if (share.items.isEmpty()) return
        lifecycleScope.launch {
            // Only the Uri items are passed on; any other item in the list is ignored.
            bookServices.attachFiles(bot, share.items.filterIsInstance<Uri>(), share.type)
        }
    }

    companion object {
        /** The extra by which the app's own assist screen (AssistSendAction) lets its mono://say link send: [sayKey], new in each process. */
        const val SAY_KEY = "mono.say_key"
        /**
         * A random UUID made once per process, so a key held by another process never matches it.
         */
        @JvmField val sayKey: String = java.util.UUID.randomUUID().toString()

        /** The compiled form's entry (MainActivityContinuation resumes it): the pending invite of [activity]. */
        @JvmStatic
        suspend fun handlePendingInvite(activity: MainActivity) = activity.handlePendingInvite()
    }
}
