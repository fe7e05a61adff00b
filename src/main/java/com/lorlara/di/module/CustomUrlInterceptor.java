/*
 * Points each request at a configured URL's path and query by delegating to
 * NetworkModule.interceptCustomUrl with the stored Uri.
 */
package com.lorlara.di.module;

import android.net.Uri;

import okhttp3.Response;
import okhttp3.Interceptor;

import java.io.IOException;

final class CustomUrlInterceptor implements Interceptor {
    private final Uri uri;

    private CustomUrlInterceptor(Uri uri) {
        this.uri = uri;
    }

    /**
     * The constructor is private; instances come only from this factory method.
     */
    public static Interceptor create(Uri uri) {
        return new CustomUrlInterceptor(uri);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        return NetworkModule.interceptCustomUrl(uri, chain);
    }
}
