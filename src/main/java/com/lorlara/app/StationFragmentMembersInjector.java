package com.lorlara.app;

import com.lorlara.network.ArtworkLoader;
import com.lorlara.radio.PlaybackController;
import com.lorlara.util.Navigator;

/**
 * Fills the fields of StationFragment from providers; both artwork loader fields draw from the
 * same provider.
 */
public final class StationFragmentMembersInjector implements a.a_2<StationFragment> {
    private final b.a.a_2<PlaybackController> playbackProvider;
    private final b.a.a_2<ArtworkLoader> imageLoaderProvider;
    private final b.a.a_2<Navigator> navigatorProvider;

    public StationFragmentMembersInjector(b.a.a_2<PlaybackController> playbackProvider,
                                          b.a.a_2<ArtworkLoader> imageLoaderProvider,
                                          b.a.a_2<Navigator> navigatorProvider) {
        // These asserts only run when assertions are enabled; otherwise null providers pass
        // silently.
        assert playbackProvider != null;
        this.playbackProvider = playbackProvider;
        assert imageLoaderProvider != null;
        this.imageLoaderProvider = imageLoaderProvider;
        assert navigatorProvider != null;
        this.navigatorProvider = navigatorProvider;
    }

    public static a.a_2<StationFragment> create(
            b.a.a_2<PlaybackController> playbackProvider,
            b.a.a_2<ArtworkLoader> imageLoaderProvider,
            b.a.a_2<Navigator> navigatorProvider) {
        return new StationFragmentMembersInjector(playbackProvider, imageLoaderProvider, navigatorProvider);
    }

    @Override
    public void a(StationFragment instance) {
        // A null instance fails explicitly with a message instead of on the first field write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.playback = playbackProvider.b();
        instance.imageLoader = imageLoaderProvider.b();
        // A separate provider call for the background loader, so it can be a distinct instance
        // from imageLoader.
        instance.backgroundImageLoader = imageLoaderProvider.b();
        instance.navigator = navigatorProvider.b();
    }
}
