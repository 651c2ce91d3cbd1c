package ai.pellaro.mono

import android.content.Context

/** The app's local database files. */
object Database {
    /** Deletes the local databases for good, so nothing of the account stays readable on the device. */
    fun finallyHide(context: Context) {
        for (name in context.databaseList()) context.deleteDatabase(name)
    }
}
