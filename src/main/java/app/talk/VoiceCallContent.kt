/*
 * Lays out the body of a voice call screen inside a BoxWithConstraints. From top to bottom it
 * shows either a camera area or the orb with the newest card, then an optional emergency notice, a
 * microphone prompt, the transcript with a closing message, a one-line status, a toolbar and a row
 * of call buttons, with an optional dim layer drawn over everything. All call state arrives as
 * Compose state holders owned by the caller, and reading their values here makes this layout
 * recompose when they change. Click handlers are wrapped in remember so they survive
 * recomposition. The call state chooses between the in-call controls and the failed-or-dropped
 * layout, and the error code picks both the transcript message and the left-hand button.
 */
package app.talk

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.FloatState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.actions3.ActionLambda
import app.callui.EmergencyNotice
import app.callui.ToggleAction
import app.common.ContextAction
import app.model2.EmergencyCall
import app.chat.ScreenKey
import app.chat.SyncManager as AppServices
import app.core.SessionAction
import androidx.activity.compose.ManagedActivityResultLauncher as PermissionRequester
import app.paint.AppLanguage
import app.paint.BookPaperScheme
import app.paint.ButtonVariant as Glyph
import app.paint.Localizer
import app.paint.TextStyle
import app.paint.PaperType as Tone
import app.files2.LaunchPickerAction
import app.talk.views.CallButton
import app.talk.views.TalkCardView
import app.talk.views.TalkOrb
import app.talk.views.TalkTranscript
import app.text.InkText
import kotlinx.coroutines.CoroutineScope

/**
 * Takes every state holder from the caller and keeps no state of its own beyond remembered
 * lambdas. The remember keys cover only the session, scope, services, locale, launchers, audio and
 * context. A state holder swapped for a new instance therefore does not rebuild an action that
 * already captured the old one.
 */
