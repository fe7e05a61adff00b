package com.lorlara.di.module;

import android.content.Context;

import com.lorlara.network.AmazonRequestSigner;

/**
 * Factory for AmazonRequestSigner, which the module builds from a Context.
 */
public final class NetworkFactory implements dagger.internal.Factory<AmazonRequestSigner> {
  private final NetworkModule module;

  private final javax.inject.Provider<Context> contextProvider;

  public NetworkFactory(NetworkModule module, javax.inject.Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public AmazonRequestSigner get() {
    // A fresh Context is taken from its provider on each call; a null signer from the module is
    // rejected here.
    return dagger.internal.Preconditions.checkNotNull(
        module.provideAmazonCredentials(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<AmazonRequestSigner> create(
      NetworkModule module, javax.inject.Provider<Context> contextProvider) {
    return new NetworkFactory(module, contextProvider);
  }
}
