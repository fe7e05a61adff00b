/*
 * Stream filter used by LastFmAlbumArtProvider.findUrlBySize to pick the first image of one exact
 * size. The test itself lives in LastFmAlbumArtProvider.matchesSize, and create is the only way to
 * build one.
 */
package com.lorlara.network.api;

import com.annimon.stream.function.Predicate;
import com.lorlara.domain.lastfm.Image;

// Accepts images of the given size that have a URL.
final class ImageSizePredicate implements Predicate<Image> {
    private final Image.Size size;

    private ImageSizePredicate(Image.Size size) {
        this.size = size;
    }

    public static Predicate<Image> create(Image.Size size) {
        return new ImageSizePredicate(size);
    }

    @Override
    public boolean test(Image image) {
        // An image with a null or empty URL is rejected even when its size matches.
        return LastFmAlbumArtProvider.matchesSize(size, image);
    }
}
