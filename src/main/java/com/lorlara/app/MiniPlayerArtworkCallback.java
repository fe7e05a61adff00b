/*
 * Receives a loaded artwork bitmap together with its ArtworkSource and hands both to
 * MiniPlayerFragment.showCoverBitmap, so the fragment decides how to display the cover; no state
 * is kept besides the fragment.
 */
package com.lorlara.app;

import android.graphics.Bitmap;

import com.lorlara.network.ArtworkLoader;

final class MiniPlayerArtworkCallback implements ArtworkLoader.ArtworkListener {
    private final MiniPlayerFragment fragment;

    private MiniPlayerArtworkCallback(MiniPlayerFragment miniPlayerFragment) {
        this.fragment = miniPlayerFragment;
    }

    public static ArtworkLoader.ArtworkListener create(MiniPlayerFragment miniPlayerFragment) {
        return new MiniPlayerArtworkCallback(miniPlayerFragment);
    }

    @Override
    public void onArtworkLoaded(ArtworkLoader.ArtworkSource source, Bitmap bitmap) {
        this.fragment.showCoverBitmap(source, bitmap);
    }
}
