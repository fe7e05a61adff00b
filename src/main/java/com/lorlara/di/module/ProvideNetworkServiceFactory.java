package com.lorlara.di.module;

import android.content.Context;

import com.lorlara.network.ArtworkLoader;
import com.lorlara.radio.PlaybackController;

/**
 * Builds an artwork loader from the current context and radio manager each time b() is called.
 */
public final class ProvideNetworkServiceFactory implements a.a.a_2 {

    private final AppModule module;

    private final b.a.a_2<Context> contextProvider;

    private final b.a.a_2<PlaybackController> radioManagerProvider;

    public ProvideNetworkServiceFactory(AppModule module, b.a.a_2<Context> contextProvider, b.a.a_2<PlaybackController> radioManagerProvider) {
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert radioManagerProvider != null;
        this.radioManagerProvider = radioManagerProvider;
    }

    @Override
    public Object b() {
        return provideNetworkService();
    }

    /**
     * Pulls both inputs from their providers per call, so it gets the shared instances where those
     * providers are shared.
     */
    public ArtworkLoader provideNetworkService() {
        return a.a.b_2.a(module.provideNetworkService(contextProvider.b(), radioManagerProvider.b()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static a.a.a_2<ArtworkLoader> create(AppModule module, b.a.a_2<Context> contextProvider, b.a.a_2<PlaybackController> radioManagerProvider) {
        return new ProvideNetworkServiceFactory(module, contextProvider, radioManagerProvider);
    }
}
