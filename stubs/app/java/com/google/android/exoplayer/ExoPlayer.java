// Stand-in for ExoPlayer r1's ExoPlayer, written for this project: a player and its audio
// renderer are a device, so this one reads the stream and drops the audio bytes.
package com.google.android.exoplayer;

/**
 * Plays the sample sources of its renderers and reports its state to listeners on the main
 * thread.
 */
public interface ExoPlayer {

    int STATE_IDLE = 1;
    int STATE_PREPARING = 2;
    int STATE_BUFFERING = 3;
    int STATE_READY = 4;
    int STATE_ENDED = 5;

    final class Factory {

        private Factory() {
        }

        /**
         * rendererCount is ignored here, whereas ExoPlayer r1 builds a player for that many
         * renderers.
         */
        public static ExoPlayer newInstance(int rendererCount) {
            return new ExoPlayerImpl();
        }
    }

    interface Listener {

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayWhenReadyCommitted();

        void onPlayerError(ExoPlaybackException error);
    }

    interface ExoPlayerComponent {

        void handleMessage(int messageType, Object message) throws ExoPlaybackException;
    }

    void addListener(Listener listener);

    void prepare(TrackRenderer... renderers);

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    int getPlaybackState();

    void sendMessage(ExoPlayerComponent target, int messageType, Object message);

    void stop();

    void release();
}
