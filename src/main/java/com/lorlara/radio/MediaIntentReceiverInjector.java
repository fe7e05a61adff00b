/*
 * Dagger members injector that fills MediaIntentReceiver's protected playback field from a
 * Provider whenever injectMembers runs. A null instance is rejected with a NullPointerException.
 */
package com.lorlara.radio;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MediaIntentReceiverInjector implements MembersInjector<MediaIntentReceiver> {
    private final Provider<PlaybackController> playbackProvider;

    public MediaIntentReceiverInjector(Provider<PlaybackController> playbackProvider) {
        assert playbackProvider != null;
        this.playbackProvider = playbackProvider;
    }

    public static MembersInjector<MediaIntentReceiver> create(Provider<PlaybackController> playbackProvider) {
        return new MediaIntentReceiverInjector(playbackProvider);
    }

    @Override
    public void injectMembers(MediaIntentReceiver instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Each injection asks the provider again, so whether receivers share one controller
            // depends on how the provider is scoped.
            instance.playback = playbackProvider.get();
        }
    }
}
