package com.lorlara.radio;

/**
 * Fills MediaIntentReceiver.playback from its provider each time it is injected.
 */
public final class MediaIntentReceiverInjector implements a.a_2<MediaIntentReceiver> {
    private final b.a.a_2<PlaybackController> playbackProvider;

    public MediaIntentReceiverInjector(b.a.a_2<PlaybackController> playbackProvider) {
        assert playbackProvider != null;
        this.playbackProvider = playbackProvider;
    }

    public static a.a_2<MediaIntentReceiver> create(b.a.a_2<PlaybackController> playbackProvider) {
        return new MediaIntentReceiverInjector(playbackProvider);
    }

    @Override
    public void a(MediaIntentReceiver instance) {
        // A null instance is rejected with an explicit NullPointerException rather than failing
        // later on field access.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.playback = playbackProvider.b();
        }
    }
}
