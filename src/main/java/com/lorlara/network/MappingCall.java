/*
 * Wraps a Retrofit Call that yields one body type so that callers see a Call of another type.
 * Subclasses supply convertBody for the conversion and wrapCall to rebuild the wrapper around a
 * cloned delegate. Both synchronous execute and asynchronous enqueue route the delegate's Response
 * through mapResponse. Cancel, request and the executed or canceled checks go straight to the
 * delegate.
 */
package com.lorlara.network;

import okhttp3.Request;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class MappingCall<PT, T> implements Call<PT> {
    /**
     * The wrapped call performs the HTTP request and holds all execution and cancel state.
     */
    private final Call<T> delegate;

    public MappingCall(Call<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public Response<PT> execute() throws IOException {
        return mapResponse(delegate.execute());
    }

    @Override
    public void enqueue(final Callback<PT> callback) {
        delegate.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // Hands back this wrapper, not the delegate, so the caller's callback sees the
                // same call it enqueued.
                callback.onResponse(MappingCall.this, mapResponse(response));
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                callback.onFailure(MappingCall.this, t);
            }
        });
    }

    /**
     * Successful responses get their body converted and keep the raw OkHttp response. Error
     * responses keep the error body unconverted, so convertBody never runs for them.
     */
    private Response<PT> mapResponse(Response<T> response) {
        if (response == null) {
            return null;
        }

        if (response.isSuccessful()) {
            return Response.success(convertBody(response.body()), response.raw());
        } else {
            return Response.error(response.errorBody(), response.raw());
        }
    }

    @Override
    public boolean isExecuted() {
        return delegate.isExecuted();
    }

    @Override
    public void cancel() {
        delegate.cancel();
    }

    @Override
    public boolean isCanceled() {
        return delegate.isCanceled();
    }

    @Override
    public retrofit2.Call<PT> clone() {
        // A Call can run only once, so clone builds a new wrapper around a fresh clone of the
        // delegate.
        return wrapCall(delegate.clone());
    }

    @Override
    public Request request() {
        return delegate.request();
    }

    protected abstract Call<PT> wrapCall(Call<T> delegate);

    protected abstract PT convertBody(T body);
}
