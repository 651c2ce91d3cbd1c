package app.phonecontrol.actions

import ai.pellaro.mono.phonecontrol.PhoneControlSessionRecord
import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * The phone-control session history (newest first), kept in the phone-control preferences and
 * published through [state]. Sessions older than a week, and any past the 50 newest, are pruned.
 */
object SessionStore {
    private const val PREFS_NAME = "mono.direct.phonecontrol"
    private const val PREF_SESSIONS = "sessions_json"
    private const val MAX_SESSIONS = 50
    private const val MAX_AGE_MS = 7L * 24 * 60 * 60 * 1000
    private val json = Json { ignoreUnknownKeys = true }
    private val serializer = ListSerializer(PhoneControlSessionRecord.serializer())

    @JvmField val state = MutableStateFlow<List<PhoneControlSessionRecord>>(emptyList())

    @JvmStatic
    fun load(context: Context): List<PhoneControlSessionRecord> {
        val raw = prefs(context).getString(PREF_SESSIONS, null) ?: return emptyList()
        return runCatching { json.decodeFromString(serializer, raw) }.getOrDefault(emptyList())
    }

    @JvmStatic
    fun add(context: Context, record: PhoneControlSessionRecord) {
        save(context, listOf(record) + load(context).filterNot { it.sessionId == record.sessionId })
    }

    @JvmStatic
    fun prune(context: Context) {
        val cutoff = System.currentTimeMillis() - MAX_AGE_MS
        save(context, load(context).filter { it.startedAtMs >= cutoff })
    }

    @JvmStatic
    fun clearAll(context: Context) {
        prefs(context).edit().remove(PREF_SESSIONS).apply()
        state.value = emptyList()
    }

    private fun save(context: Context, list: List<PhoneControlSessionRecord>) {
        val kept = list.take(MAX_SESSIONS)
        prefs(context).edit().putString(PREF_SESSIONS, json.encodeToString(serializer, kept)).apply()
        state.value = kept
    }

    private fun prefs(context: Context) = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
}
