/*
 * Field-injects a MiniPlayerFragment: playbackController comes from the PlaybackController
 * provider and navigator from the Navigator provider. Both artworkLoader and imageLoader come from
 * the same ArtworkLoader provider. Each injectMembers call asks every provider again via get().
 */
package com.lorlara.app;

import com.lorlara.network.ArtworkLoader;
import com.lorlara.radio.PlaybackController;
import com.lorlara.util.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MiniPlayerFragmentMembersInjector implements MembersInjector<MiniPlayerFragment> {
    private final Provider<ArtworkLoader> networkProvider;
    private final Provider<PlaybackController> radioProvider;
    private final Provider<Navigator> settingsProvider;

    public MiniPlayerFragmentMembersInjector(Provider<PlaybackController> radioProvider, Provider<ArtworkLoader> networkProvider, Provider<Navigator> settingsProvider) {
        // These asserts guard against null providers only when assertions are enabled.
        assert radioProvider != null;
        this.radioProvider = radioProvider;
        assert networkProvider != null;
        this.networkProvider = networkProvider;
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
    }

    public static MembersInjector<MiniPlayerFragment> create(Provider<PlaybackController> radioProvider, Provider<ArtworkLoader> networkProvider, Provider<Navigator> settingsProvider) {
        return new MiniPlayerFragmentMembersInjector(radioProvider, networkProvider, settingsProvider);
    }

    @Override
    public void injectMembers(MiniPlayerFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.playbackController = this.radioProvider.get();
        // get() is called twice, once per field, so whether artworkLoader and imageLoader hold the
        // same object depends on that provider's scope, which is set outside this class.
        instance.artworkLoader = this.networkProvider.get();
        instance.imageLoader = this.networkProvider.get();
        instance.navigator = this.settingsProvider.get();
    }
}
