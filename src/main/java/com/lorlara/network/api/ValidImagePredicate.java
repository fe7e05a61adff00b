/*
 * A single stateless filter applied before sorting candidate images in
 * LastFmAlbumArtProvider.selectUrl, so the size comparator only sees images with a non-null size.
 * It delegates to hasUrl.
 */
package com.lorlara.network.api;

import com.annimon.stream.function.Predicate;
import com.lorlara.domain.lastfm.Image;

// Accepts images that have a size and a URL.
final class ValidImagePredicate implements Predicate<Image> {
    private static final ValidImagePredicate INSTANCE = new ValidImagePredicate();

    private ValidImagePredicate() {}

    public static Predicate<Image> getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(Image image) {
        return LastFmAlbumArtProvider.hasUrl(image);
    }
}
