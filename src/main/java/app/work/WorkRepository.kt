/*
 * Keeps one observable desk state for the works screen and updates it around server calls made
 * through WorkApi. Most action methods call the API, reload the home data through refresh() on
 * success, and on failure store a user-facing message in the state instead of throwing, so callers
 * only get a Boolean, id or url, with false or null meaning failure. refresh() and
 * refreshInvitation() fill the server-derived fields, and the intro flag is also kept in private
 * SharedPreferences when a context is given. Media uploads are checked locally by leading bytes,
 * count, size and duration before anything is sent.
 */
package app.work

import android.content.Context
import android.content.SharedPreferences
import app.paint.Localizer
import app.model2.HttpMethod as RequestMethod
import app.work.api.WorkApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.json.JsonObject
import java.util.Locale

/**
 * All reads and writes go through the single MutableStateFlow below, replaced whole with copy() on
 * each change, so observers see every update as a new value.
 */
class WorkRepository(
    context: Context?,
    private val api: WorkApi,
    scope: CoroutineScope,
    invited: Map<String, Any?>,
    prefsName: String,
) {
    /**
     * Null when no context is passed; then the initial flags fall back to false and empty, and
     * markIntroSeen only changes the in-memory state.
     */
    private val prefs: SharedPreferences? =
        context?.applicationContext?.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
    /**
     * invited is copied with toMap(), so later changes to the caller's map do not reach the state.
     */
    private val state = MutableStateFlow(
        WorksDeskState(
            introSeen = prefs?.getBoolean("intro_seen", false) ?: false,
            declined = prefs?.getStringSet("declined", emptySet()) ?: emptySet(),
            invited = invited.toMap(),
        ),
    )

    /**
     * Read-only view for observers; every write in this class goes through state.
     */
    val stateFlow: StateFlow<WorksDeskState> = state.asStateFlow()

    /** The desk state and its prefs for app.chat.SettingsAction's default kind (it declines "grant"). */
    val deskState: MutableStateFlow<WorksDeskState> get() = state
    val deskPrefs: SharedPreferences? get() = prefs

    /**
     * refresh() catches its own exceptions, so in practice only a failure of api.submitForm
     * reaches the catch below.
     */
    suspend fun submitForm(first: String, second: String, third: String): Boolean {
        try {
            api.submitForm(first, second, third)
            refresh()
        } catch (e: Exception) {
            state.value = state.value.copy(message = "That didn't go through. Try once more.")
            return false
        }
        return true
    }

    /**
     * Returns reply.accepted, not whether the call succeeded; on an exception the state is left
     * untouched and false is returned.
     */
    suspend fun respondToOffer(offerId: String, action: String): Boolean {
        return try {
            val reply = api.respondToOffer(offerId, action)
            val current = state.value
            val accepted = reply.accepted
            // A refusal (anything but an accepted reply or a "start" action) moves the offer to the dismissed set.
            val refused = !accepted && action != "start"
            // Example: action "start" with accepted false adds offerId to offerStarted, skips the
            // reload and returns false; action "skip" with accepted false adds it to
            // offerDismissed instead. A null reply notice keeps the current one.
            state.value = current.copy(
                offerStarted = if (refused) current.offerStarted else current.offerStarted + offerId,
                offerDismissed = if (refused) current.offerDismissed + offerId else current.offerDismissed,
                notice = reply.notice ?: current.notice,
            )
            if (accepted) {
                refresh()
            }
            reply.accepted
        } catch (e: Exception) {
            false
        }
    }

    /**
     * On OfferFieldException the desk is reloaded and the exception's message is shown, or
     * conflictMessage() when it has none; on OfferStateException only its message is shown, with
     * no reload. The same pattern repeats in the media and work methods below.
     */
    suspend fun archiveWork(work: WorkItem): Boolean {
        try {
            val message = api.archiveWork(work.workId)
            refresh()
            // refresh() leaves message as it is, so the server's text set here after the reload is
            // what stays shown.
            state.value = state.value.copy(message = message)
            return true
        } catch (e: OfferFieldException) {
            refresh()
            state.value = state.value.copy(message = e.customMessage ?: conflictMessage())
        } catch (e: OfferStateException) {
            state.value = state.value.copy(message = e.customMessage)
        } catch (e: Exception) {
            state.value = state.value.copy(message = "Couldn't archive this work right now.")
        }
        return false
    }

    suspend fun redeem(code: String): RedeemResult? {
        // A blank or whitespace-only code returns null without calling the server, as does any
        // failure of api.redeem.
        val normalized = normalizeCode(code) ?: return null
        val result = runCatching { api.redeem(normalized) }.getOrNull() ?: return null
        // A rejected code is still returned so the caller can read it; only an accepted one
        // reloads the invitation.
        if (!result.accepted) {
            return result
        }
        refreshInvitation()
        return result
    }

    suspend fun removeMedia(mediaId: String): Boolean {
        try {
            api.removeMedia(mediaId)
            refresh()
            // Clears any earlier error message once the removal and reload are done.
            state.value = state.value.copy(message = null)
            return true
        } catch (e: OfferFieldException) {
            refresh()
            state.value = state.value.copy(message = e.customMessage ?: conflictMessage())
        } catch (e: OfferStateException) {
            state.value = state.value.copy(message = e.customMessage)
        } catch (e: Exception) {
            state.value = state.value.copy(message = "Couldn't remove this media right now.")
        }
        return false
    }

    /** Answers a buyer's ask [askId] on work [workId] with [answer]; the desk reloads when the server takes it. */
    suspend fun updateWork(workId: String, askId: String, answer: String): Boolean {
        // There is no OfferFieldException branch here, so a conflict falls to the generic message
        // and the desk is not reloaded.
        try {
            api.answerAsk(workId, askId, answer)
            refresh()
            return true
        } catch (e: OfferStateException) {
            state.value = state.value.copy(message = e.customMessage)
        } catch (e: Exception) {
            state.value = state.value.copy(message = "That didn't go through. Try once more.")
        }
        return false
    }

    /**
     * Same outcome handling as archiveWork; the server's reply becomes the shown message on
     * success.
     */
    suspend fun deleteDraft(work: WorkItem): Boolean {
        try {
            val message = api.deleteDraft(work.workId)
            refresh()
            state.value = state.value.copy(message = message)
            return true
        } catch (e: OfferFieldException) {
            refresh()
            state.value = state.value.copy(message = e.customMessage ?: conflictMessage())
        } catch (e: OfferStateException) {
            state.value = state.value.copy(message = e.customMessage)
        } catch (e: Exception) {
            state.value = state.value.copy(message = "Couldn't delete this draft right now.")
        }
        return false
    }

    /**
     * Null or blank ids are ignored; this changes only local state and never calls the server.
     */
    fun dismissOffer(offerId: String?) {
        if (offerId != null && !offerId.isBlank()) {
            state.value = state.value.copy(offerDismissed = state.value.offerDismissed + offerId)
        }
    }

    /**
     * Returns the new work's id from the server, or null after storing a failure message.
     */
    suspend fun duplicateWork(work: WorkItem): String? {
        try {
            val newId = api.duplicateWork(work.workId)
            refresh()
            state.value = state.value.copy(message = null)
            return newId
        } catch (e: OfferFieldException) {
            refresh()
            state.value = state.value.copy(message = e.customMessage ?: conflictMessage())
        } catch (e: OfferStateException) {
            state.value = state.value.copy(message = e.customMessage)
        } catch (e: Exception) {
            state.value = state.value.copy(message = "Couldn't duplicate this work right now.")
        }
        return null
    }

    /**
     * OfferTextException is shown as a not-open-yet notice rather than an error; no reload happens
     * on any path.
     */
    suspend fun exportStatements(period: Int): String? {
        try {
            val url = api.exportStatements(period)
            state.value = state.value.copy(message = null)
            return url
        } catch (e: OfferTextException) {
            state.value = state.value.copy(
                message = "There's nothing to export until payouts open. It'll be right here then.",
            )
        } catch (e: Exception) {
            state.value = state.value.copy(message = "Couldn't export statements right now.")
        }
        return null
    }

    /**
     * On success the intro is also marked seen, which writes the preference before the state
     * update below.
     */
    suspend fun openDesk(): String? {
        try {
            val url = api.openDesk()
            markIntroSeen()
            state.value = state.value.copy(joinClosed = false, message = null)
            return url
        } catch (e: OfferTextException) {
            // This failure only sets joinClosed and leaves message unchanged; success resets
            // joinClosed to false.
            state.value = state.value.copy(joinClosed = true)
        } catch (e: Exception) {
            state.value = state.value.copy(message = "Couldn't open Quillbay right now. Try again in a moment.")
        }
        return null
    }

    /**
     * Never throws to callers; a failed fetch keeps the last loaded home.
     */
    suspend fun refresh() {
        try {
            val home = api.fetchHome()
            val current = state.value
            // Example: primarySource Unavailable with no works marks the desk unreadable;
            // Unavailable with one work does not.
            val unreadable = home.sources.primarySource == PayoutSource.Unavailable && home.works.isEmpty()
            // A null home notice keeps the previous notice, and joinClosed keeps its old value
            // while the home reports not open, otherwise it is reset to false.
            state.value = current.copy(
                home = home,
                unreadable = unreadable,
                notice = home.notice ?: state.value.notice,
                joinClosed = if (!home.open) state.value.joinClosed else false,
            )
        } catch (e: Exception) {
            // Only flag the desk as unreadable when nothing has been loaded yet.
            if (state.value.home == null) {
                state.value = state.value.copy(unreadable = true)
            }
        }
    }

    /**
     * Any failure or a null result leaves the current invitation in place.
     */
    suspend fun refreshInvitation() {
        val invitation = runCatching { api.fetchInvitation() }.getOrNull()
        if (invitation != null) {
            state.value = state.value.copy(invitation = invitation)
        }
    }

    /**
     * The preference write is asynchronous through apply(), while the state update is immediate.
     */
    fun markIntroSeen() {
        prefs?.edit()?.putBoolean("intro_seen", true)?.apply()
        state.value = state.value.copy(introSeen = true)
    }

    /** Claims an invite link's code for the signed-in account; null when the server could not be asked (the code stays for a later try). */
    suspend fun fetchWork(code: String): WorksClaim? = runCatching { api.claimInvite(code) }.getOrNull()

    /**
     * The server report is sent first, but the local update below runs whether or not it
     * succeeded.
     */
    suspend fun markInvitationSeen() {
        try {
            api.request(RequestMethod.POST, "/invited/seen", body = JsonObject(emptyMap()))
        } catch (e: Throwable) {
            // A failed report is ignored; the invitation is still marked seen locally.
        }
        val invitation = state.value.invitation
        if (invitation != null) {
            // Rebuilds the invitation with the same offer and sentAt and false in the second
            // field; nothing changes when no invitation is loaded.
            state.value = state.value.copy(invitation = Invitation(invitation.offer, false, invitation.sentAt))
        }
    }

    /**
     * Like exportStatements, OfferTextException yields the not-open-yet text and no reload
     * happens.
     */
    suspend fun openPayoutPage(): String? {
        try {
            val url = api.openPayoutPage()
            state.value = state.value.copy(message = null)
            return url
        } catch (e: OfferTextException) {
            state.value = state.value.copy(message = "Payouts aren't open yet. Your money waits here until they are.")
        } catch (e: Exception) {
            state.value = state.value.copy(message = "Couldn't open the payout page right now.")
        }
        return null
    }

    /**
     * Title and description are trimmed before sending; unlike most methods, the message is not
     * cleared on success.
     */
    suspend fun publishWork(work: WorkItem, title: String, description: String): Boolean {
        try {
            api.publishWork(work.workId, title.trim(), description.trim())
            refresh()
            return true
        } catch (e: OfferFieldException) {
            refresh()
            state.value = state.value.copy(message = e.customMessage ?: conflictMessage())
        } catch (e: Exception) {
            state.value = state.value.copy(message = "Couldn't publish right now. Try again.")
        }
        return false
    }

    /**
     * The work's version is sent with the cover change; a mismatch that comes back as
     * OfferFieldException reloads the desk and shows the conflict text.
     */
    suspend fun updateCover(work: WorkItem, mediaId: String): Boolean {
        try {
            api.updateCover(work.workId, mediaId, work.version)
            refresh()
            state.value = state.value.copy(message = null)
            return true
        } catch (e: OfferFieldException) {
            refresh()
            state.value = state.value.copy(message = e.customMessage ?: conflictMessage())
        } catch (e: OfferStateException) {
            state.value = state.value.copy(message = e.customMessage)
        } catch (e: Exception) {
            state.value = state.value.copy(message = "Couldn't update the cover right now.")
        }
        return false
    }

    /**
     * Same outcome handling as archiveWork, with the server's reply shown on success.
     */
    suspend fun restoreWork(work: WorkItem): Boolean {
        try {
            val message = api.restoreWork(work.workId)
            refresh()
            state.value = state.value.copy(message = message)
            return true
        } catch (e: OfferFieldException) {
            refresh()
            state.value = state.value.copy(message = e.customMessage ?: conflictMessage())
        } catch (e: OfferStateException) {
            state.value = state.value.copy(message = e.customMessage)
        } catch (e: Exception) {
            state.value = state.value.copy(message = "Couldn't restore this work right now.")
        }
        return false
    }

    /**
     * OfferStateException is not caught separately, so it gets the generic message without a
     * reload.
     */
    suspend fun takeDownWork(work: WorkItem): Boolean {
        try {
            api.takeDownWork(work.workId)
            refresh()
            return true
        } catch (e: OfferFieldException) {
            refresh()
            state.value = state.value.copy(message = e.customMessage ?: conflictMessage())
        } catch (e: Exception) {
            state.value = state.value.copy(message = "Couldn't take this down right now.")
        }
        return false
    }

    suspend fun uploadMedia(
        work: WorkItem,
        bytes: ByteArray,
        fileName: String,
        durationMs: Long?,
        asCover: Boolean,
    ): Boolean {
        // Counts come from the work as passed in, not from a fresh reload.
        val imageCount = work.countNonAmbientMedia
        val videoCount = work.countAmbientVideo
        // Detect the media type from the file's leading bytes.
        val detected: MediaType? = if (bytes.size < 12) {
            null
        } else {
            // At most 64 leading bytes are decoded and leading whitespace or a byte order mark is
            // trimmed, so markup with a blank prefix is still caught.
            val head = String(bytes, 0, minOf(bytes.size, 64), Charsets.UTF_8)
                .trimStart('\ufeff', ' ', '\t', '\r', '\n')
            val lower = head.lowercase(Locale.US)
            // Markup (SVG, HTML, XML, scripts) is never accepted as media.
            if (lower.startsWith("<svg") || lower.startsWith("<!doctype") ||
                lower.startsWith("<html") || lower.startsWith("<?xml") ||
                lower.startsWith("<script")
            ) {
                null
            } else if (bytes[0] == 0xFF.toByte() && bytes[1] == 0xD8.toByte() && bytes[2] == 0xFF.toByte()) {
                MediaType("image/jpeg", "image", ".jpg")
            } else if (bytes[0] == 0x89.toByte() && bytes[1] == 0x50.toByte() && bytes[2] == 0x4E.toByte() &&
                bytes[3] == 0x47.toByte() && bytes[4] == 0x0D.toByte() && bytes[5] == 0x0A.toByte() &&
                bytes[6] == 0x1A.toByte() && bytes[7] == 0x0A.toByte()
            ) {
                MediaType("image/png", "image", ".png")
            } else if (bytes[0] == 0x52.toByte() && bytes[1] == 0x49.toByte() && bytes[2] == 0x46.toByte() &&
                bytes[3] == 0x46.toByte() && bytes[8] == 0x57.toByte() && bytes[9] == 0x45.toByte() &&
                bytes[10] == 0x42.toByte() && bytes[11] == 0x50.toByte()
            ) {
                MediaType("image/webp", "image", ".webp")
            } else {
                var found: MediaType? = null
                // ISO base media ("ftyp" box): the brand tells HEIC images from MP4 videos.
                if (bytes[4] == 0x66.toByte() && bytes[5] == 0x74.toByte() &&
                    bytes[6] == 0x79.toByte() && bytes[7] == 0x70.toByte()
                ) {
                    // The four bytes right after the box name are read as text and looked up in
                    // FtypBrands; an unknown brand leaves found null and falls through to the next
                    // check.
                    val brand = String(bytes, 8, 4, Charsets.UTF_8)
                    if (FtypBrands.heifBrands.contains(brand)) {
                        found = MediaType("image/heic", "image", ".heic")
                    } else if (FtypBrands.mp4Brands.contains(brand)) {
                        found = MediaType("video/mp4", "ambient_video", ".mp4")
                    }
                }
                // found is null here either when there is no ftyp box or when its brand is in
                // neither list.
                found ?: if (bytes[0] == 0x1A.toByte() && bytes[1] == 0x45.toByte() &&
                    bytes[2] == 0xDF.toByte() && bytes[3] == 0xA3.toByte()
                ) {
                    MediaType("video/webm", "ambient_video", ".webm")
                } else {
                    null
                }
            }
        }
        // Videos and images have separate limits, and the checks run in order, so a count limit is
        // reported before size or duration.
        val check = when {
            detected == null -> MediaRejected("works_media_type_err")
            detected.kind == "ambient_video" -> when {
                videoCount >= 1 -> MediaRejected("works_media_limit_photos")
                // 25 MiB
                bytes.size > 26214400 -> MediaRejected("works_media_size_err")
                // A null duration skips this check. Example: 2999 ms or 15001 ms is rejected,
                // while 3000 ms and 15000 ms pass.
                durationMs != null && (durationMs < 3000L || durationMs > 15000L) ->
                    MediaRejected("works_media_video_duration_err")
                else -> MediaAccepted(detected)
            }
            else -> when {
                // Example: a work with 8 images accepts one more, while with 9 the upload is
                // refused; a file of exactly 12582912 bytes still passes.
                imageCount >= 9 -> MediaRejected("works_media_limit_photos")
                // 12 MiB
                bytes.size > 12582912 -> MediaRejected("works_media_size_err")
                else -> MediaAccepted(detected)
            }
        }
        if (check is MediaRejected) {
            val language = Localizer.settings.language.value
            // The key itself is passed where conflictMessage passes its English text.
            val text = Localizer.text(check.key, check.key, emptyMap(), language)
            state.value = state.value.copy(message = text)
            return false
        }
        // Only MediaAccepted reaches this point, since a MediaRejected check has already returned.
        val type = (check as MediaAccepted).media
        // Example: asCover false on a work that already has media uploads as "gallery"; on a work
        // with no media it uploads as "cover" even when asCover is false.
        val role = if (!asCover && work.media.isNotEmpty()) "gallery" else "cover"
        try {
            api.uploadMedia(work.workId, bytes, fileName, type.mime, role)
            refresh()
            state.value = state.value.copy(message = null)
            return true
        } catch (e: OfferFieldException) {
            refresh()
            state.value = state.value.copy(message = e.customMessage ?: conflictMessage())
        } catch (e: OfferStateException) {
            state.value = state.value.copy(message = e.customMessage)
        } catch (e: Exception) {
            state.value = state.value.copy(message = "Couldn't upload media right now.")
        }
        return false
    }

    /**
     * The message is cleared as soon as the call succeeds, before knowing whether a url came back.
     */
    suspend fun startPayout(): String? {
        try {
            val url = api.startPayout()
            state.value = state.value.copy(message = null)
            if (url != null) {
                return url
            }
            // No payout page to open: reload the desk instead.
            refresh()
            return null
        } catch (e: OfferTextException) {
            state.value = state.value.copy(message = "Payouts aren't open yet. Your money waits here until they are.")
        } catch (e: Exception) {
            state.value = state.value.copy(message = "Couldn't start the payout right now.")
        }
        return null
    }

    companion object {
        /**
         * Example: "  AB12 " becomes "AB12", and "   " becomes null.
         */
        fun normalizeCode(raw: String): String? {
            val trimmed = raw.trim()
            return trimmed.ifEmpty { null }
        }

        @JvmStatic
        fun conflictMessage(): String {
            val language = Localizer.settings.language.value
            return Localizer.text(
                "works_version_conflict",
                "This work was updated somewhere else. Refreshed to the latest version.",
                emptyMap(),
                language,
            )
        }
    }
}