@Composable
internal fun BoxWithConstraintsScope.VoiceCallContent(
    dimAlpha: Float,
    palette: BookPaperScheme,
    label: String,
    orbSize: Float,
    cards: SnapshotStateList<TalkChart>,
    transcript: SnapshotStateList<TalkTranscriptLine>,
    locale: AppLanguage,
    onOpenNote: (ScreenKey) -> Unit,
    topic: String,
    enabled: Boolean,
    bottomInset: Dp,
    cameraOn: MutableState<Boolean>,
    session: CameraController,
    scope: CoroutineScope,
    cache: LinkedHashMap<Int, Pair<Int, Int>>,
    services: AppServices,
    captures: MutableState<Any?>,
    levelLow: FloatState,
    levelMid: FloatState,
    levelHigh: FloatState,
    lastFrame: MutableState<String?>,
    turnIndex: MutableLongState,
    speakingLevel: MutableIntState,
    statusHint: MutableState<String?>,
    orbLevel: MutableFloatState,
    callState: MutableState<CallState>,
    notice: MutableState<EmergencyCall?>,
    micGranted: MutableState<Boolean>,
    micPermissionLauncher: PermissionRequester<String, Boolean>,
    errorCode: MutableState<String?>,
    lineShaky: MutableState<Boolean>,
    hasNote: MutableState<Boolean>,
    noteSegments: MutableState<List<String>>,
    fallbackText: MutableState<String?>,
    context: Context,
    onSeeMembership: () -> Unit,
    audio: WebRtcSession,
    onClose: () -> Unit,
    cameraPermissionLauncher: PermissionRequester<String, Boolean>,
    callStart: MutableState<*>,
    cameraFacing: MutableState<Boolean>,
    cameraPending: MutableState<Boolean>,
    muted: MutableState<Boolean>,
) {
    // The column fills the whole box. Only the transcript takes a weight, so every other child
    // keeps its natural height, and the transcript absorbs whatever height is left.
    Column(Modifier.fillMaxSize()) {
        // The camera mode replaces the plain orb-and-card layout rather than adding to it. The
        // newest card is not shown while the camera is on.
        if (cameraOn.value) {
            // The camera area's height is a fixed share of the available height. For example, a
            // maxHeight of 800dp gives 464dp.
            Box(Modifier.fillMaxWidth().height(this@VoiceCallContent.maxHeight * 0.58f)) {
                // The two CameraSwitchAction instances take their arguments in different orders,
                // and only this one gets a trailing number. Each is keyed separately, so either
                // can be rebuilt without the other.
                val onCapture = remember(scope, session, cache, services, locale) {
                    CameraSwitchAction(
                        scope, lastFrame, cameraOn, turnIndex, cache, services, session, locale,
                        speakingLevel, captures, statusHint, 0,
                    )
                }
                // This one is keyed only on the session and locale, unlike the other camera
                // handlers, which also depend on the scope, cache and services.
                val onSessionEvent = remember(session, locale) {
                    app.chat.ActionDispatcher2(session, locale, cameraOn, statusHint, 18) as (String) -> Unit
                }
                // This remembered action is called through a fresh wrapper lambda when it is
                // handed to ChartSection, so the wrapper is recreated on each recomposition while
                // the action itself is kept.
                val onStage = remember(scope, session, cache, services, locale) {
                    ActionLambda(
                        scope, levelHigh, lastFrame, cameraOn, turnIndex, cache, services, session, locale,
                        speakingLevel, captures, statusHint,
                    )
                }
                // It is built from the same inputs as onCapture, and its remember keys list them
                // in a different order.
                val onStop = remember(session, scope, cache, services, locale) {
                    CameraSwitchAction(
                        session, turnIndex, scope, lastFrame, cameraOn, cache, services, locale,
                        speakingLevel, captures, statusHint,
                    )
                }
                // The stage through the first commit's restart lambda of markOverlay (ChartSection).
                ChartSection(
                    session,
                    captures.value as? List<*>,
                    levelLow.floatValue,
                    levelMid.floatValue,
                    levelHigh.floatValue,
                    onCapture,
                    onSessionEvent,
                    { onStage.invoke() },
                    onStop,
                    0,
                ).invoke(currentComposer, 0)
                // Sits inside the same Box as the camera content and comes after it, so the orb is
                // drawn on top. Its fourth argument is true here and false in the non-camera
                // branch.
                TalkOrb(label, orbLevel.floatValue, callState.value == CallState.Talking, true, orbSize)
            }
        } else {
            // The third argument is true only while the call state is Talking, in both the camera
            // and non-camera branches.
            TalkOrb(label, orbLevel.floatValue, callState.value == CallState.Talking, false, orbSize)
            // Only the most recent card is rendered. If the list is empty, nothing is drawn below
            // the orb.
            val card = cards.lastOrNull()
            if (card != null) {
                TalkCardView(card, Modifier.padding(horizontal = 24.dp).padding(top = 20.dp))
            }
        }

        // The value is read into a local once so that the null check and the use see the same
        // notice within this composition.
        val currentNotice = notice.value
        if (currentNotice != null) {
            EmergencyNotice(currentNotice, modifier = Modifier.padding(horizontal = 24.dp).padding(top = 14.dp))
        }

        // The prompt is hidden on Failed because a failed call, including the MIC_DENIED case,
        // gets its own transcript message and an Open Settings button instead.
        if (!micGranted.value && callState.value != CallState.Failed) {
            Column(
                Modifier.fillMaxWidth().padding(horizontal = 28.dp, vertical = 20.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                InkText(
                    "Mono needs your microphone so you can speak together.",
                    TextStyle.body,
                    tone = Tone.Ink,
                    textAlign = TextAlign.Center,
                )
                // Keyed only on the launcher, so the click handler stays the same until a
                // different launcher is passed in.
                val requestMic = remember(micPermissionLauncher) { LaunchPickerAction(micPermissionLauncher, 5) as () -> Unit }
                // The shape is clipped before the background and click are applied, so both the
                // fill and the touch ripple follow the circle. The inner padding comes last, which
                // places it inside the clickable area.
                Box(
                    Modifier.clip(CircleShape)
                        .background(palette.color(Tone.Ink))
                        .clickable(onClick = requestMic)
                        .padding(horizontal = 24.dp, vertical = 12.dp),
                ) {
                    InkText("Allow microphone", TextStyle.button.weight(500), tone = Tone.Paper)
                }
            }
        }

        // Message shown under the transcript once the call has dropped or failed.
        val transcriptNotice = remember(callState.value, errorCode.value, transcript.size, locale) {
            // Any state other than Dropped or Failed yields null, so the transcript shows no
            // closing message. The remember keys include transcript.size, which means adding a
            // line refreshes the snippet, while editing an existing line's text does not.
            when (callState.value) {
                CallState.Dropped -> {
                    // Blank lines are skipped, so the quote is always the last line with visible
                    // text.
                    val lastSaid = transcript.lastOrNull { !it.text.isBlank() }?.text
                    if (lastSaid != null) {
                        // Long lines keep only their ending. A 50-character line becomes an
                        // ellipsis plus its last 34 characters, which is 35 characters in total. A
                        // line of exactly 36 characters is quoted whole.
                        val snippet = if (lastSaid.length > 36) "\u2026" + lastSaid.takeLast(34) else lastSaid
                        Localizer.translate(
                            "The line dropped after \u201c%@\u201d. What I'm doing for you keeps going.",
                            arrayOf<Any>(snippet),
                            locale,
                        )
                    } else {
                        Localizer.translateWithDecorations("The line dropped. What I'm doing for you keeps going.", locale)
                    }
                }
                // A null error code is mapped to the empty string, so it falls through to the
                // generic message. THINKING_OUT and THINKING_OUT_TODAY produce the same wording.
                CallState.Failed -> when (errorCode.value ?: "") {
                    "THINKING_OUT_TODAY" -> Localizer.translateWithDecorations(
                        "My thinking is used up, so I can't talk right now. Typing to me still works.",
                        locale,
                    )
                    "MIC_DENIED" -> Localizer.translateWithDecorations(
                        "I need the microphone to hear you. You can turn it on in Settings, or type to me.",
                        locale,
                    )
                    "FREE_MONTH_USED" -> Localizer.translateWithDecorations(
                        "This month's free thinking is used up, so I can't talk right now.",
                        locale,
                    )
                    "THINKING_OUT" -> Localizer.translateWithDecorations(
                        "My thinking is used up, so I can't talk right now. Typing to me still works.",
                        locale,
                    )
                    "TALK_ACTIVE" -> Localizer.translateWithDecorations(
                        "We're already talking on another device. Hang up there, then try again.",
                        locale,
                    )
                    else -> Localizer.translateWithDecorations("I can't talk right now. Type to me.", locale)
                }
                else -> null
            }
        }
        // This receives the message computed above and fills the leftover height of the column.
        TalkTranscript(transcript, transcriptNotice, Modifier.weight(1f).fillMaxWidth())

        // Every state that the status line reads is a key here, so a change to any of them
        // recomputes the text.
        val status = remember(
            statusHint.value,
            callState.value,
            lineShaky.value,
            hasNote.value,
            noteSegments.value,
            fallbackText.value,
            micGranted.value,
            locale,
        ) {
            // The branch is chosen by the enum ordinal, not by named constants. Ordinals beyond 1
            // give no status.
            when (callState.value.ordinal) {
                // While the microphone is not granted, this returns null so that the permission
                // prompt is not paired with a status line.
                0 -> if (micGranted.value) Localizer.translateWithDecorations("Connecting\u2026", locale) else null
                // The priority order is: an explicit hint first, then the shaky-line warning, then
                // the note marker, and finally the fallback text.
                1 -> statusHint.value ?: when {
                    lineShaky.value -> Localizer.translateWithDecorations("The line is shaky. Holding on\u2026", locale)
                    // Both checks are needed, because the note flag can be set while the segment
                    // list is empty, and first() would throw on an empty list.
                    hasNote.value && noteSegments.value.isNotEmpty() ->
                        if (noteSegments.value.first().startsWith("days/")) {
                            Localizer.translateWithDecorations("Noted", locale)
                        } else {
                            Localizer.translateWithDecorations("Noted \u203a", locale)
                        }
                    else -> fallbackText.value
                }
                else -> null
            }
        }
        // This uses the same condition as the note branch of the status. It only enables the tap,
        // though, and a hint or a shaky line can still be the text displayed.
        val showNotes = hasNote.value && noteSegments.value.isNotEmpty()
        // noteSegments is passed as the holder itself rather than its value.
        val openNotes = remember(onOpenNote, topic) { PathRouteAction(onOpenNote, topic, noteSegments, 0) }
        // The status row has a fixed height of 24dp whether or not it has text, so the controls
        // below do not shift when the status appears or disappears.
        Box(
            Modifier.fillMaxWidth()
                .height(24.dp)
                .padding(horizontal = 24.dp)
                .clickable(enabled = showNotes, onClick = openNotes),
            contentAlignment = Alignment.Center,
        ) {
            // Null and blank status strings both leave the row empty.
            if (!status.isNullOrBlank()) {
                InkText(status, TextStyle.caption, tone = Tone.Faint, maxLines = 1, ellipsize = true)
            }
        }

        // Sits between the status line and the buttons, and receives only the current camera flag,
        // not its holder.
        ToolbarAction(topic, enabled, cameraOn.value, Modifier.fillMaxWidth().padding(top = 10.dp), 0).invoke(currentComposer, 0)

        // The bottom padding adds the caller's inset to a fixed 26dp. For example, an inset of
        // 48dp gives 74dp.
        Row(
            Modifier.fillMaxWidth()
                .padding(horizontal = 36.dp)
                .padding(top = 14.dp, bottom = 26.dp + bottomInset),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Dropped and Failed share the closing layout. Every other state shows camera, mute
            // and end, in that order.
            if (callState.value != CallState.Failed && callState.value != CallState.Dropped) {
                val cameraActive = cameraOn.value
                val cameraHighlighted = callState.value == CallState.Talking
                // This is the only camera handler that also receives the camera permission
                // launcher, the call state and the camera facing and pending flags.
                val onCamera = remember(session, scope, services, locale, cameraPermissionLauncher) {
                    ActionLambda(
                        session, locale, cameraPermissionLauncher, cameraOn, scope, captures, lastFrame,
                        services, callState, statusHint, cameraFacing, cameraPending,
                    )
                }
                CallButton(Glyph.Camera, "See", active = cameraActive, highlighted = cameraHighlighted, onClick = { onCamera.invoke() })

                val micGlyph = if (muted.value) Glyph.Mute else Glyph.Mic
                val muteLabel = if (muted.value) "Unmute" else "Mute"
                // Keyed only on audio, and it receives the muted holder directly.
                val onToggleMute = remember(audio) { ToggleAction(26, audio, muted) }
                CallButton(micGlyph, muteLabel, active = muted.value, onClick = onToggleMute)

                // The End and Close handlers are built from the same inputs and differ only in
                // their final argument.
                val onEnd = remember(session, scope, services, audio, context, onClose) {
                    ConnectAction(
                        session, audio, context, scope, onClose, callStart, lastFrame, cameraOn, captures,
                        services, 0,
                    )
                }
                CallButton(Glyph.Close, "End", destructive = true, onClick = onEnd)
            } else {
                // In each case the left slot is filled, either by a button or by a 56dp spacer.
                // Together with the trailing spacer, this gives the row three children, so
                // SpaceBetween places Close in the middle.
                if (errorCode.value == "MIC_DENIED") {
                    val openSettings = remember(context) { ContextAction(context, 5) }
                    CallButton(Glyph.Mic, "Open Settings", onClick = openSettings)
                } else if (
                    listOf("FREE_MONTH_USED", "THINKING_OUT", "THINKING_OUT_TODAY").contains(errorCode.value)
                ) {
                    // The membership button appears only for non-members. Members get the same
                    // spacer as unrelated errors.
                    val member = services.navigator.member
                    if (!member) {
                        CallButton(Glyph.Plus, "See membership", onClick = onSeeMembership)
                    } else {
                        Spacer(Modifier.width(56.dp))
                    }
                } else {
                    Spacer(Modifier.width(56.dp))
                }
                val onDismiss = remember(session, scope, services, audio, context, onClose) {
                    ConnectAction(
                        session, audio, context, scope, onClose, callStart, lastFrame, cameraOn, captures,
                        services, 1,
                    )
                }
                CallButton(Glyph.Close, "Close", destructive = true, onClick = onDismiss)
                Spacer(Modifier.width(56.dp))
            }
        }
    }

    // Dimming layer over the whole call screen.
    if (dimAlpha > 0.005f) {
        // It is drawn after the column within the box scope, so it covers everything. Alphas at or
        // below 0.005 skip the layer entirely.
        Box(Modifier.fillMaxSize().background(palette.color(Tone.Ink).copy(alpha = dimAlpha)))
    }
}
