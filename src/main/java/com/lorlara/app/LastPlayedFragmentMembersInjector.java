/*
 * Field-injects a LastPlayedFragment from four Dagger providers. Three are resolved right away
 * into the fragment's radio, radioApi and songApi fields, while the ArtworkLoader provider itself
 * is handed over so the fragment can obtain a loader later, whenever it calls get(). The
 * constructor only keeps the providers, and injectMembers does the work each time it is called.
 */
package com.lorlara.app;

import com.lorlara.network.ArtworkLoader;
import com.lorlara.network.api.AmazonService;
import com.lorlara.network.api.RadioApi;
import com.lorlara.radio.PlaybackController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LastPlayedFragmentMembersInjector implements MembersInjector<LastPlayedFragment> {
    private final Provider<AmazonService> cacheProvider;
    private final Provider<ArtworkLoader> networkProvider;
    private final Provider<PlaybackController> radioProvider;
    private final Provider<RadioApi> requestGatewayProvider;

    public LastPlayedFragmentMembersInjector(Provider<PlaybackController> radioProvider, Provider<RadioApi> requestGatewayProvider, Provider<AmazonService> cacheProvider, Provider<ArtworkLoader> networkProvider) {
        // These null checks are Java asserts and run only when assertions are enabled; otherwise a
        // null provider is stored silently.
        assert radioProvider != null;
        this.radioProvider = radioProvider;
        assert requestGatewayProvider != null;
        this.requestGatewayProvider = requestGatewayProvider;
        assert cacheProvider != null;
        this.cacheProvider = cacheProvider;
        assert networkProvider != null;
        this.networkProvider = networkProvider;
    }

    public static MembersInjector<LastPlayedFragment> create(Provider<PlaybackController> radioProvider, Provider<RadioApi> requestGatewayProvider, Provider<AmazonService> cacheProvider, Provider<ArtworkLoader> networkProvider) {
        return new LastPlayedFragmentMembersInjector(radioProvider, requestGatewayProvider, cacheProvider, networkProvider);
    }

    @Override
    public void injectMembers(LastPlayedFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Fields are set in this order, so if a provider's get() throws, the fields above it stay
        // assigned and the rest stay untouched.
        instance.radio = this.radioProvider.get();
        instance.radioApi = this.requestGatewayProvider.get();
        instance.songApi = this.cacheProvider.get();
        instance.imageLoaderProvider = this.networkProvider;
    }
}
