/*
 * A Section with a nullable title and a cards list of untyped entries.
 */
package app.feed

data class Stories(val title: String?, val cards: ArrayList<Any>) : Section
