package com.lorlara.radio;

/**
 * Fills MediaIntentReceiver.playback from its provider each time it is injected.
 */
public final class MediaIntentReceiverInjector implements dagger.MembersInjector<MediaIntentReceiver> {
    private final javax.inject.Provider<PlaybackController> playbackProvider;

    public MediaIntentReceiverInjector(javax.inject.Provider<PlaybackController> playbackProvider) {
        assert playbackProvider != null;
        this.playbackProvider = playbackProvider;
    }

    public static dagger.MembersInjector<MediaIntentReceiver> create(javax.inject.Provider<PlaybackController> playbackProvider) {
        return new MediaIntentReceiverInjector(playbackProvider);
    }

    @Override
    public void injectMembers(MediaIntentReceiver instance) {
        // A null instance is rejected with an explicit NullPointerException rather than failing
        // later on field access.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.playback = playbackProvider.get();
        }
    }
}
