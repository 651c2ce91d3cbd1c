/*
 * Runs the app's self-update: a periodic manifest check, then download, SHA-256 verification and
 * handing the APK to the system installer, all published through one install-state flow.
 * checkIfDue runs on every activity resume through bindLifecycle and fetches the manifest at most
 * every six hours. startUpdate bumps a request counter and cancels the earlier call and job. It
 * then installs a cached APK whose hash still matches, or calls downloadAndInstall, which ends in
 * installWhenAllowed. Each step rechecks isCurrentRequest, so a superseded request neither writes
 * the state nor deletes files a newer request may own.
 */
package app.install

import ai.pellaro.mono.MonoApp
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.StatFs
import android.provider.Settings
import androidx.core.content.FileProvider
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull
import net.garrobex.ServerUrl
import okhttp3.Call
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.security.MessageDigest
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

/**
 * Checks the update manifest, then downloads, verifies and installs newer APKs.
 */
class UpdateChecker(app: MonoApp) {

    val updateSource: UpdateSource = UpdateSource.DIRECT

    val context = app.applicationContext
    /**
     * Holds the last check time and the dismissed version code, both of which survive restarts.
     */
    private val prefs = context.getSharedPreferences("mono.direct.updater", Context.MODE_PRIVATE)
    /**
     * SupervisorJob keeps one failed or cancelled child from cancelling the scope, so later checks
     * and updates can still launch in it.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val json = Json { ignoreUnknownKeys = true }
    /**
     * Redirects are not followed. A 3xx manifest response is not successful, so it reads as no
     * manifest, and a download cannot be bounced to another origin by the HTTP client.
     */
    private val httpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(45, TimeUnit.SECONDS)
        .followRedirects(false)
        .followSslRedirects(false)
        .build()

    private val _state = MutableStateFlow<InstallState>(Idle)
    val state: StateFlow<InstallState> = _state.asStateFlow()
    /** The state as the install steps (InstallFlowLambda, ResumeInstallLambda) publish it. */
    internal val stateFlow get() = _state

    /**
     * Set only by startUpdate and cancelled there before a new job replaces it.
     */
    @Volatile private var updateJob: Job? = null

    @Volatile private var downloadCall: Call? = null

    @Volatile private var pendingUpdate: UpdateInfo? = null

    @Volatile private var downloadFile: File? = null

    /**
     * Tracks the APK handed to installWhenAllowed; cleared only while it still names the same
     * file.
     */
    @Volatile private var pendingInstallFile: File? = null

    /**
     * Lets startUpdate resume from this manifest when the current state carries none.
     */
    @Volatile private var pendingInfo: UpdateInfo? = null

    /**
     * Set when installing is not yet allowed; the next resume with permission granted then calls
     * startUpdate.
     */
    @Volatile private var awaitingInstallPermission = false

    /**
     * Each startUpdate increments this, so only the most recent request id passes
     * isCurrentRequest.
     */
    private val requestSeq = AtomicLong(0L)

