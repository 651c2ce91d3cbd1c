/*
 * Records one Mac's presence with an online flag, optional browser, working flag and optional
 * last-seen time, with value equality over all six fields. The companion's normalize returns a
 * newly sorted list for display and leaves the input list unchanged.
 */
package app.actions2

class MacPresence {
    val deviceId: String
    val name: String
    val online: Boolean
    val browser: String?
    val working: Boolean
    val lastSeenMs: Long?

    constructor(deviceId: String, name: String, online: Boolean, browser: String?, working: Boolean, lastSeenMs: Long?) {
        this.deviceId = deviceId
        this.name = name
        this.online = online
        this.browser = browser
        this.working = working
        this.lastSeenMs = lastSeenMs
    }

    /**
     * normalize applies three keys in turn: online before offline, then the higher lastSeenMs
     * first with a missing time mapped to Long.MIN_VALUE so it sorts last, then the lowercased
     * name ascending. Example: an offline Mac seen at 500 comes before an offline Mac never seen,
     * and "alpha" precedes "Beta" when all else ties; sortedWith is stable, so full ties keep
     * input order.
     */
    companion object {
        /** The Macs in the order they are shown: online first, then the most recently seen, then by name. */
        fun normalize(macs: List<MacPresence>): List<MacPresence> =
            macs.sortedWith(compareByDescending<MacPresence> { it.online }.thenByDescending { it.lastSeenMs ?: Long.MIN_VALUE }.thenBy { it.name.lowercase() })
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MacPresence) return false
        if (deviceId != other.deviceId) return false
        if (name != other.name) return false
        if (online != other.online) return false
        if (browser != other.browser) return false
        if (working != other.working) return false
        if (lastSeenMs != other.lastSeenMs) return false
        return true
    }

    override fun hashCode(): Int {
        var result = deviceId.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + online.hashCode()
        result = 31 * result + browser.hashCode()
        result = 31 * result + working.hashCode()
        result = 31 * result + lastSeenMs.hashCode()
        return result
    }

    override fun toString(): String {
        return "MacPresence(deviceId=$deviceId, name=$name, online=$online, browser=$browser, working=$working, lastSeenMs=$lastSeenMs)"
    }
}
