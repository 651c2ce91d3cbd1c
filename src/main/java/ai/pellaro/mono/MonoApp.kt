package ai.pellaro.mono

import android.app.Application
import android.content.Context
import app.actions2.AuthRepository
import app.actions2.SignedIn
import app.actions2.WholeDeletionStore
import app.chat.SyncManager
import app.model2.MonoApiClient as ApiClient
import app.model2.DeviceKeyStore
import app.model2.KeyVault
import app.model2.SessionStore
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import ledger.MonoApiClient
import app.compose.widget.ComposeHelpers
import app.paint.AppLanguage
import app.paint.FontManager
import app.paint.Localizer
import net.garrobex.ServerUrl
import okhttp3.OkHttpClient
import app.install.UpdateChecker
import app.assist.QuickWidgetUpdater
import java.util.concurrent.TimeUnit

class MonoApp : Application() {
  private lateinit var secureVault: KeyVault
  private lateinit var sessionVault: SessionStore
  private lateinit var deviceKey: DeviceKeyStore
  lateinit var accountService: AuthRepository
    private set
  lateinit var api: ApiClient
    private set
  lateinit var bookServices: SyncManager
    private set
  private lateinit var appUpdater: UpdateChecker
  internal lateinit var deviceLedger: MonoApiClient

  override fun onCreate() {
    super.onCreate()
    secureVault = KeyVault(this)
    sessionVault = SessionStore(secureVault, null)
    deviceKey =  DeviceKeyStore(secureVault)
    deviceLedger =  MonoApiClient(this)

    // onKeyRotated reads accountService only when it is invoked, so ApiClient must not call it
    // before accountService is assigned below. Redirects are not followed, so a 3xx response
    // reaches ApiClient as is.
    api =
      ApiClient(
        auth = sessionVault,
        keyStore = deviceKey,
        deviceIdProvider = { app.dispatch.MonoAppAction(this, 0)() as String? },
        baseUrl = ServerUrl(this),
        onKeyRotated = { accountService.signOut() },
        http =
          OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(25, TimeUnit.SECONDS)
            .writeTimeout(25, TimeUnit.SECONDS)
            .followRedirects(false)
            .followSslRedirects(false)
            .build(),
      )
    // This must come before the SyncManager setup, which reads accountService.accountManager.
    accountService = AuthRepository(api, deviceLedger, WholeDeletionStore(this))

    appUpdater = UpdateChecker(this).apply {
      scope.launch { bindLifecycle() }
      // APKs left by earlier downloads go (the first commit's q_2 kind 8, over this checker).
      scope.launch(block = androidx.lifecycle.q_2(this, null, 8) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
      checkIfDue()
    }

    bookServices =
      SyncManager(this, api, appUpdater).apply {
        dispatcher = accountService::signOut
        this.account = accountService.accountManager
      }

    // Each time a session starts (signed in at start, or a sign-in): the session is checked with the server
    // (and the device registered again if it has to be), then the account's facts are read.
    bookServices.scope.launch {
      accountService.session.authStateFlow.map { it is SignedIn }.distinctUntilChanged().collect { signedIn ->
        if (signedIn) {
          runCatching { accountService.restoreSession() }
          app.actions2.ResumableTask(bookServices, 0).invoke(this)
        }
      }
    }
    // The home-screen widget's "needs you" dot follows the count of the account's shop cards that need you.
    bookServices.scope.launch {
      bookServices.accountFacts.map { facts -> facts.shops.sumOf { it.needsYou } }.distinctUntilChanged()
        .collect { QuickWidgetUpdater.updateWidgetCount(this@MonoApp, it) }
    }

    accountService.maxAttempts = { DerivedSecrets.maxAttempts(this) }
    // The device counts as linked if any one holds: attempts above zero, a SyncManager maxAttempts
    // of exactly 1, or a registered device key.
    accountService.isDeviceLinked = {
      val attempts = DerivedSecrets.maxAttempts(this)
      attempts > 0 || bookServices.maxAttempts == 1 || deviceKey.isRegistered()
    }
    // Each sign-out (a refused session's too, whose onKeyRotated runs off the main thread) clears the services on the main thread.
    accountService.clearState = { bookServices.scope.launch { bookServices.clearAllState() } }
    accountService.onRetryLimit = {
      RecipeJournal.wipePending(this)
      Database.finallyHide(this)
      accountService.clearResidualPrivateKey()
    }

    val appContext = applicationContext
    // Load the bundled translations once; a missing or unreadable file is ignored.
    if (!Localizer.loaded) {
      // The flag is set before the read, so a failed load is not retried.
      Localizer.loaded = true
      runCatching {
        val text = appContext.assets.open("i18n/strings.json").bufferedReader().use { it.readText() }
        Localizer.loadTranslations(text)
      }
    }
    // Restore the stored in-app language, or fall back to the system default.
    val stored =
      AppLanguage.fromTag(
        appContext.getSharedPreferences("mono.design", Context.MODE_PRIVATE).getString("app_language", null)
      )
    // This stays null when no language was saved, unlike language, which always gets a value.
    Localizer.localeOverride.value = stored
    val language = stored ?: AppLanguage.systemDefault()
    Localizer.systemLocale.value = language
    FontManager.loadFonts(appContext, language.tag, false)

    ComposeHelpers.createNotificationChannels(this)
    // The places the server asked this phone to watch are registered again (the platform forgets them on a restart).
    ai.pellaro.mono.phone.EventWatchManager.rewatchAll(this)
  }
}
