package com.lorlara.di.module;

import android.content.Context;

import com.lorlara.network.ArtworkLoader;
import com.lorlara.radio.PlaybackController;
import com.lorlara.radio.PlaybackNotifier;

/**
 * Builds the playback notifier from context, radio manager and artwork loader providers.
 */
public final class ProvidePlayerFactory implements a.a.a_2 {

    private final AppModule module;

    private final b.a.a_2<Context> contextProvider;

    private final b.a.a_2<PlaybackController> radioManagerProvider;

    private final b.a.a_2<ArtworkLoader> networkServiceProvider;

    public ProvidePlayerFactory(AppModule module, b.a.a_2<Context> contextProvider, b.a.a_2<PlaybackController> radioManagerProvider, b.a.a_2<ArtworkLoader> networkServiceProvider) {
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
    public Object b() {
        return providePlayer();
    }

    /**
     * Asking the artwork loader provider here may build a new loader, as that provider is not
     * shared.
     */
    public PlaybackNotifier providePlayer() {
        return a.a.b_2.a(module.providePlayer(contextProvider.b(), radioManagerProvider.b(), networkServiceProvider.b()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static a.a.a_2<PlaybackNotifier> create(AppModule module, b.a.a_2<Context> contextProvider, b.a.a_2<PlaybackController> radioManagerProvider, b.a.a_2<ArtworkLoader> networkServiceProvider) {
        return new ProvidePlayerFactory(module, contextProvider, radioManagerProvider, networkServiceProvider);
    }
}
