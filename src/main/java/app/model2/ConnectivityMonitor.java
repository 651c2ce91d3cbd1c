/*
 * Tracks whether the device has internet access and publishes it as a boolean StateFlow. The
 * constructor reads the active network's capabilities once to get the starting value. After that,
 * NetworkStateCallback pushes changes through updateConnected, which writes the flow only when the
 * value changes and runs the supplied Function0 when the state goes from offline to online.
 */
package app.model2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;

public final class ConnectivityMonitor {

    public final Function0 onReconnect;

    public final ConnectivityManager connectivityManager;

    public final MutableStateFlow connectedState;

    public final StateFlow connectedFlow;

    public final NetworkStateCallback networkCallback;

    public boolean hasInternet;

    /** Whether the signed-in start (androidx.lifecycle.q_2 kind 1) registered [networkCallback]; a failed registration leaves it false, so a later start tries again. */
    public boolean registered;

    public ConnectivityMonitor(Context context, Function0 settingsAction) {
        this.onReconnect = settingsAction;
        Object systemService = context.getApplicationContext().getSystemService("connectivity");
        // A missing or unexpected system service leaves the manager null. Both the check below and
        // NetworkStateCallback.onLost then treat the device as connected.
        this.connectivityManager = systemService instanceof ConnectivityManager ? (ConnectivityManager) systemService : null;
        boolean connected = false;
        if (this.connectivityManager == null) {
            connected = true;
        } else {
            Network activeNetwork = this.connectivityManager.getActiveNetwork();
            if (activeNetwork != null) {
                NetworkCapabilities networkCapabilities = this.connectivityManager.getNetworkCapabilities(activeNetwork);
                if (networkCapabilities != null) {
                    // 12 is NetworkCapabilities.NET_CAPABILITY_INTERNET
                    connected = networkCapabilities.hasCapability(12);
                }
            }
        }
        MutableStateFlow stateFlow = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(connected);
        this.connectedState = stateFlow;
        // Callers receive a read-only view of the same state.
        this.connectedFlow = kotlinx.coroutines.flow.FlowKt.asStateFlow(stateFlow);
        this.networkCallback = new NetworkStateCallback(this);
    }

    public static final void updateConnected(ConnectivityMonitor connectivityMonitor, boolean connected) {
        MutableStateFlow stateFlow = connectivityMonitor.connectedState;
        boolean wasConnected = ((Boolean) stateFlow.getValue()).booleanValue();
        // Repeated reports of the same state are ignored, so collectors and the reconnect callback
        // see each change once. For example, true after false sets the flow and invokes
        // onReconnect, while false after true only sets the flow.
        if (wasConnected != connected) {
            stateFlow.setValue(Boolean.valueOf(connected));
            // Only an offline -> online transition triggers the reconnect callback
            if (!wasConnected && connected) {
                connectivityMonitor.onReconnect.invoke();
            }
        }
    }

    public final StateFlow getConnectedFlow() {
        return this.connectedFlow;
    }
}
