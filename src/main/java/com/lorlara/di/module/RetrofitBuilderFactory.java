/*
 * Supplies the Retrofit.Builder that the module assembles from an OkHttpClient and a Gson. get()
 * resolves the client before the Gson, because arguments are evaluated left to right, then hands
 * both to provideRetrofitBuilder.
 */
package com.lorlara.di.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class RetrofitBuilderFactory implements Factory<Retrofit.Builder> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Gson> gsonProvider;

  /**
   * Stores the module and both providers without calling them. Building this factory therefore
   * creates no client and no Gson until get() runs.
   */
  public RetrofitBuilderFactory(
      NetworkModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<Gson> gsonProvider) {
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
    return Preconditions.checkNotNull(
        module.provideRetrofitBuilder(clientProvider.get(), gsonProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point, equivalent to the constructor.
   */
  public static Factory<Retrofit.Builder> create(
      NetworkModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<Gson> gsonProvider) {
    return new RetrofitBuilderFactory(module, clientProvider, gsonProvider);
  }
}
