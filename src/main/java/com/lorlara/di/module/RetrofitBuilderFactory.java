package com.lorlara.di.module;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Factory for the Retrofit builder, which combines the HTTP client with the value from
 * gsonProvider.
 */
public final class RetrofitBuilderFactory implements dagger.internal.Factory<Retrofit.Builder> {
  private final NetworkModule module;

  private final javax.inject.Provider<OkHttpClient> clientProvider;

  private final javax.inject.Provider<com.google.gson.Gson> gsonProvider;

  public RetrofitBuilderFactory(
      NetworkModule module,
      javax.inject.Provider<OkHttpClient> clientProvider,
      javax.inject.Provider<com.google.gson.Gson> gsonProvider) {
    assert module != null;
    this.module = module;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit.Builder get() {
    // Nothing is cached, so each get() call yields what the module builds from freshly resolved
    // inputs; null is rejected.
    return dagger.internal.Preconditions.checkNotNull(
        module.provideRetrofitBuilder(clientProvider.get(), gsonProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<Retrofit.Builder> create(
      NetworkModule module,
      javax.inject.Provider<OkHttpClient> clientProvider,
      javax.inject.Provider<com.google.gson.Gson> gsonProvider) {
    return new RetrofitBuilderFactory(module, clientProvider, gsonProvider);
  }
}
