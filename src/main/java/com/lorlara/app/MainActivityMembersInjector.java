/*
 * Field-injects a MainActivity from three Dagger providers, calling get() once per provider on
 * every injectMembers call: the PlaybackController goes to playback, the ConfigManager to
 * preferences and the ArtworkLoader to dataStore. Whether repeated injections share instances
 * depends on each provider's scope.
 */
package com.lorlara.app;

import com.lorlara.network.ArtworkLoader;
import com.lorlara.radio.PlaybackController;
import com.lorlara.util.ConfigManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivityMembersInjector implements MembersInjector<MainActivity> {
    private final Provider<ArtworkLoader> networkProvider;
    private final Provider<ConfigManager> preferencesProvider;
    private final Provider<PlaybackController> radioProvider;

    public MainActivityMembersInjector(Provider<PlaybackController> radioProvider, Provider<ConfigManager> preferencesProvider, Provider<ArtworkLoader> networkProvider) {
        // Null checks here are Java asserts, active only with assertions enabled; a null provider
        // otherwise surfaces as a NullPointerException in injectMembers.
        assert radioProvider != null;
        this.radioProvider = radioProvider;
        assert preferencesProvider != null;
        this.preferencesProvider = preferencesProvider;
        assert networkProvider != null;
        this.networkProvider = networkProvider;
    }

    public static MembersInjector<MainActivity> create(Provider<PlaybackController> radioProvider, Provider<ConfigManager> preferencesProvider, Provider<ArtworkLoader> networkProvider) {
        return new MainActivityMembersInjector(radioProvider, preferencesProvider, networkProvider);
    }

    @Override
    public void injectMembers(MainActivity instance) {
        // A null target is rejected before any provider is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.playback = this.radioProvider.get();
        instance.preferences = this.preferencesProvider.get();
        instance.dataStore = this.networkProvider.get();
    }
}
