package app.actions3

import java.util.Locale

/** Supported calling destinations (ISO country code to calling code), in display order. */
object PhoneNumbers {
    /**
     * US and CA share "1"; splitPhoneNumber collapses the codes into a set, so duplicates cause no
     * ambiguity.
     */
    val countryCodes: List<Pair<String, String>> = listOf(
        // North America
        "US" to "1", "CA" to "1",
        // East Asia + ASEAN
        "CN" to "86", "HK" to "852", "MO" to "853", "TW" to "886",
        "JP" to "81", "KR" to "82", "SG" to "65", "MY" to "60",
        "TH" to "66", "VN" to "84", "PH" to "63", "ID" to "62",
        // South Asia / Middle East
        "IN" to "91", "AE" to "971", "SA" to "966",
        // English-speaking sphere
        "GB" to "44", "IE" to "353", "AU" to "61", "NZ" to "64",
        // Western + Central Europe
        "DE" to "49", "FR" to "33", "IT" to "39", "ES" to "34", "PT" to "351",
        "NL" to "31", "BE" to "32", "CH" to "41", "AT" to "43",
        // Nordic + Poland
        "SE" to "46", "NO" to "47", "DK" to "45", "FI" to "358", "PL" to "48",
        // Latin America
        "MX" to "52", "BR" to "55", "AR" to "54",
    )

    /** Display name of a country in the given locale, or the code itself if no name is known. */
    fun getCountryName(countryCode: String, locale: Locale): String {
        val name = java.util.Locale("", countryCode).getDisplayCountry(locale)
        // A name equal to the code means no localized name was found, so the code is shown.
        return if (name.isNullOrBlank() || name.equals(countryCode, ignoreCase = true)) countryCode else name
    }

    /** The calling code of the default locale's country, or a US fallback. */
    fun getDefaultCallingCode(): String {
        // Uppercasing with Locale.US avoids locale-specific case rules; an empty or unlisted
        // country falls back to "1".
        val country = Locale.getDefault().country.uppercase(Locale.US)
        return countryCodes.firstOrNull { it.first == country }?.second ?: "1"
    }

    /** Mask an E.164-ish number for in-app display: +1 555 ···· 1234. */
    fun maskPhoneNumber(e164: String): String {
        val (cc, rest) = splitPhoneNumber(e164)
        // Short numbers, and input without "+", are shown unmasked. "+15551231234" gives "+1 555
        // ···· 1234".
        if (rest.length <= 7) return e164
        val head = rest.take(3)
        val tail = rest.takeLast(4)
        val code = if (cc != null) "+$cc " else ""
        return "$code$head ···· $tail"
    }

    fun formatPhoneNumber(e164: String): String {
        val (cc, rest) = splitPhoneNumber(e164)
        if (cc == null) return e164
        // "+12125551234" gives "+1 (212) 555-1234".
        if (cc == "1" && rest.length == 10) {
            return "+1 (${rest.substring(0, 3)}) ${rest.substring(3, 6)}-${rest.substring(6)}"
        }
        // "+8613812345678" gives "+86 138 1234 5678".
        if (cc == "86" && rest.length == 11) {
            return "+86 ${rest.substring(0, 3)} ${rest.substring(3, 7)} ${rest.substring(7)}"
        }
        return "+$cc ${rest.chunked(3).joinToString(" ")}"
    }

    /**
     * Split an E.164 number into (calling code, national digits). Matches the longest known code.
     * Returns (null, digits) if no known code matches, and (null, input) if there is no leading "+".
     */
    fun splitPhoneNumber(e164: String): Pair<String?, String> {
        if (!e164.startsWith("+")) return null to e164
        // Spaces, dashes and brackets are dropped before matching.
        val digits = e164.drop(1).filter { it in '0'..'9' }
        val codes = countryCodes.map { it.second }.toSet()
        // Longer codes are tried first, and at least one national digit must remain after the
        // code.
        for (length in intArrayOf(3, 2, 1)) {
            if (digits.length > length && digits.take(length) in codes) {
                return digits.take(length) to digits.drop(length)
            }
        }
        return null to digits
    }

    /**
     * Build a normalized E.164 number from a calling code and national digits. Applies the usual
     * national "0" trunk-prefix stripping for non-NANP codes and a light length sanity check — not
     * per-country-perfect validation.
     */
    fun normalizePhoneNumber(countryCode: String, input: String): String? {
        val trimmed = input.trim()
        var cleaned = trimmed.filter { it in '0'..'9' }
        if (trimmed.startsWith("+")) {
            // With a leading "+", countryCode is ignored and only a minimum of 8 digits is
            // required.
            return if (cleaned.length >= 8) "+$cleaned" else null
        }
        // National entry: strip one leading "0" trunk prefix (skipped for NANP, which has none).
        if (countryCode != "1" && cleaned.startsWith("0")) cleaned = cleaned.drop(1)
        // At most 15 digits in total. ("44", "020 7946 0000") gives "+442079460000".
        if (cleaned.length !in 6..15 || countryCode.length + cleaned.length > 15) return null
        return "+$countryCode$cleaned"
    }
}
