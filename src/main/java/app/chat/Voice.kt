/*
 * Holds a voice; the one-name constructor fills slug mono and no stroke.
 */
package app.chat

data class Voice(val slug: String, val name: String, val stroke: String?) {
    constructor(name: String) : this("mono", name, null)
}
