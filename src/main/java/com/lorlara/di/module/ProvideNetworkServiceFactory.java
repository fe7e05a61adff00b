/*
 * Creates a new ArtworkLoader on each request, passing it the current context and playback
 * controller from their providers, and rejects a null result.
 */
package com.lorlara.di.module;

import android.content.Context;

import com.lorlara.network.ArtworkLoader;
import com.lorlara.radio.PlaybackController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds an artwork loader from the current context and radio manager each time get() is called.
 */
public final class ProvideNetworkServiceFactory implements Factory<ArtworkLoader> {

    private final AppModule module;

    private final Provider<Context> contextProvider;

    private final Provider<PlaybackController> radioManagerProvider;

    public ProvideNetworkServiceFactory(AppModule module, Provider<Context> contextProvider, Provider<PlaybackController> radioManagerProvider) {
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert radioManagerProvider != null;
        this.radioManagerProvider = radioManagerProvider;
    }

    @Override
    public ArtworkLoader get() {
        return provideNetworkService();
    }

    public ArtworkLoader provideNetworkService() {
        // The controller provider is scoped, so every loader built here shares the one controller.
        // A null loader from the module throws NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideNetworkService(contextProvider.get(), radioManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * The component leaves this unwrapped, so the module method runs on every injection that asks
     * for a loader.
     */
    public static Factory<ArtworkLoader> create(AppModule module, Provider<Context> contextProvider, Provider<PlaybackController> radioManagerProvider) {
        return new ProvideNetworkServiceFactory(module, contextProvider, radioManagerProvider);
    }
}
