/*
 * Holds one pending consent request and works out which answer buttons to show from its kind and a
 * few flags. A command ask loses the broader options when hasUnsafeCommand finds a shell control
 * sequence. Folder, phone and browser asks narrow to once-or-deny under the big, tier or once-only
 * conditions. Unknown kinds get no buttons.
 */
package app.model2

/** A pending local consent ask the owner answers. [choices] are the buttons to show. */
data class LocalAsk(
    val askId: String, val jobId: String, val device: String, val deviceId: String?,
    val kind: String,                    // command | app | folder | files | phone | browser
    val command: String?, val prefix: String?, val app: String?, val bundleId: String?,
    val folder: String?, val access: String?, val purpose: String?, val big: Boolean,
    val systemToo: Boolean, val place: String?, val path: String?,
    val domain: String?, val url: String?, val actionSummary: String?, val onceOnly: Boolean,
    val screenshotB64: String?, val tabId: Int?, val groupId: Int?,
    val phoneAsk: String?, val packageName: String?,
    val reason: String?, val detail: String?, val tier: Int?,
    val targetBox: List<*>?,
    val matterId: String?,
    val bot: String?,
    val matterTitle: String?,
    val subject: String,
    val expiresAtMs: Long,
) {
    /** Button choices for this kind. */
    val choices: List<EnumKind>
        get() = when (kind) {
            "command" -> if (hasUnsafeCommand) listOf(EnumKind.Once, EnumKind.Deny)
            else listOf(EnumKind.Once, EnumKind.Always, EnumKind.All, EnumKind.Deny)
            "app" -> listOf(EnumKind.Once, EnumKind.Always, EnumKind.Deny)
            "folder" -> when {
                // A big folder ask is checked first, so it stays once-or-deny even when access is
                // "change".
                big -> listOf(EnumKind.Once, EnumKind.Deny)
                // When access is already "change", the separate Read option is left out.
                access == "change" ->
                    listOf(EnumKind.Once, EnumKind.Change, EnumKind.Deny)
                else -> listOf(EnumKind.Once, EnumKind.Read, EnumKind.Change, EnumKind.Deny)
            }
            "files" -> listOf(EnumKind.Change, EnumKind.Once, EnumKind.Deny)
            "phone" -> if (onceOnly || tier == 2 || phoneAsk == "confirm")
                // Any one of once-only, tier 2 or a "confirm" phone ask removes Always; for
                // example, tier 2 with onceOnly false still gets only Once and Deny.
                listOf(EnumKind.Once, EnumKind.Deny)
            else listOf(EnumKind.Once, EnumKind.Always, EnumKind.Deny)
            "browser" -> if (onceOnly) listOf(EnumKind.Once, EnumKind.Deny)
            else listOf(EnumKind.Once, EnumKind.Always, EnumKind.Deny)
            else -> emptyList()
        }

    /** True when a command ask contains a shell control sequence. */
    val hasUnsafeCommand: Boolean
        get() = kind == "command" && command != null && SHELL_CHARS.any { command.contains(it) }

    companion object {
        /**
         * These are matched as plain substrings, so a command like "ls | wc" or one containing
         * "$(" loses Always and All, while "$" alone does not match.
         */
        private val SHELL_CHARS = listOf(";", "&", "|", "`", "$(", "\n", "\r", ">", "<")
    }
}
