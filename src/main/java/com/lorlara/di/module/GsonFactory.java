package com.lorlara.di.module;

import android.content.Context;

/**
 * Factory for the com.b.c.f value, which the module builds from a Context.
 */
public final class GsonFactory implements a.a.a_2<com.b.c.f> {
  private final NetworkModule module;

  private final b.a.a_2<Context> contextProvider;

  public GsonFactory(NetworkModule module, b.a.a_2<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public com.b.c.f b() {
    // A null result from the module is rejected with the message below.
    return a.a.b_2.a(
        module.provideGson(contextProvider.b()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static a.a.a_2<com.b.c.f> create(
      NetworkModule module, b.a.a_2<Context> contextProvider) {
    return new GsonFactory(module, contextProvider);
  }
}
