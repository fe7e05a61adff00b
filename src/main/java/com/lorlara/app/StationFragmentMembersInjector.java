/*
 * Dagger-style members injector for StationFragment. It fills playback, both artwork loaders and
 * the navigator from their providers, and it is built through the static create factory.
 */
package com.lorlara.app;

import com.lorlara.network.ArtworkLoader;
import com.lorlara.radio.PlaybackController;
import com.lorlara.util.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StationFragmentMembersInjector implements MembersInjector<StationFragment> {
    private final Provider<PlaybackController> playbackProvider;
    private final Provider<ArtworkLoader> imageLoaderProvider;
    private final Provider<Navigator> navigatorProvider;

    public StationFragmentMembersInjector(Provider<PlaybackController> playbackProvider,
                                          Provider<ArtworkLoader> imageLoaderProvider,
                                          Provider<Navigator> navigatorProvider) {
        // These null checks run only when assertions are enabled.
        assert playbackProvider != null;
        this.playbackProvider = playbackProvider;
        assert imageLoaderProvider != null;
        this.imageLoaderProvider = imageLoaderProvider;
        assert navigatorProvider != null;
        this.navigatorProvider = navigatorProvider;
    }

    public static MembersInjector<StationFragment> create(
            Provider<PlaybackController> playbackProvider,
            Provider<ArtworkLoader> imageLoaderProvider,
            Provider<Navigator> navigatorProvider) {
        return new StationFragmentMembersInjector(playbackProvider, imageLoaderProvider, navigatorProvider);
    }

    @Override
    public void injectMembers(StationFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.playback = playbackProvider.get();
        instance.imageLoader = imageLoaderProvider.get();
        // Two get calls fill the two loader fields, which StationFragment configures differently;
        // they are distinct objects only if the provider is unscoped.
        instance.backgroundImageLoader = imageLoaderProvider.get();
        instance.navigator = navigatorProvider.get();
    }
}
