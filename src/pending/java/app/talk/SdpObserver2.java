package app.talk;

import app.call.ui.AppUtilsKt;
import org.webrtc.SessionDescription;

/**
 * kind selects which callbacks respond: 1 for create, 0 for local set, 2 for remote set. Other
 * kinds ignore every callback. The completer is completed only while completer.a() is true.
 */
public final class SdpObserver2 extends AppUtilsKt {
    public final int kind;
    public final p9.g_2 completer;

    public SdpObserver2(p9.g_2 completer, int i) {
        super();
        this.kind = i;
        this.completer = completer;
    }

    @Override
    public void onCreateFailure(String str) {
        switch (this.kind) {
            case 1:
                p9.g_2 completer = this.completer;
                if (completer.a()) {
                    // A null message is replaced by a fixed text. The failure is wrapped in q8.i_2
                    // rather than thrown.
                    if (str == null) {
                        str = "SDP offer failed";
                    }
                    completer.g(new q8.i_2(new IllegalStateException(str)));
                    break;
                }
                break;
        }
    }

    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
        switch (this.kind) {
            case 1:
                // A null description is ignored and leaves the completer untouched.
                if (sessionDescription != null) {
                    p9.g_2 completer = this.completer;
                    if (completer.a()) {
                        completer.g(sessionDescription);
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
                p9.g_2 completer = this.completer;
                if (completer.a()) {
                    if (str == null) {
                        str = "Local SDP failed";
                    }
                    completer.g(new q8.i_2(new IllegalStateException(str)));
                    break;
                }
                break;
            // Same as kind 0, but with the remote failure text.
            case 2:
                p9.g_2 completer2 = this.completer;
                if (completer2.a()) {
                    if (str == null) {
                        str = "Remote SDP failed";
                    }
                    completer2.g(new q8.i_2(new IllegalStateException(str)));
                    break;
                }
                break;
        }
    }

    @Override
    public void onSetSuccess() {
        switch (this.kind) {
            case 0:
                p9.g_2 completer = this.completer;
                if (completer.a()) {
                    completer.g(q8.w_2.a);
                    break;
                }
                break;
            case 2:
                p9.g_2 completer2 = this.completer;
                if (completer2.a()) {
                    completer2.g(q8.w_2.a);
                    break;
                }
                break;
        }
    }
}
