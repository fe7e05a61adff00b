// Stand-in for ExoPlayer r1's ExoPlayerImpl, written for this project: a player and its audio
// renderer are a device, so this one reads the stream and drops the audio bytes.
package com.google.android.exoplayer;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Reads the renderer's sample source on a loader thread and posts each state change to the main
 * thread. Events from a loader that was stopped or replaced are dropped.
 */
final class ExoPlayerImpl implements ExoPlayer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private volatile Thread loader;

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    /**
     * The app passes a single renderer; its sample source is the one that is read.
     */
    @Override
    public void prepare(TrackRenderer... renderers) {
        // Renderers past the first are neither prepared nor read, whereas ExoPlayer r1 prepares
        // every renderer passed.
        final SampleSource source = renderers[0].getSampleSource();
        Thread thread = new Thread(() -> load(source), "ExoPlayer:Loader");
        thread.setDaemon(true);
        loader = thread;
        report(thread, STATE_PREPARING);
        report(thread, STATE_BUFFERING);
        thread.start();
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            for (Listener listener : listeners) {
                listener.onPlayerStateChanged(playWhenReady, playbackState);
            }
            handler.post(() -> {
                for (Listener listener : listeners) {
                    listener.onPlayWhenReadyCommitted();
                }
            });
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void sendMessage(ExoPlayerComponent target, int messageType, Object message) {
        try {
            // handleMessage runs at once on the calling thread, whereas ExoPlayer r1 delivers sent
            // messages later on its playback thread.
            target.handleMessage(messageType, message);
        } catch (ExoPlaybackException e) {
            for (Listener listener : listeners) {
                listener.onPlayerError(e);
            }
        }
    }

    /**
     * The loader sees that it was stopped after its current read and then closes the source.
     */
    @Override
    public void stop() {
        loader = null;
        report(null, STATE_IDLE);
    }

    /**
     * Events not yet delivered are dropped, as a released player reports nothing more.
     */
    @Override
    public void release() {
        loader = null;
        handler.removeCallbacksAndMessages(null);
    }

    private void load(SampleSource source) {
        Thread self = Thread.currentThread();
        boolean ready = false;
        try {
            source.open();
            while (loader == self) {
                if (source.read() == -1) {
                    report(self, STATE_ENDED);
                    break;
                }
                if (!ready) {
                    ready = true;
                    report(self, STATE_READY);
                }
            }
        } catch (IOException e) {
            fail(self, e);
        } finally {
            try {
                source.close();
            } catch (IOException ignored) {

            }
        }
    }

    private void report(final Thread from, final int state) {
        handler.post(() -> {
            if (loader == from) {
                playbackState = state;
                for (Listener listener : listeners) {
                    listener.onPlayerStateChanged(playWhenReady, state);
                }
            }
        });
    }

    private void fail(final Thread from, final IOException cause) {
        handler.post(() -> {
            if (loader == from) {
                loader = null;
                report(null, STATE_IDLE);
                ExoPlaybackException error = new ExoPlaybackException(cause);
                for (Listener listener : listeners) {
                    listener.onPlayerError(error);
                }
            }
        });
    }
}
