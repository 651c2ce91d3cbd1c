/*
 * Keeps phone-control settings in a private SharedPreferences file and publishes a combined status
 * through a StateFlow. refreshState brings together the platform checks (Android R or newer,
 * accessibility service listed in secure settings, overlay permission), the stored flags and the
 * allowed-app list. It builds a PhoneControlStatus and pushes it to the flow. setMasterEnabled and
 * allowApp write preferences and then call refreshState so observers see the change. The
 * allowed-app list is stored as a JSON array and filtered through AppSafetyPolicy when loaded, and
 * allowApp also checks an app before storing it.
 */
package app.phonecontrol.actions

import ai.pellaro.mono.phonecontrol.AllowedPhoneApp
import ai.pellaro.mono.phonecontrol.MonoPhoneControlAccessibilityService
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

object PhoneControlManager {
    private const val PREFS_NAME = "mono.direct.phonecontrol"
    private const val PREF_ALLOWED_APPS_JSON = "allowed_apps_json"
    private const val PREF_TODAY_DISMISSED = "today_card_dismissed"
    private const val PREF_EVER_ENABLED = "ever_enabled"
    private const val PREF_REQUIRE_EXPLICIT_ENABLE = "require_explicit_enable"
    private const val PREF_RESTRICTED_GUIDE_SEEN = "restricted_guide_seen"
    private const val PREF_MASTER_ENABLED = "master_enabled"

    @JvmField internal val json = Json { ignoreUnknownKeys = true }
    /**
     * Holds this value until refreshState first runs: just the SDK check is filled in, every other
     * flag is false and the app list is empty.
     */
    private val stateFlow = MutableStateFlow(
        PhoneControlStatus(
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R,
            false,
            false,
            false,
            false,
            emptyList<AllowedPhoneApp>(),
        )
    )
    private val readOnlyStateFlow = stateFlow.asStateFlow()
    @JvmField val state = stateFlow

    fun getReadOnlyStateFlow(): StateFlow<PhoneControlStatus> = readOnlyStateFlow

    @JvmStatic
    fun refreshState(context: Context): PhoneControlStatus {
        val prefs = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val sdkAllowed = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
        // Both checks are forced to false below Android R, so on older devices the service and
        // overlay never count as enabled.
        val serviceEnabled = sdkAllowed && isAccessibilityServiceEnabled(context)
        val overlayEnabled = sdkAllowed && runCatching { Settings.canDrawOverlays(context) }.getOrDefault(false)
        val everEnabled = prefs.getBoolean(PREF_EVER_ENABLED, false)
        val explicitlyConfigured = prefs.getBoolean(PREF_REQUIRE_EXPLICIT_ENABLE, false)
        var masterEnabled = prefs.getBoolean(PREF_MASTER_ENABLED, false)

        if (!everEnabled && !explicitlyConfigured) {
            // When access is already fully granted and no explicit enable is required,
            // treat the state as enabled.
            if (serviceEnabled && overlayEnabled) {
                masterEnabled = true
                // Writing ever_enabled makes later calls skip this first-run branch. apply()
                // reaches disk asynchronously, but the in-memory preferences read below already
                // see the new values.
                prefs.edit()
                    .putBoolean(PREF_MASTER_ENABLED, true)
                    .putBoolean(PREF_EVER_ENABLED, true)
                    .putBoolean(PREF_TODAY_DISMISSED, true)
                    .apply()
            }
        }

        val allowedApps = loadAllowedApps(context)
        // True if the card was dismissed, phone control was ever enabled, or everything is on now.
        // For example: master on, service on, overlay off, never enabled and not dismissed gives
        // false.
        val todayDismissed = prefs.getBoolean(PREF_TODAY_DISMISSED, false)
            || everEnabled
            || (masterEnabled && serviceEnabled && overlayEnabled)
        val status = PhoneControlStatus(
            sdkAllowed,
            masterEnabled,
            serviceEnabled,
            overlayEnabled,
            todayDismissed,
            allowedApps,
        )
        stateFlow.value = status
        return status
    }

