/*
 * Receives ConnectivityManager network events for one ConnectivityMonitor and turns each into a
 * call to ConnectivityMonitor.updateConnected with the new internet state.
 */
package app.model2;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {

    public final ConnectivityMonitor monitor;

    public NetworkStateCallback(ConnectivityMonitor connectivityMonitor) {
        super();
        this.monitor = connectivityMonitor;
    }

    public final void onAvailable(Network network) {
        // Throws NullPointerException at once if a null network is passed in.
        network.getClass();
        ConnectivityMonitor.updateConnected(this.monitor, true);
    }

    public final void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        network.getClass();
        networkCapabilities.getClass();
        // 12 is NetworkCapabilities.NET_CAPABILITY_INTERNET
        boolean hasCapability = networkCapabilities.hasCapability(12);
        ConnectivityMonitor.updateConnected(this.monitor, hasCapability);
    }

    public final void onLost(Network network) {
        network.getClass();
        // Losing one network does not mean the device is offline, so the active network is queried
        // again. For example, losing Wi-Fi while a mobile network with internet is active keeps
        // the state true.
        ConnectivityManager connectivityManager = this.monitor.connectivityManager;
        boolean connected = false;
        if (connectivityManager == null) {
            // As in the monitor's constructor, a missing manager counts as connected.
            connected = true;
        } else {
            Network activeNetwork = connectivityManager.getActiveNetwork();
            if (activeNetwork != null) {
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                if (networkCapabilities != null) {
                    connected = networkCapabilities.hasCapability(12);
                }
            }
        }
        ConnectivityMonitor.updateConnected(this.monitor, connected);
    }
}
