/*
 * Broadcast receiver that maps audio-becoming-noisy events and media button key events onto
 * PlaybackController calls. It injects its own PlaybackController on first receipt through the
 * application component, so it works both when the system creates it for a broadcast and when
 * PlaybackService creates and registers it. PlaybackService registers it at runtime only for the
 * noisy broadcast and names it as the media button receiver of its session.
 */
package com.lorlara.radio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.lorlara.app.RadioApplication;

public class MediaIntentReceiver extends BroadcastReceiver {
    private static final IntentFilter AUDIO_NOISY_FILTER = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    /**
     * Makes sure the component injects each receiver instance only once, however many broadcasts
     * arrive.
     */
    private boolean injected;

    protected PlaybackController playback;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!injected) {
            injected = true;

            RadioApplication application = (RadioApplication) context.getApplicationContext();
            application.getAppComponent().inject(this);
        }

        // Any other action is ignored.
        switch (intent.getAction()) {
            case AudioManager.ACTION_AUDIO_BECOMING_NOISY:
                playback.pause();
                break;

            case Intent.ACTION_MEDIA_BUTTON:
                // Key codes other than play, pause and stop do nothing here, as does a missing key
                // event.
                final KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                if (keyEvent != null) {
                    switch (keyEvent.getKeyCode()) {
                        case KeyEvent.KEYCODE_MEDIA_PLAY:
                            playback.playSelectedStation();
                            break;

                        case KeyEvent.KEYCODE_MEDIA_PAUSE:
                            playback.pause();
                            break;

                        case KeyEvent.KEYCODE_MEDIA_STOP:
                            playback.stop();
                            break;
                    }
                }

                break;
        }
    }

    public void register(Context context) {
        context.registerReceiver(this, AUDIO_NOISY_FILTER);
    }

    public void unregister(Context context) {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. Ignoring it lets unregister run repeatedly or before register without
        // failing.
        try {
            context.unregisterReceiver(this);
        } catch(IllegalArgumentException ignored) {}
    }
}
