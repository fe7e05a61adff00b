package com.lorlara.di.module;

import android.content.Context;

import c.ab;
import c.t;

import java.io.IOException;

/**
 * Adds the Last.fm api_key query parameter to every request sent through this client.
 */
final class ApiKeyInterceptor implements t {
    private final Context context;

    private ApiKeyInterceptor(Context context) {
        this.context = context;
    }

    public static t create(Context context) {
        return new ApiKeyInterceptor(context);
    }

    @Override
    public ab a(t.a_2 chain) throws IOException {
        return NetworkModule.interceptApiKey(context, chain);
    }
}
