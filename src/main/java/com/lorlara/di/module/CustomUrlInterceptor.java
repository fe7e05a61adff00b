package com.lorlara.di.module;

import android.net.Uri;

import c.ab;
import c.t;

import java.io.IOException;

/**
 * Rewrites each request to the configured custom album art URL.
 */
final class CustomUrlInterceptor implements t {
    private final Uri uri;

    private CustomUrlInterceptor(Uri uri) {
        this.uri = uri;
    }

    public static t create(Uri uri) {
        return new CustomUrlInterceptor(uri);
    }

    @Override
    public ab a(t.a_2 chain) throws IOException {
        return NetworkModule.interceptCustomUrl(uri, chain);
    }
}
