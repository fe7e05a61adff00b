/*
 * Builds the playback notifier from the context, the playback controller and an artwork loader,
 * each taken from its provider when get runs, and rejects a null result.
 */
package com.lorlara.di.module;

import android.content.Context;

import com.lorlara.network.ArtworkLoader;
import com.lorlara.radio.PlaybackController;
import com.lorlara.radio.PlaybackNotifier;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvidePlayerFactory implements Factory<PlaybackNotifier> {

    private final AppModule module;

    private final Provider<Context> contextProvider;

    private final Provider<PlaybackController> radioManagerProvider;

    private final Provider<ArtworkLoader> networkServiceProvider;

    public ProvidePlayerFactory(AppModule module, Provider<Context> contextProvider, Provider<PlaybackController> radioManagerProvider, Provider<ArtworkLoader> networkServiceProvider) {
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
    public PlaybackNotifier get() {
        return providePlayer();
    }

    public PlaybackNotifier providePlayer() {
        // The loader provider is unscoped, so each call here builds a new loader; under the
        // component's DoubleCheck this happens only once. A null notifier throws
        // NullPointerException with this message.
        return Preconditions.checkNotNull(module.providePlayer(contextProvider.get(), radioManagerProvider.get(), networkServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Only stores the module and the three providers; nothing is built until get is called.
     */
    public static Factory<PlaybackNotifier> create(AppModule module, Provider<Context> contextProvider, Provider<PlaybackController> radioManagerProvider, Provider<ArtworkLoader> networkServiceProvider) {
        return new ProvidePlayerFactory(module, contextProvider, radioManagerProvider, networkServiceProvider);
    }
}
