package com.lorlara.di.module;

import android.content.Context;

import com.lorlara.network.ArtworkLoader;
import com.lorlara.radio.PlaybackController;

/**
 * Builds an artwork loader from the current context and radio manager each time get() is called.
 */
public final class ProvideNetworkServiceFactory implements dagger.internal.Factory {

    private final AppModule module;

    private final javax.inject.Provider<Context> contextProvider;

    private final javax.inject.Provider<PlaybackController> radioManagerProvider;

    public ProvideNetworkServiceFactory(AppModule module, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<PlaybackController> radioManagerProvider) {
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert radioManagerProvider != null;
        this.radioManagerProvider = radioManagerProvider;
    }

    @Override
    public Object get() {
        return provideNetworkService();
    }

    /**
     * Pulls both inputs from their providers per call, so it gets the shared instances where those
     * providers are shared.
     */
    public ArtworkLoader provideNetworkService() {
        return dagger.internal.Preconditions.checkNotNull(module.provideNetworkService(contextProvider.get(), radioManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static dagger.internal.Factory<ArtworkLoader> create(AppModule module, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<PlaybackController> radioManagerProvider) {
        return new ProvideNetworkServiceFactory(module, contextProvider, radioManagerProvider);
    }
}
