@file:JvmName("AppUtilsKt")
@file:JvmMultifileClass

package app.call.ui

import android.util.Base64

// Part of the AppUtilsKt facade (the UI kit's app.call.ui helpers): the encoding helpers the HTTP client,
// the device key and the sign-in checks call.

/** Unpadded base64url, one line: 32 bytes give 43 characters. */
fun ByteArray.base64UrlEncode(): String = Base64.encodeToString(this, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)

/** A character an email address may not hold: whitespace, a control character, or one of `()<>[]\,;:"`. */
fun isForbiddenEmailChar(c: Char): Boolean = c.isWhitespace() || c.isISOControl() || c in "()<>[]\\,;:\""
