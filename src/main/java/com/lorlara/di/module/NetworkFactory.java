/*
 * Supplies the AmazonRequestSigner that the module's provideAmazonCredentials builds from a
 * Context. Each get() asks the provider for the Context and the module for a new result, with no
 * caching here. It throws rather than returning null.
 */
package com.lorlara.di.module;

import android.content.Context;

import com.lorlara.network.AmazonRequestSigner;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkFactory implements Factory<AmazonRequestSigner> {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  public NetworkFactory(NetworkModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public AmazonRequestSigner get() {
    return Preconditions.checkNotNull(
        module.provideAmazonCredentials(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same as calling the constructor.
   */
  public static Factory<AmazonRequestSigner> create(
      NetworkModule module, Provider<Context> contextProvider) {
    return new NetworkFactory(module, contextProvider);
  }
}
