package net.garrobex

import android.content.Context

/**
 * The server the HTTP client talks to: SharedPreferences `mono.app` key `server_url`, else the system property
 * `mono.server_url`, else the production address. Read on each use, so a changed setting takes effect at once.
 */
class ServerUrl(private val context: Context) {
    val value: String
        get() = context.getSharedPreferences("mono.app", Context.MODE_PRIVATE).getString("server_url", null)
            ?.takeIf { it.isNotBlank() }
            ?: System.getProperty("mono.server_url")?.takeIf { it.isNotBlank() }
            ?: DEFAULT

    override fun toString(): String = value

    companion object {
        const val DEFAULT = "https://api.service.example"
    }
}
