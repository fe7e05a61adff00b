/*
 * Field-injects a SplashActivity with two values: the PlaybackController provider fills playback
 * and the RadioApi provider fills radioApi, each via one get() per injectMembers call. The
 * constructor only stores the providers, and nothing is resolved until injection.
 */
package com.lorlara.app;

import com.lorlara.network.api.RadioApi;
import com.lorlara.radio.PlaybackController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivityMembersInjector implements MembersInjector<SplashActivity> {
    private final Provider<RadioApi> gatewayProvider;
    private final Provider<PlaybackController> radioProvider;

    public SplashActivityMembersInjector(Provider<PlaybackController> radioProvider, Provider<RadioApi> gatewayProvider) {
        // The asserts here run only with Java assertions enabled, so a null provider may otherwise
        // pass and fail later in injectMembers.
        assert radioProvider != null;
        this.radioProvider = radioProvider;
        assert gatewayProvider != null;
        this.gatewayProvider = gatewayProvider;
    }

    public static MembersInjector<SplashActivity> create(Provider<PlaybackController> radioProvider, Provider<RadioApi> gatewayProvider) {
        return new SplashActivityMembersInjector(radioProvider, gatewayProvider);
    }

    @Override
    public void injectMembers(SplashActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.playback = this.radioProvider.get();
        instance.radioApi = this.gatewayProvider.get();
    }
}
