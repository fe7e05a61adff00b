/*
 * Field-injects a StationChooserFragment. The PlaybackController provider is resolved once into
 * playback, while the ArtworkLoader provider is stored as is in imageLoaderProvider, so the
 * fragment obtains a loader only when, and as often as, it calls get().
 */
package com.lorlara.app;

import com.lorlara.network.ArtworkLoader;
import com.lorlara.radio.PlaybackController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StationChooserFragmentMembersInjector implements MembersInjector<StationChooserFragment> {
    private final Provider<ArtworkLoader> networkProvider;
    private final Provider<PlaybackController> radioProvider;

    public StationChooserFragmentMembersInjector(Provider<PlaybackController> radioProvider, Provider<ArtworkLoader> networkProvider) {
        // These null checks are asserts and run only with assertions enabled.
        assert radioProvider != null;
        this.radioProvider = radioProvider;
        assert networkProvider != null;
        this.networkProvider = networkProvider;
    }

    public static MembersInjector<StationChooserFragment> create(Provider<PlaybackController> radioProvider, Provider<ArtworkLoader> networkProvider) {
        return new StationChooserFragmentMembersInjector(radioProvider, networkProvider);
    }

    @Override
    public void injectMembers(StationChooserFragment instance) {
        // A null target fails fast before any provider is queried.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.playback = this.radioProvider.get();
        instance.imageLoaderProvider = this.networkProvider;
    }
}
