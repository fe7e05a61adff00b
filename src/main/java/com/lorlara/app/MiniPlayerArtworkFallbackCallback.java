/*
 * Delivers an ArtworkLoader result to MiniPlayerFragment.showBackgroundBitmap, passing the
 * ArtworkSource and Bitmap unchanged; it mirrors the cover callback and differs only in which
 * fragment method receives the image.
 */
package com.lorlara.app;

import android.graphics.Bitmap;

import com.lorlara.network.ArtworkLoader;

final class MiniPlayerArtworkFallbackCallback implements ArtworkLoader.ArtworkListener {
    private final MiniPlayerFragment fragment;

    private MiniPlayerArtworkFallbackCallback(MiniPlayerFragment miniPlayerFragment) {
        this.fragment = miniPlayerFragment;
    }

    public static ArtworkLoader.ArtworkListener create(MiniPlayerFragment miniPlayerFragment) {
        return new MiniPlayerArtworkFallbackCallback(miniPlayerFragment);
    }

    @Override
    public void onArtworkLoaded(ArtworkLoader.ArtworkSource source, Bitmap bitmap) {
        this.fragment.showBackgroundBitmap(source, bitmap);
    }
}
