package app.chat

import kotlinx.serialization.Serializable

/**
 * Hand note on a matter.
 *
 * @param matterId Identifier of the related matter.
 * @param title Display title of the note.
 * @param atMs Time of the note in milliseconds.
 */
@Serializable
data class HandNote(
    val matterId: String,
    val title: String,
    val atMs: Long,
    val gave: Boolean,
    val other: String
) { val handKey: String get() = "hand_${matterId}_${atMs}_${gave}" }
