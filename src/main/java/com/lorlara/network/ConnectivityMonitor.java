/*
 * Reports network connectivity. isConnected asks the ConnectivityManager for the active network.
 * While listening, a receiver for connectivity-change broadcasts passes the newly queried state to
 * the single listener. One receiver instance is kept so that registering and unregistering refer
 * to the same object.
 */
package com.lorlara.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityMonitor {

    public interface ConnectivityListener {
        void onConnectivityChanged(boolean isConnected);
    }

    private final Context context;
    private final ConnectivityReceiver receiver = new ConnectivityReceiver();
    private final ConnectivityManager connectivityManager;
    private final ConnectivityListener listener;

    public ConnectivityMonitor(Context context, ConnectivityListener listener) {
        this.context = context;
        this.listener = listener;
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public boolean isConnected() {
        final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        // No active network gives null, which counts as disconnected.
        return networkInfo != null
                && networkInfo.isConnected();
    }

    public void setListening(boolean sendNotifications) {
        if (sendNotifications) {
            final IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(receiver, intentFilter);
        } else {
            try {
                // unregisterReceiver throws for a receiver that is not registered; catching it
                // lets a stop before any start, or a second stop, return quietly.
                context.unregisterReceiver(receiver);
            } catch (Exception ignored) {

            }
        }
    }

    class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                // The state is queried again rather than read from the intent, so the listener
                // gets the active network's status at delivery time.
                listener.onConnectivityChanged(isConnected());
            }
        }
    }

}
