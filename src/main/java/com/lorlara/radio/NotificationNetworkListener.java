/*
 * Adapts the artwork loader's callback to the notifier: each loaded bitmap and its source go
 * straight to PlaybackNotifier.onArtworkLoaded, which stores the bitmap and redraws the
 * notification.
 */
package com.lorlara.radio;

import android.graphics.Bitmap;

import com.lorlara.network.ArtworkLoader;

final class NotificationNetworkListener implements ArtworkLoader.ArtworkListener {
    private final PlaybackNotifier notifier;

    private NotificationNetworkListener(PlaybackNotifier notifier) {
        this.notifier = notifier;
    }

    public static ArtworkLoader.ArtworkListener create(PlaybackNotifier notifier) {
        return new NotificationNetworkListener(notifier);
    }

    @Override
    public void onArtworkLoaded(ArtworkLoader.ArtworkSource source, Bitmap value) {
        notifier.onArtworkLoaded(source, value);
    }
}
