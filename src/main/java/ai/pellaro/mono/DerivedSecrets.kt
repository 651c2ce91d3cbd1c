package ai.pellaro.mono

import android.content.Context

/** The secrets derived on this install for unlocking the account: how many unlock attempts it allows. */
object DerivedSecrets {
    /** The unlock attempts this install allows; 0 while none were derived. */
    fun maxAttempts(context: Context): Int =
        context.getSharedPreferences("mono.secrets", Context.MODE_PRIVATE).getInt("max_attempts", 0)
}
