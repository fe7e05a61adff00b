package com.lorlara.di.module;

import okhttp3.OkHttpClient;

import com.lorlara.network.AmazonRequestSigner;
import com.lorlara.network.api.AmazonService;

/**
 * Factory for AmazonService, built from the HTTP client and the request signer.
 */
public final class ServiceClientFactory implements dagger.internal.Factory<AmazonService> {
  private final NetworkModule module;

  private final javax.inject.Provider<OkHttpClient> clientProvider;

  private final javax.inject.Provider<AmazonRequestSigner> networkProvider;

  public ServiceClientFactory(
      NetworkModule module,
      javax.inject.Provider<OkHttpClient> clientProvider,
      javax.inject.Provider<AmazonRequestSigner> networkProvider) {
    assert module != null;
    this.module = module;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
    assert networkProvider != null;
    this.networkProvider = networkProvider;
  }

  @Override
  public AmazonService get() {
    // Both providers are resolved on every call, client first and signer second, and the module
    // must not return null.
    return dagger.internal.Preconditions.checkNotNull(
        module.provideAmazonService(clientProvider.get(), networkProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<AmazonService> create(
      NetworkModule module,
      javax.inject.Provider<OkHttpClient> clientProvider,
      javax.inject.Provider<AmazonRequestSigner> networkProvider) {
    return new ServiceClientFactory(module, clientProvider, networkProvider);
  }
}
