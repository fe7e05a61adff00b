package com.lorlara.di.module;

import c.w;

import retrofit2.Retrofit;

/**
 * Factory for the Retrofit builder, which combines the HTTP client with the value from
 * gsonProvider.
 */
public final class RetrofitBuilderFactory implements a.a.a_2<Retrofit.Builder> {
  private final NetworkModule module;

  private final b.a.a_2<w> clientProvider;

  private final b.a.a_2<com.b.c.f> gsonProvider;

  public RetrofitBuilderFactory(
      NetworkModule module,
      b.a.a_2<w> clientProvider,
      b.a.a_2<com.b.c.f> gsonProvider) {
    assert module != null;
    this.module = module;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit.Builder b() {
    // Nothing is cached, so each b() call yields whatever the module builds from freshly resolved
    // inputs; null is rejected.
    return a.a.b_2.a(
        module.provideRetrofitBuilder(clientProvider.b(), gsonProvider.b()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static a.a.a_2<Retrofit.Builder> create(
      NetworkModule module,
      b.a.a_2<w> clientProvider,
      b.a.a_2<com.b.c.f> gsonProvider) {
    return new RetrofitBuilderFactory(module, clientProvider, gsonProvider);
  }
}
