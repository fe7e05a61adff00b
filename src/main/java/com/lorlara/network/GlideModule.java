/*
 * Glide module that prefers ARGB_8888 decoding and registers the album-art stream loader factory,
 * so AlbumArtRequest models load as InputStreams. The factory is injected in applyOptions and read
 * in registerComponents, so injection must happen before registration.
 */
package com.lorlara.network;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.lorlara.app.RadioApplication;
import com.lorlara.domain.request.AlbumArtRequest;

import java.io.InputStream;

public class GlideModule implements com.bumptech.glide.module.GlideModule {

    /**
     * Filled by injection in applyOptions, not by a constructor, and null before that.
     */
    protected AlbumArtStreamLoader.AlbumArtStreamLoaderFactory factory;

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        ((RadioApplication) context.getApplicationContext()).getAppComponent().inject(this);
        // ARGB_8888 stores four bytes per pixel.
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public void registerComponents(Context context, Glide registry) {
        registry.register(AlbumArtRequest.class, InputStream.class, factory);
    }
}
