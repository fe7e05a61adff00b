package com.lorlara.radio;

import com.lorlara.util.ConfigManager;

/**
 * Sets the service's preferences and notifier fields from the providers, which are read again
 * on each injection.
 */
public final class PlaybackServiceInjector implements dagger.MembersInjector<PlaybackService> {
    private final javax.inject.Provider<ConfigManager> settingsProvider;
    private final javax.inject.Provider<PlaybackNotifier> notifierProvider;

    public PlaybackServiceInjector(
        javax.inject.Provider<ConfigManager> settingsProvider,
        javax.inject.Provider<PlaybackNotifier> notifierProvider) {
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
        assert notifierProvider != null;
        this.notifierProvider = notifierProvider;
    }

    public static dagger.MembersInjector<PlaybackService> create(
        javax.inject.Provider<ConfigManager> settingsProvider,
        javax.inject.Provider<PlaybackNotifier> notifierProvider) {
        return new PlaybackServiceInjector(settingsProvider, notifierProvider);
    }

    @Override
    public void injectMembers(PlaybackService service) {
        if (service == null) {
            // The service is checked by hand because the asserts in the constructor only run when
            // assertions are enabled.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        service.preferences = settingsProvider.get();
        service.notifier = notifierProvider.get();
    }
}
