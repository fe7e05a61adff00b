/*
 * Passes an ArtworkLoader result, the ArtworkSource and decoded Bitmap, to
 * StationFragment.updateBottomBackground, letting the fragment decide how to use the artwork; the
 * callback holds only the fragment.
 */
package com.lorlara.app;

import android.graphics.Bitmap;

import com.lorlara.network.ArtworkLoader;

final class StationFragmentArtworkCallback implements ArtworkLoader.ArtworkListener {
    private final StationFragment fragment;

    private StationFragmentArtworkCallback(StationFragment stationFragment) {
        this.fragment = stationFragment;
    }

    public static ArtworkLoader.ArtworkListener create(StationFragment stationFragment) {
        return new StationFragmentArtworkCallback(stationFragment);
    }

    @Override
    public void onArtworkLoaded(ArtworkLoader.ArtworkSource source, Bitmap bitmap) {
        this.fragment.updateBottomBackground(source, bitmap);
    }
}
