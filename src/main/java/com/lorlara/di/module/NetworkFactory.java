package com.lorlara.di.module;

import android.content.Context;

import com.lorlara.network.AmazonRequestSigner;

/**
 * Factory for AmazonRequestSigner, which the module builds from a Context.
 */
public final class NetworkFactory implements a.a.a_2<AmazonRequestSigner> {
  private final NetworkModule module;

  private final b.a.a_2<Context> contextProvider;

  public NetworkFactory(NetworkModule module, b.a.a_2<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public AmazonRequestSigner b() {
    // A fresh Context is taken from its provider on each call; a null signer from the module is
    // rejected here.
    return a.a.b_2.a(
        module.provideAmazonCredentials(contextProvider.b()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static a.a.a_2<AmazonRequestSigner> create(
      NetworkModule module, b.a.a_2<Context> contextProvider) {
    return new NetworkFactory(module, contextProvider);
  }
}
