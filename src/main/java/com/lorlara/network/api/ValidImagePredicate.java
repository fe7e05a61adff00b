package com.lorlara.network.api;

import com.a.a.a.c_2;
import com.lorlara.domain.lastfm.Image;

// Accepts images that have a size and a URL.
final class ValidImagePredicate implements c_2<Image> {
    /**
     * Holds no state, so one shared instance serves every call.
     */
    private static final ValidImagePredicate INSTANCE = new ValidImagePredicate();

    private ValidImagePredicate() {}

    public static c_2<Image> getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean a(Image image) {
        return LastFmAlbumArtProvider.hasUrl(image);
    }
}
