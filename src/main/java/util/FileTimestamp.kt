package util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Now, as a file name's stamp: 20260801-093015. */
fun fileTimestamp(): String = SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(Date())