    @JvmStatic
    fun setMasterEnabled(context: Context, enabled: Boolean) {
        // Enabling also sets ever_enabled and clears require_explicit_enable, while disabling
        // writes master_enabled alone. commit() writes synchronously before refreshState reads the
        // values back.
        context.applicationContext
            .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .putBoolean(PREF_MASTER_ENABLED, enabled)
            .apply {
                if (enabled) {
                    putBoolean(PREF_EVER_ENABLED, true)
                    putBoolean(PREF_REQUIRE_EXPLICIT_ENABLE, false)
                }
            }
            .commit()
        refreshState(context)
    }

    /** Phone control turned off (the phone page's switch, ClickLambda): a job the service is running stops. */
    @JvmStatic
    fun stopAll() {
        // Does nothing when no service instance is set.
        ai.pellaro.mono.phonecontrol.MonoPhoneControlAccessibilityService.instance?.stopWithReason("service_off")
    }

    @JvmStatic
    fun markRestrictedGuideSeen(context: Context) {
        context.applicationContext
            .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .putBoolean(PREF_RESTRICTED_GUIDE_SEEN, true)
            .apply()
    }

    @JvmStatic
    fun isAccessibilityServiceEnabled(context: Context): Boolean {
        // A missing setting, or a failure reading it, counts as not enabled.
        val enabledServicesSetting = runCatching {
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES)
        }.getOrNull() ?: return false
        // The setting is a colon-separated list of component names. An entry matches either the
        // fully qualified class name or the short form, ignoring case.
        val expectedId = context.packageName + "/" + MonoPhoneControlAccessibilityService::class.java.name
        // The settings entry may use the short component form relative to the package.
        val expectedIdentifierShortForm = context.packageName + "/.phonecontrol.MonoPhoneControlAccessibilityService"
        val splitter = TextUtils.SimpleStringSplitter(':').apply {
            setString(enabledServicesSetting)
        }
        while (splitter.hasNext()) {
            val entry = splitter.next()
            if (entry.equals(expectedId, ignoreCase = true) ||
                entry.equals(expectedIdentifierShortForm, ignoreCase = true)
            ) {
                return true
            }
        }
        return false
    }

    fun loadAllowedApps(context: Context): List<AllowedPhoneApp> {
        val prefs = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // No stored list, or JSON that fails to decode, gives an empty list. Entries that
        // AppSafetyPolicy no longer classifies as Tier3Standard are dropped on every load.
        val raw = prefs.getString(PREF_ALLOWED_APPS_JSON, null) ?: return emptyList()
        return runCatching {
            json.decodeFromString(ListSerializer(AllowedPhoneApp.serializer()), raw)
        }.getOrDefault(emptyList())
            .filter { entry -> AppSafetyPolicy.classify(entry.packageName, entry.label) == SafetyTier.Tier3Standard }
    }

    fun allowApp(context: Context, packageName: String, label: String): Boolean {
        val safePackage = packageName.trim()
        if (safePackage.isEmpty()) return false
        if (AppSafetyPolicy.classify(safePackage, label) != SafetyTier.Tier3Standard) return false
        // Re-allowing a package removes its older entry, so each package appears once, and the new
        // entry is appended at the end with the current time.
        val current = loadAllowedApps(context).filterNot { existing -> existing.packageName == safePackage }
        // A blank label falls back to the package name.
        val safeLabel = label.ifBlank { safePackage }
        saveAllowedApps(current + AllowedPhoneApp(safePackage, safeLabel, System.currentTimeMillis()), context)
        refreshState(context)
        return true
    }

    /**
     * Overwrites the whole stored list without refreshing state, so callers other than allowApp
     * must call refreshState for observers to see the change.
     */
    fun saveAllowedApps(list: List<AllowedPhoneApp>, context: Context) {
        context.applicationContext
            .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(PREF_ALLOWED_APPS_JSON, json.encodeToString(ListSerializer(AllowedPhoneApp.serializer()), list))
            .apply()
    }
}
