// Stands in for the phone's network in the app's dependency graph: the app's NetworkModule whose
// shared OkHttpClient is routed by PhoneNetwork to the stand-in server, so Last.fm, Amazon and the
// custom song service reach it. Every client the module derives from this one keeps the routing.
package com.lorlara.di.module;

import okhttp3.OkHttpClient;
import stubs.server.PhoneNetwork;
import stubs.server.StandInServer;

public class RoutedNetworkModule extends NetworkModule {
    private final int serverPort;

    /** Routes to the stand-in server on StandInServer.DEFAULT_PORT. */
    public RoutedNetworkModule() {
        this(StandInServer.DEFAULT_PORT);
    }

    public RoutedNetworkModule(int serverPort) {
        this.serverPort = serverPort;
    }

    @Override
    OkHttpClient provideOkHttpClient() {
        return PhoneNetwork.route(super.provideOkHttpClient(), serverPort);
    }
}
