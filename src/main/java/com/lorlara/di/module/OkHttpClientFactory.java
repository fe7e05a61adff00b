package com.lorlara.di.module;

import c.w;

/**
 * Factory for the HTTP client; it needs only the module.
 */
public final class OkHttpClientFactory implements a.a.a_2<w> {
  private final NetworkModule module;

  public OkHttpClientFactory(NetworkModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public w b() {
    // No caching here; each call asks the module, and null is rejected.
    return a.a.b_2.a(
        module.provideOkHttpClient(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static a.a.a_2<w> create(NetworkModule module) {
    return new OkHttpClientFactory(module);
  }
}
