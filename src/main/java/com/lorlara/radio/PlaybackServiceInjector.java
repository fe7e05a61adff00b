/*
 * Dagger members injector for PlaybackService: it holds a provider for ConfigManager and one for
 * PlaybackNotifier and, for each service instance passed in, writes their values into the
 * service's preferences and notifier fields.
 */
package com.lorlara.radio;

import com.lorlara.util.ConfigManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the service's preferences and notifier fields from the providers, which are read again
 * on each injection.
 */
public final class PlaybackServiceInjector implements MembersInjector<PlaybackService> {
    private final Provider<ConfigManager> settingsProvider;
    private final Provider<PlaybackNotifier> notifierProvider;

    public PlaybackServiceInjector(
        Provider<ConfigManager> settingsProvider,
        Provider<PlaybackNotifier> notifierProvider) {
        // These asserts run only when the JVM has assertions enabled; otherwise a null provider is
        // stored and fails with a NullPointerException at injection time.
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
        assert notifierProvider != null;
        this.notifierProvider = notifierProvider;
    }

    public static MembersInjector<PlaybackService> create(
        Provider<ConfigManager> settingsProvider,
        Provider<PlaybackNotifier> notifierProvider) {
        return new PlaybackServiceInjector(settingsProvider, notifierProvider);
    }

    @Override
    public void injectMembers(PlaybackService service) {
        // A null service is rejected with an explicit message instead of failing at the first
        // field write.
        if (service == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        service.preferences = settingsProvider.get();
        service.notifier = notifierProvider.get();
    }
}
