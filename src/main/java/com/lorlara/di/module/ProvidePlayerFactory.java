package com.lorlara.di.module;

import android.content.Context;

import com.lorlara.network.ArtworkLoader;
import com.lorlara.radio.PlaybackController;
import com.lorlara.radio.PlaybackNotifier;

/**
 * Builds the playback notifier from context, radio manager and artwork loader providers.
 */
public final class ProvidePlayerFactory implements dagger.internal.Factory {

    private final AppModule module;

    private final javax.inject.Provider<Context> contextProvider;

    private final javax.inject.Provider<PlaybackController> radioManagerProvider;

    private final javax.inject.Provider<ArtworkLoader> networkServiceProvider;

    public ProvidePlayerFactory(AppModule module, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<PlaybackController> radioManagerProvider, javax.inject.Provider<ArtworkLoader> networkServiceProvider) {
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert radioManagerProvider != null;
        this.radioManagerProvider = radioManagerProvider;
        assert networkServiceProvider != null;
        this.networkServiceProvider = networkServiceProvider;
    }

    @Override
    public Object get() {
        return providePlayer();
    }

    /**
     * Asking the artwork loader provider here may build a new loader, as that provider is not
     * shared.
     */
    public PlaybackNotifier providePlayer() {
        return dagger.internal.Preconditions.checkNotNull(module.providePlayer(contextProvider.get(), radioManagerProvider.get(), networkServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static dagger.internal.Factory<PlaybackNotifier> create(AppModule module, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<PlaybackController> radioManagerProvider, javax.inject.Provider<ArtworkLoader> networkServiceProvider) {
        return new ProvidePlayerFactory(module, contextProvider, radioManagerProvider, networkServiceProvider);
    }
}
