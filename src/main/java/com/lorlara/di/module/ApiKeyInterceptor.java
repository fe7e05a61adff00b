/*
 * Adds an API key query parameter to each outgoing request by delegating to
 * NetworkModule.interceptApiKey with the stored context.
 */
package com.lorlara.di.module;

import android.content.Context;

import okhttp3.Response;
import okhttp3.Interceptor;

import java.io.IOException;

final class ApiKeyInterceptor implements Interceptor {
    private final Context context;

    private ApiKeyInterceptor(Context context) {
        this.context = context;
    }

    /**
     * The constructor is private; instances come only from this factory method.
     */
    public static Interceptor create(Context context) {
        return new ApiKeyInterceptor(context);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        return NetworkModule.interceptApiKey(context, chain);
    }
}
