/*
 * Supplies the AmazonService that the module builds from an OkHttpClient and an
 * AmazonRequestSigner. Each get() resolves the client first and the signer second, then passes
 * both to provideAmazonService. It throws with the given message if the result is null, and the
 * factory keeps no instance between calls.
 */
package com.lorlara.di.module;

import okhttp3.OkHttpClient;

import com.lorlara.network.AmazonRequestSigner;
import com.lorlara.network.api.AmazonService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceClientFactory implements Factory<AmazonService> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<AmazonRequestSigner> networkProvider;

  /**
   * The asserts run only when assertions are enabled. With them off, a null provider fails only
   * when get() calls it.
   */
  public ServiceClientFactory(
      NetworkModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<AmazonRequestSigner> networkProvider) {
    assert module != null;
    this.module = module;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
    assert networkProvider != null;
    this.networkProvider = networkProvider;
  }

  @Override
  public AmazonService get() {
    return Preconditions.checkNotNull(
        module.provideAmazonService(clientProvider.get(), networkProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AmazonService> create(
      NetworkModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<AmazonRequestSigner> networkProvider) {
    return new ServiceClientFactory(module, clientProvider, networkProvider);
  }
}
