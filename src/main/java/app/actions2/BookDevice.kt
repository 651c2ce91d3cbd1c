/*
 * Describes a device with a name, model, sync state, optional last sync time and optional
 * platform, and derives a short platform label for it. Equality and hashing cover all six fields.
 */
package app.actions2

class BookDevice {
    val deviceId: String
    val name: String
    val model: String
    val state: String
    val lastSyncedAtMs: Long?
    val platform: String?

    constructor(deviceId: String, name: String, model: String, state: String, lastSyncedAtMs: Long?, platform: String?) {
        this.deviceId = deviceId
        this.name = name
        this.model = model
        this.state = state
        this.lastSyncedAtMs = lastSyncedAtMs
        this.platform = platform
    }

    companion object {
    }

    /**
     * A platform of exactly "android" or "macos" decides the label; any other value, including
     * null, falls through to the model name.
     */
    fun displayPlatform(): String? {
        val p = platform
        if (p == "android") {
            return "Android"
        }
        if (p == "macos") {
            return "Mac"
        }
        // Without a known platform, guess from the model name.
        val m = model
        // The checks are case-sensitive and "Mac" is tested first, so a model containing both
        // "Mac" and "iPad" gives "Mac", a model "iPad Air" gives "iPad", and a model with neither
        // gives "iPhone".
        if (!m.contains("Mac", false)) {
            if (m.contains("iPad", false)) {
                return "iPad"
            }
            return "iPhone"
        }
        return "Mac"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BookDevice) return false
        if (deviceId != other.deviceId) return false
        if (name != other.name) return false
        if (model != other.model) return false
        if (state != other.state) return false
        if (lastSyncedAtMs != other.lastSyncedAtMs) return false
        if (platform != other.platform) return false
        return true
    }

    override fun hashCode(): Int {
        var result = deviceId.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + model.hashCode()
        result = 31 * result + state.hashCode()
        // The nullable hashCode extension gives 0 for a missing sync time, matching equals, which
        // treats two nulls as equal.
        result = 31 * result + lastSyncedAtMs.hashCode()
        result = 31 * result + platform.hashCode()
        return result
    }

    override fun toString(): String {
        return "BookDevice(deviceId=$deviceId, name=$name, model=$model, state=$state, lastSyncedAtMs=$lastSyncedAtMs, platform=$platform)"
    }
}
