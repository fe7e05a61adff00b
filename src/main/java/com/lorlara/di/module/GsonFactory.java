package com.lorlara.di.module;

import android.content.Context;

/**
 * Factory for the Gson instance, which the module builds from a Context.
 */
public final class GsonFactory implements dagger.internal.Factory<com.google.gson.Gson> {
  private final NetworkModule module;

  private final javax.inject.Provider<Context> contextProvider;

  public GsonFactory(NetworkModule module, javax.inject.Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public com.google.gson.Gson get() {
    // A null result from the module is rejected with the message below.
    return dagger.internal.Preconditions.checkNotNull(
        module.provideGson(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<com.google.gson.Gson> create(
      NetworkModule module, javax.inject.Provider<Context> contextProvider) {
    return new GsonFactory(module, contextProvider);
  }
}
