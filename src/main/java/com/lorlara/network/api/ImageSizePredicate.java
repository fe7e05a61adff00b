package com.lorlara.network.api;

import com.a.a.a.c_2;
import com.lorlara.domain.lastfm.Image;

// Accepts images of the given size that have a URL.
final class ImageSizePredicate implements c_2<Image> {
    /**
     * A fresh instance is created for each size being looked up.
     */
    private final Image.Size size;

    private ImageSizePredicate(Image.Size size) {
        this.size = size;
    }

    public static c_2<Image> create(Image.Size size) {
        return new ImageSizePredicate(size);
    }

    @Override
    public boolean a(Image image) {
        return LastFmAlbumArtProvider.matchesSize(size, image);
    }
}
