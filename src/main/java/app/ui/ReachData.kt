/*
 * Reads contact details from the YAML-like front matter at the top of a markdown document. The
 * front matter must open on the very first line and close with a later "---" line. Inside it, the
 * first unindented "reach:" line starts the block, and the indented lines that follow are read for
 * phone and email entries. An email entry is collected in currentAddress/currentFor and emitted by
 * flushEntry when a new address begins or the block ends.
 */
package app.ui

import util.normalizeValue
import util.preprocessValue

/** Contact details from a document's front-matter `reach:` block; empty when none are given. */
data class SelfReachData(val phone: String?, val emails: List<SelfEmailReach>) {

    companion object {
        fun parseReach(markdown: String): SelfReachData {
            val lines = markdown.split("\n")
            if (lines.firstOrNull() != "---") return SelfReachData(null, emptyList())
            // Index of the closing "---" of the front matter, or -1 when it is missing.
            val fmEnd = lines.drop(1).indexOfFirst { it == "---" }.let { if (it >= 0) it + 1 else -1 }
            // A result of -1 means there is no closing line, and 1 means it follows the opening at
            // once, leaving nothing to read.
            if (fmEnd <= 1) return SelfReachData(null, emptyList())

            var reachIndex = -1
            for (i in 1 until fmEnd) {
                if (lines[i].startsWith("reach:")) {
                    reachIndex = i
                    break
                }
            }
            if (reachIndex < 0) return SelfReachData(null, emptyList())

            var phone: String? = null
            val emails = mutableListOf<SelfEmailReach>()
            var currentAddress: String? = null
            var currentFor = ""

            // Emits the pending address with its purpose, drops blank addresses, and resets both
            // fields; a "for:" line therefore applies only to the address above it.
            fun flushEntry() {
                if (currentAddress != null) {
                    val addr = currentAddress!!.trim()
                    if (addr.isNotEmpty()) {
                        emails += SelfEmailReach(addr, currentFor.trim())
                    }
                }
                currentAddress = null
                currentFor = ""
            }

            var i = reachIndex + 1
            while (i < fmEnd) {
                val line = lines[i]
                // The block ends at the first line that is not indented.
                if (!line.startsWith(" ") && !line.startsWith("\t")) break

                val trimmed = line.trim()

                // Surrounding single quotes are removed only when the value has at least two
                // characters and starts and ends with one.
                fun extractValue(prefix: String): String {
                    val raw = normalizeValue(preprocessValue(trimmed.removePrefix(prefix)))
                    val unquoted = if (raw.length >= 2 && raw.startsWith("'") && raw.endsWith("'")) {
                        raw.substring(1, raw.length - 1)
                    } else {
                        raw
                    }
                    return unquoted.trim()
                }

                when {
                    trimmed.startsWith("phone:") -> {
                        val p = extractValue("phone:")
                        // An empty phone becomes null, and a later phone line replaces an earlier
                        // one.
                        phone = p.ifEmpty { null }
                    }
                    // Both the list-item form and the plain form start a new entry, so the
                    // previous address is flushed first.
                    trimmed.startsWith("- address:") -> {
                        flushEntry()
                        currentAddress = extractValue("- address:")
                    }
                    trimmed.startsWith("address:") -> {
                        flushEntry()
                        currentAddress = extractValue("address:")
                    }
                    trimmed.startsWith("for:") -> {
                        // This overwrites any earlier "for:" line for the same address; lines with
                        // other keys are ignored.
                        currentFor = extractValue("for:")
                    }
                }
                i++
            }
            // The last address is still pending when the loop ends, so it must be flushed here.
            flushEntry()
            return SelfReachData(phone, emails)
        }
    }
}
