/*
 * Turns a progress fraction into a playback position in milliseconds and passes it, with the
 * playback states captured at construction, to AgentLinkSheet.togglePlayback. invoke expects a
 * Float and always returns Unit.
 */
package app.actions3;

import android.content.Context;

import app.office.AgentLinkSheet;
import app.util.UiUtils;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

public final class CaptureProgressCallback implements Function1 {
    public final int durationSeconds;
    public final MutableIntState durationState;
    public final CoroutineScope scope;
    public final MutableState statusState;
    public final MutableIntState positionState;
    public final MutableState errorState;
    public final MutableState playingState;
    public final MutableState loadingState;
    public final CommsRepository repository;
    public final String recordingId;
    public final MutableState activeState;
    public final Context context;

    public CaptureProgressCallback(int durationSeconds, MutableIntState durationState, CoroutineScope scope, MutableState statusState, MutableIntState positionState, MutableState errorState, MutableState playingState, MutableState loadingState, CommsRepository repository, String recordingId, MutableState activeState, Context context) {
        this.durationSeconds = durationSeconds;
        this.durationState = durationState;
        this.scope = scope;
        this.statusState = statusState;
        this.positionState = positionState;
        this.errorState = errorState;
        this.playingState = playingState;
        this.loadingState = loadingState;
        this.repository = repository;
        this.recordingId = recordingId;
        this.activeState = activeState;
        this.context = context;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a Float; any other type makes the cast throw.
        float fraction = (Float) obj;
        MutableIntState durationState = this.durationState;
        // The length used is the larger of the state's current value and durationSeconds times
        // 1000, so a state still at 0 falls back to the given seconds. For example, fraction 0.25
        // with state 0 and 40 seconds gives 10000. With the state at 60000, the same fraction
        // gives 15000.
        Integer positionMs = UiUtils.roundFloatToInt(fraction * Math.max(durationState.getIntValue(), this.durationSeconds * 1000));
        AgentLinkSheet.togglePlayback(this.context, this.repository, positionMs, this.recordingId, this.scope, this.statusState, this.errorState, this.playingState, this.loadingState, this.activeState, durationState, this.positionState);
        return Unit.INSTANCE;
    }
}
