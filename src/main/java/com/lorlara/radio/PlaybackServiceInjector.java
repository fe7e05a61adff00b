package com.lorlara.radio;

import com.lorlara.util.ConfigManager;

/**
 * Sets the service's preferences and streamPlayer fields from the providers, which are read again
 * on each injection.
 */
public final class PlaybackServiceInjector implements a.a_2<PlaybackService> {
    private final b.a.a_2<ConfigManager> settingsProvider;
    private final b.a.a_2<PlaybackNotifier> notifierProvider;

    public PlaybackServiceInjector(
        b.a.a_2<ConfigManager> settingsProvider,
        b.a.a_2<PlaybackNotifier> notifierProvider) {
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
        assert notifierProvider != null;
        this.notifierProvider = notifierProvider;
    }

    public static a.a_2<PlaybackService> create(
        b.a.a_2<ConfigManager> settingsProvider,
        b.a.a_2<PlaybackNotifier> notifierProvider) {
        return new PlaybackServiceInjector(settingsProvider, notifierProvider);
    }

    @Override
    public void a(PlaybackService service) {
        if (service == null) {
            // The service is checked by hand because the asserts in the constructor only run when
            // assertions are enabled.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        service.preferences = settingsProvider.b();
        service.streamPlayer = notifierProvider.b();
    }
}
