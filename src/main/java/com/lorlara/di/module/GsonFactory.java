/*
 * Supplies the Gson that the network module builds from a Context, which is resolved again on each
 * get(). Nothing is cached here, and a null result from the module makes get() throw.
 */
package com.lorlara.di.module;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory for the Gson instance, which the module builds from a Context.
 */
public final class GsonFactory implements Factory<Gson> {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  /**
   * The asserts reject null arguments only when assertions are enabled. Otherwise a null appears
   * later, when get() dereferences it.
   */
  public GsonFactory(NetworkModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public Gson get() {
    return Preconditions.checkNotNull(
        module.provideGson(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Gson> create(
      NetworkModule module, Provider<Context> contextProvider) {
    return new GsonFactory(module, contextProvider);
  }
}
