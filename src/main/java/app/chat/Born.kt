/*
 * Data holder for a name, callsYou, an optional since and a slug.
 */
package app.chat

data class Born(val name: String, val callsYou: String, val since: String?, val slug: String)