    private fun launchInstaller(activity: Activity, file: File) {
        val uri = FileProvider.getUriForFile(
            context,
            """${context.packageName}.fileprovider""",
            file,
        )
        // The read grant lets the installer open the content URI, and NEW_TASK lets it start as
        // its own task.
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, "application/vnd.android.package-archive")
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        runCatching { activity.startActivity(intent) }
    }

    internal fun fetchLatestInfo(silent: Boolean) {
        // The time is stored before the request, so a failed fetch still counts toward the
        // six-hour limit in checkIfDue.
        prefs.edit().putLong("last_check_ms", System.currentTimeMillis()).apply()
        val body = runCatching {
            val request = Request.Builder()
                .url(UPDATE_URL)
                .header("Accept", "application/json")
                .header("User-Agent", "MonoAndroidDirect/1.1.0 (26)")
                .build()
            httpClient.newCall(request).execute().use { response ->
                if (response.isSuccessful) response.body?.string() else null
            }
        }.getOrNull()
        // A body that fails to parse, or whose root is not a JSON object, gives a null manifest.
        val obj = body?.let { runCatching { json.parseToJsonElement(it) as? JsonObject }.getOrNull() }
        // version, version_code above 0, url, sha256 and size_bytes above 0 are required, and any
        // missing one returns null from the let. min_android_sdk that is absent or below 21
        // becomes 29, and released_at defaults to empty. For notes, {"en":"x","de":" "} keeps only
        // en. The sha256 is lowercased before the 64-hex check, so uppercase hex from the server
        // still passes.
        val manifest = obj?.let { root ->
            UpdateInfo(
                version = (root["version"] as? JsonPrimitive)?.contentOrNull?.trim()?.takeIf { it.isNotEmpty() } ?: return@let null,
                versionCode = (root["version_code"] as? JsonPrimitive)?.intOrNull?.takeIf { it > 0 } ?: return@let null,
                minSdk = (root["min_android_sdk"] as? JsonPrimitive)?.intOrNull?.takeIf { it >= 21 } ?: 29,
                url = (root["url"] as? JsonPrimitive)?.contentOrNull?.trim() ?: return@let null,
                sha256 = (root["sha256"] as? JsonPrimitive)?.contentOrNull?.trim()?.lowercase() ?: return@let null,
                sizeBytes = (root["size_bytes"] as? JsonPrimitive)?.longOrNull?.takeIf { it > 0 } ?: return@let null,
                releasedAt = (root["released_at"] as? JsonPrimitive)?.contentOrNull ?: "",
                notes = buildMap {
                    (root["notes"] as? JsonObject)?.forEach { (lang, text) ->
                        val t = (text as? JsonPrimitive)?.contentOrNull
                        if (!t.isNullOrBlank()) put(lang, t)
                    }
                },
            ).takeIf { info ->
                isAllowedDownloadUrl(info.url) && SHA256_PATTERN.matches(info.sha256)
            }
        }
        if (manifest == null) {
            // A silent check leaves the state unchanged on failure; only a call with silent false
            // reports CheckFailed.
            if (!silent) _state.value = CheckFailed()
            return
        }
        // 26 is the version code of this build
        if (manifest.versionCode <= 26 ||
            android.os.Build.VERSION.SDK_INT < manifest.minSdk ||
            !isAllowedDownloadUrl(manifest.url)
        ) {
            // For example, version_code 26, or 27 with min_android_sdk 34 on an SDK 33 device,
            // gives Idle rather than an offer.
            _state.value = Idle
            return
        }
        // The offer carries the dismissed flag read from prefs, so a dismissed version stays
        // marked as dismissed.
        _state.value = makeAvailableState(manifest)
    }

    fun checkIfDue() {
        // A download, verification or resumed check already under way is not interrupted by a new
        // fetch.
        when (_state.value) {
            is Downloading,
            is Verifying,
            is Checking,
            -> return
            else -> {
                // With no stored time the default 0 makes the first check due at once.
                val last = prefs.getLong("last_check_ms", 0L)
                // At most one check every six hours
                if (System.currentTimeMillis() - last < 21_600_000L) return
                // This job is not kept in updateJob, so startUpdate does not cancel a running
                // check.
                scope.launch { fetchLatestInfo(silent = true) }
            }
        }
    }

    fun dismissVersion(versionCode: Int) {
        // The dismissal is stored whatever the state. The visible offer is rewritten only when it
        // is for the same version code.
        prefs.edit().putInt("dismissed_version_code", versionCode).apply()
        (_state.value as? Available)?.manifest?.let { info ->
            if (info.versionCode == versionCode) {
                _state.value = Available(info, true)
            }
        }
        // Stops a later resume with permission granted from starting the dismissed update.
        awaitingInstallPermission = false
    }

    fun isCurrentRequest(requestId: Long): Boolean = requestSeq.get() == requestId

    /**
     * Follows the app's activities: each resume runs a due check, except the first resume after the
     * unknown-sources settings with installing now allowed, which goes on with the waiting update.
     */
    fun bindLifecycle() {
        (context as Application).registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                // Any failure of the permission query counts as not allowed.
                val allowed = runCatching { context.packageManager.canRequestPackageInstalls() }.getOrDefault(false)
                if (awaitingInstallPermission && allowed) {
                    awaitingInstallPermission = false
                    startUpdate(activity)
                } else {
                    checkIfDue()
                }
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    fun openUnknownSourcesSettings(activity: Activity) {
        // Set before launching settings, so the resume after returning sees it even if the
        // settings screen failed to open.
        awaitingInstallPermission = true
        val intent = Intent(
            Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
            Uri.parse("""package:${context.packageName}"""),
        )
        runCatching { activity.startActivity(intent) }
    }

    internal suspend fun installWhenAllowed(
        requestId: Long,
        activity: Activity,
        info: UpdateInfo,
        file: File,
    ) {
        // A stale request must not delete the file, because the final APK name is shared by every
        // request for the same version.
        if (!isCurrentRequest(requestId) || !currentCoroutineContext().isActive) {
            if (isCurrentRequest(requestId)) file.delete()
            return
        }
        // Recorded before the permission query, so a later startUpdate can find this manifest
        // through pendingInfo.
        pendingInstallFile = file
        pendingInfo = info

        val allowed =
            runCatching {
                context.packageManager.canRequestPackageInstalls()
            }.getOrDefault(false)

        // Rechecked because a newer request may have started while permission was being queried.
        if (!isCurrentRequest(requestId) || !currentCoroutineContext().isActive) {
            if (isCurrentRequest(requestId)) file.delete()
            if (pendingInstallFile == file) pendingInstallFile = null
            return
        }
        if (!allowed) {
            awaitingInstallPermission = true
            // The flag set just before lets the next permitted resume restart the install through
            // startUpdate.
            _state.value = NeedsInstallPermission(info)
            return
        }

        awaitingInstallPermission = false
        _state.value = ReadyToInstall(info)
        // The installer activity is started on the main thread.
        withContext(Dispatchers.Main) {
            launchInstaller(activity, file)
        }
    }

    @OptIn(InternalCoroutinesApi::class)
    internal suspend fun downloadAndInstall(
        requestId: Long,
        activity: Activity,
        info: UpdateInfo,
    ) {
        if (!isCurrentRequest(requestId) || !currentCoroutineContext().isActive) return
        if (!isAllowedDownloadUrl(info.url)) {
            if (isCurrentRequest(requestId)) {
                // The state is only written while this request is still current.
                _state.value = VerifyFailed(info)
            }
            return
        }
        if (info.versionCode <= 26) {
            if (isCurrentRequest(requestId)) _state.value = Idle
            return
        }

        val updatesDir = File(context.cacheDir, "updates").apply { mkdirs() }
        // If free space cannot be read, it counts as unlimited and the space check passes.
        val free =
            runCatching {
                StatFs(updatesDir.path).availableBytes
            }.getOrDefault(Long.MAX_VALUE)
        // Keeps 32 MiB beyond the APK. For example, a 50 MiB APK needs 52,428,800 + 33,554,432 =
        // 85,983,232 free bytes.
        val needed = info.sizeBytes + 32L * 1024L * 1024L
        if (free < needed) {
            if (isCurrentRequest(requestId)) _state.value = NotEnoughSpace(info)
            return
        }

        // The request id keeps two requests for the same version from writing one partial file.
        // The final name has no id, so startUpdate can find a cached APK.
        val tmp = File(updatesDir, "Mono-${info.version}-${info.versionCode}-$requestId.apk.part")
        val apk = File(updatesDir, "Mono-${info.version}-${info.versionCode}.apk")
        tmp.delete()
        // A stale request stops before deleting the final APK, which may belong to the newer
        // request.
        if (!isCurrentRequest(requestId)) return
        apk.delete()
        downloadFile = tmp
        _state.value = Downloading(info, 0)

        var activeCall: Call? = null
        var cancelLink: DisposableHandle? = null
        try {
            val request = Request.Builder()
                .url(info.url)
                .header("User-Agent", "MonoAndroidDirect/1.1.0 (26)")
                .build()

            val call = httpClient.newCall(request)
            activeCall = call
            downloadCall = call
            // Cancelling the coroutine cancels the HTTP call as soon as cancellation begins, which
            // unblocks a blocking read; the handle is disposed in finally.
            cancelLink = currentCoroutineContext()[Job]?.invokeOnCompletion(onCancelling = true) { call.cancel() }
            if (!isCurrentRequest(requestId) || !currentCoroutineContext().isActive) {
                call.cancel()
                throw CancellationException("Cancelled")
            }
            // Captured so that the non-suspending callbacks below can test whether the caller is
            // still active.
            val callerContext = currentCoroutineContext()
            when (
                downloadToFile(
                    call = call,
                    tmp = tmp,
                    sizeBytes = info.sizeBytes,
                    isAllowedUrl = Companion::isAllowedDownloadUrl,
                    isCancelled = {
                        !isCurrentRequest(requestId) || !callerContext.isActive || call.isCanceled()
                    },
                ) { pct ->
                    if (isCurrentRequest(requestId) && callerContext.isActive) {
                        // Progress is published only while this request is current and its job is
                        // active.
                        _state.value = Downloading(info, pct)
                    }
                }
            ) {
                DownloadResult.OK -> {
                    if (!isCurrentRequest(requestId) || !currentCoroutineContext().isActive) {
                        throw CancellationException("Cancelled")
                    }
                    _state.value = Verifying(info)
                    // The version code is checked again before the file is accepted.
                    val newer = info.versionCode > 26
                    // Hashes the whole partial file on the current IO thread before any rename.
                    val checksumOk = verifyChecksum(tmp, info.sha256)
                    if (!isCurrentRequest(requestId) || !currentCoroutineContext().isActive) {
                        throw CancellationException("Cancelled")
                    }
                    if (!newer || !checksumOk) {
                        tmp.delete()
                        if (isCurrentRequest(requestId)) {
                            apk.delete()
                            _state.value = VerifyFailed(info)
                        }
                        return
                    }
                    // If the rename fails, the copy then delete gives the same result.
                    if (!tmp.renameTo(apk)) {
                        tmp.copyTo(apk, overwrite = true)
                        tmp.delete()
                    }
                    if (!isCurrentRequest(requestId) || !currentCoroutineContext().isActive) {
                        if (isCurrentRequest(requestId)) apk.delete()
                        throw CancellationException("Cancelled")
                    }
                    // On success the flow continues into installWhenAllowed with the final APK.
                    installWhenAllowed(requestId, activity, info, apk)
                }
                DownloadResult.CANCELLED -> throw CancellationException("Cancelled")
                // A failed download is shown with the same VerifyFailed state as a hash mismatch.
                DownloadResult.FAILED -> {
                    tmp.delete()
                    if (isCurrentRequest(requestId)) {
                        _state.value = VerifyFailed(info)
                    }
                }
            }
        } catch (e: CancellationException) {
            // A cancelled download goes back to offering the update
            tmp.delete()
            // Cancellation of the current request removes its files and offers the update again.
            // The dismissed flag is kept through makeAvailableState.
            if (isCurrentRequest(requestId)) {
                apk.delete()
                awaitingInstallPermission = false
                if (pendingInstallFile == apk) pendingInstallFile = null
                _state.value = makeAvailableState(info)
            }
        } catch (e: Exception) {
            tmp.delete()
            // Errors count as failures only if the call was not cancelled and this request is
            // current and active. Otherwise they are handled like a cancellation.
            if (activeCall?.isCanceled() != true &&
                isCurrentRequest(requestId) && currentCoroutineContext().isActive
            ) {
                if (isCurrentRequest(requestId)) {
                    _state.value = VerifyFailed(info)
                }
            } else if (isCurrentRequest(requestId)) {
                apk.delete()
                awaitingInstallPermission = false
                if (pendingInstallFile == apk) pendingInstallFile = null
                _state.value = makeAvailableState(info)
            }
        } finally {
            cancelLink?.dispose()
            // A partial file left by a stale or inactive request is removed. For a successful
            // current request it has already been renamed.
            if (tmp.exists() && !(isCurrentRequest(requestId) && currentCoroutineContext().isActive)) {
                tmp.delete()
            }
            // Compared by identity, so a newer request's call or file is never cleared here.
            if (downloadCall === activeCall) downloadCall = null
            if (downloadFile === tmp) downloadFile = null
        }
    }

    private fun makeAvailableState(info: UpdateInfo): Available {
        // -1 when nothing was dismissed, which matches no accepted manifest because version codes
        // must be above 0.
        val dismissedCode = prefs.getInt("dismissed_version_code", -1)
        val dismissed = dismissedCode == info.versionCode
        return Available(info, dismissed)
    }

    fun startUpdate(activity: Activity) {
        // States that carry a manifest supply it. Idle, Checking, Downloading, Verifying and
        // CheckFailed fall back to pendingInfo and then pendingUpdate.
        val info = when (val s = _state.value) {
            is Available -> s.manifest
            is VerifyFailed -> s.manifest
            is NotEnoughSpace -> s.manifest
            is ReadyToInstall -> s.manifest
            is NeedsInstallPermission -> s.manifest
            else -> pendingInfo ?: pendingUpdate
        }
        // Incremented before the old call and job are cancelled, so their cleanup already sees
        // themselves as stale.
        val requestId = requestSeq.incrementAndGet()
        downloadCall?.cancel()
        downloadCall = null
        updateJob?.cancel()
        if (info == null) {
            // With no manifest known, the state shows Checking and the work goes to
            // ResumeInstallLambda under the new request id.
            _state.value = Checking
            updateJob = scope.launch { ResumeInstallLambda(this@UpdateChecker, requestId, activity)() }
            return
        }
        pendingUpdate = info

        val updatesDir = File(context.cacheDir, "updates").apply { mkdirs() }
        val apk = File(updatesDir, "Mono-${info.version}-${info.versionCode}.apk")
        // A cached APK whose hash still matches is installed without downloading again. The hash
        // runs in the IO scope.
        updateJob =
            scope.launch {
                // An unreadable cached file counts as a mismatch and falls through to a fresh
                // download.
                if (apk.isFile && runCatching { verifyChecksum(apk, info.sha256) }.getOrDefault(false)) {
                    InstallWhenAllowedLambda(this@UpdateChecker, requestId, activity, info, apk)()
                    return@launch
                }
                downloadAndInstall(requestId, activity, info)
            }
    }

    // The manifest is on the update host, or on the server that the server-URL setting names (a test
    // or the start command pointing the app at the backend stand-in); downloads must stay there.
    private val UPDATE_URL: String
        get() = updateOrigin(context).also { allowedOrigin = it } + "/app/android/latest.json"

    companion object {
        /**
         * Anchored and lowercase only, matching the lowercased manifest value and the lowercase
         * hex from verifyChecksum.
         */
        val SHA256_PATTERN = Regex("^[0-9a-f]{64}$")

        private const val UPDATE_HOST = "https://updates.vendor.example"

        /**
         * Rewritten each time UPDATE_URL is read, which happens on every manifest fetch. Until
         * then downloads are checked against UPDATE_HOST.
         */
        @Volatile private var allowedOrigin: String = UPDATE_HOST

        /**
         * A server URL other than ServerUrl.DEFAULT, with trailing slashes removed, replaces the
         * update host.
         */
        private fun updateOrigin(context: Context): String =
            ServerUrl(context).value.takeUnless { it == ServerUrl.DEFAULT }?.trimEnd('/') ?: UPDATE_HOST

        /** True when [url] is on the origin (scheme, host and port) that served the manifest. */
        fun isAllowedDownloadUrl(url: String): Boolean {
            // OkHttp fills in the default port, so an https URL with and without :443 compares
            // equal. A string that is not a parseable http or https URL is rejected.
            val u = url.toHttpUrlOrNull() ?: return false
            val o = allowedOrigin.toHttpUrlOrNull() ?: return false
            return u.scheme == o.scheme && u.host == o.host && u.port == o.port
        }

        /** True when [file]'s SHA-256 is [sha256] (lower-case hex). */
        fun verifyChecksum(file: File, sha256: String): Boolean {
            val digest = MessageDigest.getInstance("SHA-256")
            file.inputStream().use { input ->
                val buf = ByteArray(64 * 1024)
                // Reads 64 KiB at a time, so memory use does not grow with the APK size.
                while (true) {
                    val n = input.read(buf)
                    if (n < 0) break
                    digest.update(buf, 0, n)
                }
            }
            // Each byte becomes two lowercase hex digits, and the 64-character result is compared
            // exactly with the expected hash.
            return digest.digest().joinToString("") { "%02x".format(it) } == sha256
        }
    }
}
