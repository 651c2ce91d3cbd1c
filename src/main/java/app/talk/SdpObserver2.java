/*
 * Turns one WebRTC SDP callback into a result for a suspended coroutine. The kind chosen at
 * construction decides which callbacks respond. Success resumes the continuation with the session
 * description or Unit, and failure resumes it with an IllegalStateException wrapped in
 * Result.Failure.
 */
package app.talk;

import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import kotlin.Result;
import kotlin.Unit;
import kotlinx.coroutines.CancellableContinuation;

/**
 * kind selects which callbacks respond: 1 for create, 0 for local set, 2 for remote set. Other
 * kinds ignore every callback. The completer is completed only while completer.isActive() is true.
 */
public final class SdpObserver2 implements SdpObserver {
    public final int kind;
    public final CancellableContinuation completer;

    /**
     * The completer must be resumed at most once. The isActive checks below skip resuming a
     * continuation that is already resumed or cancelled.
     */
    public SdpObserver2(CancellableContinuation completer, int i) {
        super();
        this.kind = i;
        this.completer = completer;
    }

    @Override
    public void onCreateFailure(String str) {
        switch (this.kind) {
            case 1:
                CancellableContinuation completer = this.completer;
                if (completer.isActive()) {
                    // A null message is replaced by a fixed text. The failure is wrapped in Result.Failure
                    // rather than thrown.
                    if (str == null) {
                        str = "SDP offer failed";
                    }
                    // The caller gets the exception when its suspension point is resumed, not on
                    // this callback's thread.
                    completer.resumeWith(new Result.Failure(new IllegalStateException(str)));
                    break;
                }
                break;
        }
    }

    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
        switch (this.kind) {
            case 1:
                // A null description is ignored, and the continuation is left suspended.
                if (sessionDescription != null) {
                    CancellableContinuation completer = this.completer;
                    if (completer.isActive()) {
                        // Passing the raw value to resumeWith is how Kotlin's inline Result
                        // represents success.
                        completer.resumeWith(sessionDescription);
                        break;
                    }
                }
                break;
        }
    }

    @Override
    public void onSetFailure(String str) {
        switch (this.kind) {
            case 0:
                CancellableContinuation completer = this.completer;
                if (completer.isActive()) {
                    // Each kind has its own fallback text, so a null message still shows whether
                    // the local or remote step failed.
                    if (str == null) {
                        str = "Local SDP failed";
                    }
                    completer.resumeWith(new Result.Failure(new IllegalStateException(str)));
                    break;
                }
                break;
            case 2:
                CancellableContinuation completer2 = this.completer;
                if (completer2.isActive()) {
                    if (str == null) {
                        str = "Remote SDP failed";
                    }
                    completer2.resumeWith(new Result.Failure(new IllegalStateException(str)));
                    break;
                }
                break;
        }
    }

    @Override
    public void onSetSuccess() {
        switch (this.kind) {
            case 0:
                CancellableContinuation completer = this.completer;
                if (completer.isActive()) {
                    // Set success carries no value, so the waiting coroutine receives Unit.
                    completer.resumeWith(Unit.INSTANCE);
                    break;
                }
                break;
            case 2:
                CancellableContinuation completer2 = this.completer;
                if (completer2.isActive()) {
                    completer2.resumeWith(Unit.INSTANCE);
                    break;
                }
                break;
        }
    }
}
